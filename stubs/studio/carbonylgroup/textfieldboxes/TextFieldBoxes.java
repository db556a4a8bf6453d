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
    public EditText editText;
    public final InputMethodManager inputMethodManager;
    /** Activated (label raised), has focus, errors validated only when focus is lost, showing an error, enabled. */
    public boolean activated, focused, validateOnFocusLost, onError, enabled = true;
    /** Error colour. */
    public int errorColor = Color.RED;
    /** Helper and error line. */
    public final TextView helperLabel;
    public TextChangeListener textChangeListener;

    private final View panel;
    private final TextView label;
    private final TextView counter;
    private final ImageButton endIcon;

    public TextFieldBoxes(Context context, AttributeSet attrs) {
        super(context, attrs);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        int dp = (int) context.getResources().getDisplayMetrics().density;
        panel = new View(context);
        panel.setBackgroundColor(0x14000000);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        label = line(context, Gravity.TOP | Gravity.START, 4 * dp);
        helperLabel = line(context, Gravity.BOTTOM | Gravity.START, 4 * dp);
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
                editText = (EditText) getChildAt(k);
            }
        }
        int dp = (int) getResources().getDisplayMetrics().density;
        ((LayoutParams) editText.getLayoutParams()).setMargins(0, 20 * dp, 48 * dp, 20 * dp);
        endIcon.bringToFront();
        label.setText(editText.getHint());
        panel.setOnClickListener(new ContainerClickListener(this, this));
        label.setOnClickListener(new FocusClickListener(this, this));
        endIcon.setOnClickListener(new ClearTextClickListener(this));
        editText.setOnFocusChangeListener(new FocusChangeListener(this));
        editText.addTextChangedListener(new TextChangeWatcher(this));
        if (editText.length() > 0) {
            activate(false);
        } else {
            deactivate();
        }
        updateCounterText(false);
    }

    /** Raises the label above the text. */
    public void activate(boolean animated) {
        activated = true;
        setActivated(true);
        label.setVisibility(VISIBLE);
    }

    /** Lowers the label, leaving the edit text's own hint. */
    public void deactivate() {
        activated = false;
        setActivated(false);
        label.setVisibility(INVISIBLE);
    }

    /** Clears the error line. */
    public void removeError() {
        onError = false;
        helperLabel.setText("");
        helperLabel.setTextColor(SECONDARY);
        setHighlightColor(focused ? PRIMARY : SECONDARY);
    }

    /** Shows the character count, against the edit text's length limit when it has one; the limit itself is kept by that filter. */
    public void updateCounterText(boolean validate) {
        int max = 0;
        for (InputFilter filter : editText.getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                max = ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        counter.setText(max > 0 ? editText.length() + " / " + max : "");
    }

    public void setHasFocus(boolean hasFocus) {
        focused = hasFocus;
        if (hasFocus) {
            activate(true);
            editText.requestFocus();
        } else if (editText.length() == 0) {
            deactivate();
        }
        setHighlightColor(onError ? errorColor : hasFocus ? PRIMARY : SECONDARY);
    }

    public void setHighlightColor(int color) {
        label.setTextColor(color);
    }

    public ImageButton getEndIconImageButton() {
        return endIcon;
    }
}
