// Plain stand-in for the Facebook SDK class FacebookSdk.
package com.facebook;

import android.content.Context;

/**
 * Keeps the application context the SDK was started with.
 */
public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
