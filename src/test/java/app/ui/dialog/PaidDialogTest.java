/*
 * Opens PaidDialog over a bare activity and taps its redirect button. It checks that the dialog
 * closes and that a VIEW intent starts for a market details link. The link names the package
 * stored under redirect_key, or default_packg when nothing is stored.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bd.livevideochat.qualerio.R;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaidDialogTest {

    private Intent redirect(String storedPackage) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // With null nothing is written, so the dialog finds no stored package.
        if (storedPackage != null) {
            activity.getSharedPreferences(activity.getPackageName(), 0).edit()
                    .putString(CipherClient.redirect_key(), storedPackage).commit();
        }
        PaidDialog dialog = new PaidDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.redirect_other).performClick();
        assertEquals(false, dialog.isShowing());
        // Robolectric records started activities instead of launching them; this takes the next
        // one recorded.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    @Test
    public void redirectOpensTheStoredPackageListing() {
        // The stored package appears in the details link unchanged.
        assertEquals("market://details?id=com.example.other", redirect("com.example.other").getDataString());
    }

    @Test
    public void redirectFallsBackToTheDefaultPackage() {
        assertEquals("market://details?id=" + CipherClient.default_packg(), redirect(null).getDataString());
    }
}
