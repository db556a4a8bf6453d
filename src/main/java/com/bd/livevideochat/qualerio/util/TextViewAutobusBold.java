/*
 * Text view that draws its text in the muli_bold.ttf font from the app's assets; the font is not
 * loaded in the layout editor's preview.
 */
package com.bd.livevideochat.qualerio.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewAutobusBold extends TextView {

    public TextViewAutobusBold(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {

            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "muli_bold.ttf");
            setTypeface(myTypeface);
        }
    }
}
