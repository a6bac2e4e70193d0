/*
 * Draws a filled triangle in one fixed colour, with its base along the whole top edge and its
 * point at the middle of the bottom edge. onMeasure caches the size that onDraw uses for the three
 * corners.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.live.R;

/**
 * @description 三角形箭头
 */
public class TriangleView extends View {
    private Paint paint;
    private int width;
    private int height;

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.color_ff7701));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are taken as they are, whatever the mode, so the view fills what the parent
        // offers. An UNSPECIFIED spec can yield 0, and then nothing is drawn.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        this.width = width;
        this.height = height;
        setMeasuredDimension(this.width, this.height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt from the cached width and height on every draw.
        Path path = new Path();
        path.moveTo(0, 0); // 此点为多边形的起点
        path.lineTo(width, 0);
        // Integer division places the point; a width of 25 px puts it at x = 12.
        path.lineTo(width / 2, height);
        path.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(path, paint);
    }
}
