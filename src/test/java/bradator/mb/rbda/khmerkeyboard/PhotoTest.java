/*
 * Exercises the photo-crop path from the keyboard menu on Robolectric. cropFromMenu goes from the
 * menu to the preview screen and answers its image picker with a generated two-colour PNG. It then
 * turns the picture in the crop screen and saves. The test decodes each saved keyboard image and
 * checks its size and where red and blue landed. It then follows the repeating reminder alarm into
 * NotificationUtils, and that service's notification back into the preview screen.
 */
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
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics mode gives real Bitmap pixels, Canvas clipping and PNG encoding and decoding,
 * which the pixel checks below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    /**
     * From the menu's Images entry: picks a photo the test made (left red, right blue), for one
     * orientation, turns it a quarter turn as often as asked and saves the crop.
     */
    static Activity_photocrop_keyboard cropFromMenu(Activity menu, boolean landscape, int turns) throws Exception {
        menu.findViewById(R.id.ImageLay).performClick();
        Activity preview = AppHost.next(menu);
        preview.findViewById(landscape ? R.id.btnLandscape : R.id.btnPortrait).performClick();
        Intent pick = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A 400 x 300 picture: columns 0 to 199 stay red and the clip limits the blue fill to
        // columns 200 to 399. Untouched, the crop has red left and blue right; one quarter turn
        // moves the halves to top and bottom.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Canvas right = new Canvas(photo);
        right.clipRect(200, 0, 400, 300);
        right.drawColor(Color.BLUE);
        File picked = new File(preview.getCacheDir(), "picked.png");
        photo.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));
        // Hands the preview screen the file's URI as the picker's RESULT_OK answer, which leads it
        // to open the crop screen.
        shadowOf(preview).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Activity_photocrop_keyboard crop = (Activity_photocrop_keyboard) AppHost.next(preview);
        // The default passed is the opposite of the expected value, so this holds only when the
        // extra "flg" is present and equals the chosen orientation.
        assertEquals(landscape, crop.getIntent().getBooleanExtra("flg", !landscape));
        for (int i = 0; i < turns; i++) {
            // Idling after each click lets main-thread work queued by the turn complete before the
            // next turn or the save.
            crop.findViewById(R.id.rotate).performClick();
            AppHost.idle();
        }
        crop.findViewById(R.id.save_btn).performClick();
        // Saving may finish later, so the test waits on isFinishing; the assert fails if the wait
        // ends without the screen finishing.
        AppHost.waitFor(crop::isFinishing);
        assertTrue(crop.isFinishing());
        return crop;
    }

    @Test
    public void pickedPhotoIsCroppedToTheKeyboardAndRemindedAWeekLater() throws Exception {
        AppHost.keyboards(true, true);
        Activity menu = AppHost.launch();
        for (boolean landscape : new boolean[]{false, true}) {
            // Portrait runs first with one quarter turn, then landscape with none, so each file
            // has a known layout.
            cropFromMenu(menu, landscape, landscape ? 0 : 1);
            Bitmap saved = BitmapFactory.decodeFile(new File(menu.getFilesDir(),
                    landscape ? "keyboard_image_land.png" : "keyboard_image.png").getPath());
            // A portrait image is w wide and DynamicKeyboardHeight high, while a landscape one is
            // h wide, since the screen's long side then runs across.
            assertEquals(landscape ? KeyboardConstants.h : KeyboardConstants.w, saved.getWidth());
            assertEquals(landscape ? KeyboardConstants.DynamicKeyboardHeightLandScape
                    : KeyboardConstants.DynamicKeyboardHeight, saved.getHeight());
            int w = saved.getWidth(), h = saved.getHeight();
            assertEquals("as seen: red left, or turned: red on top", Color.RED, saved.getPixel(w / 4, h / 4));
            // Blue is sought at (3w/4, h/4) for landscape, the untouched right half. For portrait
            // it is sought at (w/4, 3h/4), the bottom half the turn produced.
            assertEquals(Color.BLUE, saved.getPixel(landscape ? w * 3 / 4 : w / 4, landscape ? h / 4 : h * 3 / 4));
            assertTrue(landscape ? KeyboardConstants.isLandScapePhotoSet : KeyboardConstants.isPhotoSet);
            // The static file mFileTemp of the preview screen must not exist after each save.
            assertFalse(Activity_keyboardpreview_keyboard.mFileTemp.exists());
        }

        AlarmManager alarms = (AlarmManager) menu.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Integer division floors the days left. A trigger a week ahead, less the test's elapsed
        // milliseconds, yields 6 and an exact week yields 7, so both are accepted.
        long days = (alarm.getTriggerAtMs() - System.currentTimeMillis()) / AlarmManager.INTERVAL_DAY;
        assertTrue(days >= 6 && days <= 7);

        // The alarm's PendingIntent is replayed by building the service from its saved intent and
        // running one start command, as if the alarm had fired.
        NotificationUtils service = Robolectric.buildService(NotificationUtils.class,
                shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 1).get();
        // The service must stop itself once it has posted the reminder with PHOTO_NOTIFICATION_ID.
        assertTrue(shadowOf(service).isStoppedBySelf());
        Notification reminder = shadowOf((NotificationManager) menu.getSystemService(
                Context.NOTIFICATION_SERVICE)).getNotification(NotificationUtils.PHOTO_NOTIFICATION_ID);
        assertNotNull(reminder);

        // Tapping the reminder must open the preview screen, and back from there must lead to the
        // create-keyboard screen.
        Activity preview = AppHost.start(shadowOf(reminder.contentIntent).getSavedIntent());
        assertTrue(preview instanceof Activity_keyboardpreview_keyboard);
        preview.onBackPressed();
        assertEquals(Activity_createkeyboard_keyboard.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }
}
