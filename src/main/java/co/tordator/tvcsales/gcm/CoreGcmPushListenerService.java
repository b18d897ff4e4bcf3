/*
 * Base for push handlers. IntentService runs onHandleIntent on its worker thread, one intent at a
 * time. Each message first goes to the subclass's showNotification and then out as an in-process
 * broadcast, so screens that registered for ACTION_NEW_GCM_EVENT get the same text.
 */
package co.tordator.tvcsales.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import co.tordator.tvcsales.utils.constant.GcmConsts;

/**
 * Shared push listener: shows each pushed message and passes it on as a local broadcast.
 */
public abstract class CoreGcmPushListenerService extends IntentService {

    /**
     * The simple class name becomes the name of the IntentService worker thread.
     */
    public CoreGcmPushListenerService() {
        super(CoreGcmPushListenerService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String message = intent.getStringExtra(GcmConsts.EXTRA_GCM_MESSAGE);
        showNotification(message);

        Intent gcmIntent = new Intent(GcmConsts.ACTION_NEW_GCM_EVENT);
        gcmIntent.putExtra(GcmConsts.EXTRA_GCM_MESSAGE, message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(gcmIntent);
    }

    protected abstract void showNotification(String message);
}
