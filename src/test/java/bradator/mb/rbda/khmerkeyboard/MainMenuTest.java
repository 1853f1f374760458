/*
 * Drives the main menu as a user would, with this keyboard enabled and selected before each test
 * so no setup screen is started. It checks the menu labels, the defaults stored on the first
 * launch and kept on later ones, the screen or request code each entry starts, the share and link
 * intents the drawer fires, and the leave dialog on Back. settle advances the drawer animation,
 * and assertLink consumes and checks the next view intent.
 */
package bradator.mb.rbda.khmerkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Store page link that Rate Us, the share text and the drawer's rate entry all point to.
     */
    static final String STORE = "http://play.google.com/store/apps/details?id=bradator.mb.rbda";

    @Before
    public void keyboardReady() {
        // With this keyboard both enabled and the default, the menu starts no setup screen, which
        // launcherOpensTheMainMenuWithItsEntries checks.
        AppHost.keyboards(true, true);
    }

    @Test
    public void launcherOpensTheMainMenuWithItsEntries() {
        Activity menu = AppHost.launch();
        assertTrue(menu instanceof Activity_createkeyboard_keyboard);
        assertTrue(AppHost.texts(menu).containsAll(Arrays.asList("Theme ស្បែក", "Images រូបភាព",
                "Font ពុម្ពអក្សរ", "Setting ការកំណត់", "Rate Us វាយតម្លៃ", "More Apps កម្មវិធីផ្សេងៗ")));
        assertNull("a ready keyboard needs no setup", shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void firstRunStoresItsDefaultsOnce() {
        AppHost.launch();
        SharedPreferences prefs = AppHost.prefs();
        // isFirst reads false even with a default of true, which proves the first run recorded
        // itself.
        assertFalse(prefs.getBoolean("isFirst", true));
        assertEquals(0, prefs.getInt("theme_no", -1));
        assertEquals("0clouds/clouds 1.png", prefs.getString("selectedTheme", null));
        assertEquals("0clouds", prefs.getString("folderName", null));
        assertEquals(KeyboardConstants.SDPATH, prefs.getString("sdpath", null));
        assertTrue(prefs.getBoolean("emojisupport", false));

        // Changes two stored values and then relaunches; the values must survive, which shows the
        // defaults are written only on the first run.
        prefs.edit().putInt("theme_no", 2).putString("sdpath", "kept").commit();
        AppHost.launch();
        assertEquals(2, prefs.getInt("theme_no", -1));
        assertEquals("kept", prefs.getString("sdpath", null));
    }

    @Test
    public void eachEntryOpensItsScreen() {
        Activity menu = AppHost.launch();
        menu.findViewById(R.id.ThemeLay).performClick();
        // peek leaves the intent queued, so AppHost.next can still start it; request codes 6 and 7
        // identify the Theme and Images entries.
        assertEquals(6, shadowOf(menu).peekNextStartedActivityForResult().requestCode);
        assertTrue(AppHost.next(menu) instanceof Activity_theme_list_keyboard);

        menu.findViewById(R.id.ImageLay).performClick();
        assertEquals(7, shadowOf(menu).peekNextStartedActivityForResult().requestCode);
        Activity preview = AppHost.next(menu);
        // The default of true makes this pass only when the menu passes NotificationFlg as false,
        // so Back on the preview does not start the menu.
        assertFalse(preview.getIntent().getBooleanExtra("NotificationFlg", true));

        menu.findViewById(R.id.FontLay).performClick();
        Activity font = AppHost.next(menu);
        assertTrue(font instanceof Activity_keyboardfont_keyboard);
        // As with NotificationFlg, the default of true proves the extra is present and set to
        // false.
        assertFalse(font.getIntent().getBooleanExtra("fontflg", true));

        menu.findViewById(R.id.SettingLay).performClick();
        Activity setting = AppHost.next(menu);
        assertTrue(setting instanceof Activity_settingpage_keyboard);
        assertFalse(setting.getIntent().getBooleanExtra("backflg", true));

        menu.findViewById(R.id.RateUsLay).performClick();
        // Each link entry must fire an ACTION_VIEW with exactly this url, consumed from the
        // started-activity queue.
        assertLink(menu, STORE);
        menu.findViewById(R.id.moreappLay).performClick();
        assertLink(menu, "https://play.google.com/store/apps/developer?id=Example Developer");
    }

    @Test
    public void drawerEntriesOpenTheirLinksAndClose() {
        Activity menu = AppHost.launch();
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);

        // Opens without animation so the drawer is open at once; only the close that a click
        // triggers needs settle.
        drawer.openDrawer(Gravity.START, false);
        menu.findViewById(R.id.relativeShare).performClick();
        settle(drawer);
        // Sharing goes through a chooser whose EXTRA_INTENT holds the text/plain intent that
        // carries the store link.
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        int[] entries = {R.id.relativeRate, R.id.relativeMore, R.id.relativePrivacy};
        String[] links = {STORE, "https://play.google.com/store/apps/developer?id=Example Developer",
                "https://privacy-policy.example"};
        // Reopens the drawer for each entry, because each click is expected to close it.
        for (int i = 0; i < entries.length; i++) {
            drawer.openDrawer(Gravity.START, false);
            assertTrue(drawer.isDrawerOpen(Gravity.START));
            menu.findViewById(entries[i]).performClick();
            settle(drawer);
            assertLink(menu, links[i]);
            assertFalse(drawer.isDrawerOpen(Gravity.START));
        }
    }

    @Test
    public void backAsksBeforeLeaving() {
        Activity menu = AppHost.launch();
        menu.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView())
                .contains("Do you want to leave Khmer Keyboard application ?"));
        // Cancel must dismiss the dialog and keep the menu alive, and Leave must finish it.
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        // getLatestDialog returns the dialog that the second Back created, not the one dismissed
        // before it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvLeave).performClick();
        assertTrue(menu.isFinishing());
    }

    /** Frames for the drawer's slide: the host draws nothing, so its scroll is stepped here. */
    static void settle(DrawerLayout drawer) {
        // 20 steps of 50 ms give one second of animation time, and computeScroll moves the
        // drawer's scroller on each step because nothing is drawn.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    static void assertLink(Activity from, String link) {
        Intent view = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
    }
}
