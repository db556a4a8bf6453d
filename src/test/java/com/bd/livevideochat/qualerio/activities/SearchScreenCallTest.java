/*
 * Exercises SearchScreenCall, a search screen that finds a waiting user through backend lists and
 * sets up video calls over a broker, with Peer setting the broker address and playing remote
 * devices. Each test builds the screen with start, which fills controller and screen, then drives
 * it with tap. Most go through startPastTermsAndAd, which marks the terms accepted and spends the
 * first tap on the ad. Assertions read the app's package-named preferences, the intents started
 * from the application, and the dialogs shown. The tests cover the terms dialog, ad turn and ad
 * fallback, the trial gate, blocking of reported users, an unreachable broker, and outgoing and
 * incoming calls.
 */
package com.bd.livevideochat.qualerio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bd.livevideochat.qualerio.HostedApplication;
import com.bd.livevideochat.qualerio.R;
import com.bd.livevideochat.qualerio.application.MainApplication;
import com.bd.livevideochat.qualerio.signaling.CallManager;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ui.dialog.PaidDialog;
import c.x.AppUtils;
import chat.app.core.base.util.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenCallTest {
    /**
     * Both the link span on the screen and declining the terms open this page.
     */
    private static final String TERMS = "https://legal.example/terms-of-service/";
    private Application app;
    private SharedPreferences prefs;
    private ActivityController<SearchScreenCall> controller;
    private SearchScreenCall screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Mode 0 is MODE_PRIVATE; the screen keeps adscounfe, free_vcall and its
        // CipherClient-keyed flags in this same file.
        prefs = app.getSharedPreferences(app.getPackageName(), 0);
        HostedApplication.startBackend();
        // Every test starts on the local broker port; aBrokerOutOfReachEndsInAPopup points it
        // elsewhere, and tearDown resets Peer.
        Peer.broker(app, "tcp://127.0.0.1:1883");
    }

    @After
    public void tearDown() {
        Peer.reset();
    }

    private void start() {
        controller = Robolectric.buildActivity(SearchScreenCall.class, new Intent(app, SearchScreenCall.class).putExtra("self_username", "Me")).setup();
        screen = controller.get();
    }

    /** With the terms accepted earlier in the process; the first tap is the ad's turn. */
    private void startPastTermsAndAd() {
        // This flag stands for accepted terms (termsMustBeAcceptedAndTheirLinksOpenThePage shows
        // accepting sets it), so the first tap skips the dialog and takes the ad turn.
        MainApplication.isAppOpenAdEnabled = true;
        start();
        tap();
        assertTrue(prefs.getBoolean("adscounfe", false));
    }

    private void tap() {
        screen.startButton.performClick();
        // Idling after the click runs whatever the click posted, so assertions see its result.
        ShadowLooper.idleMainLooper();
    }

    private static void answerTerms(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Intent started() throws InterruptedException {
        Intent[] intent = new Intent[1];
        // Reading from the application catches starts made by any activity; Peer.waitFor retries
        // until one appears.
        Peer.waitFor(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        return intent[0];
    }

    private static int waitingUsers(int id, String name) throws Exception {
        // Asks the backend list endpoint as the given id and name, which also leaves that id in
        // the pool, and returns the length of the data array. For example, it gives 0 when the
        // pool was empty and 1 when the screen itself is waiting.
        return HostedApplication.backend(CipherClient.ncurlg(), "uid=" + id + "&uname=" + name).getJSONArray("data").length();
    }

    @Test
    public void connectsSearchesAndCallsTheWaitingUser() throws Exception {
        // Wendy joins an empty pool first, so the screen's search finds her.
        int waiting = Peer.newId();
        assertEquals(0, waitingUsers(waiting, "Wendy"));
        start();
        // The first tap shows the terms. After accepting, the second tap is the ad turn and leaves
        // the searching container gone; the third searches and shows a progress dialog.
        tap();
        assertEquals(app.getString(R.string.dialog_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answerTerms(DialogInterface.BUTTON_POSITIVE);
        tap();
        assertEquals(View.GONE, screen.searchingContainer.getVisibility());
        tap();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Once the screen is connected to the broker, a second of main-looper time lets the lookup
        // and call start run.
        Peer.waitFor(() -> CallManager.getInstance().connection.isConnected());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent call = started();
        assertEquals(MainVideoCallActivity.class.getName(), call.getComponent().getClassName());
        assertTrue(call.getBooleanExtra(CipherClient.init(), false));
        assertEquals(waiting, call.getIntExtra(CipherClient.cuid(), 0));
        assertEquals("Wendy", call.getStringExtra(CipherClient.cuname()));
        assertTrue(call.getBooleanExtra(CipherClient.ivcall(), false));
        // The outgoing call counts one free call.
        assertEquals(1, prefs.getInt("free_vcall", 0));
        assertEquals(View.VISIBLE, screen.searchingContainer.getVisibility());
    }

    @Test
    public void anAudienceNetworkAdTakesTheAdTurnIsLoadedAgainAndBackClosesTheScreenAfterIt() {
        // With interstitialflag at 0 the screen uses fbInterstitial for the ad turn.
        prefs.edit().putInt(CipherClient.interstitialflag(), 0).commit();
        MainApplication.isAppOpenAdEnabled = true;
        start();
        ShadowLooper.idleMainLooper();
        tap();
        // Two seconds of looper time let the ad show and load again, which the isAdLoaded check
        // confirms.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(prefs.getBoolean("adscounfe", false));
        assertTrue(screen.fbInterstitial.isAdLoaded());
        // Back does not finish the screen at once; it is finishing only after the next two seconds
        // of looper time.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedAudienceNetworkLoadFallsBackToAnAdMobInterstitial() {
        // An empty ad unit key makes the first network's load fail, so the screen builds
        // adMobInterstitial instead.
        prefs.edit().putInt(CipherClient.interstitialflag(), 0).putString(CipherClient.key_faudience_int(), "").commit();
        start();
        ShadowLooper.idleMainLooper();
        assertNotNull(screen.adMobInterstitial);
    }

    @Test
    public void trialGateShowsPaidDialogOnceTheFreeCallsAreUsed() {
        // The limit is 3 calls: with 2 used the tap is not gated, and once free_vcall reaches 3
        // the next tap shows the PaidDialog.
        prefs.edit().putInt(CipherClient.trialcallcount(), 3).putInt("free_vcall", 2).commit();
        start();
        tap();
        assertFalse(ShadowDialog.getLatestDialog() instanceof PaidDialog);
        prefs.edit().putInt("free_vcall", 3).commit();
        tap();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PaidDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void termsMustBeAcceptedAndTheirLinksOpenThePage() {
        start();
        TextView links = screen.findViewById(R.id.linksdsn);
        Spanned text = (Spanned) links.getText();
        // Clicking the first clickable span in the links text starts a view intent for the terms
        // page.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(links);
        assertEquals(TERMS, shadowOf(app).getNextStartedActivity().getDataString());
        tap();
        // Declining opens the page again and leaves the flag false, so the next tap asks once
        // more.
        answerTerms(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(TERMS, shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(MainApplication.isAppOpenAdEnabled);
        tap();
        answerTerms(DialogInterface.BUTTON_POSITIVE);
        assertTrue(MainApplication.isAppOpenAdEnabled);
    }

    @Test
    public void aReportedUserIsBlockedAtTheSixthResumeAndCannotSearch() throws Exception {
        // A fresh client id is reported to the backend. With checknum at 5, this visit runs the
        // blocked check, sets blckedcheck, and resets the counter to 0.
        AppConfig.clientId = "reported-" + Peer.newId();
        HostedApplication.backend(CipherClient.ru2(), "uuid=" + AppConfig.clientId + "&type=VCall_IllegalActivities");
        prefs.edit().putInt(CipherClient.checknum(), 5).commit();
        startPastTermsAndAd();
        Peer.waitFor(() -> prefs.getBoolean(CipherClient.blckedcheck(), false));
        assertEquals(0, prefs.getInt(CipherClient.checknum(), -1));
        tap();
        // Peer.shown gives the text of the popup shown; the blocked search never sets up a broker
        // connection.
        assertTrue(Peer.shown().startsWith(app.getString(R.string.violation_title)));
        assertNull(CallManager.getInstance().connection);
    }

    @Test
    public void aBrokerOutOfReachEndsInAPopup() throws Exception {
        // Port 1 has no broker. The loop gives eight rounds of 50 ms Peer idling and 500 ms of
        // looper time, about four seconds, for the failure popup to appear.
        Peer.broker(app, "tcp://127.0.0.1:1");
        startPastTermsAndAd();
        tap();
        for (int i = 0; i < 8; i++) {
            Peer.idle(50);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        assertTrue(Peer.shown().startsWith("Something went wrong!"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aReportedMatchIsSkippedAndAWaitingUserLeavesThePoolOnPause() throws Exception {
        int reported = Peer.newId();
        // Rex is marked reported and put in the pool first, so the search finds only him, skips
        // him, sets noOnlineUser and starts nothing.
        AppUtils.addReported(app, String.valueOf(reported), true);
        waitingUsers(reported, "Rex");
        Peer.connectApp(app);
        startPastTermsAndAd();
        tap();
        Peer.waitFor(() -> screen.noOnlineUser);
        assertNull(shadowOf(app).getNextStartedActivity());
        // After pause, a new probe id finds no one waiting, which shows the screen's own entry
        // left the pool; the probe's entry is then sent to ncurld.
        controller.pause();
        Peer.idle(500);
        int probe = Peer.newId();
        assertEquals(0, waitingUsers(probe, "P"));
        HostedApplication.backend(CipherClient.ncurld(), "uid=" + probe);
    }

    @Test
    public void aWaitingUserRefusesAReportedCallerAndSearchesAgain() throws Exception {
        // The screen waits in the pool while the reported peer calls it with nc. The screen
        // answers rjc and searches again, this time finding Wendy, who joined after it began
        // waiting.
        int me = Peer.connectApp(app);
        Peer peer = new Peer();
        AppUtils.addReported(app, String.valueOf(peer.id), true);
        startPastTermsAndAd();
        tap();
        Peer.waitFor(() -> screen.noOnlineUser);
        assertEquals(1, waitingUsers(peer.id, "Bob"));
        int wendy = Peer.newId();
        assertEquals(0, waitingUsers(wendy, "Wendy"));
        peer.send(me, CipherClient.nc());
        assertEquals(CipherClient.rjc(), peer.expect(null).getString(CipherClient.typ()));
        assertEquals(wendy, started().getIntExtra(CipherClient.cuid(), 0));
        peer.close();
    }

    @Test
    public void incomingCallsOpenTheCallScreenAsCalleeAgainAfterACall() throws Exception {
        // An nc from the peer gets an rfc reply carrying this screen's own name. An offer then
        // opens the call screen as callee: ivcall is false and rtcjsn holds the caller's id.
        int me = Peer.connectApp(app);
        Peer peer = new Peer();
        start();
        String offer = new JSONObject().put(CipherClient.sdp(), "v=0").toString();
        peer.send(me, CipherClient.nc());
        assertEquals("Me", peer.expect(CipherClient.rfc()).getString(CipherClient.onam()));
        peer.send(me, CipherClient.ofr(), CipherClient.ofr(), offer, CipherClient.picurl(), "");
        Intent call = started();
        assertEquals(MainVideoCallActivity.class.getName(), call.getComponent().getClassName());
        assertFalse(call.getBooleanExtra(CipherClient.ivcall(), true));
        assertEquals(peer.id, new JSONObject(call.getStringExtra(CipherClient.rtcjsn())).getInt(CipherClient.opuid()));
        assertEquals(1, prefs.getInt("free_vcall", 0));

        // The call screen takes the signals while it runs; back on the search screen, a second call arrives.
        controller.pause();
        // With camera and microphone granted, the call screen sets up from the same intent and
        // answers the offer, which the peer awaits as ans before hanging up.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainVideoCallActivity callScreen = Robolectric.buildActivity(MainVideoCallActivity.class, call).setup().get();
        peer.expect(CipherClient.ans());
        callScreen.hangUpButton.performClick();
        controller.resume();
        peer.send(me, CipherClient.ofr(), CipherClient.ofr(), offer, CipherClient.picurl(), "");
        assertEquals(MainVideoCallActivity.class.getName(), started().getComponent().getClassName());
        peer.close();
    }
}
