package com.soltanex.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The reader's book and chapter spinners: a plain Spinner under the name its layout uses.
 */
public class CustomSpinner extends Spinner {

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
