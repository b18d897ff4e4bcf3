/*
 * Builds and posts local system notifications that open a screen when tapped. Each public entry
 * point runs the same three steps. It makes a PendingIntent that carries href and hrefParam as
 * extras under the config HREF keys, and builds the notification with NotificationCompat on the
 * channel from channel(activityObj). It then posts the notification through NotificationManager.
 * The custom variant differs in routing, sending home and notifications hrefs to home_activity. An
 * app-wide instance is kept for the cleanup hook, while every notification method is static.
 */
package co.tordator.tvcsales.helpers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.home_activity;
import co.tordator.tvcsales.config.config;
import co.tordator.tvcsales.views.detailFragment;

import java.util.Calendar;

public class im_notification extends co.tordator.lib.helpers.im_notification {

    /**
     * Lazily filled by singleton() and cleared by do_cleanup.
     */
    public static im_notification im_notification = null;

    public static im_notification singleton() {
        if (im_notification == null) {
            im_notification = new im_notification();
        }
        return im_notification;
    }



    /**
     * msgID is used both as the notification id given to NotificationManager and as the
     * PendingIntent request code.
     */
    public static void im_n_sendnotification(Context activityObj, int msgID, String msgtitle, String msg, String imagePath, String href, String hrefParam) {
        PendingIntent notificationIntent = im_n_preparePendingIntent(activityObj, msgID, href, hrefParam);
        Notification notification = im_n_createBasicNotification(activityObj, notificationIntent, msgtitle, msg, imagePath);
        im_n_displayNotification(activityObj, notification);

        // The manager comes from the given context, so any context works here, not only an
        // activity.
        NotificationManager notificationManager = (NotificationManager) activityObj.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(msgID, notification);
    }

    private static void im_n_displayNotification(Context activityObj, Notification notification) {
        NotificationManager notificationManager = (NotificationManager) activityObj.getSystemService(Context.NOTIFICATION_SERVICE);

        final int myNotificationId = 1;
        notificationManager.notify(myNotificationId, notification);
    }

    /**
     * The tap target built here is always detailFragment, whatever href holds; href only travels
     * as an extra.
     */
    private static PendingIntent im_n_preparePendingIntent(Context activityObj, int msgID, String href, String hrefParam) {
        Intent intent = new Intent(activityObj, detailFragment.class);
        // NEW_TASK lets the activity start from a non-activity context such as a push service;
        // CLEAR_TASK clears the existing task so the opened screen becomes its only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra(config.singleton().HREF, href);
        intent.putExtra(config.singleton().HREF_PARAMS, hrefParam);

        // The request code is msgID, so each msgID keeps its own PendingIntent. FLAG_UPDATE_CURRENT
        // rewrites only the extras of an earlier one with the same msgID.
        return PendingIntent.getActivity(activityObj, msgID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static Notification im_n_createBasicNotification(Context activityObj, PendingIntent notificationIntent,String msgtitle, String msg, String imagePath) {

        // The two-argument builder takes a notification channel id, which Android 8 and later need
        // before a notification can show.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activityObj, channel(activityObj));

        // The device's default notification sound, attached with setSound below.
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        builder.setContentTitle(msgtitle);

        if(imui.singleton().isLolipop()){
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }

        // Auto-cancel removes the notification once it is tapped. The shown time is the build time
        // plus 60,060 ms; for example, a notification built at 1,000,000 ms shows 1,060,060 ms.
        return builder
        .setContentText(msg)
        .setAutoCancel(true)
        .setContentIntent(notificationIntent)
        .setSound(soundUri)
        .setWhen(Calendar.getInstance().getTimeInMillis() + 60000 + 60)
        .build();
    }




    /* for custom notification  */

    public static void im_n_sendnotificationCustom(Context activityObj, int msgID, String msgtitle, String msg, String subtitle, String tickerText, String vibrate, String sound, String largeIcon, String smallIcon, String href, String hrefParam) {
        // largeIcon is passed on as the builder's image path, and msgID again serves as both the
        // notification id and the request code.
        PendingIntent notificationIntent = im_n_preparePendingIntentCustom(activityObj, msgID,href,hrefParam);
        Notification notification = im_n_createBasicNotificationCustom(activityObj, notificationIntent, msgtitle, msg, largeIcon);
        im_n_displayNotificationCustom(activityObj, notification);


        NotificationManager notificationManager = (NotificationManager) activityObj.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(msgID, notification);
    }

    private static PendingIntent im_n_preparePendingIntentCustom(Context activityObj, int msgID, String href, String hrefParam) {
        Intent intent = null;
        // href must be non-null. "home" and "notifications" (a GCM message) open home_activity as "home";
        // any other href opens detailFragment, as in im_n_preparePendingIntent.
        if(href.equals("home") || href.equals("notifications")){
            intent = new Intent(activityObj, home_activity.class);
            href = "home";
        } else {
            intent = new Intent(activityObj, detailFragment.class);
        }

        // Same task flags as the basic intent, so both routes replace the current task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra(config.singleton().HREF, href);
        intent.putExtra(config.singleton().HREF_PARAMS, hrefParam);

        // Request code msgID again, so custom notifications with other msgIDs keep their own extras.
        return PendingIntent.getActivity(activityObj, msgID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static Notification im_n_createBasicNotificationCustom(Context activityObj, PendingIntent notificationIntent,String msgtitle, String msg, String imagePath) {

        // Builds the same notification as im_n_createBasicNotification, with the same channel,
        // icon, sound, auto-cancel and shifted time.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activityObj, channel(activityObj));

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        builder.setContentTitle(msgtitle);

        if(imui.singleton().isLolipop()){
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }

        return builder
                .setContentText(msg)
                .setAutoCancel(true)
                .setContentIntent(notificationIntent)
                .setSound(soundUri)
                .setWhen(Calendar.getInstance().getTimeInMillis() + 60000 + 60)
                .build();
    }

    private static void im_n_displayNotificationCustom(Context activityObj, Notification notification) {
        NotificationManager notificationManager = (NotificationManager) activityObj.getSystemService(Context.NOTIFICATION_SERVICE);

        final int myNotificationId = 1;
        notificationManager.notify(myNotificationId, notification);
    }

    @Override
    public void do_cleanup(){
        super.do_cleanup();
        // Cleared after the parent cleanup so singleton() creates a fresh helper next time.
        im_notification = null;
    }
}
