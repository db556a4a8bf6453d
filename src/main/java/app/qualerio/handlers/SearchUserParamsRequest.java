package app.qualerio.handlers;

import com.bd.livevideochat.qualerio.activities.SearchActivity;

import d.b.c.a_2;
import d.b.c.q;
import app.net.json.h_2;

import java.util.HashMap;
import java.util.Map;

public class SearchUserParamsRequest extends h_2 {
    public final SearchActivity activity;

    public SearchUserParamsRequest(SearchActivity activity, int method, String url, k.a.c_2 jsonRequest, q.b_2<k.a.c_2> listener, q.a_2 errorListener) {
        super(method, url, null, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> e() throws a_2 {
        Map<String, String> params = new HashMap<>();
        params.put("quid", String.valueOf(activity.currentUser.getId()));
        params.put("quname", activity.opponentUsername);
        return params;
    }
}
