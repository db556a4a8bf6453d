package app.ui.dialog;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Shared Volley success listener that ignores every JSON response; use instance, because the
 * constructor is private.
 */
public final class NoOpObjectListener implements Response.Listener<JSONObject> {

    public static final NoOpObjectListener instance = new NoOpObjectListener();

    @Override
    public final void onResponse(JSONObject response) {
        // NO-OP
    }

    private NoOpObjectListener() {
    }
}
