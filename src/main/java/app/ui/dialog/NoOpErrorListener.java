package app.ui.dialog;

import d.b.c.q;
import d.b.c.u;

/**
 * Shared error callback that discards request errors; use instance.
 */
public final class NoOpErrorListener implements q.a_2 {

    public static final NoOpErrorListener instance = new NoOpErrorListener();

    @Override
    public final void a(u error) {
        // NO-OP
    }

    private NoOpErrorListener() {
    }
}
