// Plain in-memory stand-in for the chat SDK class QBSettings: keeps the application's chat service credentials.
package com.quickblox.auth.session;

import android.content.Context;

/**
 * The stand-in serves every application alike, so the credentials are only kept.
 */
public class QBSettings {

    private static QBSettings instance;

    private String applicationId, authorizationKey, authorizationSecret;

    public static synchronized QBSettings getInstance() {
        if (instance == null) instance = new QBSettings();
        return instance;
    }

    public void init(Context context, String applicationId, String authorizationKey, String authorizationSecret) {
        this.applicationId = applicationId;
        this.authorizationKey = authorizationKey;
        this.authorizationSecret = authorizationSecret;
    }
}
