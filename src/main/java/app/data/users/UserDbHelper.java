/*
 * Creates and versions the SQLite file qb_users.db, which holds one users table of cached
 * QuickBlox accounts. Each row has a local autoincrement ID beside the account's userID, login,
 * password, full name and tag.
 */
package app.data.users;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database of cached QuickBlox users (table users), a file of its own.
 */
public class UserDbHelper extends SQLiteOpenHelper {

    public UserDbHelper(Context context) {
        super(context, "qb_users.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table users (ID integer primary key autoincrement, userID integer, userLogin text, userPass text, userFullName text, userTag text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, losing every cached user, and then rebuilds it empty
        // through onCreate.
        db.execSQL("drop table if exists users");
        onCreate(db);
    }
}
