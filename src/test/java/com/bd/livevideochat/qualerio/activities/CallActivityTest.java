/*
 * Drives CallActivity under Robolectric against Bob's side, which comes from SearchActivityTest.
 * The tests cover an outgoing call started from the search screen, an incoming call that rings
 * through the search screen, the call controls, a phone call ending the call, a group call's
 * connector and the answer timeout. setUp logs in through SearchActivityTest and drops the static
 * UserRepository. call optionally makes Bob's client accept every session it receives, starts the
 * call from a SearchActivity and hands the intent it started to open. open idles the main looper
 * after setup, so the callbacks the call posts have run before the tests read the activity's and
 * fragment's fields.
 */
package com.bd.livevideochat.qualerio.activities;

import static com.bd.livevideochat.qualerio.activities.SearchActivityTest.bob;
import static com.bd.livevideochat.qualerio.activities.SearchActivityTest.bobClient;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.bd.livevideochat.qualerio.R;
import com.bd.livevideochat.qualerio.application.MainApplication;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.call.CallNotifier;
import app.call2.BaseSession.SessionState;
import app.call2.ConnectionState;
import app.call2.ConferenceType;
import app.call2.RtcSession;
import app.call2.SessionConnector;
import app.data.users.UserRepository;
import app.ui.call.CallFragment;
import sdk.messaging.video.rtc.callbacks.SessionCallbacksAdapter;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {
    /**
     * Kept so that a test can take the screen through pause, stop and destroy after it finishes.
     */
    private ActivityController<CallActivity> controller;
    private CallActivity activity;
    private CallFragment fragment;

    @Before
    public void setUp() throws Exception {
        SearchActivityTest.loggedIn();
        // Drops the static repository instance so that no user data from an earlier test carries
        // over.
        UserRepository.instance = null;
    }

    /** The call screen that the search opens for Bob; Bob's phone answers if he does. */
    private void call(boolean answers) {
        if (answers) {
            // Bob's client accepts each new session with empty user info; without this listener
            // his side stays NEW, as anUnansweredCallEndsAtTheTimeout relies on.
            bobClient.addSessionCallbacksListener(new SessionCallbacksAdapter() {
                @Override
                public void onReceiveNewSession(RtcSession session) {
                    session.acceptCall(new HashMap<>());
                }
            });
        }
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.startCall(true, String.valueOf(bob.getId()), bob.getLogin());
        // The activity the search started is the call screen, which open builds from that intent.
        open(shadowOf(search).getNextStartedActivity());
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(CallActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
        // The cast fails if some other fragment fills the container.
        fragment = (CallFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private RtcSession bobsSide() {
        // The session callSession keeps for Bob's id; its state shows whether Bob's end was
        // closed.
        return activity.callSession.side(bob.getId());
    }

    @Test
    public void aCallConnectsShowsBobsVideoAndHangsUp() {
        call(true);
        // Once Bob accepts, the session is connected, his remote track is present and pinned, the
        // remote container is visible and the notification view is detached.
        assertEquals(SessionState.QB_RTC_SESSION_CONNECTED, activity.callSession.getState());
        assertNotNull(fragment.remoteTracks.get(bob.getId()));
        assertEquals(bob.getId(), fragment.pinnedParticipantId);
        assertEquals(View.VISIBLE, fragment.remoteVideoContainer.getVisibility());
        assertNull(activity.notificationView.getParent());
        assertEquals(bob.getLogin(), activity.userRepository.getUserById(bob.getId()).getLogin());

        activity.findViewById(R.id.hang_up).performClick();
        // The click's work is posted, so the looper must run before finishing and the closed state
        // can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(SessionState.QB_RTC_SESSION_CLOSED, bobsSide().getState());
        assertNull(CallNotifier.activeCall);
    }

    @Test
    public void anIncomingCallReachesTheSearchIsAnsweredAndEndsWhenTheCallerHangsUp() {
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        // Bob calls the logged-in user alone, with video.
        RtcSession bobsCall = bobClient.createNewSessionWithOpponents(Collections.singletonList(SearchActivityTest.me.getId()), ConferenceType.QB_CONFERENCE_TYPE_VIDEO);
        bobsCall.startCall(new HashMap<>());
        shadowOf(Looper.getMainLooper()).idle();
        // The search answers the ring by starting an intent flagged isRunForCall; delivering that
        // intent back through newIntent makes it start the answering intent flagged
        // conversation_reason.
        Intent ring = shadowOf(search.get()).getNextStartedActivity();
        assertTrue(ring.getBooleanExtra("isRunForCall", false));
        search.newIntent(ring);
        Intent answer = shadowOf(search.get()).getNextStartedActivity();
        assertTrue(answer.getBooleanExtra("conversation_reason", false));
        open(answer);
        assertEquals(SessionState.QB_RTC_SESSION_CONNECTED, bobsCall.getState());
        assertNotNull(fragment.remoteTracks.get(bob.getId()));

        // Bob hangs up from his side, and after the looper runs, the call screen finishes.
        bobsCall.hangUp(new HashMap<>());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theControlsMuteTheMicTurnTheSpeakerOnAndSwitchTheCamera() throws Exception {
        call(true);
        AudioManager audio = activity.getSystemService(AudioManager.class);
        fragment.micToggle.performClick();
        assertTrue(audio.isMicrophoneMute());
        fragment.speakerToggle.performClick();
        assertTrue(audio.isSpeakerphoneOn());

        fragment.switchCameraButton.performClick();
        // The camera switch completes asynchronously, so await polls until cameraFront changes.
        SearchActivityTest.await(() -> !fragment.cameraFront);
        assertEquals(0x7f0801f3, shadowOf(fragment.switchCameraButton.getDrawable()).getCreatedFromResId());
        // With the back camera the secondary view is unmirrored (scale 1); after switching back to
        // the front it is mirrored (scale -1); the mic mute survives both switches.
        assertEquals(1f, fragment.secondaryView.getScaleX(), 0);
        assertTrue(audio.isMicrophoneMute());
        fragment.switchCameraButton.performClick();
        SearchActivityTest.await(() -> fragment.cameraFront);
        assertEquals(0x7f0801f2, shadowOf(fragment.switchCameraButton.getDrawable()).getCreatedFromResId());
        assertEquals(-1f, fragment.secondaryView.getScaleX(), 0);
    }

    @Test
    public void aPhoneCallHangsUpThroughTheChatBindingWhichTheScreenClearsAfter() {
        call(true);
        // The fragment's hang-up button is the one registered on the application's chat binding,
        // and the phone-state broadcast ends the call through that binding.
        assertSame(fragment.hangUpButton, MainApplication.instance.chatBinding.endCallButton);
        activity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Destroying the finished screen clears the application's chat binding.
        controller.pause().stop().destroy();
        assertNull(MainApplication.instance.chatBinding);
    }

    @Test
    public void aGroupCallStartsEachOpponentsConnectionPastOneAlreadyStarted() {
        RtcSession group = bobClient.createNewSessionWithOpponents(Arrays.asList(7001, 7002), ConferenceType.QB_CONFERENCE_TYPE_VIDEO);
        // Opponent 7001 is started beforehand; running the connector must still start 7002, which
        // the assertion sees as CONNECTING.
        group.peerConnections.get(7001).start();
        new SessionConnector(group, new HashMap<>()).run();
        assertEquals(ConnectionState.QB_RTC_CONNECTION_CONNECTING, group.peerConnections.get(7002).getState());
    }

    @Test
    public void anUnansweredCallEndsAtTheTimeout() {
        call(false);
        // No one answers, so Bob's side stays NEW and the screen stays open until the main looper
        // clock has advanced by RtcSession.answerTimeMillis.
        assertEquals(SessionState.QB_RTC_SESSION_NEW, bobsSide().getState());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RtcSession.answerTimeMillis));
        assertTrue(activity.isFinishing());
        assertEquals(SessionState.QB_RTC_SESSION_CLOSED, bobsSide().getState());
    }
}
