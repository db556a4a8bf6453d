/*
 * Checks that ConnectNowtoCall passes the user's name on to SearchScreenCall, both on a plain tap
 * and after an Audience Network interstitial has run. start opens the screen with self_username
 * "Ann", and assertSearchStarted takes the next activity started on the application and checks its
 * class and that extra. The first test also checks that the loading dialog shown at start has
 * closed after 3.5 seconds of looper time.
 */
package com.bd.livevideochat.qualerio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.bd.livevideochat.qualerio.R;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConnectNowtoCallTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private ConnectNowtoCall start() {
        return Robolectric.buildActivity(ConnectNowtoCall.class,
                new Intent(app, ConnectNowtoCall.class).putExtra("self_username", "Ann")).setup().get();
    }

    private void assertSearchStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchScreenCall.class.getName(), next.getComponent().getClassName());
        assertEquals("Ann", next.getStringExtra("self_username"));
    }

    @Test
    public void connectNowOpensTheSearchWithTheName() {
        ConnectNowtoCall screen = start();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Advancing the main looper 3.5 seconds is enough for the loading dialog to close.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertFalse(loading.isShowing());
        screen.findViewById(R.id.connectnow_button).performClick();
        assertSearchStarted();
    }

    @Test
    public void withAnAudienceNetworkAdTheSearchOpensWhenTheAdCloses() {
        // Interstitial flag 0 selects Audience Network.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt(CipherClient.interstitialflag(), 0).commit();
        ConnectNowtoCall screen = start();
        screen.findViewById(R.id.connectnow).performClick();
        ShadowLooper.idleMainLooper();
        // Right after the tap nothing has started yet, because the screen waits for the ad; 1.5
        // more seconds let it close and the search opens.
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertSearchStarted();
    }
}
