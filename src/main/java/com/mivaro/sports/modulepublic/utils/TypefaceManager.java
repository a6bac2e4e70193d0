package com.mivaro.sports.modulepublic.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.mivaro.font.FontManager;

/** The score and number font of the module, as loaded by FontManager. */
public class TypefaceManager {

    private static final TypefaceManager INSTANCE = new TypefaceManager();

    private TypefaceManager() {
    }

    public static TypefaceManager getInstance() {
        return INSTANCE;
    }

    public Typeface getTypeface(Context context) {
        return FontManager.getInstance().getTypeface(context);
    }
}
