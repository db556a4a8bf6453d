/*
 * A Runnable that tears down the manager's shared peer connection factory, stopping the
 * echo-cancellation dump first when it was enabled. It then clears the manager's factory and
 * executor references.
 */
package app.call2;

public class PeerFactoryDisposer implements Runnable {
    public final PeerFactoryManager manager;

    public PeerFactoryDisposer(PeerFactoryManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        PeerFactoryManager.logger.debug("q", "start dispose Peer factory");
        if (manager.peerConnectionFactory != null) {
            if (manager.aecDumpEnabled) {
                manager.peerConnectionFactory.stopAecDump();
            }
            manager.peerConnectionFactory.dispose();
            // Nulling the field makes a second run skip disposal, yet the executor below is still
            // cleared.
            manager.peerConnectionFactory = null;
        }
        PeerFactoryManager.logger.debug("q", "dispose Peer factory done");
        manager.executor = null;
    }
}
