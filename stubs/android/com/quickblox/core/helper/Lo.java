// Plain in-memory stand-in for the chat SDK class Lo: writes the SDK's debug lines to the Android log.
package com.quickblox.core.helper;

import android.util.Log;

public class Lo {

    public static void g(Object obj) {
        Log.d("QBChat", String.valueOf(obj));
    }
}
