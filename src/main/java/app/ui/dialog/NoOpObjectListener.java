package app.ui.dialog;

import d.b.c.q;

/**
 * Shared response callback that ignores the response; use instance.
 */
public final class NoOpObjectListener implements q.b_2<k.a.c_2> {

    public static final NoOpObjectListener instance = new NoOpObjectListener();

    @Override
    public final void a(k.a.c_2 response) {
        // NO-OP
    }

    private NoOpObjectListener() {
    }
}
