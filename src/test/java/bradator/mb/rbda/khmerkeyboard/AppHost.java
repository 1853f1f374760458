/*
 * Test helper that stands in for the device under Robolectric. keyboards sets which input methods
 * are enabled and which one is the default. launch and next build activities from the launcher
 * intent or from the intent a screen last started, and idle and waitFor drain the main looper.
 * prefs opens the same THEME_PREFS file the app reads, and texts collects the visible text of a
 * view tree for assertions.
 */
package bradator.mb.rbda.khmerkeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Plays Android for the app: a phone's keyboard state, the launcher, and screens starting screens. */
class AppHost {

    /**
     * Flattened short component name of a keyboard from another package, stored as the default
     * when this app's keyboard is not selected.
     */
    static final String OTHER_KEYBOARD = "com.android.inputmethod.latin/.LatinIME";

    /** Another keyboard is always enabled; this one is enabled and the default as given. */
    static void keyboards(boolean enabled, boolean selected) {
        Application app = RuntimeEnvironment.getApplication();
        List<InputMethodInfo> list = new ArrayList<InputMethodInfo>();
        // The other keyboard goes into the enabled list whatever the arguments are.
        list.add(new InputMethodInfo("com.android.inputmethod.latin",
                "com.android.inputmethod.latin.LatinIME", "Latin", null));
        if (enabled) {
            list.add(new InputMethodInfo(app.getPackageName(), KeyboardService.class.getName(),
                    app.getString(R.string.app_name), null));
        }
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(list);
        // The default input method is stored as a flattened component name, so the app sees its
        // own KeyboardService as the default only when selected is true.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                selected ? new ComponentName(app, KeyboardService.class).flattenToShortString()
                        : OTHER_KEYBOARD);
    }

    /** Starts the app as the launcher does: its MAIN/LAUNCHER activity, found by the package manager. */
    static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the package manager's launch intent, so the test starts whichever activity the
        // manifest marks as the launcher.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the screen that from asked for, as Android would. */
    static Activity next(Activity from) {
        // getNextStartedActivity also removes the intent from the queue, so each call moves on to
        // the next started screen.
        return start(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        try {
            // The class is resolved from the intent's component, so only intents with an explicit
            // component can be started here.
            Class<? extends Activity> screen = (Class<? extends Activity>)
                    Class.forName(intent.getComponent().getClassName());
            // setup runs the activity through create, start, post-create, resume and visible. idle
            // then runs the posted work, so the screen is settled when it is returned.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, while background work (AsyncTask) finishes. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Allows at most 200 rounds of 25 ms, about 5 seconds. If done never holds, it returns
        // without failing and leaves the test's own assertion to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(KeyboardConstants.THEME_PREFS, Context.MODE_PRIVATE);
    }

    /** The texts a user sees on the screen. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // isShown checks this view and all its ancestors, so hidden subtrees add nothing.
        if (!view.isShown()) {
            return texts;
        }
        // Empty texts are skipped; buttons count too, since Button extends TextView.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static List<String> texts(Activity activity) {
        // Starts from the window's decor view, the root of everything the activity shows.
        return texts(activity.getWindow().getDecorView());
    }
}
