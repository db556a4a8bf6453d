package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.bd.livevideochat.qualerio.R;
import com.victor.loading.rotate.RotateLoading;

/**
 * Shows a dialog with no title, a transparent background and a spinning loader from the
 * dialog_prcs layout. Session acts as a builder: set cancelable, call show() to create and display
 * it, then call dismiss(). The dialog and activity live in static fields, so only the last dialog
 * shown is tracked.
 */
public class DialogHelper {

    public static Dialog dialog;
    public static Activity activity;

    private DialogHelper(Session session) {
        activity = session.activity;
    }

    public static class Session {

        public Activity activity;
        public boolean cancelable;

        public Session(Activity activity) {
            this.activity = activity;
        }

        public DialogHelper show() {

            DialogHelper.dialog = new Dialog(activity);
            DialogHelper.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            DialogHelper.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // cancelable is false unless the caller sets it, which blocks cancelling by back press
            // or outside tap.
            DialogHelper.dialog.setCancelable(cancelable);
            DialogHelper.dialog.setContentView(R.layout.dialog_prcs);
            RotateLoading rotateLoading = DialogHelper.dialog.findViewById(R.id.rotateloading);
            rotateLoading.start();
            DialogHelper.dialog.show();

            return new DialogHelper(this);
        }

        /**
         * Closes whichever dialog was shown last by any Session, not necessarily this one.
         */
        public void dismiss() {
            // The null check allows dismiss() to be called before any show().
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
