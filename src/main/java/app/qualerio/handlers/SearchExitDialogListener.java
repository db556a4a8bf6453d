/*
 * Dialog button listener that clears the search activity's requestOnPause flag and then finishes
 * the activity, closing the search screen.
 */
package app.qualerio.handlers;

import android.content.DialogInterface;

import com.bd.livevideochat.qualerio.activities.SearchActivity;

public class SearchExitDialogListener implements DialogInterface.OnClickListener {
    public final SearchActivity activity;

    public SearchExitDialogListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.requestOnPause = false;
        this.activity.finish();
    }
}
