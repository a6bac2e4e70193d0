/*
 * Draws a solid bar in one fixed color with a semicircular cap on one end, using a radius of half
 * the view height. The leftright attribute picks the side: 0, or no attribute at all, rounds the
 * right end; any other value rounds the left end. onMeasure takes the size offered by the parent,
 * and onDraw builds the outline from that size on every draw.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.live.R;

public class SingleRectView extends View{
    private Paint paint;
    private int viewWidth ,viewHeight;
    private boolean isLeft;
    public SingleRectView(Context context) {
     this(context,null);
    }

    public SingleRectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SingleRectView);
        // Defaults to 0 when the attribute is absent, so a plain view gets the right-rounded
        // shape.
        int leftright = typedArray.getInt(R.styleable.SingleRectView_leftright, 0);
        isLeft = leftright == 0;
        // The TypedArray is recycled once the one value has been read.
        typedArray.recycle();
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_c8ff7701));
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpaceSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpaceMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSpaceSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpaceMode = MeasureSpec.getMode(heightMeasureSpec);

        // The spec mode is not consulted; the view reports exactly the spec size. For example,
        // AT_MOST 300 wide by EXACTLY 40 high measures as 300 by 40.
        viewWidth = widthSpaceSize;
        viewHeight = heightSpaceSize;
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rectangle with one rounded end: right end when isLeft, left end otherwise
        Path path = new Path();
        if (isLeft){
            path.moveTo(0, 0);
            // Example with width 200 and height 40: the top edge runs to x 180, then the arc in
            // the box from 160 to 200 turns from the top (-90) through the right to the bottom.
            path.lineTo(viewWidth - viewHeight/2, 0);
            path.arcTo(new RectF(viewWidth - viewHeight , 0, viewWidth , viewHeight), -90, 180);
            path.lineTo(0, viewHeight);
            path.close();
        }else{
            path.moveTo(viewWidth, viewHeight);
            path.lineTo(viewHeight / 2, viewHeight);
            // Mirror of the branch above: the arc box is the leftmost height-wide square, swept
            // from the bottom (90) through the left side to the top.
            path.arcTo(new RectF(0, 0, viewHeight, viewHeight), 90, 180);
            path.lineTo(viewWidth, 0);
            path.close();
        }
        canvas.drawPath(path, paint);
    }
}
