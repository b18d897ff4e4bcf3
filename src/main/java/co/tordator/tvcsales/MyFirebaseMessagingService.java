/*
 * Turns each incoming Firebase data message into a status-bar notification that opens the home
 * activity. If the "message" payload yields quickBlox between "type=" and "&", the title and text
 * come from its header= and msg= fields. Any other message gets a fixed title and the raw payload
 * as text. Both paths use 1410 as both the pending-intent request code and the notification id, so
 * a new notification replaces the one already shown.
 */
package co.tordator.tvcsales;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import co.tordator.lib.helpers.imlb;
import co.tordator.tvcsales.activities.home_activity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onSendError(String s, Exception e) {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        if (remoteMessage != null) {
            String message = remoteMessage.getData().get("message");
            // The branch is chosen by comparing the fetchSubStr result with quickBlox; equals is
            // called on that result, so it must be non-null.
            if(imlb.fetchSubStr(message, "type=", "&").equals("quickBlox")){

                Intent intent = new Intent(this, home_activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // CLEAR_TOP brings an existing home activity forward and closes the activities
                // above it; FLAG_ONE_SHOT lets the pending intent fire only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 1410, intent, PendingIntent.FLAG_ONE_SHOT);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, co.tordator.lib.helpers.im_notification.channel(this))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(imlb.fetchSubStr(message, "header=", "&"))
                        .setContentText(imlb.fetchSubStr(message, "msg=", "&"))
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Posting with the same id 1410 each time updates the existing notification
                // instead of stacking a new one.
                notificationManager.notify(1410, notificationBuilder.build());
            }else {

                Intent intent = new Intent(this, home_activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 1410, intent, PendingIntent.FLAG_ONE_SHOT);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, co.tordator.lib.helpers.im_notification.channel(this))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Notification")
                        .setContentText(remoteMessage.getData().get("message"))
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(1410, notificationBuilder.build());
            }
        }

    }
}
