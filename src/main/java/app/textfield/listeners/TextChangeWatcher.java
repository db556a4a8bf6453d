package app.textfield.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import studio.carbonylgroup.textfieldboxes.TextFieldBoxes;

/**
 * Reacts after each edit; the before and during hooks are left empty on purpose.
 */
public class TextChangeWatcher implements TextWatcher {

    private final TextFieldBoxes boxes;
    /**
     * Starts empty, so an edit that leaves the field empty sends no callback at first.
     */
    private String lastText;

    public TextChangeWatcher(TextFieldBoxes boxes) {
        this.boxes = boxes;
        lastText = "";
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // activate(true) runs only when activated is false and the text has become non-empty.
        if (!boxes.activated) {
            if (!editable.toString().isEmpty()) {
                boxes.activate(true);
            }
        }
        // deactivate() runs only when activated is true, the text is empty and focused is false.
        if (boxes.activated) {
            if (editable.toString().isEmpty()) {
                if (!boxes.focused)
                    boxes.deactivate();
            }
        }
        if (boxes.validateOnFocusLost) {
            boxes.updateCounterText(false);
        }
        else {
            boxes.removeError();
            boxes.updateCounterText(true);
            if (boxes.onError && boxes.enabled) {
                boxes.onError = true;
                boxes.activate(true);
                boxes.setHighlightColor(boxes.errorColor);
                boxes.helperLabel.setTextColor(boxes.errorColor);
                // resetting the hint forces it to redraw
                CharSequence s = boxes.editText.getHint();
                boxes.editText.setHint(" ");
                boxes.editText.setHint(s);
            }
        }

        // Skips the callback when the characters are unchanged, such as a style-only edit to the
        // same text.
        if ( !lastText.equals(editable.toString()) ) {
            lastText = editable.toString();
            TextChangeListener listener = boxes.textChangeListener;
            if (listener != null) {
                // The listener gets onError as its isFocused argument.
                listener.onTextUpdated(editable.toString(), boxes.onError);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }
}
