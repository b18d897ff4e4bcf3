// Plain stand-in for the Crashlytics SDK class Crashlytics.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Keeps the user fields that crash reports would carry.
 */
public class Crashlytics extends Kit {
    private static String userIdentifier = "";
    private static String userEmail = "";
    private static String userName = "";

    public static synchronized void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static synchronized void setUserEmail(String email) {
        userEmail = email;
    }

    public static synchronized void setUserName(String name) {
        userName = name;
    }
}
