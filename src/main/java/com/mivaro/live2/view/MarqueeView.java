/*
 * Draws one line of text and, when it is wider than the view, scrolls it leftward as a marquee.
 * The text comes from a plain string or a ChatSysMsg, and each setter resets the scroll offset and
 * the roll counter. onDraw and a Handler drive the animation. After a 2 s pause the text moves 2
 * px per frame until its right edge passes the view. Another 2 s later the offset resets and the
 * roll ends, reporting the count to the listener. Text that fits is drawn in place and reports a
 * count of 2 on every draw.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.live.R;
import com.mivaro.live2.entity.model.ChatSysMsg;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends View {

    private static final int ROLL_INTERVAL_MS = 2000;
    private static final int MSG_INVALIDATE = 1;
    private static final int MSG_ROLL_END = 2;

    private int viewWidth;
    private int viewHeight;
    private String text = "";

    private Paint paint;
    private Rect textBounds;
    private int textWidth;
    //x坐标的初始值（原点是左上角）
    private int scrollX = 0;

    private int rollCount = 0;
    private int rollTotalCount = 2;
    /**
     * True while the next scrolling pass should start with a 2 s pause; cleared when that pause is
     * scheduled and set again when a roll ends.
     */
    private boolean pendingRollStart = true;

    private OnRollChangeListener rollListener;

    public void setOnRollChangeListener(OnRollChangeListener listener) {
        this.rollListener = listener;
    }

    public interface OnRollChangeListener {
        void onRollChanged(int count);
    }

    private List<String> textList = new ArrayList<>();
    private ChatSysMsg chatMsg;

    public ChatSysMsg getMsg(){
        return chatMsg;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INVALIDATE:
                    invalidate();
                    break;
                case MSG_ROLL_END:
                    // Runs 2 s after a full pass; the listener hears of it only once at least two
                    // passes are counted, then the text restarts from the left edge with a fresh
                    // pause.
                    if (rollListener != null && rollCount >= 2) {
                        rollListener.onRollChanged(rollCount);
                    }
                    scrollX = 0;
                    pendingRollStart = true;
                    invalidate();
                    break;
            }
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_d66c04) );
        paint.setTextSize(35);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    /**
     * 设置文本(.......)
     *
     * @param shownText
     */
    public void setTextStr(String shownText) {
        scrollX = 0;
        rollCount = 0;
        pendingRollStart = true;
        text = "" + shownText;
        chatMsg = null;
        invalidate();
    }

    public void setChatMsg(ChatSysMsg chatSysMsg) {
        chatMsg = chatSysMsg;
        scrollX = 0;
        rollCount = 0;
        pendingRollStart = true;
        // chatSysMsg and its content must be non-null here; the message is kept so getMsg can
        // return it, while setTextStr clears it.
        text = "" + chatMsg.content.value;
        invalidate();
    }

    public int getRollTotalCount() {
        return rollTotalCount;
    }

    public void setRollTotalCount(int rollTotalCount) {
        this.rollTotalCount = rollTotalCount;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the sizes from the specs whatever their modes, so wrap_content gets the full size
        // the parent offers.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthModle = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightModle = MeasureSpec.getMode(heightMeasureSpec);
        viewWidth = widthSize;
        viewHeight = heightSize;
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            invalidate();
        } else {
            // Leaving portrait drops pending pause and roll-end messages; returning to portrait
            // redraws, resuming from the current offset.
            handler.removeCallbacksAndMessages(null);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        textBounds = new Rect();
        // Bounds are measured on every draw; 30 px of padding is then added to the width, and the
        // baseline is set to (viewHeight + text height) / 2 - 5, e.g. a 60 px view and 30 px text
        // give 40.
        paint.getTextBounds(text, 0, text.length(), textBounds);
        //文本宽度
        textWidth = textBounds.right - textBounds.left + 30;
        // 垂直居中,baseline: drawText的y值，基准线
        int baseLine = viewHeight - (viewHeight - (textBounds.bottom - textBounds.top)) / 2 - 5;

        // Text whose padded width fits is drawn at the current offset and counts as fully rolled,
        // so the listener is told 2 on every draw.
        if (textWidth <= viewWidth) {
            canvas.drawText(text, scrollX, baseLine, paint);
            rollCount = 2;
            if (null != rollListener) {
                rollListener.onRollChanged(rollCount);
            }
        } else {
            //滚出屏幕
            int maxScrollX = textWidth + scrollX;

            //绘制文本
            canvas.drawText(text, scrollX, baseLine, paint);

            // The roll ends once the text's right edge (textWidth + scrollX) is left of viewWidth
            // - 5; e.g. textWidth 700 in a 500 px view ends at scrollX -206, after 103 steps of 2
            // px.
            if (maxScrollX < viewWidth - 5) {
                //全部滚出
                handler.sendEmptyMessageDelayed(MSG_ROLL_END, ROLL_INTERVAL_MS);
                // This draw does not invalidate, so the view stays still until MSG_ROLL_END resets
                // it.
                rollCount++;
            } else {
                scrollX -= 2;
                //等待发送滚动
                if (pendingRollStart) {
                    pendingRollStart = false;
                    handler.sendEmptyMessageDelayed(MSG_INVALIDATE, 2000);
                } else {
                    // Each frame requests the next one, giving a continuous 2 px per frame scroll
                    // with no timer.
                    invalidate();
                }
            }
        }
    }

    /**
     * Rounds to the nearest pixel; e.g. 5 dp at density 1.5 is 7.5 + 0.5, truncated to 8 px.
     */
    public int dp2px(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void stopRoll() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding drops pending messages so a pause or roll end does not fire while the view is not
        // visible.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            handler.removeCallbacksAndMessages(null);
        }
        super.setVisibility(visibility);
    }

    public String getmText() {
        return text;
    }
}
