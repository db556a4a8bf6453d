package core.chat.app.base.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The text chat's database: table users (one row per peer, with the last message) and one table
 * "user" + peer id per peer, which the callers create.
 */
public class ChatDbHelper extends SQLiteOpenHelper {

    public ChatDbHelper(Context context) {
        // Version 1. onUpgrade does nothing, so raising the version alone leaves every table as it
        // was.
        super(context, "chat.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE users (fuuid TEXT, fname TEXT, fgender TEXT, fcountry TEXT, time TEXT, message TEXT)");
    }

    /** A table name as an SQL identifier: in double quotes, any quote inside doubled, so that a peer id cannot alter a statement. */
    public static String quoted(String table) {
        // E.g. user"1 becomes "user""1", which SQLite reads back as the single name user"1.
        return "\"" + table.replace("\"", "\"\"") + "\"";
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
