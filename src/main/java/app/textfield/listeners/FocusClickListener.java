/*
 * Mirrors ContainerClickListener step for step. It activates the boxes when needed, sets focus,
 * requests the soft keyboard for editText and then clicks the stored layout.
 */
package app.textfield.listeners;

import android.view.View;
import android.widget.FrameLayout;

import studio.carbonylgroup.textfieldboxes.TextFieldBoxes;

public class FocusClickListener implements View.OnClickListener {

    private final TextFieldBoxes boxes;
    private final FrameLayout layout;

    public FocusClickListener(TextFieldBoxes boxes, FrameLayout layout)
    {
        this.boxes = boxes;
        this.layout = layout;
    }



    @Override
    public void onClick(View view) {
        // activate(true) runs only while the boxes are not activated, so repeat clicks skip it.
        if (!this.boxes.isActivated())
            this.boxes.activate(true);
        this.boxes.setHasFocus(true);
        this.boxes.inputMethodManager.showSoftInput(this.boxes.editText, 1);
        // This click runs last, so any click listener on layout runs after the boxes are already
        // activated and focused.
        layout.performClick();
    }

}
