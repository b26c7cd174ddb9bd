package com.lorremex.android;

import com.lorremex.oxmo_puccino.R;

/**
 * The attribute id arrays of the app's styleables, as aapt generates them in R.styleable.
 */
public final class StyleableIds {
    /** Index 0: the font's asset path. */
    public static final int[] CustomFont = R.styleable.CustomFont;
}
