/*
 * Lazily created singleton. It writes the chat user's id, login and full name under fixed keys in
 * the private preference file "qb_chat_user"; each save overwrites the previous user.
 */
package co.tordator.tvcsales.utils;

import android.content.Context;
import android.content.SharedPreferences;

import co.tordator.tvcsales.CoreApp;

import com.quickblox.users.model.QBUser;

/**
 * The chat user last logged in, kept in the app's shared preferences.
 */
public class SharedPrefsHelper {

    private static SharedPrefsHelper instance;

    public static synchronized SharedPrefsHelper getInstance() {
        if (instance == null) instance = new SharedPrefsHelper();
        return instance;
    }

    public void saveQbUser(QBUser qbUser) {
        SharedPreferences prefs = CoreApp.getInstance().getSharedPreferences("qb_chat_user", Context.MODE_PRIVATE);
        // getId() is an Integer that is unboxed for putInt, so the user must already have a chat
        // id. apply() writes to disk in the background.
        prefs.edit()
                .putInt("qb_user_id", qbUser.getId())
                .putString("qb_user_login", qbUser.getLogin())
                .putString("qb_user_full_name", qbUser.getFullName())
                .apply();
    }
}
