/*
 * Handles a search response. An empty data array sets requestOnPause. Otherwise the first entry's
 * quid and quname are read, and a call starts unless that id is the current user's own, in which
 * case a dialog says no online user was found.
 */
package app.qualerio.handlers;

import android.app.AlertDialog;

import com.bd.livevideochat.qualerio.activities.SearchActivity;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultListener implements Response.Listener<JSONObject> {

    public final SearchActivity activity;

    public SearchResultListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Any exception, such as a missing data, quid or quname key, is caught below and only
        // printed.
        try {

            JSONArray jsonArray = response.getJSONArray("data");
            if (jsonArray.length() == 0) {
                activity.requestOnPause = true;
            } else {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                String quid = jsonObject.get("quid").toString(), quname = jsonObject.get("quname").toString();
                // The string forms are compared without regard to case, so a quid of "42" with a
                // current id of 42 counts as self, and no call starts.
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
