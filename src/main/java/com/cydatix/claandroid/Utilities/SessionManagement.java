/*
 * Keeps the logged-in user's id, name, phone and image, plus a login flag, in the private
 * "user_session" preferences file. createLoginSession writes all of them in one commit,
 * getUserDetails and isLoggedIn read them back, and logoutSession wipes the file. The editor is
 * made once in the constructor and shared by both writing methods.
 */
package com.cydatix.claandroid.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The logged-in user, kept in its own preferences file. Other preference files (city, address,
 * cart flags) are not touched here.
 */
public class SessionManagement {

    private static final String PREF_NAME = "user_session";
    private static final String IS_LOGIN = "is_login";

    private static final String KEY_ID = "user_id";
    private static final String KEY_NAME = "username";
    private static final String KEY_PHONE = "userphone";
    private static final String KEY_IMAGE = "userimage";

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public SessionManagement(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void createLoginSession(String user_id, String username, String userphone, String userimage) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_ID, user_id);
        editor.putString(KEY_NAME, username);
        editor.putString(KEY_PHONE, userphone);
        editor.putString(KEY_IMAGE, userimage);
        // commit writes before returning; the boolean it reports is ignored here.
        editor.commit();
    }

    /**
     * Values are null when no user is logged in.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_ID, prefs.getString(KEY_ID, null));
        user.put(KEY_NAME, prefs.getString(KEY_NAME, null));
        user.put(KEY_PHONE, prefs.getString(KEY_PHONE, null));
        user.put(KEY_IMAGE, prefs.getString(KEY_IMAGE, null));
        return user;
    }

    public boolean isLoggedIn() {
        // False both before any login and after logoutSession has cleared the flag.
        return prefs.getBoolean(IS_LOGIN, false);
    }

    public void logoutSession() {
        // clear removes every key in this file, the login flag included, so isLoggedIn answers
        // false afterwards and getUserDetails maps each key to null.
        editor.clear();
        editor.commit();
    }
}
