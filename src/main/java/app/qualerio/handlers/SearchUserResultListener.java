package app.qualerio.handlers;

import com.bd.livevideochat.qualerio.activities.SearchActivity;

import d.b.c.q;

public class SearchUserResultListener implements q.b_2<k.a.c_2> {
    public final SearchActivity activity;

    public SearchUserResultListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(k.a.c_2 response) {

    }
}
