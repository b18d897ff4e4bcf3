// Plain stand-in for the GCM client class GCMRegistrar.
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * Registers the device locally: the registration id is made here once, kept in shared preferences,
 * and handed to the app's GCMIntentService service (named after the app package) with a
 * registration intent.
 */
public final class GCMRegistrar {
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String KEY_REGISTRATION_ID = "regId";

    private GCMRegistrar() {
    }

    /** The stand-in needs no push service on the device, so every device can register. */
    public static void checkDevice(Context context) {
    }

    /** Throws IllegalStateException when the manifest does not declare the app's GCMIntentService. */
    public static void checkManifest(Context context) {
        try {
            context.getPackageManager().getServiceInfo(intentService(context), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("No service " + intentService(context).getClassName() + " in the manifest");
        }
    }

    public static void register(Context context, String... senderIds) {
        String registrationId = getRegistrationId(context);
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString();
            preferences(context).edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
        }
        context.startService(new Intent(ACTION_REGISTRATION).setComponent(intentService(context))
                .putExtra(EXTRA_REGISTRATION_ID, registrationId));
    }

    /** The registration id, or "" before the device is registered. */
    public static String getRegistrationId(Context context) {
        return preferences(context).getString(KEY_REGISTRATION_ID, "");
    }

    private static ComponentName intentService(Context context) {
        return new ComponentName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
