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
        // a(true) runs only when E is false and the text has become non-empty.
        if (!boxes.E) {
            if (!editable.toString().isEmpty()) {
                boxes.a(true);
            }
        }
        // c() runs only when E is true, the text is empty and x is false.
        if (boxes.E) {
            if (editable.toString().isEmpty()) {
                if (!boxes.x)
                    boxes.c();
            }
        }
        if (boxes.F) {
            boxes.j(false);
        }
        else {
            boxes.e();
            boxes.j(true);
            if (boxes.D && boxes.i) {
                boxes.D = true;
                boxes.a(true);
                boxes.setHighlightColor(boxes.p);
                boxes.Q.setTextColor(boxes.p);
                // resetting the hint forces it to redraw
                CharSequence s = boxes.L.getHint();
                boxes.L.setHint(" ");
                boxes.L.setHint(s);
            }
        }

        // Skips the callback when the characters are unchanged, such as a style-only edit to the
        // same text.
        if ( !lastText.equals(editable.toString()) ) {
            lastText = editable.toString();
            TextChangeListener listener = boxes.a0;
            if (listener != null) {
                // The listener gets D as its isFocused argument.
                listener.onTextUpdated(editable.toString(), boxes.D);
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
