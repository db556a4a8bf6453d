package app.qualerio.handlers;

import android.app.AlertDialog;

import com.bd.livevideochat.qualerio.activities.SearchActivity;

import d.b.c.q;

public class SearchResultListener implements q.b_2<k.a.c_2> {

    public final SearchActivity activity;

    public SearchResultListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(k.a.c_2 response) {
        try {

            k.a.a_2 jsonArray = response.e("data");
            if (jsonArray.i() == 0) {
                activity.requestOnPause = true;
            } else {
                k.a.c_2 jsonObject = jsonArray.e(0);
                String quid = jsonObject.a("quid").toString(), quname = jsonObject.a("quname").toString();
                if (!quid.equalsIgnoreCase(String.valueOf(activity.currentUser.getId())))
                    activity.startCall(true, quid, quname);
                else
                    new AlertDialog.Builder(activity)
                            .setMessage("Right Now We didn't find any online user please try in sometime.")
                            .setPositiveButton("OK", new SearchExitDialogListener(activity)).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
