package d.c.a.a.j.b;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;

/** What a receiver is registered with at runtime, filled from its class annotations. */
public class ReceiverRegistration {
    public final BroadcastReceiver receiver;
    public final IntentFilter intentFilter = new IntentFilter();
    public String permission;
    /**
     * Starts true, so only an explicit false disables the receiver.
     */
    public boolean enabled = true;
    public Handler handler;

    public ReceiverRegistration(BroadcastReceiver receiver) {
        this.receiver = receiver;
    }
}
