/*
 * Seeds the chat database with peers and their message tables, opens MainActivity, and checks the
 * chat list's order, labels, unread badges, pictures, click and long-press actions and deletion.
 * It also checks the empty-state invitation, the profile prompt shown before connecting, and
 * whether the messaging service starts on resume. peer writes one users row and, optionally, a
 * quoted "user"+uuid message table. open builds the activity and then idles the main looper so
 * queued work has run before any assertion. find and texts walk a view tree depth-first, to reach
 * dialog contents that have no ids. setUp clears the static MqttService.client so a client left by
 * an earlier test does not carry over.
 */
package com.bd.livevideochat.qualerio.newchatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bd.livevideochat.qualerio.R;

import common.prefs.PrefsUtils;
import core.chat.app.base.data.ChatDbHelper;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. The L suffix makes the product a
     * long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // client is a static field shared by every test in the process, so it is reset before each
        // test.
        MqttService.client = null;
    }

    private void peer(String uuid, String name, String gender, String country, long time, int unread) {
        ChatDbHelper helper = new ChatDbHelper(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("fuuid", uuid);
        row.put("fname", name);
        row.put("fgender", gender);
        row.put("fcountry", country);
        // The time is stored as the text of epoch milliseconds, not as a number.
        row.put("time", String.valueOf(time));
        row.put("message", "hi " + name);
        db.insert("users", null, row);
        // -1 skips the message table entirely. 0 creates it with only the already-read row, so the
        // two cases test a missing table and a table with nothing unread.
        if (unread >= 0) {
            // The name is quoted because it is built from the uuid, giving userP1 for P1. isread
            // defaults to 0, so every "new" row inserted below counts as unread.
            db.execSQL("CREATE TABLE \"user" + uuid + "\" (id INTEGER PRIMARY KEY,type INTEGER,message TEXT,time TEXT,delivery INTEGER,isread INTEGER DEFAULT 0)");
            // This row is already read (isread 1). P1 with 2 unread must show "2", not "3", so the
            // badge may not count it.
            db.execSQL("INSERT INTO \"user" + uuid + "\" (type, message, isread) VALUES (1, 'old', 1)");
            for (int i = 0; i < unread; i++) {
                db.execSQL("INSERT INTO \"user" + uuid + "\" (type, message) VALUES (2, 'new')");
            }
        }
        helper.close();
    }

    private MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the view's TextViews, in order, each followed by "|". */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void listsChatsNewestFirstWithUnreadCountsAndTimesAndDeletesOnLongPress() throws Exception {
        long now = System.currentTimeMillis();
        // P1 is 3 days and 1 s old with 2 unread. P2 is an hour old with no message table. P3 is
        // 400 days old with a table that holds nothing unread.
        peer("P1", "Ann", "0", "DE", now - 3 * DAY - 1000, 2);
        peer("P2", "Bo", "1", "", now - 3600 * 1000, -1);
        peer("P3", "Cy", "1", "FR", now - 400 * DAY, 0);
        MainActivity activity = open();
        ListView list = activity.chatList;
        assertEquals(3, list.getChildCount());

        // Bo comes first because its time is the newest of the three.
        View bo = list.getChildAt(0);
        assertEquals("Bo", text(bo, R.id.title));
        assertEquals("Today", text(bo, R.id.time));
        assertEquals(View.INVISIBLE, bo.findViewById(R.id.unread).getVisibility());
        // Bo's country is empty, and the test expects no flag drawable at all.
        assertNull(((ImageView) bo.findViewById(R.id.countryIMG)).getDrawable());
        // Gender "1" gives the boy drawable and "0" the girl drawable, as the check for Ann below
        // shows.
        assertEquals(R.drawable.boy, shadowOf(((ImageView) bo.findViewById(R.id.dp)).getDrawable()).getCreatedFromResId());
        View ann = list.getChildAt(1);
        assertEquals("hi Ann", text(ann, R.id.description));
        assertEquals("3 days ago", text(ann, R.id.time));
        assertEquals("2", text(ann, R.id.unread));
        assertEquals(View.VISIBLE, ann.findViewById(R.id.unread).getVisibility());
        assertNotNull(((ImageView) ann.findViewById(R.id.countryIMG)).getDrawable());
        assertEquals(R.drawable.girl, shadowOf(((ImageView) ann.findViewById(R.id.dp)).getDrawable()).getCreatedFromResId());
        // 400 days is expected to read "1 year ago".
        assertEquals("1 year ago", text(list.getChildAt(2), R.id.time));

        // A message that arrives over MQTT refreshes the list.
        Robolectric.setupService(MqttService.class)
                .messageArrived("me", new MqttMessage("{\"c\":\"ch\",\"ms\":\"again\",\"uuid\":\"P1\"}".getBytes()));
        // Idling delivers the refresh that the service sent, so the list has been rebuilt before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Ann now sorts first, because the new message made her row the newest.
        ann = list.getChildAt(0);
        assertEquals("again", text(ann, R.id.description));
        // The arrived message was stored as unread, raising Ann's count from 2 to 3.
        assertEquals("3", text(ann, R.id.unread));

        ann.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("P1", chat.getStringExtra("uuid"));
        assertEquals("Ann", chat.getStringExtra("nm"));
        assertEquals("DE", chat.getStringExtra("ctr"));
        // Every extra comes from Ann's users row, including her raw gender code "0".
        assertEquals("0", chat.getStringExtra("gndr"));

        assertTrue(ann.performLongClick());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you Want to delete Chat with Ann ?", shadowOf(ask).getMessage().toString());
        // Confirming removes the list row, and the check below shows the userP1 table is dropped
        // as well.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Bo", text(list.getChildAt(0), R.id.title));
        ChatDbHelper helper = new ChatDbHelper(app);
        // Counts sqlite_master entries named userP1. 0 proves the table no longer exists.
        assertEquals(0, DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "sqlite_master", "name = 'userP1'"));
        helper.close();

        list.getChildAt(0).performLongClick();
        // Cancelling a long press on Bo leaves both remaining chats in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void noChatsShowsTheInvitation() {
        MainActivity activity = open();
        // With no seeded peers the list is hidden and the invitation layout is shown instead.
        assertEquals(View.GONE, activity.chatList.getVisibility());
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());
        assertEquals("Connect New Friends Worldwide \ud83c\udf0f",
                ((TextView) activity.findViewById(R.id.textinfo)).getText().toString());
    }

    @Test
    public void newChatAsksForAProfileUntilItIsCompleteThenConnects() {
        // A name and gender are stored but no "ctr", and this combination is expected to trigger
        // the profile prompt.
        PrefsUtils.putString(app, "nm", "Dee");
        PrefsUtils.putString(app, "gndr", "0");
        MainActivity activity = open();
        activity.addFab.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(texts(popup.getWindow().getDecorView()).contains("Create Your Profile|First time you need to create your profile|OK"));
        // No activity starts while the prompt is up; a launch happens only through its button.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The first Button in the dialog's view tree is its OK button, which opens
        // ProfileActivity.
        find(popup.getWindow().getDecorView(), Button.class).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once "ctr" is also stored, the same request goes straight to ConnectNow with no prompt.
        PrefsUtils.putString(app, "ctr", "DE");
        activity.emptyLayout.performClick();
        assertEquals(ConnectNow.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.profileButton.performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resumingStartsTheMessagingServiceOnlyWhenOnline() {
        open();
        // Under Robolectric's default connectivity the first open starts MqttService.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MqttService.class.getName(), start.getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // A null active network simulates being offline for the second open.
        shadowOf(cm).setActiveNetworkInfo(null);
        open();
        // null means this open started no service.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
