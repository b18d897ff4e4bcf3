// Plain in-memory stand-in for the chat SDK class QBEntityCallback: the outcome of a request.
package com.quickblox.core;

import android.os.Bundle;

import com.quickblox.core.exception.QBResponseException;

/**
 * Told on the main looper: onSuccess with the result, or onError with why the request failed.
 */
public interface QBEntityCallback<T> {

    void onSuccess(T result, Bundle params);

    void onError(QBResponseException e);
}
