// Stand-in (stubs/) for the video player SDK, which cannot be had here: com.mivaro.sport.player.view.RoundRectOutlineProvider.
package com.mivaro.sport.player.view;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Stand-in for the video player SDK: clips a view to a rounded rectangle, either its own bounds or
 * a given rectangle.
 */
public class RoundRectOutlineProvider extends ViewOutlineProvider {

    private final Rect rect;
    private final float radius;

    public RoundRectOutlineProvider(float radius) {
        this(null, radius);
    }

    public RoundRectOutlineProvider(Rect rect, float radius) {
        this.rect = rect;
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        if (rect != null) {
            outline.setRoundRect(rect, radius);
        } else {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        }
    }
}
