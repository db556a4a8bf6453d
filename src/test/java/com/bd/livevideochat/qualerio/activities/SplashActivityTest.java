/*
 * Checks SplashActivity as the launcher entry. It fetches the backend's config into preferences,
 * storing addresses encrypted, then starts MainDirActivity and finishes. A second test checks that
 * an app-open ad that fails to show still leaves the splash.
 */
package com.bd.livevideochat.qualerio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import app.call.CipherUtils;
import app.services.SplashAdCallback;

import com.bd.livevideochat.qualerio.HostedApplication;
import com.bd.livevideochat.qualerio.application.MainApplication;
import com.bd.livevideochat.qualerio.util.AppOpenManager;
import com.google.android.gms.ads.AdError;

import java.time.Duration;
import java.util.Set;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theLauncherSplashStoresTheBackendsConfigAndMovesOnToTheHomeScreen() throws Exception {
        HostedApplication.startBackend();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
        Intent next = null;
        // Polls for up to ten seconds, advancing the looper 10 ms per pass, until the next
        // activity has started and both config keys are stored. next is kept once caught, because
        // getNextStartedActivity consumes it.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end
                && (next == null || !prefs.contains(CipherClient.trialcallcount()) || !prefs.contains(CipherClient.keyit())); ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
        }

        assertEquals(MainDirActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(3, prefs.getInt(CipherClient.trialcallcount(), -1));
        assertTrue(prefs.getBoolean(CipherClient.callty(), false));
        // Addresses are stored encrypted: the stored value differs from the plain one but decrypts
        // to it.
        String base = prefs.getString(CipherClient.livetalk(), null);
        assertNotEquals("http://127.0.0.1", base);
        assertEquals("http://127.0.0.1", CipherUtils.decrypt(base));
        assertEquals("tcp://127.0.0.1:1883", CipherUtils.decrypt(prefs.getString(CipherClient.vcptcc(), null)));
        assertEquals("admob-app-open", prefs.getString(CipherClient.key_admob_aop(), null));
        assertEquals(Set.of("spam", "scam"), prefs.getStringSet(CipherClient.keyit(), null));
    }

    @Test
    public void anAppOpenAdThatFailsToShowStillLeavesTheSplash() {
        // The splash is only created, and the ad callback's failure is called directly, so leaving
        // must come from that failure path.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        new SplashAdCallback(new AppOpenManager((MainApplication) app)).onAdFailedToShowFullScreenContent(new AdError("not shown"));

        assertEquals(MainDirActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
