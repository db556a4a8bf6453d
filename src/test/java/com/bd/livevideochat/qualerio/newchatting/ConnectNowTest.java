/*
 * Runs ConnectNow under Robolectric with a preset int preference and checks both ways its connect
 * button reaches ChatSearchingUserActivity, and how back behaves on each. open stores the value
 * before the activity is built and set up, so the value is already there when the activity starts.
 * next returns the class name of the activity that was launched, or null if none was. Delays are
 * checked by moving the main looper's clock forward with idleFor, so the tests never wait in real
 * time.
 */
package com.bd.livevideochat.qualerio.newchatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bd.livevideochat.qualerio.R;

import java.time.Duration;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.dialog.DialogHelper;

@RunWith(RobolectricTestRunner.class)
public class ConnectNowTest {

    private static ConnectNow open(int interstitialFlag) {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the value is stored before buildActivity runs on the
        // next line.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt(CipherClient.interstitialflag(), interstitialFlag).commit();
        return Robolectric.buildActivity(ConnectNow.class).setup().get();
    }

    private static String next(ConnectNow activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call reports only launches
        // that no earlier call has seen.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void connectMovesOnToTheSearchAfterTheLoader() {
        ConnectNow activity = open(1);
        assertTrue(DialogHelper.dialog.isShowing());
        // 3500 ms of simulated time lets the loader dialog's delayed dismissal run before the
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertFalse(DialogHelper.dialog.isShowing());
        activity.findViewById(R.id.connectnow_button).performClick();
        assertEquals(ChatSearchingUserActivity.class.getName(), next(activity));
        // With the value 1, back finishes at once, whereas the second test shows it held back.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReadyAudienceNetworkAdComesBeforeMovingOnOrLeaving() {
        ConnectNow activity = open(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        activity.connectImage.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // null shows that navigation is held while the dialog is up.
        assertNull(next(activity));
        // After 1600 ms more, the dialog is gone and the held navigation has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ChatSearchingUserActivity.class.getName(), next(activity));

        // Runs tasks still queued from the navigation, so the back press starts from a settled
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        // Back is deferred the same way as connect, and the activity only finishes after another
        // 1600 ms.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(activity.isFinishing());
    }
}
