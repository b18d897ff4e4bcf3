// Plain in-memory stand-in for the chat SDK class Performer: a request that runs now or later.
package com.quickblox.core.server;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

/**
 * perform runs the request's work at once; performAsync runs it on the main looper later and
 * tells the callback there, as the chat service answers asynchronously.
 */
public abstract class Performer<T> {

    public abstract T perform() throws QBResponseException;

    public void performAsync(final QBEntityCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    result = perform();
                } catch (QBResponseException e) {
                    callback.onError(e);
                    return;
                }
                callback.onSuccess(result, new Bundle());
            }
        });
    }
}
