package chat.app.core.base.util;

import android.content.DialogInterface;

import com.bd.livevideochat.qualerio.newchatting.ChatSearchingUserActivity;

/** "OK" of the chat search screen's "no online user" dialog: leaves the screen. */
public class OkClickListener implements DialogInterface.OnClickListener {
    public final ChatSearchingUserActivity activity;

    public OkClickListener(ChatSearchingUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the screen; "which" is not checked, so any button of the dialog leaves.
        activity.finish();
    }
}
