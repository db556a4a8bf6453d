/*
 * Dialog button listener that clears the search screen's noOnlineUser flag and then finishes that
 * activity, leaving the screen.
 */
package app.qualerio.handlers;

import android.content.DialogInterface;

import com.bd.livevideochat.qualerio.activities.SearchScreenCall;

public class SearchScreenExitListener implements DialogInterface.OnClickListener {
    public final SearchScreenCall activity;

    public SearchScreenExitListener(SearchScreenCall call) {
        this.activity = call;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.noOnlineUser = false;
        this.activity.finish();
    }
}
