/*
 * Stores the signed-in QuickBlox user and other session values in the private SharedPreferences
 * file qb_session. getInstance creates one instance lazily from the application context, under a
 * lock. put writes one typed value. getQbUser rebuilds a QBUser from the qb_user_* keys. clear
 * wipes the whole file.
 */
package app.videochat.random.core.common.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.bd.livevideochat.qualerio.application.MainApplication;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.users.model.QBUser;

import java.util.Arrays;

/**
 * The one store of the QuickBlox session: the saved user (qb_user_*) and the room (current_room_name), in one
 * SharedPreferences file.
 */
public class SessionManager {

    public static SessionManager instance;
    public final SharedPreferences sessionPrefs;

    public SessionManager(Context context) {
        sessionPrefs = context.getSharedPreferences("qb_session", Context.MODE_PRIVATE);
    }

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            // Uses MainApplication.instance, which must already be set the first time this runs.
            instance = new SessionManager(MainApplication.instance);
        }
        return instance;
    }

    /**
     * Integers and booleans keep their type; anything else, null included, is stored through
     * String.valueOf. For example, 5L becomes "5" and null becomes "null".
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sessionPrefs.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background; readers of sessionPrefs see the new value at
        // once.
        editor.apply();
    }

    public boolean hasQbUser() {
        // Both login and password must be present; the id, name and tags may be missing.
        return sessionPrefs.contains("qb_user_login") && sessionPrefs.contains("qb_user_password");
    }

    /** The saved user, its tags split on ","; null when none is saved. */
    public QBUser getQbUser() {
        if (!hasQbUser()) {
            return null;
        }
        QBUser user = new QBUser();
        // A missing id reads as 0.
        user.setId(sessionPrefs.getInt("qb_user_id", 0));
        user.setLogin(sessionPrefs.getString("qb_user_login", null));
        user.setPassword(sessionPrefs.getString("qb_user_password", null));
        user.setFullName(sessionPrefs.getString("qb_user_full_name", null));
        // Missing tags read as "", which splits into one empty tag; "a,b" gives the two tags a and
        // b.
        user.setTags(new StringifyArrayList<>(Arrays.asList(sessionPrefs.getString("qb_user_tags", "").split(","))));
        return user;
    }

    public void clear() {
        // Removes every key in the file, not only the qb_user_* ones.
        sessionPrefs.edit().clear().apply();
    }
}
