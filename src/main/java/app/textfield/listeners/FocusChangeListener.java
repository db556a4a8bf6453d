/*
 * Passes each focus change of the watched view to the boxes through setHasFocus, with the
 * gained-or-lost flag unchanged.
 */
package app.textfield.listeners;

import android.view.View;

import studio.carbonylgroup.textfieldboxes.TextFieldBoxes;

public class FocusChangeListener implements View.OnFocusChangeListener {

    private final TextFieldBoxes boxes;

    public FocusChangeListener(TextFieldBoxes boxes) {
        this.boxes = boxes;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        boxes.setHasFocus(b);
    }
}
