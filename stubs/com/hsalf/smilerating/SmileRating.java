// Stand-in for the SmileRating view (com.hsalf.smilerating): five faces in a row, one selectable; -1 until one is picked.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmileRating extends LinearLayout {
    public static final int GOOD = 3;
    public static final int GREAT = 4;
    private static final String[] FACES = {":-((", ":-(", ":-|", ":-)", ":-D"};

    private int selected = -1;

    /**
     * Uses rows of text faces in place of the library's drawn smileys. A tap selects a face at
     * once, with no animation.
     */
    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < FACES.length; i++) {
            final int smile = i;
            TextView face = new TextView(context);
            face.setText(FACES[i]);
            face.setGravity(Gravity.CENTER);
            face.setTextSize(22);
            face.setPadding(0, 24, 0, 24);
            face.setOnClickListener(v -> select(smile));
            addView(face, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(-1);
    }

    private void select(int smile) {
        selected = smile;
        for (int i = 0; i < getChildCount(); i++) {
            TextView face = (TextView) getChildAt(i);
            face.setBackgroundColor(i == smile ? Color.rgb(255, 193, 7) : Color.TRANSPARENT);
            face.setTextColor(i == smile ? Color.BLACK : Color.DKGRAY);
        }
    }

    public int getSelectedSmile() {
        return selected;
    }
}
