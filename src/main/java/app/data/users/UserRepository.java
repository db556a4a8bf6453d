/*
 * Looks up a cached chat user in the local SQLite "users" table and rebuilds it as a QBUser.
 * getInstance lazily creates one shared repository holding the first Context it is given, and
 * later calls return that same object even when passed a different Context. getUserById opens the
 * database through UserDbHelper and walks every row comparing the stored id. It closes the cursor
 * and helper on both the match and no-match paths.
 */
package app.data.users;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.users.model.QBUser;

import java.util.Arrays;

public class UserRepository {

    public Context context;
    public static UserRepository instance;

    public UserRepository(Context context){
        this.context = context;
    }

    public static UserRepository getInstance(Context context){
        if (instance == null){
            instance = new UserRepository(context);
        }
        return instance;
    }

    /**
     * Returns null when the table is empty or no row's userID equals qbUserId.
     */
    public QBUser getUserById(Integer qbUserId){
        SQLiteOpenHelper userDbHelper = new UserDbHelper(context);
        SQLiteDatabase db = userDbHelper.getWritableDatabase();

        Cursor cc = db.query("users", null, null, null, null, null, null);


        // moveToFirst is false for an empty table, which skips straight to cleanup and the null
        // return.
        if (cc.moveToFirst()){
            int idColIndex = cc.getColumnIndex("userID");
            int fullNameColIndex = cc.getColumnIndex("userFullName");
            int loginColIndex = cc.getColumnIndex("userLogin");
            int passColIndex = cc.getColumnIndex("userPass");
            int tagColIndex = cc.getColumnIndex("userTag");
            do{
                int id = cc.getInt(idColIndex);
                // Comparing int with Integer unboxes qbUserId, so passing null throws
                // NullPointerException here.
                if (id == qbUserId){
                    QBUser qbUser = new QBUser();
                    qbUser.setFullName(cc.getString(fullNameColIndex));
                    qbUser.setLogin(cc.getString(loginColIndex));
                    qbUser.setId(cc.getInt(idColIndex));
                    qbUser.setPassword(cc.getString(passColIndex));
                    StringifyArrayList<String> tags = new StringifyArrayList<>();
                    // Tags are stored as one comma-joined string, so "a,b" becomes the two tags
                    // "a" and "b".
                    tags.addAll(Arrays.asList(cc.getString(tagColIndex).split(",")));
                    qbUser.setTags(tags);
                    // Cleanup is repeated here because returning from inside the loop skips the
                    // cleanup after it.
                    cc.close();
                    userDbHelper.close();
                    return qbUser;
                }
            }while (cc.moveToNext());
        }
        cc.close();
        userDbHelper.close();
        return null;
    }
}
