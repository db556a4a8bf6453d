/*
 * Drives ProfileActivity under Robolectric and checks what it saves to preferences: the name under
 * "nm", the gender under "gndr" and the country code under "ctr". Each test opens the screen with
 * open() and acts on its public views. It runs the main looper so posted work and dialogs settle,
 * then reads the three values back through profile(). Gender is saved as "0" when the female
 * option is picked and as "1" for the male option, which is selected by default.
 */
package com.bd.livevideochat.qualerio.newchatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bd.livevideochat.qualerio.R;
import com.ironsource.mediationsdk.IronSource;

import common.prefs.PrefsUtils;

import java.time.Duration;
import java.util.Arrays;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shared.countrypicker.CountryFlag;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private ProfileActivity open() {
        // setup() takes the activity through create, start and resume, and idling the main looper
        // then runs whatever the screen posted while starting.
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int icon(ImageView view) {
        // Gives the resource id that the drawable was inflated from, or 0 when the view has none;
        // 0 is never a valid resource id, so a missing icon fails the comparison instead of
        // throwing.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private String profile() {
        // Missing keys come back as null and concatenate as the text "null", so "null|null|null"
        // means nothing was saved and "Dee|0|DE" means the name, gender and country all were.
        return PrefsUtils.getString(app, "nm", null) + "|" + PrefsUtils.getString(app, "gndr", null) + "|" + PrefsUtils.getString(app, "ctr", null);
    }

    @Test
    public void aNewProfileTakesNameGenderAndAPickedCountry() {
        ProfileActivity activity = open();
        assertEquals(R.drawable.ic_select_blue_24dp, icon(activity.maleImage));
        assertEquals(R.drawable.ic_unselect_blue_24dp, icon(activity.femaleImage));
        activity.nameField.setText("Dee");
        activity.femaleLayout.performClick();
        assertEquals(R.drawable.ic_select_blue_24dp, icon(activity.femaleImage));
        assertEquals(R.drawable.ic_unselect_blue_24dp, icon(activity.maleImage));

        // The country row opens a picker dialog fragment tagged COUNTRY_PICKER; idling lets the
        // fragment transaction commit so the fragment can be found by that tag.
        activity.findViewById(R.id.country).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        assertTrue(MainActivityTest.texts(dialog.getWindow().getDecorView()).startsWith("Select Country|"));
        ListView countries = dialog.getListView();
        // The test expects the picker's rows in CountryFlag.getAll() order, so Germany's index in
        // that array is the row to click.
        int germany = Arrays.asList(CountryFlag.getAll()).indexOf(
                Arrays.stream(CountryFlag.getAll()).filter(c -> c.code.equals("DE")).findFirst().get());
        countries.performItemClick(null, germany, germany);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a row removes the picker, and the screen then shows the country's name beside
        // the placeholder flag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER"));
        assertEquals("Germany", ((TextView) activity.findViewById(R.id.counrty)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flag).getVisibility());
        assertEquals(R.drawable.flag_placeholder, icon(activity.findViewById(R.id.flag)));

        activity.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The country is saved as its code, "DE", not as the displayed name, and the female pick
        // is saved as gender "0".
        assertEquals("Dee|0|DE", profile());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void submitNeedsANameThenACountry() {
        ProfileActivity activity = open();
        activity.doneButton.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(MainActivityTest.texts(popup.getWindow().getDecorView()).contains("Enter Name|Enter your original Name to create profile|OK|"));
        // Dismissing this popup keeps getLatestDialog from returning the same popup after the next
        // click.
        popup.dismiss();

        activity.nameField.setText("Dee");
        activity.doneButton.performClick();
        popup = ShadowDialog.getLatestDialog();
        assertTrue(MainActivityTest.texts(popup.getWindow().getDecorView()).contains("Select Country|Select your country where do you belong in|OK|"));
        // The country check runs only after the name check passes, and a failed check saves
        // nothing and leaves the screen open.
        assertFalse(activity.isFinishing());
        assertEquals("null|null|null", profile());
    }

    @Test
    public void aStoredProfileIsShownForEditing() {
        PrefsUtils.putString(app, "nm", "Eve");
        PrefsUtils.putString(app, "gndr", "0");
        // A lower-case stored code still shows as France, and because no country is picked again,
        // the save at the end keeps "fr" exactly as stored.
        PrefsUtils.putString(app, "ctr", "fr");
        ProfileActivity activity = open();
        assertEquals("Eve", activity.nameField.getText().toString());
        assertEquals(R.drawable.ic_select_blue_24dp, icon(activity.femaleImage));
        assertEquals(R.drawable.ic_unselect_blue_24dp, icon(activity.maleImage));
        assertEquals("France", ((TextView) activity.findViewById(R.id.counrty)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flag).getVisibility());

        activity.maleLayout.performClick();
        // The field's end icon clears the name, so the new name replaces the stored one rather
        // than extending it.
        activity.textFieldBoxes.getEndIconImageButton().performClick();
        assertEquals("", activity.nameField.getText().toString());
        activity.nameField.setText("Eva");
        activity.doneButton.performClick();
        assertEquals("Eva|1|fr", profile());
    }

    /** With an interstitial ready, the profile is saved and the screen closed only once the ad closes. */
    private void submitBehindAnAd(int interstitialFlag) {
        // The flag is written as an int into the preferences file named after the package, under
        // the key that CipherClient.interstitialflag() gives. The country is preset, so a name
        // alone passes the checks.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt(CipherClient.interstitialflag(), interstitialFlag).commit();
        PrefsUtils.putString(app, "ctr", "DE");
        ProfileActivity activity = open();
        activity.nameField.setText("Flo" + interstitialFlag);
        activity.doneButton.performClick();
        // Right after the click a dialog is up and nothing is stored yet; 1600 ms of looper time
        // lets the ad close and the deferred save run.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertNull(PrefsUtils.getString(app, "nm", null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The gender is "1" because the default male choice is left as it is.
        assertEquals("Flo" + interstitialFlag + "|1|DE", profile());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReadyAudienceNetworkAdComesBeforeTheSave() {
        // The same flow runs with flag values 0 and 2, one for each ad source the test names.
        submitBehindAnAd(0);
    }

    @Test
    public void aReadyIronSourceAdComesBeforeTheSave() {
        // The splash screen initialises IronSource's interstitials before this screen.
        IronSource.init(null, app.getString(R.string.ironsource_key), IronSource.AD_UNIT.INTERSTITIAL);
        submitBehindAnAd(2);
    }
}
