package app.qualerio.handlers;

import android.os.Bundle;
import android.util.Log;

import com.bd.livevideochat.qualerio.activities.SearchActivity;

import d.j.c.c_2;
import d.j.c.k.a_2;

public class SearchUserDeleteCallback implements c_2 {
    public final SearchActivity activity;

    public SearchUserDeleteCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(Object result, Bundle bundle) {

    }

    @Override
    public void a(a_2 responseError) {
        Log.e("SearchActivity", "Current user wasn't deleted from QB " + responseError);
    }
}
