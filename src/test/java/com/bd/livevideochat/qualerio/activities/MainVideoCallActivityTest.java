/*
 * Robolectric tests of the video call screen, with Peer playing the other user over the local MQTT
 * broker. setUp connects the app's CallManager to the broker and records this user's id. Each test
 * starts the activity with the extras the search passes, swaps CallManager messages with the peer
 * and waits on the main looper for the screen's state. tearDown closes the peer and clears the
 * connection and listener of the CallManager singleton, so they do not outlive the test's
 * application.
 */
package com.bd.livevideochat.qualerio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import com.bd.livevideochat.qualerio.HostedApplication;
import com.bd.livevideochat.qualerio.R;
import com.bd.livevideochat.qualerio.signaling.CallManager;
import com.karumi.dexter.DexterActivity;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import c.x.AppUtils;

/** The call screen against a second user on the broker, as caller (after a search hit) and as callee. */
@RunWith(RobolectricTestRunner.class)
public class MainVideoCallActivityTest {
    /**
     * A JSON object with one key, CipherClient.sdp(), holding "v=0"; both sides send it as their
     * session description for the offer or the answer.
     */
    private static final String SDP = "{\"" + CipherClient.sdp() + "\":\"v=0\"}";
    private Application app;
    private Peer peer;
    private int me;
    /**
     * Kept so that a test can drive the lifecycle itself, as the test that ends without a hang-up
     * does.
     */
    private ActivityController<MainVideoCallActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        me = Peer.connectApp(app);
        peer = new Peer();
    }

    @After
    public void tearDown() throws Exception {
        peer.close();
        Peer.reset();
    }

    private MainVideoCallActivity start(Intent intent, boolean granted) {
        // Whether permissions are granted before setup decides if the screen asks for them through
        // Dexter or starts the call at once.
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
        controller = Robolectric.buildActivity(MainVideoCallActivity.class, intent.setClass(app, MainVideoCallActivity.class)).setup();
        return controller.get();
    }

    /** The caller's screen as the search starts it, through request, acceptance, offer and answer. */
    private MainVideoCallActivity connectedCaller() throws Exception {
        MainVideoCallActivity call = start(new Intent().putExtra(CipherClient.init(), true).putExtra(CipherClient.cuid(), peer.id)
                .putExtra(CipherClient.cuname(), "Bob").putExtra(CipherClient.ivcall(), true), true);
        // The caller's first message reaches the peer as nc and names this user as opuid.
        assertEquals(me, peer.expect(CipherClient.nc()).getInt(CipherClient.opuid()));
        peer.send(me, CipherClient.rfc());
        peer.expect(CipherClient.ofr());
        // The mute button stays hidden until the answer arrives.
        assertEquals(View.GONE, call.findViewById(R.id.ibMute).getVisibility());
        peer.send(me, CipherClient.ans(), CipherClient.ofr(), SDP);
        peer.expect(CipherClient.cdate());
        // isConnected is set asynchronously, so Peer.waitFor polls it up to 200 times, 25 ms
        // apart, runs the main looper each time, and fails after about five seconds.
        Peer.waitFor(() -> call.isConnected);
        return call;
    }

    /** What the search starts the callee's screen with for the peer's offer. */
    private Intent offer() throws Exception {
        JSONObject offer = new JSONObject().put(CipherClient.typ(), CipherClient.ofr()).put(CipherClient.opuid(), peer.id)
                .put(CipherClient.onam(), "Bob").put(CipherClient.callid(), peer.callId).put(CipherClient.picurl(), "")
                .put(CipherClient.ofr(), SDP);
        // The offer travels as a JSON string under rtcjsn, with ivcall set to false, which is how
        // the callee's screen reads it.
        return new Intent().putExtra(CipherClient.rtcjsn(), offer.toString()).putExtra(CipherClient.ivcall(), false);
    }

    private static int background(View view) {
        // Answers the drawable resource that a view's background was built from, which tells
        // selected buttons from unselected ones.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void callerConnectsThenMutesTurnsTheCameraSwitchesAndHangsUp() throws Exception {
        MainVideoCallActivity call = connectedCaller();
        assertEquals("Bob", call.nameText.getText().toString());
        assertEquals(View.VISIBLE, call.remoteVideoView.getVisibility());
        for (int id : new int[] {R.id.chronometer, R.id.ibSwitch, R.id.ibCameraDisable, R.id.report_user}) {
            assertEquals(View.VISIBLE, call.findViewById(id).getVisibility());
        }
        AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        call.muteButton.performClick();
        // Mute goes through the system AudioManager, so the shadow's microphone state reflects it.
        assertTrue(audio.isMicrophoneMute());
        assertEquals(R.drawable.oval_selected, background(call.muteButton));
        call.cameraToggleButton.performClick();
        assertEquals(R.drawable.oval_selected, background(call.cameraToggleButton));
        call.cameraToggleButton.performClick();
        assertEquals(R.drawable.oval_notselected, background(call.cameraToggleButton));
        // The front camera's preview is mirrored, the back camera's is not.
        assertEquals(-1f, call.localVideoView.getScaleX(), 0);
        call.switchCameraButton.performClick();
        // The switch finishes asynchronously, so the test waits for the preview to stop being
        // mirrored.
        Peer.waitFor(() -> call.localVideoView.getScaleX() == 1f);

        call.hangUpButton.performClick();
        // Hanging up sends rjc to the peer, finishes the screen and turns the microphone back on.
        peer.expect(CipherClient.rjc());
        assertTrue(call.isFinishing());
        assertFalse(audio.isMicrophoneMute());
    }

    @Test
    public void aRenegotiationClosesTheOldConnectionAndAScreenGoneWithoutAHangUpReleasesTheCall() throws Exception {
        MainVideoCallActivity call = connectedCaller();
        PeerConnection first = call.peerConnection;
        // A second rfc on a live call makes the caller send a new offer over a new connection.
        peer.send(me, CipherClient.rfc());
        peer.expect(CipherClient.ofr());
        assertNotSame(first, call.peerConnection);
        // The first connection no longer accepts an ICE candidate.
        assertFalse(first.addIceCandidate(new IceCandidate("audio", 0, "candidate:1 1 udp 1 127.0.0.1 5000 typ host")));

        // Ending the lifecycle without a hang-up still releases the connection and the capturer
        // and unhooks the screen from CallManager.
        controller.pause().stop().destroy();
        assertNull(call.peerConnection);
        assertNull(call.videoCapturer);
        assertNotSame(call, CallManager.getInstance().listener);
    }

    @Test
    public void calleeAnswersTheOfferAndHidesABlockedName() throws Exception {
        // The set stored under keyit holds "bo", and with it the peer's name "Bob" is shown as
        // "User".
        app.getSharedPreferences(app.getPackageName(), 0).edit().putStringSet(CipherClient.keyit(), Collections.singleton("bo")).commit();
        MainVideoCallActivity call = start(offer(), true);
        JSONObject answer = peer.expect(CipherClient.ans());
        assertEquals(me, answer.getInt(CipherClient.opuid()));
        // The answer's ofr field is itself a JSON string that holds the sdp.
        assertTrue(new JSONObject(answer.getString(CipherClient.ofr())).getString(CipherClient.sdp()).startsWith("v=0"));
        peer.expect(CipherClient.cdate());
        Peer.waitFor(() -> call.isConnected);
        assertEquals(View.VISIBLE, call.remoteVideoView.getVisibility());
        assertEquals("User", call.nameText.getText().toString());
    }

    @Test
    public void calleeGrantedLaterStillAnswers() throws Exception {
        // Without permissions the screen starts Dexter's activity, and building that activity
        // after the grant lets the request finish, so the answer follows.
        start(offer(), false);
        Intent dexter = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(DexterActivity.class, dexter).setup();
        peer.expect(CipherClient.ans());
    }

    @Test
    public void backAsksBeforeEndingAndThePeersHangUpEndsTheCall() throws Exception {
        MainVideoCallActivity call = start(offer(), true);
        call.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to end this call?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle(0) only runs the main looper, so that the dismissal takes effect.
        Peer.idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(call.isFinishing());
        call.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        peer.expect(CipherClient.rjc());
        assertTrue(call.isFinishing());

        // A second screen, started for a new offer, ends on its own when the peer sends rjc.
        MainVideoCallActivity second = start(offer(), true);
        peer.send(me, CipherClient.rjc());
        Peer.waitFor(second::isFinishing);
    }

    @Test
    public void reportNeedsAReasonAndKeepsThePeerFromTheSearch() throws Exception {
        // The report goes to the local backend, which the last check queries.
        HostedApplication.startBackend();
        MainVideoCallActivity call = connectedCaller();
        call.reportUserText.performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        View button = report.findViewById(R.id.report_button);
        // The report button stays disabled until a reason is picked.
        assertFalse(button.isEnabled());
        report.findViewById(R.id.call_report_3).performClick();
        assertTrue(button.isEnabled());
        button.performClick();
        peer.expect(CipherClient.rjc());
        assertTrue(call.isFinishing());
        // The peer's id is recorded locally as reported.
        assertTrue(AppUtils.isReported(app, String.valueOf(peer.id), true));
        // The server has the report under the peer's call id: its blocked check now answers true.
        Peer.waitFor(() -> {
            try {
                // BooleanSupplier cannot throw checked exceptions, so a failed request is rethrown
                // as an AssertionError and fails the test.
                return HostedApplication.backend(CipherClient.iub2(), "uuid=" + peer.callId).getBoolean("error");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
