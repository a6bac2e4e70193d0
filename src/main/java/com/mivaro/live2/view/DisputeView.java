/*
 * Draws a horizontal bar split into a left and a right gradient area by a slanted stripe in the
 * divider color. Sizes, angle, corner radius and colors come from XML attributes read once in the
 * constructor. onMeasure fixes the view size and derives slantOffset from the angle and dividerX
 * from the stored ratio. setRatio moves dividerX to a new share of the width, either at once or
 * animated over one second. onDraw paints the left area, then the right area, then the divider on
 * top, sharing one Paint and one Path.
 */
package com.mivaro.live2.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.live.R;

public class DisputeView extends View {
    /**
     * Share of the width given to the left area; 0.5 until setRatio stores a value clamped to
     * [0.03, 0.97].
     */
    private float ratio = 0.5f;                  //红蓝比例
    private int height;
    private int width;
    /**
     * Degrees from the horizontal, default 45; used only through slantOffset.
     */
    private int angle;                                  //分割线倾斜角度
    private float slantOffset;                          //分割线由于倾斜造成的偏移量(左边最上点和最下点的偏移量)
    /**
     * x of the divider's top-left corner. The left area ends here at the top and slantOffset
     * further left at the bottom.
     */
    private float dividerX;                             //红蓝分割线x坐标
    private int whiteWidth;                             //中间白色区域宽度
    private int fillet;                                 //四角圆角弧度
    private int shadowWidth;                            //阴影宽度
    private int shadowInterval;                         //阴影间距
    private Paint paint;
    private int dividerColor;                           //分割线颜色
    private int redStartColor;                          //渐变红色起始颜色
    private int redEndColor;                            //渐变红色结束颜色
    private int blueStartColor;                         //渐变蓝色起始颜色
    private int blueEndColor;                           //渐变蓝色结束颜色
    private int redShadowStartColor;                    //渐变红色阴影起始颜色
    private int redShadowEndColor;                      //渐变红色阴影结束颜色
    private int blueShadowStartColor;                   //渐变蓝色阴影起始颜色
    private int blueShadowEndColor;                     //渐变蓝色阴影结束颜色

    /**
     * Once setRatio has been called, onMeasure places dividerX from the stored ratio instead of centring it.
     */
    private boolean manualRatio = false;

    private class Stripe {
        public float topLeft;
        public float topRight;
        public float bottomLeft;
        public float bottomRight;
    }

    public DisputeView(Context context) {
        this(context, null);
    }

    public DisputeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DisputeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DisputeViewAttr);

        angle = ta.getInt(R.styleable.DisputeViewAttr_angle, 45);
        // getDimensionPixelSize converts XML dimensions to pixels, but the fallback 20 is taken as
        // raw pixels.
        whiteWidth = ta.getDimensionPixelSize(R.styleable.DisputeViewAttr_whiteWidth, 20);
        fillet = ta.getInt(R.styleable.DisputeViewAttr_fillet, 10);//直接使用dp单位
        // fillet is read as a plain dp count and converted here; the default 10 at density 2.0
        // becomes 20 px.
        fillet = dp2px(fillet);
        shadowWidth = ta.getDimensionPixelSize(R.styleable.DisputeViewAttr_shadowWidth, 20);
        shadowInterval = ta.getDimensionPixelSize(R.styleable.DisputeViewAttr_shadowInterval, 20);
        dividerColor = ta.getColor(R.styleable.DisputeViewAttr_dividerColor, 0xFFFFFFFF);
        redStartColor = ta.getColor(R.styleable.DisputeViewAttr_redStartColor, 0xFFFF0000);
        redEndColor = ta.getColor(R.styleable.DisputeViewAttr_redEndColor, 0xFFFF0000);
        redShadowStartColor = ta.getColor(R.styleable.DisputeViewAttr_redShadowStartColor, 0xFFFF0000);
        redShadowEndColor = ta.getColor(R.styleable.DisputeViewAttr_redShadowEndColor, 0xFFFF0000);
        blueStartColor = ta.getColor(R.styleable.DisputeViewAttr_blueStartColor, 0xFF0000FF);
        blueEndColor = ta.getColor(R.styleable.DisputeViewAttr_blueEndColor, 0xFF0000FF);
        blueShadowStartColor = ta.getColor(R.styleable.DisputeViewAttr_blueShadowStartColor, 0xFF0000FF);
        blueShadowEndColor = ta.getColor(R.styleable.DisputeViewAttr_blueShadowEndColor, 0xFF0000FF);
        ta.recycle();
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // Every mode starts from the spec size. In AT_MOST, as with wrap_content, the width keeps
        // the available size and the height is fixed at 20 dp.
        this.width = widthSpecSize;
        this.height = heightSpecSize;
        if (widthSpecMode == MeasureSpec.AT_MOST) {
            this.width = widthSpecSize;
        }
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            this.height = dp2px(20);
        }
        // The factor is computed in floating point. Angle 45 gives 90/90 = 1, so
        // slantOffset equals height. Angle 90 gives 0, a vertical divider. Angle 0 gives 2.
        slantOffset = height * ((90 - angle) * 2 / 90f);
        if (!manualRatio) {
            // Integer division: width 301 centres the divider at 150.
            dividerX = width / 2;
        }
        // A call to setRatio before the first measure computes dividerX against width 0 and leaves
        // 0. This line recovers the position from the stored ratio. After setRatio, dividerX is
        // always recomputed from the stored ratio, so it follows width changes.
        if (manualRatio || dividerX == 0) {
            dividerX = ratio * width;
        }
        // Caps the corner radius near half the height so the top and bottom curves do not cross;
        // height 20 with fillet 30 gives 10. The cap is written back to fillet, so a later taller
        // measure keeps the smaller radius.
        if (fillet > height / 2 + 1)
            fillet = height / 2;
        //store the result of onMeasure
        setMeasuredDimension(width, height);
    }

    public int dp2px(int dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 7 dp at density 1.5 gives 10.5 + 0.5 =
        // 11 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * set the ratio between the width of red area and blue area.
     * set whether with animation.
     *
     * @param ratio   share of the red area, clamped to [0.03, 0.97]
     * @param useAnim whether with animation
     */
    public void setRatio(float ratio, boolean useAnim) {
        // From here on, onMeasure recomputes dividerX from the stored ratio on every measure.
        manualRatio = true;//Accept user set value;
        // Keeps a sliver of each side visible: a ratio of 0 becomes 0.03, which puts the divider
        // at 9 px on a 300 px bar.
        if (ratio <= 0.03)
            ratio = 0.03f;
        if (ratio >= 0.97)
            ratio = 0.97f;
        if (!useAnim) {
            // Uses the last measured width. Before the first measure this gives 0, which onMeasure
            // later replaces from the stored ratio.
            dividerX = width * ratio;
            invalidate();
        } else {
            // Runs from the previously stored ratio to the clamped target in 1000 ms, recomputing
            // dividerX against the current width and redrawing on each frame.
            ValueAnimator redValueAnim = ValueAnimator.ofFloat(this.ratio, ratio);
            redValueAnim.setDuration(1000);
            redValueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    //当前动画中的比例值
                    float curValue = (float) animation.getAnimatedValue();
                    dividerX = curValue * width;
                    invalidate();
                }
            });
            redValueAnim.start();
        }
        // Stored after the animator is built, so the animation starts from the old value.
        // onMeasure also reads it after setRatio or when dividerX is 0.
        this.ratio = ratio;
    }

    @SuppressWarnings("deprecation")
    private void setPaintColor(int colorId) {
        paint.setColor(getContext().getResources().getColor(colorId));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One Path is reused for all three shapes, and each drawing step resets it first. The
        // divider is drawn last so its stripe covers the seams between the two areas.
        Path redAreaPath = new Path();
        drawRedPart(redAreaPath, canvas);
        drawBluePart(redAreaPath, canvas);

        redAreaPath.reset();
        // A parallelogram whiteWidth wide whose bottom edge is shifted left by slantOffset. With
        // dividerX 150, whiteWidth 20 and slantOffset 20, the top spans 150 to 170 and the bottom
        // 130 to 150.
        redAreaPath.moveTo(dividerX, 0);
        redAreaPath.lineTo(dividerX + whiteWidth, 0);
        redAreaPath.lineTo(dividerX + whiteWidth - slantOffset, height);
        redAreaPath.lineTo(dividerX - slantOffset, height);
        redAreaPath.close();
        paint.setColor(dividerColor);
        // The shader must be cleared for dividerColor to show; otherwise the blue gradient left on
        // the paint would fill the stripe.
        paint.setShader(null);
        canvas.drawPath(redAreaPath, paint);
    }

    /**
     * The left corners are rounded with quadratic curves whose control point is the corner itself.
     * The right edge runs from dividerX at the top to dividerX - slantOffset at the bottom,
     * matching the divider's left edge. The gradient runs diagonally from the top-left corner to
     * (dividerX, height) and is clamped beyond it.
     */
    private void drawRedPart(Path redAreaPath, Canvas canvas) {
        //绘制红色区域
        Shader redShader = new LinearGradient(0, 0, dividerX, height,
                redStartColor, redEndColor, Shader.TileMode.CLAMP);

        redAreaPath.reset();
        redAreaPath.moveTo(0, fillet);
        redAreaPath.quadTo(0, 0, fillet, 0);
        redAreaPath.lineTo(dividerX, 0);
        redAreaPath.lineTo(dividerX - slantOffset, height);
        redAreaPath.lineTo(fillet, height);
        redAreaPath.quadTo(0, height, 0, height - fillet);
        redAreaPath.lineTo(0, fillet);
        redAreaPath.close();

        paint.setShader(redShader);
        // An opaque white color keeps the paint alpha from fading the shader colors.
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(redAreaPath, paint);
    }

    /**
     * The right area starts at the divider's right edge, dividerX + whiteWidth at the top and
     * slantOffset less at the bottom, so no gap opens beside the stripe. Only its right corners
     * are rounded.
     */
    private void drawBluePart(Path redAreaPath, Canvas canvas) {
        //绘制蓝色区域
        redAreaPath.reset();
        redAreaPath.moveTo(dividerX + whiteWidth, 0);
        redAreaPath.lineTo(width - fillet, 0);
        redAreaPath.quadTo(width, 0, width, fillet);
        redAreaPath.lineTo(width, height - fillet);
        redAreaPath.quadTo(width, height, width - fillet, height);
        redAreaPath.lineTo(dividerX + whiteWidth - slantOffset, height);
        redAreaPath.close();

        // The gradient starts at the x of the area's lower-left corner, taken at the top edge, and
        // ends at the view's bottom-right corner.
        Shader blueShader = new LinearGradient(dividerX + whiteWidth - slantOffset, 0,
                width, height, blueStartColor, blueEndColor, Shader.TileMode.CLAMP);
        paint.setColor(0xFFFFFFFF);
        paint.setShader(blueShader);
        canvas.drawPath(redAreaPath, paint);
    }

    //draw the part of shadow in red area
    private void drawRedShadow(Path shadowPath, Canvas canvas) {
        shadowPath.reset();
        //number of stripes needed to cover the red area
        int stripeCount = (int) Math.ceil(dividerX / (shadowWidth + shadowInterval));
        for (int i = 0; i < stripeCount; i++) {
            Stripe stripe = new Stripe();
            stripe.topLeft = slantOffset + (shadowWidth + shadowInterval) * i;
            stripe.topRight = stripe.topLeft + shadowWidth;
            stripe.bottomLeft = (shadowWidth + shadowInterval) * i;
            stripe.bottomRight = stripe.bottomLeft + shadowWidth;
            shadowPath.moveTo(stripe.topLeft, 0);
            shadowPath.lineTo(stripe.topRight, 0);
            shadowPath.lineTo(stripe.bottomRight, height);
            shadowPath.lineTo(stripe.bottomLeft, height);
        }
        shadowPath.close();

        Shader redShadowShader = new LinearGradient(0, 0, dividerX, height,
                redShadowStartColor, redShadowEndColor, Shader.TileMode.CLAMP);
        paint.setShader(redShadowShader);
        canvas.drawPath(shadowPath, paint);
    }

    //draw the part of shadow in blue area
    private void drawBlueShadow(Path shadowPath, Canvas canvas) {
        shadowPath.reset();
        //number of stripes needed to cover the blue area
        int stripeCount = (int) Math.ceil((width - (dividerX)) / (shadowWidth + shadowInterval));
        for (int i = 0; i < stripeCount; i++) {
            Stripe stripe = new Stripe();
            stripe.topLeft = dividerX + whiteWidth + 20 + (shadowWidth + shadowInterval) * i;
            stripe.topRight = stripe.topLeft + shadowWidth;
            stripe.bottomLeft = dividerX + whiteWidth - slantOffset + 20 + (shadowWidth + shadowInterval) * i;
            stripe.bottomRight = stripe.bottomLeft + shadowWidth;
            shadowPath.moveTo(stripe.topLeft, 0);
            shadowPath.lineTo(stripe.topRight, 0);
            shadowPath.lineTo(stripe.bottomRight, height);
            shadowPath.lineTo(stripe.bottomLeft, height);
        }
        shadowPath.close();

        Shader blueShadowShader = new LinearGradient(dividerX - slantOffset, 0, width, height,
                blueShadowStartColor, blueShadowEndColor, Shader.TileMode.CLAMP);
        paint.setShader(blueShadowShader);
        canvas.drawPath(shadowPath, paint);
    }
}
