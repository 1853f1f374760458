/*
 * Covers the setup screen the menu opens while the keyboard is not enabled or not selected.
 * AppHost.keyboards sets both states before each step, so the asserts show the screen reads them
 * when each action happens. The tests follow this order: the enable button opens input-method
 * settings and schedules the polling task imchange, and the switch button only toasts until the
 * keyboard is enabled. Regained focus with the keyboard selected then ends setup. Separate tests
 * cover when polling stops, back closing the menu, the reminder posted on leaving, and the
 * storage-permission answer writing the default theme images.
 */
package bradator.mb.rbda.khmerkeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    /** The launcher opens the menu; the menu sends a keyboard that is not ready to the setup screen. */
    static Activity_switchkeyboard_keyboard setupFromStart(Activity[] menu) {
        // The one-element array carries the menu back to the caller, which needs it to deliver the
        // setup result.
        menu[0] = AppHost.launch();
        return (Activity_switchkeyboard_keyboard) AppHost.next(menu[0]);
    }

    @Test
    public void enableThenSwitchThenFocusFinishesSetup() {
        AppHost.keyboards(false, false);
        Activity[] menu = new Activity[1];
        Activity_switchkeyboard_keyboard setup = setupFromStart(menu);
        // Consumed so that the next getNextStartedActivity returns the intent sent by the enable
        // button.
        shadowOf(setup).getNextStartedActivity(); // the storage permission request

        setup.findViewById(R.id.rippleView2).performClick();
        // While the keyboard is not enabled, the switch button only shows this toast.
        assertEquals("Please Enable Keyboard", ShadowToast.getTextOfLatestToast());

        setup.findViewById(R.id.rippleView1).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,
                shadowOf(setup).getNextStartedActivity().getAction());
        assertTrue("polling task scheduled", setup.imchange.scheduledExecutionTime() > 0);

        AppHost.keyboards(true, false); // the user enabled it in settings
        ShadowToast.reset();
        setup.findViewById(R.id.rippleView2).performClick();
        // Once enabled, the switch button must show no toast and must give btnSetKeyboard its
        // pressed background.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.change_keyboard_presed, shadowOf(
                setup.findViewById(R.id.btnSetKeyboard).getBackground()).getCreatedFromResId());

        AppHost.keyboards(true, true); // and picked it
        // With the keyboard now selected, regaining focus finishes setup with RESULT_OK.
        setup.onWindowFocusChanged(true);
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        // A copy of the setup screen's starting intent matches the menu's request, and an OK
        // result leaves the menu open.
        shadowOf(menu[0]).receiveResult(new Intent(setup.getIntent()), Activity.RESULT_OK, null);
        assertFalse(menu[0].isFinishing());
    }

    /** Android's answer to which process is in front. */
    static void inFront(Activity setup, String process) {
        // A single fake task and process are installed, so any foreground query to ActivityManager
        // sees only the given package.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(process, process + ".Main");
        ActivityManager manager = (ActivityManager) setup.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
        shadowOf(manager).setProcesses(
                Collections.singletonList(new ActivityManager.RunningAppProcessInfo(process, 1, null)));
    }

    @Test
    public void pollingStopsOnlyWhenSettingsShowsTheKeyboardEnabled() {
        AppHost.keyboards(true, false);
        Activity_switchkeyboard_keyboard setup = setupFromStart(new Activity[1]);
        inFront(setup, setup.getPackageName());
        setup.findViewById(R.id.rippleView1).performClick();
        // The task is run once by hand. Its cancel() returns true here, which shows it was still
        // scheduled while the app itself was in front.
        setup.imchange.run();
        assertTrue("the app in front: still polling", setup.imchange.cancel());

        // Enable is clicked again to schedule a new task, since the assert above cancelled the
        // first.
        setup.findViewById(R.id.rippleView1).performClick();
        inFront(setup, "com.android.settings");
        setup.imchange.run();
        // With the settings package in front, a run must stop the task itself, so cancel() then
        // returns false.
        assertFalse("settings in front: stopped", setup.imchange.cancel());
    }

    @Test
    public void backWithoutAKeyboardClosesTheMenuToo() {
        AppHost.keyboards(false, false);
        Activity[] menu = new Activity[1];
        Activity_switchkeyboard_keyboard setup = setupFromStart(menu);
        setup.onBackPressed();
        assertTrue(setup.isFinishing());
        // The result code is taken from the setup screen itself, and delivering it to the menu
        // must close the menu too.
        shadowOf(menu[0]).receiveResult(new Intent(setup.getIntent()), shadowOf(setup).getResultCode(), null);
        assertTrue(menu[0].isFinishing());
    }

    @Test
    public void leavingItEnabledButNotSelectedPostsTheReminder() {
        AppHost.keyboards(true, false);
        // The keyboard is enabled but not selected, so the menu starts setup; that intent builds a
        // controller that drives the full lifecycle.
        Intent intent = shadowOf(AppHost.launch()).getNextStartedActivity();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        ActivityController<Activity_switchkeyboard_keyboard> setup =
                Robolectric.buildActivity(Activity_switchkeyboard_keyboard.class, intent).setup();
        // Stopping setup while the keyboard is still not selected must post NOTIFICATION_ID, and
        // tapping it must reopen setup.
        setup.pause().stop();
        Notification reminder = shadowOf(manager).getNotification(KeyboardConstants.NOTIFICATION_ID);
        assertNotNull(reminder);
        assertEquals(Activity_switchkeyboard_keyboard.class.getName(), shadowOf(reminder.contentIntent)
                .getSavedIntent().getComponent().getClassName());

        AppHost.keyboards(true, true);
        // The screen restarts with the keyboard selected and regains focus. Stopping it again must
        // withdraw the reminder.
        setup.restart().resume().get().onWindowFocusChanged(true);
        setup.pause().stop();

        assertNull("selected: the reminder is withdrawn",
                shadowOf(manager).getNotification(KeyboardConstants.NOTIFICATION_ID));
    }

    @Test
    public void storagePermissionAnswerWritesTheDefaultTheme() throws Exception {
        AppHost.keyboards(false, false);
        Activity_switchkeyboard_keyboard setup = setupFromStart(new Activity[1]);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        File portrait = new File(setup.getFilesDir(), "keyboard_image.png");
        File landscape = new File(setup.getFilesDir(), "keyboard_image_land.png");

        // Request code 101 with a denial shows a toast and writes no image.
        setup.onRequestPermissionsResult(101, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please allow permission", ShadowToast.getTextOfLatestToast());
        assertFalse(portrait.exists());

        // A grant must copy the one asset "0clouds/clouds 1.png" byte for byte into both the
        // portrait and the landscape file.
        setup.onRequestPermissionsResult(101, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        byte[] clouds = read(setup.getAssets().open("0clouds/clouds 1.png"));
        assertArrayEquals(clouds, Files.readAllBytes(portrait.toPath()));
        assertArrayEquals(clouds, Files.readAllBytes(landscape.toPath()));
    }

    static byte[] read(InputStream in) throws Exception {
        // The array is sized by available() and one read must fill it, so the whole asset must be
        // readable in one call. ThemeTest uses this as well.
        byte[] bytes = new byte[in.available()];
        assertEquals(bytes.length, in.read(bytes));
        return bytes;
    }
}
