package com.bd.livevideochat.qualerio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.bd.livevideochat.qualerio.application.MainApplication;

import net.idik.lib.cipher.so.CipherClient;

import org.eclipse.paho.android.service.MqttService;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import app.call.CipherUtils;
import backend.Backend;

/**
 * The app under Robolectric, with the host's part that Robolectric leaves out: the device's
 * ANDROID_ID, the content provider that starts the process lifecycle, binding Paho's service, running
 * the services the app starts, and the backend replacement on this machine.
 */
public class HostedApplication extends MainApplication {
    private static Backend backend;

    @Override
    public void onCreate() {
        // A fixed ANDROID_ID, so the app sees the same device id on every run.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c2d3a4b6978");
        // Done before super.onCreate, as on a device, where the lifecycle provider runs before the
        // application's onCreate.
        startProcessLifecycle();
        MqttService paho = Robolectric.setupService(MqttService.class);
        // A bind to Paho's service now gets this instance's binder, as the system would hand it
        // over.
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, MqttService.class), paho.onBind(new Intent()));
        // Last, so the app's onCreate finds the device id, the lifecycle and the service binding
        // in place.
        super.onCreate();
    }

    /**
     * Installs the lifecycle-process provider, as Android does before the application's onCreate.
     * Its state is static and Robolectric keeps it from one test's application to the next, so it
     * starts over here as in a new process.
     */
    private void startProcessLifecycle() {
        try {
            // Cleared so the dispatcher registers again with this test's application.
            Field initialized = Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized");
            initialized.setAccessible(true);
            ((AtomicBoolean) initialized.get(null)).set(false);
            // The counters go back to 0, and pause and stop count as already sent, as in a new
            // process with no activity started.
            Object owner = ProcessLifecycleOwner.get();
            set(owner, "mStartedCounter", 0);
            set(owner, "mResumedCounter", 0);
            set(owner, "mPauseSent", true);
            set(owner, "mStopSent", true);
            set(owner, "mRegistry", new LifecycleRegistry((LifecycleOwner) owner));
            // So is Paho's LocalBroadcastManager, which would hand an earlier test's client events to this one.
            Field local = Class.forName("android.support.v4.content.LocalBroadcastManager").getDeclaredField("mInstance");
            local.setAccessible(true);
            // With the instance null, the next getInstance builds a new manager.
            local.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Only after the reset, so the provider starts from that state.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, getPackageName() + ".lifecycle-process");
    }

    private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Starts the backend replacement on the address the app's settings give, unless it runs already. */
    public static synchronized void startBackend() throws Exception {
        // One backend per class loader; later calls reuse it.
        if (backend == null) {
            try {
                // A fixed port, unlike BackendTest's port 0, since the app dials the address in
                // its settings.
                backend = new Backend(80);
                backend.start();
            } catch (java.net.BindException e) {
                // Started by an earlier test's class loader in this run.
            }
        }
    }

    /** The backend replacement's answer to a GET of a path with a query. */
    public static JSONObject backend(String path, String query) throws Exception {
        // The path is appended directly to the decrypted base URL, with nothing added between
        // them.
        try (InputStream in = new URL(CipherUtils.decrypt(CipherClient.ip()) + path + "?" + query).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Runs each service the app asked to start, as Android would. */
    @SuppressWarnings("unchecked")
    public void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        // Drains the queue, including services that a started service starts in turn.
        while ((intent = shadowOf(this).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Flags 0 and startId 1, as for a first start; each intent gets a new service
            // instance.
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }
}
