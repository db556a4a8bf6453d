package app.qualerio.handlers;

import com.bd.livevideochat.qualerio.activities.SearchScreenCall;

import d.b.c.q;

public class SearchScreenResultListener implements q.b_2<k.a.c_2> {
    public final SearchScreenCall activity;

    public SearchScreenResultListener(SearchScreenCall call) {
        this.activity = call;
    }

    @Override
    public void a(k.a.c_2 response) {

    }
}
