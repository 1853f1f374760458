/*
 * Exercises the theme list opened from the menu. page finds a fragment's view inside the list's
 * pager. apply taps one of the four built-in themes and then Apply on its theme screen, then runs
 * three seconds of main-looper time. The tests check the preferences and image files a theme
 * writes and their reload on a second launch. They check the question asked when a cropped photo
 * exists, where No keeps the photo and Yes replaces it. They also check the online page with no
 * network and the buttons that switch pages.
 */
package bradator.mb.rbda.khmerkeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    static Activity_theme_list_keyboard listFromMenu(Activity menu) {
        menu.findViewById(R.id.ThemeLay).performClick();
        return (Activity_theme_list_keyboard) AppHost.next(menu);
    }

    static View page(Activity_theme_list_keyboard list, Class<? extends Fragment> type) {
        // The first attached fragment of the requested type supplies the view. An AssertionError
        // is thrown if none is attached, so a page that is not shown fails the test at once.
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** Taps built-in theme N on the list and Apply on its theme screen. */
    static themeutils__keyboard apply(Activity_theme_list_keyboard list, int n) {
        GridView grid = page(list, theme_fragment.class).findViewById(R.id.themeGrid);
        assertEquals(4, grid.getAdapter().getCount());
        // A null view is passed; n serves as both position and id, so n picks the nth of the four
        // themes.
        grid.performItemClick(null, n, n);
        themeutils__keyboard theme = (themeutils__keyboard) AppHost.next(list);
        assertEquals(View.GONE, theme.findViewById(R.id.iv_checkbox).getVisibility());
        theme.findViewById(R.id.ApplyTheme).performClick();
        // Advances the main looper three seconds so work that Apply posts with a delay runs before
        // the caller checks the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return theme;
    }

    static byte[] bytes(Context context, String name) throws Exception {
        return Files.readAllBytes(new File(context.getFilesDir(), name).toPath());
    }

    @Test
    public void themeAppliedFromTheMenuHoldsAfterARestart() throws Exception {
        AppHost.keyboards(true, true);
        Activity menu = AppHost.launch();
        // Theme 2 must store number 2, asset "2green/green 1.png", folder "2green" and colour
        // char_colorCodes[2]. It must also copy that asset into both keyboard image files.
        themeutils__keyboard theme = apply(listFromMenu(menu), 2);
        assertTrue(AppHost.texts(theme).contains("Green Theme"));
        assertTrue(theme.isFinishing());

        SharedPreferences prefs = AppHost.prefs();
        assertEquals(2, prefs.getInt("theme_no", -1));
        assertEquals("2green/green 1.png", prefs.getString("selectedTheme", null));
        assertEquals("2green", prefs.getString("folderName", null));
        assertEquals(KeyboardService.char_colorCodes[2], prefs.getInt("textColorCode", 0));
        byte[] green = SetupTest.read(menu.getAssets().open("2green/green 1.png"));
        assertArrayEquals(green, bytes(menu, "keyboard_image.png"));
        assertArrayEquals(green, bytes(menu, "keyboard_image_land.png"));

        // The statics are zeroed so the launch after this must restore them from preferences, with
        // the hint colour also set to char_colorCodes[2].
        KeyboardConstants.textColorCode = KeyboardConstants.hintColorCode = KeyboardConstants.selectedThemeNo = 0;
        AppHost.launch();
        assertEquals(KeyboardService.char_colorCodes[2], KeyboardConstants.textColorCode);
        assertEquals(KeyboardService.char_colorCodes[2], KeyboardConstants.hintColorCode);
        assertEquals(2, KeyboardConstants.selectedThemeNo);
    }

    @Test
    public void themeOverACroppedPhotoAsksAndNoKeepsThePhoto() throws Exception {
        AppHost.keyboards(true, true);
        Activity menu = AppHost.launch();
        // A portrait photo is cropped first, so the theme applied next must ask before replacing
        // it.
        PhotoTest.cropFromMenu(menu, false, 0);
        byte[] photo = bytes(menu, "keyboard_image.png");

        themeutils__keyboard theme = apply(listFromMenu(menu), 3);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(menu.getString(R.string.Alert_string), shadowOf(ask).getMessage().toString());
        // No keeps the portrait photo byte for byte. The landscape file, which had no photo, still
        // receives theme 3's image, and isLandScapePhotoSet is stored as false.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertTrue(theme.isFinishing());
        assertArrayEquals(photo, bytes(menu, "keyboard_image.png"));
        assertArrayEquals(SetupTest.read(menu.getAssets().open("3dark/dark 1.png")),
                bytes(menu, "keyboard_image_land.png"));
        assertFalse(AppHost.prefs().getBoolean("isLandScapePhotoSet", true));
    }

    @Test
    public void appliedAtOnceOverAPhotoItAsksBeforeTheScreenCloses() throws Exception {
        AppHost.keyboards(true, true);
        Activity menu = AppHost.launch();
        PhotoTest.cropFromMenu(menu, false, 0);
        Activity_theme_list_keyboard list = listFromMenu(menu);
        ((GridView) page(list, theme_fragment.class).findViewById(R.id.themeGrid)).performItemClick(null, 1, 1);
        // Theme 1 is tapped, but the theme screen is started here from the list's intent with
        // ByPass removed. Without that extra the test expects the question while the screen is
        // still open.
        Intent open = shadowOf(list).getNextStartedActivity();
        open.removeExtra("ByPass");
        themeutils__keyboard theme = (themeutils__keyboard) AppHost.start(open);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse("asked on a live screen", theme.isFinishing());
        // Yes replaces the portrait photo with theme 1's asset and finishes the screen.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(theme.isFinishing());
        assertArrayEquals(SetupTest.read(menu.getAssets().open("1blue/blue 1.png")),
                bytes(menu, "keyboard_image.png"));
    }

    @Test
    public void buttonsSwitchPagesAndTheOnlinePageNeedsTheInternet() throws Exception {
        AppHost.keyboards(true, true);
        Activity menu = AppHost.launch();
        // A null active network makes the device appear offline to the online page.
        shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        final Activity_theme_list_keyboard list = listFromMenu(menu);
        ViewPager pager = list.findViewById(R.id.offlineonlinePager);

        list.findViewById(R.id.btnOnline).performClick();
        // The online button moves the pager to page 1, which holds customthemefragment.
        assertEquals(1, pager.getCurrentItem());
        final TextView message = page(list, customthemefragment.class).findViewById(R.id.themeMessage);
        // The message is shown asynchronously, so the test waits for it. It then checks the
        // offline text, the toast and that the progress dialog pb is not showing.
        AppHost.waitFor(() -> message.isShown());
        assertTrue(message.getText().toString().contains("need the internet"));
        assertEquals("Please Connect To internet!", ShadowToast.getTextOfLatestToast());
        assertFalse(list.pb.isShowing());

        list.findViewById(R.id.btnOffline).performClick();
        // The offline button returns the pager to page 0.
        assertEquals(0, pager.getCurrentItem());
    }
}
