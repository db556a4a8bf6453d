package app.qualerio.handlers;

import com.bd.livevideochat.qualerio.activities.SearchActivity;

import d.b.c.q;
import d.b.c.u;

public class SearchErrorListener implements q.a_2 {

    public final SearchActivity activity;

    public SearchErrorListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(u error) {

    }
}
