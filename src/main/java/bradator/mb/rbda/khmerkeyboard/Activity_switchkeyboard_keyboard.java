/*
 * Guides the user through enabling this app's input method and then making it the default one.
 * onCreate loads a banner ad and asks for storage permission; before Android 6.0 it prepares the
 * storage directory at once instead. It then reads both keyboard states and enables the two
 * buttons to match. The enable button opens the system input-method settings and polls with a
 * CustomTimerTask on the shared KeyboardConstants.timer, and the switch button opens the input
 * method picker. Each focus change re-reads the states, stops polling once the keyboard is
 * enabled, and finishes with RESULT_OK once it is also default.
 */
package bradator.mb.rbda.khmerkeyboard;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.gc.materialdesign.views.RippleView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.List;
import java.util.Timer;

public class Activity_switchkeyboard_keyboard extends Activity {


    //------Ads Component------//
    private AdView ads_AdView;
    //-------------------------//

    TextView st1, st2, tex3;
    /**
     * Polling task that watches the settings screen. Only the instance created in the enable
     * handler is scheduled on KeyboardConstants.timer, and onDestroy and onBackPressed cancel it.
     */
    CustomTimerTask imchange;
    ImageButton btnSwitchKeyboard, btnEnableKeyboard;
    RippleView rv_btnEnable, rv_btnswitch;
    TextView txt_agree;
    String checklang;


    /**
     * Cached keyboard states. They are refreshed in onCreate and onWindowFocusChanged, and onStop
     * reads them to decide whether to post the reminder notification.
     */
    boolean isKeyboardEnabled, isKeyboardSet;

    @Override
    protected void onDestroy() {

        try {
            // Cancelling stops further 500 ms runs on the static shared timer, which is not tied
            // to this activity's lifetime.
            if (imchange != null)
                imchange.cancel();

        } catch (Exception e) {
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.switchkeyboard_keyboard);

        //---Ads Area---//
        MobileAds.initialize(this, getString(R.string.ads_app));
        ads_AdView = (AdView) findViewById(R.id.adView);
        AdRequest ads_AdRequest = new AdRequest.Builder().build();
        ads_AdView.loadAd(ads_AdRequest);
        //--------------//

        imchange = new CustomTimerTask(getApplicationContext(), true);
        btnEnableKeyboard = (ImageButton) findViewById(R.id.btnEnableKeyboard);
        btnSwitchKeyboard = (ImageButton) findViewById(R.id.btnSetKeyboard);
        rv_btnEnable = (RippleView) findViewById(R.id.rippleView1);
        rv_btnswitch = (RippleView) findViewById(R.id.rippleView2);
        st1 = (TextView) findViewById(R.id.st1);
        st2 = (TextView) findViewById(R.id.st2);

        // From Android 6.0 storage access is a runtime permission, and the request is answered in
        // onRequestPermissionsResult with code 101. Older releases grant it at install, so the
        // directory and photo setup runs here directly and must stay identical to the granted
        // branch there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        101);
            }
        } else {

            File f1 = new File(KeyboardConstants.rootPath);
            Log.e("f path", f1.getAbsoluteFile() + "-");
            if (!f1.mkdir())
                f1.mkdir();
            KeyboardConstants.setPhoto(getApplicationContext(), 0);
        }


        //kboard methods
        isKeyboardEnabled = KeyboardIsEnabled();
        isKeyboardSet = KeyboardIsSet();

        Typeface typefce = Typeface.createFromAsset(getAssets(), "designfont.ttf");
        st1.setTypeface(typefce);
        st2.setTypeface(typefce);

        // Button states follow from the two flags. A fresh install (enabled false, set false)
        // turns the enable button on and the switch button off. Enabled but not default turns both
        // off here, and onWindowFocusChanged then turns the switch button on.
        btnEnableKeyboard.setEnabled(!isKeyboardEnabled);

        if (!isKeyboardEnabled) {
            btnSwitchKeyboard.setEnabled(isKeyboardSet);
        } else {
            btnSwitchKeyboard.setEnabled(!isKeyboardEnabled);
        }


        // Shows the pressed artwork when the keyboard is already enabled, the same image the
        // enable handler sets on tap.
        if (KeyboardIsEnabled()) {

            btnEnableKeyboard
                    .setBackgroundResource(R.drawable.start_keyboard_press);
        }
        rv_btnEnable
                .setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {


                    @Override
                    public void onComplete(RippleView rippleView) {
                        btnEnableKeyboard
                                .setBackgroundResource(R.drawable.start_keyboard_press);
                        Intent intent = new Intent(
                                Settings.ACTION_INPUT_METHOD_SETTINGS);
                        // Request code 123 is used for the settings screen. On return,
                        // onWindowFocusChanged re-reads the states.
                        startActivityForResult(intent, 123);

                        // The shared timer and the task are both replaced, because a TimerTask
                        // that was already scheduled or cancelled cannot be scheduled again. The
                        // old task is cancelled first so that the old and new pollers do not both
                        // run.
                        KeyboardConstants.timer.purge();
                        KeyboardConstants.timer = null;
                        KeyboardConstants.timer = new Timer();

                        if (imchange != null) {

                            imchange.cancel();
                        }
                        imchange = null;
                        imchange = new CustomTimerTask(getApplicationContext(),
                                true);
                        // The first check runs after 500 ms and then every 500 ms. It continues
                        // until the task cancels itself (the keyboard is enabled while the
                        // settings process is on top) or this activity cancels it.
                        KeyboardConstants.timer.scheduleAtFixedRate(imchange,

                                500, 500);

                    }
                });
        rv_btnswitch
                .setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onComplete(RippleView rippleView) {
                        // The picker lists only enabled input methods, so it is offered only after
                        // enabling; otherwise the user is told to enable the keyboard first.
                        if (KeyboardIsEnabled()) {
                            btnSwitchKeyboard
                                    .setBackgroundResource(R.drawable.change_keyboard_presed);

                            InputMethodManager imm = (InputMethodManager) getSystemService(
                                    Context.INPUT_METHOD_SERVICE);

                            if (imm != null) {
                                imm.showInputMethodPicker();

                            } else {
                                Toast.makeText(Activity_switchkeyboard_keyboard.this, "Error",
                                        Toast.LENGTH_LONG).show();
                            }

                        } else {

                            Toast.makeText(Activity_switchkeyboard_keyboard.this,
                                    "Please Enable Keyboard", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result arrays are empty when the permission request is interrupted, so the first
        // grant is read only when one is present.
        if (grantResults != null && grantResults.length > 0) {
            switch (requestCode) {
                case 101:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        File f1 = new File(KeyboardConstants.rootPath);
                        Log.e("f path", f1.getAbsoluteFile() + "-");
                        if (!f1.mkdir())
                            f1.mkdir();
                        KeyboardConstants.setPhoto(getApplicationContext(), 0);
                    } else {
                        Toast.makeText(this, "Please allow permission", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }


    /**
     * Searches the text form of the enabled input method list for the package name. This is a
     * plain substring match, so any entry whose text contains the package name counts as enabled.
     */
    private boolean KeyboardIsEnabled() {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        List<InputMethodInfo> ims = imm.getEnabledInputMethodList();

        String toParse = ims.toString();

        if (toParse.contains(getApplicationContext().getPackageName())) {
            return true;
        }


        return false;
    }


    /**
     * The secure setting holds the default input method as a flattened package/class string. When
     * it cannot be parsed, cn is null and the equals check returns false.
     */
    private boolean KeyboardIsSet() {
// Get the ComponentName value from the "default_input_method" setting key
        ComponentName cn = ComponentName.unflattenFromString(Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD));

// check if the ComponentName for this keyboard service has been set as the default keyboard
        ComponentName myComponent = new ComponentName(getApplicationContext(), KeyboardService.class);

        return myComponent.equals(cn);


    }

    /**
     * Focus comes back after the settings screen, the picker or the notification, so the states
     * are re-read on every focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        isKeyboardEnabled = KeyboardIsEnabled();
        // Once the keyboard is enabled, the poller has nothing left to detect, so it is stopped
        // here.
        if (isKeyboardEnabled) {
            try {

                if (imchange != null)
                    imchange.cancel();
            } catch (Exception e) {
            }
        }
        isKeyboardSet = KeyboardIsSet();

        if (!isKeyboardEnabled) {

            btnEnableKeyboard.setEnabled(!isKeyboardEnabled);

        } else {
            // Enabled but not default: the enable button is turned off and the switch button on,
            // so the user's next step is picking the keyboard.
            if (!isKeyboardSet) {

                btnEnableKeyboard.setEnabled(!isKeyboardEnabled);

                btnSwitchKeyboard.setEnabled(!isKeyboardSet);
            } else {
                // Enabled and default means setup is complete, so the caller receives RESULT_OK
                // and this screen closes.
                setResult(Activity.RESULT_OK);
                finish();
                super.onWindowFocusChanged(hasFocus);
            }
        }
    }

    @Override
    public void onBackPressed() {

        try {
            if (imchange != null)
                imchange.cancel();

        } catch (Exception e) {
        }
        finish();

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // TimerTask.cancel returns false when the task was never scheduled or was already
        // cancelled, and then a fresh unscheduled task replaces it. A scheduled repeating task is
        // cancelled by this same call and kept as the field.
        if (!imchange.cancel()) {
            imchange = new CustomTimerTask(getApplicationContext(), true);
        }
        super.onResume();
    }


    @Override
    protected void onStop() {
        try {
            // Enabled but not default is the half-finished state worth a reminder. Any other state
            // removes the reminder through the same NOTIFICATION_ID.
            if (isKeyboardEnabled && !isKeyboardSet) {
                sendNotification();

            } else {

                NotificationManager mNotifyManager = (NotificationManager) getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                mNotifyManager.cancel(KeyboardConstants.NOTIFICATION_ID);

            }

        } catch (Exception e) {
        }
        super.onStop();
    }

    /**
     * Posts a reminder that reopens this activity when tapped, then vibrates for 400 ms.
     */
    public void sendNotification() {

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

// The id of the channel.
        String id = "default";

// The user-visible name of the channel.
        CharSequence name = "Channel name";

// The user-visible description of the channel.
        String description = "Channel description";

        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        // From Android 8.0 every notification needs a channel. Creating a channel with an existing
        // id does not add a second one, so this can run on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);

// Configure the notification channel.
            mChannel.setDescription(description);

            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, id);
        mBuilder.setSmallIcon(R.drawable.notificationicon);
        // Tapping the notification starts this activity again, and auto-cancel removes the
        // notification on that tap.
        mBuilder.setContentIntent(PendingIntent
                .getActivity(
                        this,
                        0,
                        new Intent(getApplicationContext(), Activity_switchkeyboard_keyboard.class),
                        0));
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon));
        mBuilder.setContentTitle("Set Input Method");
        mBuilder.setContentText("you did not set input method of this keyboard");
        mBuilder.setSubText("Tap to set it now.");
        mBuilder.setAutoCancel(true);
        // Reusing NOTIFICATION_ID replaces an earlier reminder instead of stacking another, and
        // lets onStop cancel it.
        notificationManager.notify(KeyboardConstants.NOTIFICATION_ID,
                mBuilder.build());

        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(400);

    }

    /**
     * Returns the locale string of the active input method subtype as the platform reports it, and
     * logs it.
     */
    public String CurrentSelectedLang() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        InputMethodSubtype ims = imm.getCurrentInputMethodSubtype();
        String locale;
        locale = ims.getLocale();

        Log.e("Current Selected Language :", "" + locale);

        return locale;
    }
}
