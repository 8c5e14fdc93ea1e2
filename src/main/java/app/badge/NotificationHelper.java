/*
 * Both methods act on one fixed notification id, so each showBadge replaces the previous
 * notification instead of adding another, and clearBadge removes the one showBadge last posted. On
 * Android O and later, showBadge first registers the channel, because a notification cannot be
 * posted to a channel that does not exist.
 */
package app.badge;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.garrotec.lyjy.R;

/**
 * The launcher badge for unread pushes. Launchers draw it from a notification that carries the
 * count, so showBadge posts (or updates) that notification and clearBadge removes it.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "push_badge";
    /**
     * Shared by showBadge and clearBadge; if it changed in only one of them, the badges could
     * never be cleared.
     */
    private static final int NOTIFICATION_ID = 1001;

    public static void showBadge(Context context, int count) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(true);
            // Creating a channel that already exists is allowed, so repeating this on every call
            // keeps the channel present without duplicating it.
            manager.createNotificationChannel(channel);
        }
        // This is null when the package has no launcher activity, and a tap then opens nothing.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setNumber carries the count for launchers that read it, and setAutoCancel removes the
        // notification, and with it the badge, once it is tapped. The PendingIntent states
        // FLAG_IMMUTABLE because Android 12 and later require every PendingIntent to declare
        // whether it is mutable.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("您有" + count + "条新消息")
                .setNumber(count)
                .setAutoCancel(true)
                .setContentIntent(launch == null ? null : PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    public static void clearBadge(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }
}
