/*
 * Carries a refresh flag, two title colors as strings, and a title background bitmap.
 */
package com.mivaro.personal.entity;

import android.graphics.drawable.BitmapDrawable;

/**
 * 功能描述：皮肤bean
 */

public class UiSkinRefereshBean {
    public boolean isReferesh;
    public String titleSelectColor;
    public String titleUnSelectColor;
    public BitmapDrawable tbTitleBg;
}
