/*
 * Robolectric tests of the main menu screen: terms and permissions must be in place before its
 * chat screens open, an ad plays on the way, and dialogs cover a stop flag, an update, a blocked
 * check and leaving. Most tests write settings under CipherClient keys into the package-named
 * preferences before opening the activity, because the screen reads them while it starts. The
 * helpers open the activity, run the main looper and read the next started intent from the shadow.
 */
package com.bd.livevideochat.qualerio.activities;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bd.livevideochat.qualerio.HostedApplication;
import com.bd.livevideochat.qualerio.R;
import com.bd.livevideochat.qualerio.newchatting.MainActivity;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;

import app.call.CipherUtils;
import chat.app.core.base.util.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class MainDirActivityTest {

    /**
     * The package-named preferences file, opened with mode 0, where the screen keeps its flags;
     * Robolectric gives each test a new application, so values do not carry over from one test to
     * the next.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0);

    /**
     * Creates, starts and resumes the activity, then runs what it queued on the main looper so
     * that dialogs and checks from startup can be seen.
     */
    private MainDirActivity open() {
        MainDirActivity activity = Robolectric.buildActivity(MainDirActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private MainDirActivity termsAcceptedAndGranted() {
        // Uses commit rather than apply, so the value is written before open reads it.
        prefs.edit().putBoolean(CipherClient.tcondpar(), true).commit();
        // These are the three permissions the screen asks for; with them and the terms flag in
        // place, a tap goes straight on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, CAMERA, RECORD_AUDIO);
        return open();
    }

    /** Taps the view, waits out the ad on the way and answers the screen started. */
    private Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Advances the paused main looper's clock by two seconds, so that delayed tasks the tap
        // queued get to run.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void randomVideoChatOpensTheAgeScreen() {
        MainDirActivity activity = termsAcceptedAndGranted();
        assertEquals(CredLogActivity.class.getName(), tap(activity, R.id.randomvc).getComponent().getClassName());
    }

    @Test
    public void randomTextChatOpensTheChatList() {
        MainDirActivity activity = termsAcceptedAndGranted();
        assertEquals(MainActivity.class.getName(), tap(activity, R.id.randommessageimage).getComponent().getClassName());
    }

    @Test
    public void everyInterstitialNetworkMovesOnAfterItsAd() {
        // 0 Audience Network, 2 ironSource (its key comes with the ironSource banner): both wait for the ad to close.
        for (int flag : new int[]{0, 2}) {
            prefs.edit().putInt(CipherClient.interstitialflag(), flag).putInt(CipherClient.bannerflag(), 2).commit();
            MainDirActivity activity = termsAcceptedAndGranted();
            activity.findViewById(R.id.randomvcimage).performClick();
            // The tap shows the ad dialog first and starts nothing yet.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // The age screen starts only after the looper has run for two seconds, and this holds
            // for both flags.
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            assertEquals("flag " + flag, CredLogActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void termsDialogNeedsBothChecks() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, CAMERA, RECORD_AUDIO);
        MainDirActivity activity = open();
        // Without the terms flag the tap starts nothing and shows the terms dialog instead.
        assertNull(tap(activity, R.id.randomvc));
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms instanceof MainDirActivity.TermsOfUseDialog);
        ((CheckBox) terms.findViewById(R.id.first_check)).setChecked(true);
        terms.findViewById(R.id.acceptBtn).performClick();
        // One check is not enough: a toast asks for both, the dialog stays open and the flag stays
        // unset.
        assertEquals("Select Above Options to Continue", ShadowToast.getTextOfLatestToast());
        assertTrue(terms.isShowing());
        assertFalse(prefs.getBoolean(CipherClient.tcondpar(), false));

        ((CheckBox) terms.findViewById(R.id.second_check)).setChecked(true);
        terms.findViewById(R.id.acceptBtn).performClick();
        // With both boxes checked, accept closes the dialog and stores the flag, and after that
        // the same tap reaches the age screen.
        assertFalse(terms.isShowing());
        assertTrue(prefs.getBoolean(CipherClient.tcondpar(), false));
        assertEquals(CredLogActivity.class.getName(), tap(activity, R.id.randomvc).getComponent().getClassName());
    }

    @Test
    public void missingPermissionsAreAskedForAndDeniedOnesLeadToSettings() {
        prefs.edit().putBoolean(CipherClient.tcondpar(), true).commit();
        MainDirActivity activity = open();
        // Without permissions the tap leads to Robolectric's permission request, whose intent goes
        // to its permission controller package, and no chat screen starts.
        assertEquals("org.robolectric.permissioncontroller", tap(activity, R.id.randomvc).getPackage());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The request uses code 3 and asks for the three permissions in this order, and the result
        // passed below must use the same code.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{READ_PHONE_STATE, CAMERA, RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Denying all three brings up the prompt, whose positive button opens this app's details
        // page in the system settings.
        activity.onRequestPermissionsResult(3, new String[]{READ_PHONE_STATE, CAMERA, RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        androidx.appcompat.app.AlertDialog prompt = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please allow these permissions for working this app",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the click's effects take place before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void stopFlagLeavesOnlyTheStopDialog() {
        // With this flag set, the screen shows only the stop dialog.
        prefs.edit().putBoolean(CipherClient.servicefg(), true).commit();
        MainDirActivity activity = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MainDirActivity.StopToUseDialog);
        // Back does not dismiss the dialog, and no banner is added to the container.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertEquals(0, activity.bannerContainer.getChildCount());
    }

    @Test
    public void newerVersionAsksForTheUpdateForcedOrNot() {
        // With a stored version code of 1000 the screen offers an update, and without the priority
        // flag the dialog shows notcompul and can be closed.
        prefs.edit().putInt(CipherClient.version_cd(), 1000).commit();
        MainDirActivity activity = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.notcompul), ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        dialog.findViewById(R.id.closedialog).performClick();
        assertFalse(dialog.isShowing());

        // The version code is still stored, and the priority flag makes the update forced: the
        // close button is gone, back keeps the dialog open, and update now opens the store page
        // and finishes the screen.
        prefs.edit().putBoolean(CipherClient.up_priority(), true).commit();
        activity = open();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.compul), ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.closedialog).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.update_now).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blockedCheckStoresTheServersAnswer() throws Exception {
        // Starts the local backend that the decrypted ip address points at.
        HostedApplication.startBackend();
        // This is the client id that the request below names, and the screen's check is expected
        // to ask about the same id.
        AppConfig.clientId = "maindir-reported-1";
        // Sends the backend a request naming this client id with type 1 before the screen opens,
        // so that the screen's blocked check has a true answer to store.
        new URL(CipherUtils.decrypt(CipherClient.ip()) + CipherClient.ru2() + "?uuid=maindir-reported-1&type=1").openStream().close();
        open();
        // The answer arrives off the main thread, so the loop polls up to 100 times, 50 ms apart
        // (about 5 s), and runs the main looper each time until the key appears.
        for (int i = 0; i < 100 && !prefs.contains(CipherClient.blckedcheck()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(prefs.getBoolean(CipherClient.blckedcheck(), false));
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainDirActivity activity = open();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Negative dismisses the dialog and keeps the screen open; positive, after a second back,
        // finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
