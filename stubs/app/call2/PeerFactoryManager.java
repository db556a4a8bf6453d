// Stand-in for the QuickBlox RTC SDK's peer factory holder: builds one PeerConnectionFactory with PeerFactoryInitializer on its own thread and disposes it with PeerFactoryDisposer.
package app.call2;

import android.content.Context;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.EglBase;
import org.webrtc.PeerConnectionFactory;

public class PeerFactoryManager {
    public static final BaseSession.Logger logger = new BaseSession.Logger();
    private static PeerFactoryManager instance;
    public final Context context;
    public final EglBase eglBase = EglBase.create();
    public PeerConnectionFactory peerConnectionFactory;
    public boolean aecDumpEnabled;
    public ExecutorService executor;

    private PeerFactoryManager(Context context) {
        this.context = context;
    }

    public static synchronized PeerFactoryManager getInstance(Context context) {
        if (instance == null) instance = new PeerFactoryManager(context.getApplicationContext());
        return instance;
    }

    public synchronized PeerConnectionFactory getFactory() {
        if (peerConnectionFactory == null) {
            executor = Executors.newSingleThreadExecutor(task -> {
                Thread thread = new Thread(task, "peer-factory");
                thread.setDaemon(true);
                return thread;
            });
            try {
                executor.submit(new PeerFactoryInitializer(this)).get();
            } catch (InterruptedException | ExecutionException e) {
                throw new IllegalStateException(e);
            }
        }
        return peerConnectionFactory;
    }

    public synchronized void dispose() {
        ExecutorService running = executor;
        if (running != null) {
            running.execute(new PeerFactoryDisposer(this));
            running.shutdown();
        }
    }
}
