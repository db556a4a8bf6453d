/*
 * Checks that the age screen saves the picked age under "ageofuser" and then opens LoginScreenCall
 * or, when the callty flag is set, LoginActivity. Where an interstitial is configured, the screen
 * waits for the ad first, and back shows the ad and then finishes. Tests choose the ad network
 * through the package-named shared preferences. tapLetsGo reports whether nothing started right
 * away, meaning the screen waits for an ad. next advances the looper two seconds, checks the saved
 * age and returns the class of the screen started.
 */
package com.bd.livevideochat.qualerio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.bd.livevideochat.qualerio.R;
import com.shawnlin.numberpicker.NumberPicker;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CredLogActivityTest {

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0);

    private CredLogActivity open() {
        CredLogActivity activity = Robolectric.buildActivity(CredLogActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Picks the age and taps Let's go; answers whether the screen waits for an ad. */
    private boolean tapLetsGo(CredLogActivity activity, int age) {
        ((NumberPicker) activity.findViewById(R.id.number_picker)).setValue(age);
        activity.findViewById(R.id.ivLetsGO).performClick();
        // peek leaves the intent queued, so next can still take it.
        return shadowOf(activity).peekNextStartedActivity() == null;
    }

    /** Waits out the ad on the way and answers the screen started. */
    private String next(CredLogActivity activity, int age) {
        // Two seconds of looper time cover the ad paths exercised here.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(age, prefs.getInt("ageofuser", 0));
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void savesTheAgeAndGoesOnByTheCallType() {
        CredLogActivity activity = open();
        // A first open shows 22; the next open shows 30, the age saved by the previous tap.
        assertEquals(22, ((NumberPicker) activity.findViewById(R.id.number_picker)).getValue());
        tapLetsGo(activity, 30);
        assertEquals(LoginScreenCall.class.getName(), next(activity, 30));

        // With callty set, the same tap leads to LoginActivity instead of LoginScreenCall.
        prefs.edit().putBoolean(CipherClient.callty(), true).commit();
        activity = open();
        assertEquals(30, ((NumberPicker) activity.findViewById(R.id.number_picker)).getValue());
        tapLetsGo(activity, 41);
        assertEquals(LoginActivity.class.getName(), next(activity, 41));
    }

    @Test
    public void everyInterstitialNetworkMovesOnAfterItsAd() {
        // 0 Audience Network, 2 ironSource (its key comes with the ironSource banner): both wait for the ad to close.
        for (int flag : new int[]{0, 2}) {
            prefs.edit().putInt(CipherClient.interstitialflag(), flag).putInt(CipherClient.bannerflag(), 2).commit();
            CredLogActivity activity = open();
            // True means nothing started at once, so the screen shows a dialog and waits for the
            // ad.
            assertTrue(tapLetsGo(activity, 25));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("flag " + flag, LoginScreenCall.class.getName(), next(activity, 25));
        }
    }

    @Test
    public void backShowsTheAdThenCloses() {
        prefs.edit().putInt(CipherClient.interstitialflag(), 0).commit();
        CredLogActivity activity = open();
        activity.onBackPressed();
        // Back does not finish at once; after two seconds of looper time the screen finishes and
        // starts nothing.
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
