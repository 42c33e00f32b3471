/*
 * Loads a font from assets and writes it into the named static Typeface field through reflection,
 * after making the field accessible. A missing asset or an unknown field name is only printed,
 * leaving Typeface unchanged.
 */
package com.online.drivinglicenceapp.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static typefaces (e.g. "DEFAULT", "MONOSPACE") with an asset font.
 */
public class FontsOverride {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            // A null target works only because the field is static; code that reads that Typeface
            // constant from now on gets the asset font.
            field.set(null, typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
