package app.qualerio.handlers;

import com.bd.livevideochat.qualerio.activities.SearchActivity;

import d.b.c.q;
import d.b.c.u;

public class SearchErrorIgnoreListener implements q.a_2 {
    public final SearchActivity activity;

    public SearchErrorIgnoreListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(u error) {

    }
}
