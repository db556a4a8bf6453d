// Stand-in for TextFieldBoxes of the TextFieldBoxes library (not served by a registry): a plain box around its edit text child, with a
// floating label, a helper/error line, a character count and a clear icon, run by the listeners in app.textfield.listeners.
package studio.carbonylgroup.textfieldboxes;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import app.textfield.listeners.ClearTextClickListener;
import app.textfield.listeners.ContainerClickListener;
import app.textfield.listeners.FocusChangeListener;
import app.textfield.listeners.FocusClickListener;
import app.textfield.listeners.TextChangeListener;
import app.textfield.listeners.TextChangeWatcher;

public class TextFieldBoxes extends FrameLayout {

    private static final int PRIMARY = 0xFF1565C0;
    private static final int SECONDARY = 0xFF616161;

    /** The edit text child. */
    public EditText L;
    public final InputMethodManager W;
    /** Activated (label raised), has focus, errors validated by the caller, showing an error, enabled. */
    public boolean E, x, F, D, i = true;
    /** Error colour. */
    public int p = Color.RED;
    /** Helper and error line. */
    public final TextView Q;
    public TextChangeListener a0;

    private final View panel;
    private final TextView label;
    private final TextView counter;
    private final ImageButton endIcon;

    public TextFieldBoxes(Context context, AttributeSet attrs) {
        super(context, attrs);
        W = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        int dp = (int) context.getResources().getDisplayMetrics().density;
        panel = new View(context);
        panel.setBackgroundColor(0x14000000);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        label = line(context, Gravity.TOP | Gravity.START, 4 * dp);
        Q = line(context, Gravity.BOTTOM | Gravity.START, 4 * dp);
        counter = line(context, Gravity.BOTTOM | Gravity.END, 4 * dp);
        endIcon = new ImageButton(context);
        endIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        endIcon.setBackgroundColor(Color.TRANSPARENT);
        addView(endIcon, new LayoutParams(48 * dp, 48 * dp, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private TextView line(Context context, int gravity, int margin) {
        TextView view = new TextView(context);
        view.setTextSize(12);
        view.setTextColor(SECONDARY);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
        params.setMargins(margin, margin, margin, margin);
        addView(view, params);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int k = 0; k < getChildCount(); k++) {
            if (getChildAt(k) instanceof EditText) {
                L = (EditText) getChildAt(k);
            }
        }
        int dp = (int) getResources().getDisplayMetrics().density;
        ((LayoutParams) L.getLayoutParams()).setMargins(0, 20 * dp, 48 * dp, 20 * dp);
        endIcon.bringToFront();
        label.setText(L.getHint());
        panel.setOnClickListener(new ContainerClickListener(this, this));
        label.setOnClickListener(new FocusClickListener(this, this));
        endIcon.setOnClickListener(new ClearTextClickListener(this));
        L.setOnFocusChangeListener(new FocusChangeListener(this));
        L.addTextChangedListener(new TextChangeWatcher(this));
        if (L.length() > 0) {
            a(false);
        } else {
            c();
        }
        j(false);
    }

    /** Raises the label above the text. */
    public void a(boolean animated) {
        E = true;
        setActivated(true);
        label.setVisibility(VISIBLE);
    }

    /** Lowers the label, leaving the edit text's own hint. */
    public void c() {
        E = false;
        setActivated(false);
        label.setVisibility(INVISIBLE);
    }

    /** Clears the error line. */
    public void e() {
        D = false;
        Q.setText("");
        Q.setTextColor(SECONDARY);
        setHighlightColor(x ? PRIMARY : SECONDARY);
    }

    /** Shows the character count, against the edit text's length limit when it has one; the limit itself is kept by that filter. */
    public void j(boolean validate) {
        int max = 0;
        for (InputFilter filter : L.getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                max = ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        counter.setText(max > 0 ? L.length() + " / " + max : "");
    }

    public void setHasFocus(boolean hasFocus) {
        x = hasFocus;
        if (hasFocus) {
            a(true);
            L.requestFocus();
        } else if (L.length() == 0) {
            c();
        }
        setHighlightColor(D ? p : hasFocus ? PRIMARY : SECONDARY);
    }

    public void setHighlightColor(int color) {
        label.setTextColor(color);
    }

    public ImageButton getEndIconImageButton() {
        return endIcon;
    }
}
