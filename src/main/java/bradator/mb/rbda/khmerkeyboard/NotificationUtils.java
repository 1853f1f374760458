/*
 * Runs as a one-shot started service. Each start command posts a notification whose tap opens the
 * keyboard photo screen with NotificationFlg set. The service then stops itself and returns
 * START_NOT_STICKY so it is not restarted.
 */
package bradator.mb.rbda.khmerkeyboard;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Started by the crop screen's alarm: reminds the user to change the keyboard photo, then stops.
 */
public class NotificationUtils extends Service {

    /**
     * Set one above the shared NOTIFICATION_ID, so a new photo reminder replaces only an earlier
     * photo reminder and leaves a notification posted under the other id alone.
     */
    static final int PHOTO_NOTIFICATION_ID = KeyboardConstants.NOTIFICATION_ID + 1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String channel = "photo";
        // Channels exist only from Android 8.0 on, and creating a channel with an existing id
        // again does not duplicate it, so each start may call this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channel, "Keyboard photo",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(getApplicationContext(), Activity_keyboardpreview_keyboard.class);
        open.putExtra("NotificationFlg", true);
        // Needed because the activity is started from a service, which is not an activity context.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channel)
                .setSmallIcon(R.drawable.notificationicon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Tap to change your keyboard photo.")
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, open,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        // Stopping straight after notify ends the service's work; the notification stays posted
        // until it is tapped, because of setAutoCancel.
        manager.notify(PHOTO_NOTIFICATION_ID, builder.build());
        stopSelf();
        return START_NOT_STICKY;
    }
}
