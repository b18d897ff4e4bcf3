package co.tordator.lib.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Base of the app's notification helper.
 */
public class im_notification {
    private static im_notification libInstance = null;

    public static im_notification singleton(){
        if(libInstance == null){
            libInstance = new im_notification();
        }
        return libInstance;
    }

    /**
     * The id of the app's notification channel, made first (API 26+ shows no notification
     * without one).
     */
    public static String channel(Context ctx){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("tvcsales", "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        return "tvcsales";
    }

    public void do_cleanup(){
        libInstance = null;
    }
}
