/*
 * Subclasses the platform ImageButton so that every instance, whichever constructor creates it,
 * scales its image with ScaleType.CENTER_INSIDE.
 */
package com.soltanex.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // CENTER_INSIDE shrinks a large image to fit and leaves a smaller one at its own size,
        // centred in the button.
        setScaleType(ScaleType.CENTER_INSIDE);
    }
}
