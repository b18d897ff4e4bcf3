/*
 * No-op QuickBlox entity callback that ignores both success and error, so a subclass can override
 * just the outcome it needs.
 */
package co.tordator.tvcsales.utils.qb.callback;

import android.os.Bundle;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

public class QbEntityCallbackImpl<T> implements QBEntityCallback<T> {

    @Override
    public void onSuccess(T t, Bundle bundle) {
        // no action on success
    }

    @Override
    public void onError(QBResponseException e) {
        // no action on error
    }
}
