/*
 * Checks that ChatDbHelper's database keeps its own users table beside UserDbHelper's, and that
 * ChatMessageLoader reads a peer's messages from that peer's table. A user row is written through
 * UserDbHelper first, yet the chat users insert still gets row id 1. Two messages written to table
 * userP1 are then loaded for peer "P1".
 */
package core.chat.app.base.data;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.core.base.common.chat.ChatMessage;
import app.core.base.common.chat.ChatMessageLoader;
import app.data.users.UserDbHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatDbHelperTest {

    /**
     * Writes a row only into the message table of peer P1.
     */
    private static void message(SQLiteDatabase db, String type, String text, String time) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("message", text);
        values.put("time", time);
        db.insert("userP1", null, values);
    }

    @Test
    public void chatTablesStandBesideQuickBloxUsersAndMessagesLoadInOrder() {
        Context context = RuntimeEnvironment.getApplication();
        ContentValues qbUser = new ContentValues();
        qbUser.put("userID", 5);
        UserDbHelper users = new UserDbHelper(context);
        users.getWritableDatabase().insert("users", null, qbUser);
        users.close();

        ChatDbHelper helper = new ChatDbHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues peer = new ContentValues();
        peer.put("fuuid", "P1");
        peer.put("fname", "Ann");
        assertEquals(1, db.insert("users", null, peer));
        // The peer's message table is created by hand here, named "user" followed by the peer's
        // fuuid.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"userP1\" (id INTEGER PRIMARY KEY,type INTEGER,message TEXT,time TEXT,delivery INTEGER,isread INTEGER DEFAULT 0)");
        message(db, "1", "hi", "200");
        // "hi" has the later time but was inserted first, and it is still loaded first, so here
        // the order follows insertion rather than the time column.
        message(db, "2", "hello", "100");
        helper.close();

        ChatMessageLoader loader = new ChatMessageLoader(context, "P1");
        List<ChatMessage> messages = loader.load();
        loader.close();
        assertEquals(2, messages.size());
        assertEquals("1", messages.get(0).type);
        assertEquals("hi", messages.get(0).text);
        assertEquals("2", messages.get(1).type);
        assertEquals("100", messages.get(1).time);
    }
}
