/*
 * Tests CallService end to end against QuickBlox. start() launches the service for a user with a
 * PendingIntent, runs it, and returns the last broadcast, which carries the login outcome under
 * "login_result". A successful run is expected to log that user into ChatService and schedule an
 * alarm. It is also expected to route an incoming video call to SearchActivity and record that
 * call in CallNotifier.activeCall. signedUp() and clientOf() are public static helpers that create
 * a registered user and a logged-in RTC client.
 */
package com.bd.livevideochat.qualerio.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.bd.livevideochat.qualerio.HostedApplication;
import com.bd.livevideochat.qualerio.activities.SearchActivity;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.call.CallNotifier;
import app.call2.ConferenceType;
import app.call2.RtcSession;
import app.services.PingScheduler;
import sdk.messaging.chat.ChatService;
import sdk.messaging.video.rtc.RtcClient;

@RunWith(RobolectricTestRunner.class)
public class CallServiceTest {
    private HostedApplication app;

    @Before
    public void setUp() {
        app = (HostedApplication) RuntimeEnvironment.getApplication();
        // These statics outlive a single test, so they are cleared to keep a call or alarm manager
        // from an earlier test out of this one.
        CallNotifier.instance = null;
        CallNotifier.activeCall = null;
        PingScheduler.alarmManager = null;
    }

    /** A QuickBlox user that has signed up, with its password. */
    public static QBUser signedUp() throws Exception {
        QBUser user = new QBUser();
        // A random login keeps each sign-up's login distinct.
        user.setLogin("UN" + UUID.randomUUID());
        user.setFullName(user.getLogin());
        user.setPassword("UP1");
        QBUser saved = QBUsers.signUp(user).perform();
        // The password is set again on the returned user so that it can log in.
        saved.setPassword("UP1");
        return saved;
    }

    /** The RTC client of a user logged into chat, as on that user's phone. */
    public static RtcClient clientOf(QBUser user) {
        ChatService.getInstance().login(user, null);
        shadowOf(Looper.getMainLooper()).idle();
        return RtcClient.getInstance(RuntimeEnvironment.getApplication());
    }

    private Intent start(QBUser user) throws Exception {
        CallService.start(app, user, PendingIntent.getBroadcast(app, 0, new Intent("result"), PendingIntent.FLAG_MUTABLE));
        // Running the started services and idling the looper lets the service attempt its chat
        // login and send its result broadcast.
        app.runStartedServices();
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast is taken as the service's answer; if none was sent, get(-1) throws.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void itLogsIntoChatPingsAndHandsIncomingCallsToTheSearch() throws Exception {
        QBUser me = signedUp();
        RtcClient caller = clientOf(signedUp());
        Intent result = start(me);
        assertTrue(result.getBooleanExtra("login_result", false));
        assertEquals(me.getId(), ChatService.getInstance().getUser().getId());
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());

        RtcSession call = caller.createNewSessionWithOpponents(Collections.singletonList(me.getId()), ConferenceType.QB_CONFERENCE_TYPE_VIDEO);
        call.startCall(new HashMap<>());
        shadowOf(Looper.getMainLooper()).idle();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("isRunForCall", false));
        // The incoming call's session becomes the active call.
        assertEquals(call.description.sessionId, CallNotifier.activeCall.description.sessionId);

        RtcSession second = caller.createNewSessionWithOpponents(Collections.singletonList(me.getId()), ConferenceType.QB_CONFERENCE_TYPE_VIDEO);
        second.startCall(new HashMap<>());
        shadowOf(Looper.getMainLooper()).idle();
        // A second call while one is active starts no further activity, and hanging up the first
        // call clears the active call.
        assertNull(shadowOf(app).getNextStartedActivity());
        call.hangUp(new HashMap<>());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CallNotifier.activeCall);
    }

    @Test
    public void aFailedChatLoginAnswersTheError() throws Exception {
        QBUser me = signedUp();
        me.setPassword("wrong");
        Intent result = start(me);
        // The default of true makes a missing extra fail this check, so false has to be sent
        // explicitly.
        assertFalse(result.getBooleanExtra("login_result", true));
        assertEquals("Unauthorized", result.getStringExtra("login_error_message"));
    }
}
