/*
 * Robolectric tests of the login screen: a nickname and a gender choice, then the go button, which
 * first shows a rating dialog and later starts ConnectNowtoCall. The tests tap the real activity's
 * views, run the main looper, and then check dialogs, started intents and stored preferences.
 */
package com.bd.livevideochat.qualerio.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bd.livevideochat.qualerio.R;
import com.hsalf.smilerating.SmileRating;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenCallTest {
    private Application app;
    private LoginScreenCall screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        screen = Robolectric.setupActivity(LoginScreenCall.class);
    }

    /**
     * Types the name, taps the go button and runs the main looper's queued tasks, so any dialog or
     * started activity is in place when the caller checks.
     */
    private void letsGo(String name) {
        screen.userNameField.setText(name);
        screen.findViewById(R.id.ivLetsGO).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Answers the drawable resource that the ImageView's current image was built from, which tells
     * the selected icon from the unselected one.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aNicknameAndGenderLeadOnToConnectAfterTheRatingDialog() {
        screen.findViewById(R.id.femaletch).performClick();
        assertEquals(R.drawable.ic_select_blue_24dp, icon(R.id.femaleimg));
        assertEquals(R.drawable.ic_unselect_blue_24dp, icon(R.id.maleimg));
        // The first tap with a valid name only shows the rating dialog, and no screen starts until
        // the dialog is answered.
        letsGo("Ann");
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof LoginScreenCall.RatingDialog);
        assertNull(shadowOf(app).getNextStartedActivity());
        rating.findViewById(R.id.nobutton).performClick();
        assertFalse(rating.isShowing());

        // With the dialog answered, the same tap goes through: it passes the name on, saves it in
        // the default preferences and disables the button.
        letsGo("Ann");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ConnectNowtoCall.class.getName(), next.getComponent().getClassName());
        assertEquals("Ann", next.getStringExtra("self_username"));
        assertEquals("Ann", PreferenceManager.getDefaultSharedPreferences(app).getString("user_name", null));
        assertFalse(screen.findViewById(R.id.ivLetsGO).isEnabled());
    }

    @Test
    public void anEmptyNameOrNoNetworkStopsAtAPopup() {
        letsGo("");
        // Peer.shown joins the texts of the latest dialog, so the prefix check does not depend on
        // that dialog's layout.
        assertTrue(Peer.shown().startsWith("Username Requires"));
        // Clearing the active network makes the connectivity check fail even with a name present.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        letsGo("Ann");
        assertTrue(Peer.shown().startsWith("Internet Requires!"));
        // Neither popup starts a screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void ratingYesWaitsForASmileAndAGoodOneOpensTheStore() {
        letsGo("Ann");
        LoginScreenCall.RatingDialog rating = (LoginScreenCall.RatingDialog) ShadowDialog.getLatestDialog();
        // Yes without a smile keeps the dialog open and vibrates with this pattern instead.
        rating.yesButton.performClick();
        assertTrue(rating.isShowing());
        assertArrayEquals(new long[] {0, 50, 50, 50, 50, 100}, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        ((ViewGroup) rating.findViewById(R.id.smile_rating)).getChildAt(SmileRating.GOOD).performClick();
        rating.yesButton.performClick();
        assertFalse(rating.isShowing());
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        // The flag lands in the package-named preferences, not in the default ones.
        assertTrue(app.getSharedPreferences(app.getPackageName(), 0).getBoolean("ratedialog", false));
    }
}
