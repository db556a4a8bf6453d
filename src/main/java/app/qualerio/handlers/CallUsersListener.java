/*
 * Callback for a successful users load. Each loaded user is written as a row in the local users
 * table, and the whole list is then passed to every state listener registered on the call
 * activity.
 */
package app.qualerio.handlers;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import app.call.NoOpCallback;
import app.data.users.UserDbHelper;
import app.data.users.UserRepository;

import com.bd.livevideochat.qualerio.activities.CallActivity;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;

public class CallUsersListener extends NoOpCallback {

    public final CallActivity activity;

    public CallUsersListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object, Bundle bundle) {
        // The result must be a list of users, or this cast throws a ClassCastException.
        ArrayList<QBUser> users = (ArrayList<QBUser>) object;

        UserRepository userRepository = this.activity.userRepository;
        // Store each loaded user in the local "users" table
        for (QBUser user : users) {
            ContentValues values = new ContentValues();
            // A helper and a writable database are opened and closed for each user, so a list of
            // three users opens the database three times.
            SQLiteOpenHelper dbHelper = new UserDbHelper(userRepository.context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            values.put("userFullName", user.getFullName());
            values.put("userLogin", user.getLogin());
            values.put("userID", user.getId());
            values.put("userPass", user.getPassword());
            // If getTags() returns null, this line throws before the insert and the listeners are
            // never told.
            values.put("userTag", user.getTags().getItemsAsString());
            db.insert("users", null, values);
            dbHelper.close();
        }
        // Listeners run only after all the rows are inserted.
        for (CallActivity.CallStateListener listener : this.activity.listeners) {
            listener.onUsersLoaded(users);
        }
    }

}
