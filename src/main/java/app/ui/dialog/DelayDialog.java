package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.bd.livevideochat.qualerio.R;
import com.victor.loading.rotate.RotateLoading;

/**
 * Shows a dialog with no title, a transparent background and a spinning loader from the
 * dialog_prepare layout. InterstitialAdLoader works as a builder: set cancelable, call show() to
 * create and display the dialog, then call dismiss() to close it. Because dialog and activity are
 * static, only the most recently shown dialog is tracked.
 */
public class DelayDialog {

    /**
     * Shared by every loader; dismiss() reads it without a null check, so show() must have run
     * first.
     */
    public static Dialog dialog;
    public static Activity activity;

    private DelayDialog(InterstitialAdLoader interstitialAdLoader) {
        activity = interstitialAdLoader.activity;
    }

    public static class InterstitialAdLoader {

        public Activity activity;
        public boolean cancelable;

        public InterstitialAdLoader(Activity activity) {
            this.activity = activity;
        }

        public DelayDialog show() {

            DelayDialog.dialog = new Dialog(activity);
            DelayDialog.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            DelayDialog.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // cancelable defaults to false, so unless it is set, back presses and outside taps
            // leave the dialog open.
            DelayDialog.dialog.setCancelable(cancelable);
            DelayDialog.dialog.setContentView(R.layout.dialog_prepare);
            RotateLoading rotateLoading = DelayDialog.dialog.findViewById(R.id.rotateloading);
            rotateLoading.start();
            DelayDialog.dialog.show();

            // The returned object only records the activity in the static field.
            return new DelayDialog(this);
        }

        public void dismiss() {
            if (DelayDialog.dialog.isShowing()) {
                DelayDialog.dialog.dismiss();
            }
        }
    }
}
