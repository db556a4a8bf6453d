package app.ui.dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Shared Volley error listener that ignores every failure; use instance, because the constructor
 * is private.
 */
public final class NoOpErrorListener implements Response.ErrorListener {

    public static final NoOpErrorListener instance = new NoOpErrorListener();

    @Override
    public final void onErrorResponse(VolleyError error) {
        // NO-OP
    }

    private NoOpErrorListener() {
    }
}
