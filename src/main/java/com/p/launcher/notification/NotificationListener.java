package com.p.launcher.notification;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The host's channel for the notifications: once the user grants notification access, the system
 * tells this service of every notification, and it passes the active count of each package on.
 */
public class NotificationListener extends NotificationListenerService
{
    /** The active notifications: key to package. */
    private static final Map<String, String> sActive = new HashMap<>();
    private static Consumer<Map<String, Integer>> sListener;

    /** The launcher's listener of the counts per package (null: none); told the current counts at once. */
    public static void setNotificationsChangedListener(Consumer<Map<String, Integer>> listener)
    {
        sListener = listener;
        notifyListener();
    }

    private static void notifyListener()
    {
        if (sListener == null) return;
        Map<String, Integer> counts = new HashMap<>();
        for (String pkg : sActive.values()) counts.merge(pkg, 1, Integer::sum);
        sListener.accept(counts);
    }

    @Override
    public void onListenerConnected()
    {
        sActive.clear();
        for (StatusBarNotification sbn : getActiveNotifications()) sActive.put(sbn.getKey(), sbn.getPackageName());
        notifyListener();
    }

    @Override
    public void onListenerDisconnected()
    {
        sActive.clear();
        notifyListener();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn)
    {
        sActive.put(sbn.getKey(), sbn.getPackageName());
        notifyListener();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn)
    {
        sActive.remove(sbn.getKey());
        notifyListener();
    }
}
