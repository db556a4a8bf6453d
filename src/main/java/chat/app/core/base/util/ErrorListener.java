package chat.app.core.base.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bd.livevideochat.qualerio.newchatting.ChatSearchingUserActivity;

/** Takes a failed leave request of the chat search screen, which needs no handling. */
public class ErrorListener implements Response.ErrorListener {
    public final ChatSearchingUserActivity activity;

    public ErrorListener(ChatSearchingUserActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing, so a failed leave request never holds up or changes the screen.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
