/*
 * Tests LoginActivity's nickname form, covering its checks, the gender icons and the rating dialog
 * that can come first. It also covers sign-up or sign-in through CallService, the chat login and
 * the step on to SearchActivity. setUp gives each test a random ANDROID_ID and drops
 * SessionManager's static instance, so no saved session from another test is reused. open sets the
 * "ratedialog" preference, which decides whether the rating dialog appears before login, then
 * fills in the name. callServiceResult runs the started CallService by hand and returns the reply
 * the screen would receive.
 */
package com.bd.livevideochat.qualerio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.livevideochat.qualerio.HostedApplication;
import com.bd.livevideochat.qualerio.R;
import com.bd.livevideochat.qualerio.services.CallService;
import com.hsalf.smilerating.SmileRating;
import com.quickblox.users.model.QBUser;

import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.dialog.DialogHelper;
import app.videochat.random.core.common.session.SessionManager;
import sdk.messaging.chat.ChatService;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private HostedApplication app;
    private LoginActivity activity;

    @Before
    public void setUp() {
        app = (HostedApplication) RuntimeEnvironment.getApplication();
        // A random device id for each test, together with the reset session manager below.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        SessionManager.instance = null;
    }

    private void open(boolean rated, String name) {
        // True skips the rating dialog, and false makes it appear before the login goes on.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("ratedialog", rated).commit();
        activity = Robolectric.setupActivity(LoginActivity.class);
        activity.userNameField.setText(name);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title of the popup shown last. */
    private static String popup() {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Reads the first view of the dialog layout's root as its title, so it depends on that
        // layout's order.
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    /** Runs the CallService the screen started; Robolectric makes no createPendingResult, so it answers a broadcast. */
    private Intent callServiceResult() throws Exception {
        Intent start = shadowOf(app).getNextStartedService();
        // The service's pending intent is replaced with a mutable broadcast for action "result",
        // so the service can fill in its reply extras.
        app.startService(start.putExtra(CallService.EXTRA_PENDING_INTENT,
                PendingIntent.getBroadcast(app, 0, new Intent("result"), PendingIntent.FLAG_MUTABLE)));
        app.runStartedServices();
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast sent is taken as the service's reply; an empty list throws here.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void aNicknameSignsUpLogsIntoChatAndOpensTheSearch() throws Exception {
        open(true, "Ann");
        click(R.id.ivLetsGO);
        Intent result = callServiceResult();
        assertTrue(ChatService.getInstance().isLoggedIn());
        // The reply goes back to the screen as a result with request and result code 1002, the
        // path a successful chat login takes.
        activity.onActivityResult(1002, 1002, result);
        shadowOf(Looper.getMainLooper()).idle();

        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Ann", search.getStringExtra("qusername"));
        assertFalse(search.getBooleanExtra("isRunForCall", true));
        assertTrue(activity.isFinishing());
        QBUser saved = SessionManager.getInstance().getQbUser();
        assertEquals(ChatService.getInstance().getUser().getId(), saved.getId());
        // The login also stores the room name in the session preferences.
        assertEquals("LiveChatRoom", SessionManager.getInstance().sessionPrefs.getString("current_room_name", null));
    }

    @Test
    public void theSameDeviceSignsInWhenItsUserExists() throws Exception {
        open(true, "Ann");
        click(R.id.ivLetsGO);
        // The CallService start carries the QBUser that the screen signed up or found.
        QBUser first = (QBUser) shadowOf(app).getNextStartedService().getSerializableExtra(CallService.EXTRA_USER);
        open(true, "Ann");
        click(R.id.ivLetsGO);
        QBUser again = (QBUser) shadowOf(app).getNextStartedService().getSerializableExtra(CallService.EXTRA_USER);
        assertEquals(first.getId(), again.getId());
        assertEquals(first.getPassword(), again.getPassword());
        // Neither login nor password follows from the device id, and a new install signs up anew.
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        assertFalse(first.getLogin().contains(androidId) || first.getPassword().contains(androidId));
        // Clearing the "VideoChatApp" preferences acts as a new install, so the next login creates
        // a user with a different id.
        app.getSharedPreferences("VideoChatApp", 0).edit().clear().commit();
        open(true, "Ann");
        click(R.id.ivLetsGO);
        QBUser fresh = (QBUser) shadowOf(app).getNextStartedService().getSerializableExtra(CallService.EXTRA_USER);
        assertNotEquals(first.getId(), fresh.getId());
    }

    private int icon(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theFormNeedsANameAndANetworkAndSwapsTheGenderIcons() {
        open(true, "");
        click(R.id.femaletch);
        // Female gives selectedGender 0; each tap marks the chosen gender's image with the
        // selected icon.
        assertEquals(0, activity.selectedGender);
        assertEquals(R.drawable.ic_select_blue_24dp, icon(R.id.femaleimg));
        click(R.id.maletch);
        assertEquals(R.drawable.ic_select_blue_24dp, icon(R.id.maleimg));

        click(R.id.ivLetsGO);
        assertEquals("Username Requires", popup());
        activity.userNameField.setText("Ann");
        // With no active network the connectivity check fails, and no CallService is started.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(R.id.ivLetsGO);
        assertEquals("Internet Requires!", popup());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aFailedChatLoginStopsTheLoaderAndSaysSo() {
        open(true, "Ann");
        click(R.id.ivLetsGO);
        // DialogHelper.dialog is the loader shown while logging in; a reply with login_result
        // false closes it and shows the error popup.
        assertTrue(DialogHelper.dialog.isShowing());
        activity.onActivityResult(1002, 1002, new Intent().putExtra("login_result", false));
        assertEquals("Something went wrong!", popup());
        assertFalse(DialogHelper.dialog.isShowing());
    }

    private Dialog rate(int smile) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A negative smile taps yes without choosing one, which leaves the dialog open.
        if (smile >= 0) ((ViewGroup) dialog.findViewById(R.id.smile_rating)).getChildAt(smile).performClick();
        dialog.findViewById(R.id.yesbutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void theRatingDialogAsksForASmileThenRatesOrGoesOn() {
        open(false, "Ann");
        click(R.id.ivLetsGO);
        assertTrue(rate(-1).isShowing());
        assertFalse(rate(SmileRating.GREAT).isShowing());
        // A great rating opens the store page, marks the app rated and starts no login.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.prefs.getBoolean("ratedialog", false));
        assertNull(shadowOf(app).getNextStartedService());

        // Clearing the flag through the screen's own editor makes the rating dialog appear again.
        activity.editor.putBoolean("ratedialog", false).commit();
        click(R.id.ivLetsGO);
        rate(1);
        assertTrue(activity.prefs.getBoolean("ratedialog", false));
        // A low rating closes the dialog, marks the app rated and lets the login go on to
        // CallService.
        assertEquals(CallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
