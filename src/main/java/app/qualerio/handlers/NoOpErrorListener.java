/*
 * Shared singleton Volley error listener that ignores every error. Its private constructor leaves
 * INSTANCE as the only object.
 */
package app.qualerio.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NoOpErrorListener implements Response.ErrorListener {
    public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

    private NoOpErrorListener() {
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {

    }
}
