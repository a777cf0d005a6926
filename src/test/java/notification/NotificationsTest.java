/*
 * Checks the local notification path end to end under Robolectric: a schedule call through
 * OneSDKJNIBridge must set an RTC wake-up alarm an hour ahead, and firing that alarm must post a
 * notification on its own channel whose tap opens Main. Unscheduling must then clear both posted
 * notifications and pending alarms.
 */
package notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.solvobex.main.GameTestBase;
import com.solvobex.main.Main;
import com.solvobex.onesdk.OneSDKJNIBridge;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class NotificationsTest extends GameTestBase {

    @Test
    public void scheduledNotificationIsPostedWhenItsAlarmGoesOffAndItsTapOpensMain() throws Exception {
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        long now = System.currentTimeMillis();

        OneSDKJNIBridge.scheduleNotification(3600, "Your lives are full", "Helix", 2);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The delay is given in seconds, so 3600 gives now plus 3,600,000 ms, give or take 1000 ms
        // for the time between reading the clock and scheduling.
        assertEquals(now + 3600 * 1000L, alarm.getTriggerAtMs(), 1000);

        alarm.operation.send();
        // The notification is read only after idle(), so any work queued by sending the alarm's
        // intent has run; it is looked up by 2, the last argument passed to scheduleNotification.
        idle();
        Notification notification = shadowOf(notifications).getNotification(2);
        assertEquals("Helix", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your lives are full", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("helix_notification", notification.getChannelId());
        assertEquals("Helix", notifications.getNotificationChannel("helix_notification").getName());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Main.class.getName(), tap.getComponent().getClassName());

        OneSDKJNIBridge.unscheduleNotification();
        assertEquals(0, shadowOf(notifications).size());
        // A fresh schedule with id 5 that never fires shows that unscheduling also drops an alarm
        // still pending.
        OneSDKJNIBridge.scheduleNotification(60, "later", "Helix", 5);
        OneSDKJNIBridge.unscheduleNotification();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
