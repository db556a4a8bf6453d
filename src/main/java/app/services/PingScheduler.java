/*
 * Sends chat keep-alive pings when an alarm broadcast arrives, using only static state. On each
 * broadcast, if enabled is true, the receiver takes the ChatService singleton's ping manager,
 * creating it once the service is logged in. It then issues a ping whose error reaches
 * pingFailedListener.
 */
package app.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import sdk.messaging.chat.ChatService;
import sdk.messaging.chat.PingManager;
import sdk.messaging.chat.PingRequest;
import sdk.messaging.core.EntityCallback;
import sdk.messaging.core.errors.ResponseException;

import java.util.concurrent.TimeUnit;

import org.jivesoftware.smackx.ping.PingFailedListener;

public class PingScheduler {

    public static final String tag = PingScheduler.class.getSimpleName();
    public static Context appContext;

    public static boolean enabled = true;
    /**
     * 60 seconds expressed in milliseconds, which is 60000.
     */
    public static final long pingInterval = TimeUnit.SECONDS.toMillis(60);

    public static AlarmManager alarmManager;
    public static PendingIntent pendingIntent;
    public static final BroadcastReceiver pingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v(tag, "Ping Alarm broadcast received");
            // Setting enabled to false makes every later broadcast only log.
            if (enabled) {
                PingManager pingManager = null;
                ChatService manager = ChatService.getInstance();
                // Creation and read happen under the ChatService instance's lock; the reference is
                // copied to a local so the ping runs after the lock is released.
                synchronized (manager)
                {
                    // create the ping manager lazily once logged in
                    if (manager.isLoggedIn() && manager.pingManager == null)
                        manager.pingManager = PingManager.forConnection(manager.connection);
                    pingManager = manager.pingManager;
                }
                // send a ping; failures are reported to the listener
                if (pingManager != null) {
                    // The timeout comes from the ping manager itself. If no listener is set, an
                    // error is dropped, and success needs no action.
                    new PingRequest(
                        pingManager, null, pingManager.pingTimeout, new EntityCallback<Void>() {
                        @Override
                        public void onError(ResponseException xmppError) {
                            if (pingFailedListener != null) {
                                pingFailedListener.pingFailed();
                            }
                        }

                        @Override
                        public void onSuccess(Void result, Bundle bundle) {
                        }
                    });
                }
            }
        }
    };

    /**
     * Optional; it is read only when a ping fails, so it can be set or replaced after the receiver
     * exists.
     */
    public static PingFailedListener pingFailedListener;

    public static PingScheduler instance;

}
