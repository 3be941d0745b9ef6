package com.sytera.ui;

import android.content.Context;
import android.widget.TextView;

/**
 * TextView that the screens give the game's own typeface.
 */
public class TypeFaceTextView extends TextView {

    /**
     * Applies no typeface here; the screens set it after creating this view.
     */
    public TypeFaceTextView(Context context) {
        super(context);
    }
}
