/*
 * Reports connectivity changes to registered listeners. The constructor registers a receiver for
 * the connectivity broadcast on the application. On each broadcast, the receiver asks isOnline
 * once and passes that same answer to every listener in the set.
 */
package app.services;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class NetworkMonitor {
    
    public final ConnectivityManager connectivityManager;

    /**
     * A copy-on-write set lets listeners be added or removed while a broadcast iterates it, and
     * adding the same listener twice keeps one entry.
     */
    public Set<NetworkListener> listeners = new CopyOnWriteArraySet<>();

    public NetworkMonitor(Application application) {
        connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        application.registerReceiver(
            new ConnectivityReceiver(),
            new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean online = isOnline();
            for (NetworkListener listener : listeners) {
                listener.onConnectivityChanged(online);
            }
        }
    }

    public interface NetworkListener {
        void onConnectivityChanged(boolean available);
    }

    public boolean isOnline() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as offline, and so does a network that exists but is not yet
        // connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
