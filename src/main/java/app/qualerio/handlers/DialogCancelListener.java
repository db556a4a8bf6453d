/*
 * Dialog button listener that cancels its dialog on a click, whichever button it is attached to.
 */
package app.qualerio.handlers;

import android.content.DialogInterface;

import com.bd.livevideochat.qualerio.activities.MainDirActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {

    public final MainDirActivity activity;

    public DialogCancelListener(MainDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
