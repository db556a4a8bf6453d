package app.qualerio.handlers;

import com.bd.livevideochat.qualerio.activities.SearchScreenCall;

import d.b.c.q;
import d.b.c.u;

public class SearchScreenErrorListener implements q.a_2 {
    public final SearchScreenCall activity;

    public SearchScreenErrorListener(SearchScreenCall call) {
        this.activity = call;
    }

    @Override
    public void a(u volleyError) {

    }
}
