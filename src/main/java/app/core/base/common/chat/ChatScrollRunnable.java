/*
 * Selects the last row of the chat screen's list so the newest message is in view.
 */
package app.core.base.common.chat;

import com.bd.livevideochat.qualerio.newchatting.ChatActivity;

/** Scrolls the chat list to its newest message. */
public class ChatScrollRunnable implements Runnable {
    public final ChatActivity activity;

    public ChatScrollRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With 5 rows this selects position 4; with an empty list it passes -1.
        activity.chatListView.setSelection(activity.chatListView.getCount() - 1);
    }
}
