/*
 * Caches the title typeface in a static field, so the font file is read from assets only once per
 * process.
 */
package com.melrifen.utility;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads the typefaces from assets/fonts once and reuses them.
 */
public class FontManagement {
    private static Typeface khmerTitleTypeFace;

    /**
     * Later calls ignore their context.
     */
    public static synchronized Typeface getKhmerTitleTypeFace(Context context) {
        if (khmerTitleTypeFace == null) {
            khmerTitleTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/KhmerOSmuollight.ttf");
        }
        return khmerTitleTypeFace;
    }
}
