/*
 * Loads the stored chat history with one peer from the ChatDbHelper database into ChatMessage
 * objects. The constructor fixes the table name once. load reads the whole table on each call.
 * close releases the helper when the caller is done.
 */
package app.core.base.common.chat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import core.chat.app.base.data.ChatDbHelper;

import java.util.ArrayList;
import java.util.List;

/** Reads the messages of one peer's table ("user" + peer id), oldest first. */
public class ChatMessageLoader {
    public final ChatDbHelper helper;
    public final String table;

    public ChatMessageLoader(Context context, String uuid) {
        helper = new ChatDbHelper(context);
        table = "user" + uuid;
    }

    public List<ChatMessage> load() {
        List<ChatMessage> messages = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Rows are ordered by the id column, so they come back in the order they were stored. The
        // table name goes through ChatDbHelper.quoted before it is used.
        Cursor cursor = db.query(ChatDbHelper.quoted(table), new String[]{"type", "message", "time"},
                null, null, null, null, "id");
        while (cursor.moveToNext()) {
            // The column indices follow the projection above: 0 is type, 1 is message and 2 is
            // time.
            messages.add(new ChatMessage(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return messages;
    }

    public void close() {
        helper.close();
    }
}
