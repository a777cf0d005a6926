/*
 * Turns a scheduled alarm broadcast into a posted notification. onReceive reads the text, title,
 * id and channel from the intent extras and builds an auto-cancelling notification that reopens
 * Main when tapped. It adds sound and vibration during daytime hours and posts the notification
 * under the badge number as its id.
 */
package notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.solvobex.helix.R;
import com.solvobex.main.Main;

import java.util.Calendar;

public class LocalNotificationReceiver extends BroadcastReceiver {

    private static final String TAG = "LocalNotification";

    @Override
    public void onReceive(Context context, Intent intent) {
        String alertText = intent.getStringExtra("alertText");
        String alertAction = intent.getStringExtra("alertAction");
        // The default of -1 marks a missing extra, and the notify step below then skips posting
        // because ids start at zero.
        int badgeNumber = intent.getIntExtra("badgeNumber", -1);
        String channelId = intent.getStringExtra("channelId");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(alertAction)
                .setContentText(alertText)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true);

        try {

            Intent launchIntent = new Intent(context, Main.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            // 只在7点到22点之间播放声音和振动
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            int currentHour = cal.get(Calendar.HOUR_OF_DAY);
            // Both bounds are inclusive on the hour field, so a notification at 22:59 still
            // sounds, while one at 23:00 or 06:59 stays silent.
            if (currentHour <= 22 && currentHour >= 7)
            {
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (badgeNumber >= 0)
            {
                // The badge number doubles as the notification id, so a later alarm with the same
                // number replaces the earlier notification instead of adding a second one.
                notificationManager.notify(badgeNumber, notification);
            }

            Log.i(TAG, "LocalNotificationReceiver::onReceive End.");

        }catch (Exception e) {

            // Any failure while building or posting is only logged, and the broadcast ends without
            // a notification.
            Log.e(TAG,e.getLocalizedMessage());
        }

    }
}
