/*
 * Drives SplashActivity under Robolectric to check that it moves on to MainDirActivity in four
 * cases. These are after an app open ad shows, when showing the ad fails, when the wait starts on
 * resume rather than start, and when no ad unit is set so only the timed wait ends it.
 * assertMovedOn is the shared check that the splash is finishing and that its next started
 * activity is MainDirActivity.
 */
package com.bd.livevideochat.qualerio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bd.livevideochat.qualerio.activities.CredLogActivity;
import com.bd.livevideochat.qualerio.activities.MainDirActivity;
import com.bd.livevideochat.qualerio.activities.SplashActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    /** Starts the splash, whose wait begins on start, and runs what is due. */
    private Activity startSplash() {
        // Only create and start are run here, not resume.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).create().start().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static void assertMovedOn(Activity splash) {
        assertTrue(splash.isFinishing());
        // With no started activity, getNextStartedActivity gives null and this line throws instead
        // of failing an assert.
        assertEquals(MainDirActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appOpenAdShowsOverTheSplashThenMovesOn() {
        // Checked right after the start, well within the wait: only the ad can have moved the splash on.
        assertMovedOn(startSplash());
        // The showing flag is back to false once the ad is done.
        assertFalse(AppOpenManager.isShowingAd);
    }

    @Test
    public void failedShowAlsoMovesOn() {
        // Setting AppOpenAd.showError makes the show fail with this error, and the splash still
        // has to move on.
        AppOpenAd.showError = new AdError("The app must be in foreground");
        assertMovedOn(startSplash());
    }

    @Test
    public void aSplashThatWaitsFromItsResumeAlsoMovesOnWhenTheShowFails() {
        // The app is already in the foreground, so the splash's wait starts when it resumes after a pause.
        Robolectric.buildActivity(CredLogActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AppOpenAd.showError = new AdError("The app must be in foreground");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pausing and then resuming starts the splash's wait from its resume.
        splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertMovedOn(splash.get());
    }

    @Test
    public void withoutAnAdTheSplashWaitsThreeAndAHalfSeconds() throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0)
                .edit().putString(CipherClient.key_admob_aop(), "").commit();
        Activity splash = startSplash();
        assertFalse(splash.isFinishing());
        // The wait is measured on the wall clock.
        long start = System.currentTimeMillis();
        // Idling looper time alone does not end the wait, so each round sleeps 100 ms of real time
        // and idles the looper, for up to six seconds.
        while (!splash.isFinishing() && System.currentTimeMillis() - start < 6000) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The 2.5 s bound sits below the 3.5 s wait, leaving slack for timing.
        assertTrue(System.currentTimeMillis() - start > 2500);
        assertMovedOn(splash);
    }
}
