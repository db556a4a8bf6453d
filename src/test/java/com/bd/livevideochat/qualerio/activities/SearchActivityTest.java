/*
 * Drives SearchActivity under Robolectric against a backend started in-process, with two QuickBlox
 * users: a partner, bob, who has an RTC client, and the user under test. Before every test,
 * loggedIn clears the singletons and rebuilds the logged-in state. The await helper polls a
 * condition while draining the main looper. One test checks that the first Start tap goes to the
 * ad and the second searches and opens the call screen for the waiting partner. The other checks
 * that tearing the activity down signs the user out and deletes the account.
 */
package com.bd.livevideochat.qualerio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bd.livevideochat.qualerio.HostedApplication;
import com.bd.livevideochat.qualerio.services.CallService;
import com.bd.livevideochat.qualerio.services.CallServiceTest;
import com.quickblox.messages.QBPushNotifications;
import com.quickblox.messages.model.QBEvent;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.net.URL;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.call.CallNotifier;
import app.call.CipherUtils;
import app.services.PrefsStore;
import app.videochat.random.core.common.session.SessionManager;
import sdk.messaging.chat.ChatService;
import sdk.messaging.video.rtc.RtcClient;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Set anew by loggedIn before each test and read by the assertions, so no test sees another's
     * users.
     */
    static QBUser me, bob;
    static RtcClient bobClient;

    @Before
    public void setUp() throws Exception {
        loggedIn();
    }

    /** Bob online, and this user as LoginActivity leaves it: signed up, CallService run, the session saved. */
    static void loggedIn() throws Exception {
        HostedApplication app = (HostedApplication) RuntimeEnvironment.getApplication();
        // Nulling the singletons first keeps an earlier test's session or active call from
        // reaching this one; getInstance below then builds a fresh SessionManager.
        SessionManager.instance = null;
        CallNotifier.instance = null;
        CallNotifier.activeCall = null;
        bob = CallServiceTest.signedUp();
        bobClient = CallServiceTest.clientOf(bob);
        me = CallServiceTest.signedUp();
        // The service is started, run, and the main looper drained before the session is filled,
        // so the values below are written after the service's start-up work.
        CallService.start(app, me, null);
        app.runStartedServices();
        shadowOf(Looper.getMainLooper()).idle();
        SessionManager session = SessionManager.getInstance();
        // The room name here is what the first test expects as the action bar title.
        session.put("current_room_name", "LiveChatRoom");
        session.put("qb_user_id", me.getId());
        session.put("qb_user_login", me.getLogin());
        session.put("qb_user_password", me.getPassword());
        session.put("qb_user_full_name", me.getFullName());
        session.put("qb_user_tags", "LiveChatRoom");
    }

    /**
     * Checks done before each 10 ms sleep, for at most 500 rounds (about five seconds). ok keeps
     * the last result, so the assert fails only if the condition never held. Idling the looper
     * each round lets posted callbacks run between checks.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 500 && !(ok = done.getAsBoolean()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ok);
    }

    @Test
    public void aSearchAfterTheAdCallsTheWaitingUser() throws Exception {
        HostedApplication.startBackend();
        // Puts bob in the backend's waiting list before the screen opens, at an address built from
        // CipherClient values. Opening and closing the stream is enough to send the GET.
        new URL(CipherUtils.decrypt(CipherClient.ip()) + CipherClient.ocurlg() + "?quid=" + bob.getId() + "&quname=" + bob.getLogin()).openStream().close();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("qusername", "Ann")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LiveChatRoom", activity.actionBar.getTitle());
        // The first tap is the ad's turn: it sets adscounfe and must not show the searching
        // layout.
        activity.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.prefs.getBoolean("adscounfe", false));
        assertFalse(activity.searchingLayout.getVisibility() == View.VISIBLE);

        // The second tap shows the searching layout at once; the call screen is started later, so
        // await polls for it.
        activity.startButton.performClick();
        assertEquals(View.VISIBLE, activity.searchingLayout.getVisibility());
        Intent[] call = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, because
        // getNextStartedActivity consumes it.
        await(() -> (call[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(CallActivity.class.getName(), call[0].getComponent().getClassName());
        assertEquals(String.valueOf(bob.getId()), call[0].getStringExtra("partner_quid"));
        assertEquals(bob.getLogin(), call[0].getStringExtra("partner_name"));
        // Read with a default of true, so this passes only if the extra is present and false.
        assertFalse(call[0].getBooleanExtra("conversation_reason", true));
        assertEquals(Collections.singletonList(bob.getId()), CallNotifier.activeCall.description.opponents);
        // The latest QBEvent is the push sent to bob, and its text carries this user's full name.
        QBEvent push = QBPushNotifications.events.get(QBPushNotifications.events.size() - 1);
        assertEquals(Collections.singletonList(bob.getId()), push.userIds);
        assertTrue(push.message.contains(me.getFullName()));
    }

    @Test
    public void leavingDeletesTheUserAndEndsTheSession() throws Exception {
        // Runs the full lifecycle down to destroy. The checks then show that the user is gone from
        // the session, chat is logged out, BUSY is false, and the QuickBlox user is deleted. BUSY
        // is read with a default of true, so a missing key would fail.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SessionManager.getInstance().getQbUser());
        assertFalse(ChatService.getInstance().isLoggedIn());
        assertFalse(PrefsStore.readBoolean("BUSY", true, RuntimeEnvironment.getApplication()));
        assertTrue(QBUsers.getUsersByIDs(Collections.singletonList(me.getId())).perform().isEmpty());
    }
}
