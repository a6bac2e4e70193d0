/*
 * Image view that always measures itself at a fixed size, worked out from the screen dimensions
 * once at construction, whatever the parent's measure specs ask for.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class LightImageView extends AppCompatImageView {

    private int screenHeight;///屏幕高度
    private int screenWidth;///屏幕宽度
    private int portraitWidth;//竖屏宽度
    private int portraitHeight;//竖屏高度

    public LightImageView(Context context) {
        this(context, null);
    }

    public LightImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightImageView(Context context, @Nullable AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSize();
    }

    /**
     * 获取窗体长宽
     */
    private void initSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        //宽度取屏幕短边，高度按长边的847/667计算
        portraitWidth = Math.min(screenWidth, screenHeight);
        // Example: a 1080 x 1920 screen gives width 1080 and height 1920 * 847 / 667 = 2438. The
        // multiplication happens before the integer division.
        portraitHeight = Math.max(screenWidth, screenHeight) * 847 / 667;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skips the default measuring, so the parent's width and height specs never change the
        // size.
        setMeasuredDimension(portraitWidth, portraitHeight);//测量最新的竖屏播放器尺寸
    }

    /**
     * Sizes are not recomputed here. Because they come from the shorter and longer screen sides, a
     * rotation alone does not change them.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
