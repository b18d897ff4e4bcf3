// Plain stand-in for the Facebook SDK class LoginManager.
package com.facebook.login;

/**
 * Sign-in is not offered by the stand-in; logging out drops whatever access token is held.
 */
public class LoginManager {
    private static LoginManager instance;
    private String accessToken;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public synchronized void logOut() {
        accessToken = null;
    }
}
