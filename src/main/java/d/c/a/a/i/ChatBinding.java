package d.c.a.a.i;

import android.view.View;

/** The views of the running QuickBlox call screen that the phone-state receiver reaches. */
public class ChatBinding {
    /** Hangs up the call when clicked. */
    public View endCallButton;
}
