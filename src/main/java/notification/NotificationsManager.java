/*
 * Schedules and cancels local notifications through the alarm service, and
 * LocalNotificationReceiver handles each one when its alarm fires. initNotification registers the
 * channel on Oreo and later and stores its id, which scheduleNotification copies into every alarm
 * intent, so it should be called first. Each alarm's broadcast is keyed by request code 1000 plus
 * the badge number, and unscheduleNotification rebuilds those same keys to cancel the alarms.
 */
package notification;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.solvobex.notification.NotificationInterface;
import com.solvobex.onesdk.OneSDK;

public class NotificationsManager extends NotificationInterface {
    private static String TAG = "NotificationManager";

    private static NotificationsManager mInstance;
    private String mChannelId;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static NotificationsManager getInstance() {
        if (mInstance == null) {
            mInstance = new NotificationsManager();
        }
        return mInstance;
    }

    public void initNotification(String channelName, String channelDesc, String channelId) {
        // Android Oreo以后才有notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(channelDesc);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = OneSDK.getActivity().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        // The id is stored even below Oreo, where it is only carried in the intent for the
        // builder.
        mChannelId = channelId;
    }

    @Override
    public void scheduleNotification(int timeFromNow,
                                     String alertText, String alertAction, int badgeNumber) {
        Log.i(TAG, "scheduleNotification begin, timeFromNow=" + timeFromNow + ", alertText=" + alertText + ""
                + ", alertAction=" + alertAction + ", badgeNumber=" + badgeNumber);

        AlarmManager alarmManager = (AlarmManager) OneSDK.getActivity().getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(OneSDK.getActivity(), LocalNotificationReceiver.class);
        intent.putExtra("alertText", alertText);
        intent.putExtra("alertAction", alertAction);
        intent.putExtra("badgeNumber", badgeNumber);
        intent.putExtra("channelId", mChannelId);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }

        // The request code depends on badgeNumber, so scheduling again with the same number reuses
        // the same PendingIntent. FLAG_UPDATE_CURRENT then updates its extras, and the new alarm
        // replaces the pending one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(OneSDK.getActivity(), 1000 + badgeNumber, intent, flags);
        // timeFromNow is in seconds, and multiplying by 1000L keeps the math in long. For example,
        // 3600 becomes 3,600,000 ms, one hour ahead on the wall clock.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeFromNow * 1000L, pendingIntent);
    }

    @Override
    public void unscheduleNotification() {
        ((NotificationManager) OneSDK.getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        AlarmManager alarmManager = (AlarmManager) OneSDK.getActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(OneSDK.getActivity(), LocalNotificationReceiver.class);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Covers request codes 1000 through 1031, which are badge numbers 0 to 31. The intent
        // without extras still matches the scheduled ones because extras are not part of
        // PendingIntent matching.
        for(int i=0;i<32;i++)
        {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(OneSDK.getActivity(), 1000+i, intent, flags);
            alarmManager.cancel(pendingIntent);
        }
    }
}
