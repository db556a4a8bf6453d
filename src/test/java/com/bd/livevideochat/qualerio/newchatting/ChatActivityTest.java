/*
 * Drives ChatActivity, a one-to-one text chat with a peer over a broker. Each message goes into a
 * per-peer SQLite table named user plus the peer id, and the last message into the peer's users
 * row. setUp gives a fresh device id and connector, drops any old MqttService client, blocks the
 * word spam, and lists the peer with an empty table. The sql and cell helpers open and close a
 * ChatDbHelper per call. open builds the activity with the peer's extras, connect brings the peer
 * and the app onto the broker, and stored renders the table as type:message:isread rows.
 */
package com.bd.livevideochat.qualerio.newchatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import c.x.AppUtils;
import chat.app.core.base.util.AppConfig;
import com.bd.livevideochat.qualerio.HostedApplication;
import com.bd.livevideochat.qualerio.R;
import core.chat.app.base.data.ChatDbHelper;

import java.util.Collections;
import java.util.UUID;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private HostedApplication app;
    private Peer peer;
    // A device id in UUID form, which the message tables' names must carry as it is.
    private final String peerId = "peer-" + UUID.randomUUID();

    @Before
    public void setUp() throws Exception {
        app = (HostedApplication) RuntimeEnvironment.getApplication();
        // A new device id per test, so broker state from one test does not meet the next.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("UNIQUE_ID", Peer.newId("me")).commit();
        AppConfig.connector = new AppConfig.Connector(app);
        // Clearing the static client keeps a connection from an earlier test from carrying over.
        MqttService.client = null;
        // keyit holds the blocked words; with spam in it, "Cheap SPAM here" is refused regardless
        // of case.
        app.getSharedPreferences(app.getPackageName(), 0).edit()
                .putStringSet(CipherClient.keyit(), Collections.singleton("spam")).commit();
        // The peer as the search screen leaves it: listed, with its message table.
        sql("INSERT INTO users (fuuid, fname, fgender, fcountry, time, message) VALUES ('" + peerId + "', 'Bo', '1', 'DE', '1', '')");
        // The name is quoted because the id carries hyphens. In these tests type 1 is sent and 2
        // received, and isread starts at 0.
        sql("CREATE TABLE \"user" + peerId + "\" (id INTEGER PRIMARY KEY,type INTEGER,message TEXT,time TEXT,delivery INTEGER,isread INTEGER DEFAULT 0)");
    }

    @After
    public void tearDown() throws Exception {
        if (peer != null) {
            peer.close();
        }
        Peer.disconnect();
    }

    private void sql(String statement) {
        ChatDbHelper helper = new ChatDbHelper(app);
        helper.getWritableDatabase().execSQL(statement);
        helper.close();
    }

    private String cell(String query) {
        ChatDbHelper helper = new ChatDbHelper(app);
        Cursor cursor = helper.getReadableDatabase().rawQuery(query, null);
        // Gives null when there is no row or the cell is NULL. For example, group_concat over an
        // empty table yields one NULL row, so stored() returns null.
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        helper.close();
        return value;
    }

    private ChatActivity open() {
        Intent intent = new Intent(app, ChatActivity.class).putExtra("uuid", peerId).putExtra("nm", "Bo")
                .putExtra("ctr", "DE").putExtra("gndr", "1");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void connect() throws Exception {
        peer = new Peer(peerId);
        AppConfig.connector.connect(true);
        Peer.connect(app);
    }

    private static void send(ChatActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.myEditText)).setText(text);
        activity.findViewById(R.id.sendtext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String input(ChatActivity activity) {
        return ((EditText) activity.findViewById(R.id.myEditText)).getText().toString();
    }

    private String stored() {
        // One sent "hello" that is read renders as "1:hello:1"; several rows are joined with
        // commas.
        return cell("SELECT group_concat(type || ':' || message || ':' || isread) FROM \"user" + peerId + "\"");
    }

    private static View row(ChatActivity activity, int position) {
        ListView list = activity.findViewById(R.id.chatListview);
        // Builds the row view for the position directly from the adapter, without a recycled view.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void aSentMessageIsStoredShownAndPublishedToThePeer() throws Exception {
        ChatActivity activity = open();
        connect();
        // The padded text is trimmed: " hello " goes out as "hello", with c set to ch and uuid set
        // to this device's client id.
        send(activity, " hello ");

        JSONObject message = peer.next();
        assertEquals("ch", message.getString("c"));
        assertEquals("hello", message.getString("ms"));
        assertEquals(AppConfig.clientId, message.getString("uuid"));
        // The sent row is stored as type 1 and read, the users row takes it as the last message,
        // and the field is cleared.
        assertEquals("1:hello:1", stored());
        assertEquals("hello", cell("SELECT message FROM users WHERE fuuid = '" + peerId + "'"));
        assertEquals("", input(activity));
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.sentLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.whenchatempty).getVisibility());
    }

    @Test
    public void sendRefusesEmptyBlockedOrOfflineMessages() throws Exception {
        ChatActivity activity = open();
        send(activity, "   ");
        // Blank input is refused before the blocked-word check.
        assertEquals("Enter message.", ShadowToast.getTextOfLatestToast());

        send(activity, "Cheap SPAM here");
        assertEquals("This Message can't be sent, It Contains invalid text", ShadowToast.getTextOfLatestToast());
        assertEquals("", input(activity));

        // Without a broker connection the message stays in the field, and the service is started.
        send(activity, "hi");
        assertEquals("You are not connected to our server. Try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("hi", input(activity));
        // A failed send starts MqttService and stores nothing.
        assertEquals(MqttService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(null, stored());
    }

    @Test
    public void aMessageFromThePeerLandsInTheTableAndTheList() throws Exception {
        ChatActivity activity = open();
        connect();
        // The peer publishes to this device's client id in the same ch form the app sends.
        peer.publish(AppConfig.clientId, "{\"c\":\"ch\",\"ms\":\"hi there\",\"uuid\":\"" + peerId + "\"}");
        ListView list = activity.findViewById(R.id.chatListview);
        // Delivery is asynchronous, so this polls until the list shows the row.
        Peer.await(() -> list.getAdapter().getCount() == 1);

        View row = row(activity, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.receivedLayout).getVisibility());
        assertEquals("hi there", ((TextView) row.findViewById(R.id.message_their)).getText().toString());
        // The open chat marks it read.
        assertEquals("2:hi there:1", stored());
        assertEquals("hi there", cell("SELECT message FROM users WHERE fuuid = '" + peerId + "'"));
    }

    @Test
    public void theEmojiButtonOpensTheEmojiKeyboardWithTheProviderInstalled() {
        ChatActivity activity = open();
        activity.findViewById(R.id.emojiopen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup waits for the soft keyboard, which it asks for on the message field.
        assertTrue(activity.findViewById(R.id.myEditText).hasFocus());
        assertTrue(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }

    @Test
    public void clearChatEmptiesTheTableAfterConfirming() {
        // A received row is stored beforehand, so the list opens with one item.
        sql("INSERT INTO \"user" + peerId + "\" (type, message, time, isread) VALUES (2, 'old', '1', 1)");
        ChatActivity activity = open();
        assertEquals(1, ((ListView) activity.findViewById(R.id.chatListview)).getAdapter().getCount());
        activity.findViewById(R.id.delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation names the peer from the nm extra.
        assertEquals("Do you Want to clear Chat with Bo ?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, stored());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.whenchatempty).getVisibility());
    }

    @Test
    public void reportingSendsTheReportForgetsThePeerAndCloses() throws Exception {
        // Reporting calls the backend, so it must be running.
        HostedApplication.startBackend();
        ChatActivity activity = open();
        activity.findViewById(R.id.report_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChatActivity.ReportDialog dialog = (ChatActivity.ReportDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.report_button.isEnabled());
        // The report button stays disabled until a reason is checked.
        dialog.report_group.check(R.id.chat_report_2);
        assertTrue(dialog.report_button.isEnabled());
        dialog.report_button.performClick();

        assertTrue(activity.isFinishing());
        // After reporting, the peer is marked reported, its users row is deleted and its table is
        // dropped. The toast appears once the backend answers, and iub2 for the peer then reports
        // error.
        assertTrue(AppUtils.isReported(activity, peerId, false));
        assertEquals("0", cell("SELECT count(*) FROM users WHERE fuuid = '" + peerId + "'"));
        assertEquals("0", cell("SELECT count(*) FROM sqlite_master WHERE name = 'user" + peerId + "'"));
        Peer.await(() -> "User Reported & Deleted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Peer.get(CipherClient.iub2(), peerId).getBoolean("error"));
    }

    @Test
    public void theProfileOpensFromTheAvatarAndTheName() {
        ChatActivity activity = open();
        assertEquals("Bo", ((TextView) activity.findViewById(R.id.username)).getText().toString());
        // The ctr code DE is shown as the country's name.
        assertEquals("Germany", ((TextView) activity.findViewById(R.id.cname)).getText().toString());
        activity.findViewById(R.id.infoudser).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(peerId, profile.getStringExtra("uuid"));
        assertEquals("1", profile.getStringExtra("gndr"));
        assertEquals("DE", profile.getStringExtra("ctr"));
    }
}
