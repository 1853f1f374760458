package bradator.mb.rbda.khmerkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /** From the menu's Images entry: picks a photo the test made, for one orientation, and saves the crop. */
    static Activity_photocrop_keyboard cropFromMenu(Activity menu, boolean landscape) throws Exception {
        menu.findViewById(R.id.ImageLay).performClick();
        Activity preview = AppHost.next(menu);
        preview.findViewById(landscape ? R.id.btnLandscape : R.id.btnPortrait).performClick();
        Intent pick = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File picked = new File(preview.getCacheDir(), "picked.png");
        photo.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));
        shadowOf(preview).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Activity_photocrop_keyboard crop = (Activity_photocrop_keyboard) AppHost.next(preview);
        assertEquals(landscape, crop.getIntent().getBooleanExtra("flg", !landscape));
        crop.findViewById(R.id.save_btn).performClick();
        AppHost.waitFor(crop::isFinishing);
        assertTrue(crop.isFinishing());
        return crop;
    }

    @Test
    public void pickedPhotoIsCroppedToTheKeyboardAndRemindedAWeekLater() throws Exception {
        AppHost.keyboards(true, true);
        Activity menu = AppHost.launch();
        for (boolean landscape : new boolean[]{false, true}) {
            cropFromMenu(menu, landscape);
            Bitmap saved = BitmapFactory.decodeFile(new File(menu.getFilesDir(),
                    landscape ? "keyboard_image_land.png" : "keyboard_image.png").getPath());
            assertEquals(landscape ? KeyboardConstants.h : KeyboardConstants.w, saved.getWidth());
            assertEquals(landscape ? KeyboardConstants.DynamicKeyboardHeightLandScape
                    : KeyboardConstants.DynamicKeyboardHeight, saved.getHeight());
            assertTrue(landscape ? KeyboardConstants.isLandScapePhotoSet : KeyboardConstants.isPhotoSet);
            assertFalse(Activity_keyboardpreview_keyboard.mFileTemp.exists());
        }

        AlarmManager alarms = (AlarmManager) menu.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        long days = (alarm.getTriggerAtMs() - System.currentTimeMillis()) / AlarmManager.INTERVAL_DAY;
        assertTrue(days >= 6 && days <= 7);

        NotificationUtils service = Robolectric.buildService(NotificationUtils.class,
                shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        Notification reminder = shadowOf((NotificationManager) menu.getSystemService(
                Context.NOTIFICATION_SERVICE)).getNotification(NotificationUtils.PHOTO_NOTIFICATION_ID);
        assertNotNull(reminder);

        Activity preview = AppHost.start(shadowOf(reminder.contentIntent).getSavedIntent());
        assertTrue(preview instanceof Activity_keyboardpreview_keyboard);
        preview.onBackPressed();
        assertEquals(Activity_createkeyboard_keyboard.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }
}
