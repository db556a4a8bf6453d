package app.qualerio.handlers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bd.livevideochat.qualerio.activities.SearchScreenCall;

import d.b.c.a_2;
import d.b.c.q;
import app.net.json.h_2;

import java.util.HashMap;
import java.util.Map;

public class UserIdParamsRequest extends h_2 {
    public final SearchScreenCall activity;

    public UserIdParamsRequest(SearchScreenCall activity, int method, String url, k.a.c_2 jsonRequest, q.b_2<k.a.c_2> listener, q.a_2 errorListener) {
        super(method, url, null, listener, errorListener);
        this.activity = activity;

    }

    @Override
    public Map<String, String> e() throws a_2 {
        Map<String, String> params = new HashMap<>();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        params.put("uid", String.valueOf(pref.getInt("user_id", 0)));
        return params;
    }
}
