package chat.app.core.base.util;

import com.android.volley.Response;
import com.bd.livevideochat.qualerio.newchatting.ChatSearchingUserActivity;

import org.json.JSONObject;

/** Takes the answer to the chat search screen's leave request, which needs no handling. */
public class ResponseListener implements Response.Listener<JSONObject> {
    public final ChatSearchingUserActivity activity;

    public ResponseListener(ChatSearchingUserActivity activity) {
        this.activity = activity;
    }

    /**
     * The answer's body is ignored, so any reply counts the same as no reply.
     */
    @Override
    public void onResponse(JSONObject response) {
    }
}
