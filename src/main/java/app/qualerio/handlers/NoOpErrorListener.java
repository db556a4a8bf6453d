package app.qualerio.handlers;

import d.b.c.q;
import d.b.c.u;

public final class NoOpErrorListener implements q.a_2 {
    public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

    private NoOpErrorListener() {
    }

    @Override
    public final void a(u volleyError) {

    }
}
