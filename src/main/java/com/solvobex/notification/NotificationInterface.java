package com.solvobex.notification;

/**
 * Local notifications as the game schedules them through OneSDKJNIBridge.
 */
public abstract class NotificationInterface {
    public abstract void scheduleNotification(int timeFromNow, String alertText, String alertAction, int badgeNumber);

    public abstract void unscheduleNotification();
}
