/*
 * An autocomplete text field that fills in the editor's hint when an input method connects, if
 * none was set. The hint is taken from a TextInputLayout that directly contains the field; both
 * constructors only pass through to the superclass.
 */
package app.textfield.listeners;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class HintInputEditText extends AppCompatAutoCompleteTextView {

    public HintInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HintInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // A null connection means no input method is attached, and outAttrs is then left as the
        // superclass set it.
        InputConnection conn = super.onCreateInputConnection(outAttrs);
        // fall back to the hint of an enclosing TextInputLayout
        if (conn != null && outAttrs.hintText == null) {
            ViewParent p = getParent();
            // Only the immediate parent is checked, so a TextInputLayout higher up the tree is not
            // found and hintText stays null.
            if (p instanceof TextInputLayout) {
                outAttrs.hintText = ((TextInputLayout)p).getHint();
            }
        }
        return conn;
    }
}
