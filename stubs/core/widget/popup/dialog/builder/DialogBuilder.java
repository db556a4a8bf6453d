// Stand-in for the popup dialog library's builder (not served by a registry): a plain dialog with a title, a message and one coloured confirm button.
package core.widget.popup.dialog.builder;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.widget.popup.dialog.DialogCallback;
import core.widget.popup.dialog.DialogStyle;

public class DialogBuilder {
    public String title;
    public String message;
    public int colorTheme;
    public String confirmButtonText;
    public DialogStyle dialogStyle;
    public boolean cancelableOnTouchOutside;
    public DialogCallback dialogCallback;

    private final Activity activity;

    public DialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public Dialog show() {
        final Dialog dialog = new Dialog(activity);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(Color.WHITE);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.BLACK);
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(0, pad / 2, 0, pad);
        Button confirm = new Button(activity);
        confirm.setText(confirmButtonText);
        confirm.setTextColor(Color.WHITE);
        confirm.setBackgroundColor(colorTheme);
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (dialogCallback != null) {
                dialogCallback.onConfirm();
            }
        });
        box.addView(titleView);
        box.addView(messageView);
        box.addView(confirm);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setContentView(box);
        dialog.setCancelable(cancelableOnTouchOutside);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        if (dialogStyle == DialogStyle.POP && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        }
        dialog.show();
        return dialog;
    }
}
