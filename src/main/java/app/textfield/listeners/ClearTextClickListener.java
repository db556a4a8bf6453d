package app.textfield.listeners;

import android.view.View;

import studio.carbonylgroup.textfieldboxes.TextFieldBoxes;

public class ClearTextClickListener implements View.OnClickListener {

    private final TextFieldBoxes boxes;

    public ClearTextClickListener(TextFieldBoxes boxes) {
        this.boxes = boxes;
    }

    @Override
    public void onClick(View view) {
        // Emptying editText fires any text watchers on it just as typed input would, so the empty case is
        // handled there.
        this.boxes.editText.setText("");
    }
}
