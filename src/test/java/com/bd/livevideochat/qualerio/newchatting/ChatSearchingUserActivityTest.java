/*
 * Covers ChatSearchingUserActivity, random text-chat matchmaking. A Start tap passes the terms, ad
 * turn and trial limit, then either finds a waiting user through the backend and sends it a "new"
 * request over the broker, or waits in the pool and answers an incoming "new" with "ack". In both
 * cases it lists the peer, creates its message table and opens ChatActivity. setUp gives a fresh
 * device id and connector, a profile of Ann, FR and 0, a trial limit of 3, terms marked accepted
 * through isAdShowing, and an empty pool. Peers made with peer() are closed in tearDown.
 */
package com.bd.livevideochat.qualerio.newchatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import app.ui.dialog.PaidDialog;
import c.x.AppUtils;
import chat.app.core.base.util.AppConfig;
import com.bd.livevideochat.qualerio.HostedApplication;
import com.bd.livevideochat.qualerio.R;
import com.bd.livevideochat.qualerio.application.MainApplication;
import common.prefs.PrefsUtils;
import core.chat.app.base.data.ChatDbHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONObject;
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

@RunWith(RobolectricTestRunner.class)
public class ChatSearchingUserActivityTest {
    private HostedApplication app;
    private SharedPreferences prefs;
    private final List<Peer> peers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        HostedApplication.startBackend();
        app = (HostedApplication) RuntimeEnvironment.getApplication();
        // A new device id per test: the broker keeps each id's session.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("UNIQUE_ID", Peer.newId("me")).commit();
        AppConfig.connector = new AppConfig.Connector(app);
        MqttService.client = null;
        prefs = app.getSharedPreferences(app.getPackageName(), 0);
        // The trial limit; free_rchat counts chats opened against it, and chatOpened expects it to
        // go from 0 to 1.
        prefs.edit().putInt(CipherClient.trialcallcount(), 3).commit();
        PrefsUtils.putString(app, "nm", "Ann");
        PrefsUtils.putString(app, "ctr", "FR");
        PrefsUtils.putString(app, "gndr", "0");
        // Here this flag stands for accepted terms: termsMustBeAcceptedBeforeSearching shows that
        // accepting sets it true.
        MainApplication.isAdShowing = true;
        // No one waits, unless a test's peer does.
        String drain = Peer.newId("drain");
        Peer.waitAlone(drain);
        Peer.get(CipherClient.cturld(), drain);
    }

    @After
    public void tearDown() throws Exception {
        for (Peer peer : peers) {
            peer.close();
        }
        Peer.disconnect();
    }

    private Peer peer() throws Exception {
        // Each peer is tracked so tearDown closes it even when an assertion fails.
        Peer peer = new Peer(Peer.newId("peer"));
        peers.add(peer);
        return peer;
    }

    private static ActivityController<ChatSearchingUserActivity> open() {
        ActivityController<ChatSearchingUserActivity> controller = Robolectric.buildActivity(ChatSearchingUserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Taps Start twice: the first tap shows the interstitial, the second goes on. */
    private static void start(ChatSearchingUserActivity activity) {
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.splashimage).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean searching(ChatSearchingUserActivity activity) {
        return activity.findViewById(R.id.searching).getVisibility() == View.VISIBLE;
    }

    private static boolean waiting(ChatSearchingUserActivity activity) {
        return activity.findViewById(R.id.info).getVisibility() == View.VISIBLE;
    }

    private static Intent chatOpened(ChatSearchingUserActivity activity, String peerId) throws Exception {
        // Peeking first leaves the intent in place until it exists; the next line then takes it.
        Peer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(peerId, chat.getStringExtra("uuid"));
        assertEquals(1, activity.getSharedPreferences(activity.getPackageName(), 0).getInt("free_rchat", 0));
        ChatDbHelper helper = new ChatDbHelper(activity);
        // The peer is listed and its message table is ready.
        assertEquals(1, helper.getReadableDatabase().rawQuery("SELECT * FROM users WHERE fuuid = ?", new String[]{peerId}).getCount());
        // Querying the table would throw if it were missing; a count of 0 shows it exists and is
        // empty.
        assertEquals(0, helper.getReadableDatabase().rawQuery("SELECT * FROM \"user" + peerId + "\"", null).getCount());
        helper.close();
        return chat;
    }

    @Test
    public void theTrialLimitShowsThePaidDialogInsteadOfSearching() throws Exception {
        prefs.edit().putInt("free_rchat", 3).commit();
        ChatSearchingUserActivity activity = open().get();
        start(activity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PaidDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(searching(activity));
    }

    @Test
    public void termsMustBeAcceptedBeforeSearching() throws Exception {
        MainApplication.isAdShowing = false;
        ChatSearchingUserActivity activity = open().get();
        activity.findViewById(R.id.splashimage).performClick();
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Accept Terms", shadowOf(terms).getTitle().toString());
        terms.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(MainApplication.isAdShowing);
        assertFalse(searching(activity));

        activity.findViewById(R.id.splashimage).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainApplication.isAdShowing);
        start(activity);
        assertTrue(searching(activity));
    }

    @Test
    public void aFoundUserGetsARequestAndItsAcknowledgementOpensTheChat() throws Exception {
        Peer peer = peer();
        // The peer waits alone, so the search finds it and sends the request.
        Peer.waitAlone(peer.id);
        ChatSearchingUserActivity activity = open().get();
        Peer.connect(app);
        start(activity);
        assertTrue(searching(activity));

        JSONObject request = peer.next();
        assertEquals("new", request.getString("c"));
        assertEquals(AppConfig.clientId, request.getString("uuid"));
        assertEquals("Ann", request.getString("nm"));
        // The ack carries the peer's profile, which becomes the chat's nm extra.
        peer.publish(AppConfig.clientId, "{\"c\":\"ack\",\"uuid\":\"" + peer.id + "\",\"nm\":\"Bo\",\"ctr\":\"DE\",\"gndr\":\"1\"}");
        assertEquals("Bo", chatOpened(activity, peer.id).getStringExtra("nm"));
    }

    @Test
    public void aWaitingUserAcknowledgesARequestAndOpensTheChat() throws Exception {
        ChatSearchingUserActivity activity = open().get();
        Peer.connect(app);
        start(activity);
        // No one else is in the pool, so the device ends up waiting with the info view shown.
        Peer.await(() -> waiting(activity));

        Peer peer = peer();
        // The peer's own lookup lists this device first in the pool.
        assertEquals(AppConfig.clientId, Peer.get(CipherClient.cturlg(), peer.id).getJSONArray("data").getJSONObject(0).getString("uuid"));
        // A blocked word in the name shows as "User".
        prefs.edit().putStringSet(CipherClient.keyit(), java.util.Collections.singleton("scam")).commit();
        peer.publish(AppConfig.clientId, "{\"c\":\"new\",\"uuid\":\"" + peer.id + "\",\"nm\":\"Scammer\",\"ctr\":\"DE\",\"gndr\":\"1\"}");
        // The ack carries this device's country from the profile set in setUp.
        JSONObject ack = peer.next();
        assertEquals("ack", ack.getString("c"));
        assertEquals(AppConfig.clientId, ack.getString("uuid"));
        assertEquals("FR", ack.getString("ctr"));
        assertEquals("User", chatOpened(activity, peer.id).getStringExtra("nm"));
    }

    @Test
    public void leavingTheScreenTakesTheWaitingUserOutOfThePool() throws Exception {
        ActivityController<ChatSearchingUserActivity> controller = open();
        ChatSearchingUserActivity activity = controller.get();
        start(activity);
        Peer.await(() -> waiting(activity));

        // Pause resets the view and re-enables Start. After a second another id finds the pool
        // empty, and that id is then sent to cturld.
        controller.pause();
        assertFalse(searching(activity));
        assertFalse(waiting(activity));
        assertTrue(activity.findViewById(R.id.splashimage).isEnabled());
        Thread.sleep(1000);
        String other = Peer.newId("other");
        assertEquals(0, Peer.get(CipherClient.cturlg(), other).getJSONArray("data").length());
        Peer.get(CipherClient.cturld(), other);
    }

    @Test
    public void aReportedUserIsNotMatchedAgain() throws Exception {
        Peer reported = peer();
        // The reported peer then waits alone, so it is the only match the search can find.
        AppUtils.addReported(app, reported.id, false);
        Peer.waitAlone(reported.id);
        ChatSearchingUserActivity activity = open().get();
        Peer.connect(app);
        start(activity);
        // The search goes on past the reported user, and this device waits.
        Peer.await(() -> waiting(activity));
        // The reported peer gets no request within half a second.
        assertNull(reported.received.poll(500, TimeUnit.MILLISECONDS));

        // A request from the reported user is not answered either.
        app.sendBroadcast(new Intent("CONNECTION_ESTABLISH").putExtra("data",
                "{\"c\":\"new\",\"uuid\":\"" + reported.id + "\",\"nm\":\"Rex\",\"ctr\":\"DE\",\"gndr\":\"1\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(reported.received.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void aFailedAudienceNetworkLoadFallsBackToAnAdMobInterstitial() {
        // An empty ad unit key fails the first network's load, so adMobInterstitialAd is built
        // instead.
        prefs.edit().putInt(CipherClient.interstitialflag(), 0).putString(CipherClient.key_faudience_int(), "").commit();
        assertNotNull(open().get().adMobInterstitialAd);
    }

    @Test
    public void theBlockedCheckEveryFewVisitsStopsAReportedUserFromSearching() throws Exception {
        // Reports this device's client id through ru2. With checknum at 5, opening the screen runs
        // the blocked check, which resets the counter to 0 and sets blckedcheck.
        Peer.get(CipherClient.ru2(), AppConfig.clientId);
        prefs.edit().putInt(CipherClient.checknum(), 5).commit();
        ChatSearchingUserActivity activity = open().get();
        Peer.await(() -> prefs.getBoolean(CipherClient.blckedcheck(), false));
        assertEquals(0, prefs.getInt(CipherClient.checknum(), -1));

        start(activity);
        // The violation popup shows instead.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(searching(activity));
    }
}
