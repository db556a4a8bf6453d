package com.bd.livevideochat.qualerio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.call.CipherUtils;

import com.bd.livevideochat.qualerio.activities.MainDirActivity;

import java.net.Socket;
import java.time.Duration;
import java.util.List;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric, its host here (not a test: surefire's default run leaves it
 * out; README gives its command). Starts the broker and the backend replacement, launches the
 * manifest's LAUNCHER activity and follows each activity the app starts by itself, printing each
 * screen, until the home screen has been reached and nothing more starts without a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private final HostedApplication app = (HostedApplication) RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        startBroker();
        HostedApplication.startBackend();
        // The LAUNCHER activity's intent, as a tap on the app's icon sends it.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        boolean home = false;
        // One minute in all, so a cycle of screens cannot run forever.
        long deadline = System.currentTimeMillis() + 60_000;
        while (next != null && System.currentTimeMillis() < deadline) {
            // An intent without a component is for another app, which Robolectric cannot host, so
            // the walk stops there.
            if (next.getComponent() == null) {
                System.out.println("== leaves the app: " + next);
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, post-create, resume and visible.
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            // Or-ed so having reached home once still counts if later screens follow.
            home |= screen instanceof MainDirActivity;
            // The screen runs on its own, with the main looper's clock in step with the real one.
            long quiet = System.currentTimeMillis() + 5_000;
            // Each screen may stay quiet for up to 5 s, but never past the overall deadline.
            while ((next = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < Math.min(quiet, deadline)) {
                Thread.sleep(10);
                // Advances the main looper by the same 10 ms that just passed, so delayed posts
                // fire on time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                // Services the screen asked to start run here, as Robolectric does not run them on
                // its own.
                app.runStartedServices();
            }
            // Printed after the wait, so text filled in later shows too.
            print(screen);
        }
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
        // -1 and false stand for values the splash never stored.
        System.out.println("config: trial calls " + prefs.getInt(CipherClient.trialcallcount(), -1)
                + ", video calls " + prefs.getBoolean(CipherClient.callty(), false)
                + ", base URL " + decrypted(prefs, CipherClient.livetalk())
                + ", broker " + decrypted(prefs, CipherClient.vcptcc())
                + ", blocked words " + prefs.getStringSet(CipherClient.keyit(), null));
        assertTrue("the home screen was not reached", home);
        System.out.println("home screen reached");
    }

    /** A value the splash stored encrypted once, as its readers decrypt it. */
    private static String decrypted(SharedPreferences prefs, String key) throws Exception {
        // Null when the key is absent, so decrypt is never given null.
        return prefs.contains(key) ? CipherUtils.decrypt(prefs.getString(key, null)) : null;
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName() + (screen.isFinishing() ? " (finished)" : ""));
        texts(screen.getWindow().getDecorView(), "   ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may belong to an earlier screen, so only a showing dialog owned by
        // this screen is printed.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == screen) {
            System.out.println("   dialog:");
            texts(dialog.getWindow().getDecorView(), "     ");
        }
    }

    private static void texts(View view, String indent) {
        // Only shown, non-empty text is printed.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    /** Starts Debian's mosquitto on 127.0.0.1:1883 unless a broker answers there. */
    private static void startBroker() throws Exception {
        // Up to 40 tries 250 ms apart, about 10 s in all for a broker to start listening.
        for (int i = 0; i < 40; i++) {
            // A connect that succeeds means a broker is already listening.
            try (Socket socket = new Socket("127.0.0.1", 1883)) {
                return;
            } catch (java.io.IOException e) {
                // The broker is launched once, after the first failed connect; later tries only
                // wait.
                if (i == 0) {
                    // The packaged binary if present, else mosquitto from the PATH; -d makes it a
                    // daemon that outlives this call.
                    new ProcessBuilder(List.of(new java.io.File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto", "-d")).inheritIO().start();
                }
                Thread.sleep(250);
            }
        }
    }
}
