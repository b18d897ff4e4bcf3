package co.tordator.tvcsales.gcm;

/**
 * Subclass of the shared push listener; it only changes how notifications are shown.
 */
public class GcmPushListenerService extends CoreGcmPushListenerService {
    private static final int NOTIFICATION_ID = 1;

    // Incoming push messages are not shown as notifications.
    @Override
    protected void showNotification(String message) {
   }
}
