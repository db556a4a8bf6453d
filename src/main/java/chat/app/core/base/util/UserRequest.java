/*
 * A Volley JSON request for the chat search screen. Its only parameter is this device's client id,
 * sent under the key uuid.
 */
package chat.app.core.base.util;

import com.android.volley.Response;
import com.bd.livevideochat.qualerio.newchatting.ChatSearchingUserActivity;

import d.b.c.w.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** The chat search screen's request that names this device: param uuid = AppConfig.clientId. */
public class UserRequest extends JsonObjectRequest {
    public final ChatSearchingUserActivity activity;

    public UserRequest(ChatSearchingUserActivity activity, int method, String url, JSONObject jsonRequest,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("uuid", AppConfig.clientId);
        return params;
    }
}
