/*
 * Stand-in for master.flame.danmaku.ui.widget.DanmakuView of DanmakuFlameMaster 0.9.x (not
 * served). It keeps the danmakus of its parser and those added to it, and while started and
 * shown draws each one from its start time for its duration, moving from the right edge until it
 * has left on the left, on the first free line (lines limited by the context's maximum). Danmakus
 * that have crossed the screen are dropped. The play time runs from start() and stops while
 * paused. Drawing is direct, with or without the drawing cache.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {

    private static final float DEFAULT_TEXT_SIZE = 25f;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private DrawHandler.Callback mCallback;
    private DanmakuContext mContext;
    private IDanmakus mDanmakus = new Danmakus();
    private final Map<BaseDanmaku, Integer> mLines = new IdentityHashMap<>();
    private final List<BaseDanmaku> mLineLast = new ArrayList<>();
    private final Map<BaseDanmaku, Boolean> mShown = new IdentityHashMap<>();
    private float mLineHeight;

    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mVisible = true;
    private boolean mFinishedReported = true;
    private long mBaseTime;
    private long mStartUptime;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    public void enableDanmakuDrawingCache(boolean enable) {
    }

    /** Takes the parser's danmakus and the settings, then reports prepared() on the main thread. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        mContext = context;
        IDanmakus parsed = parser == null ? null : parser.getDanmakus();
        mDanmakus = new Danmakus();
        if (parsed != null) {
            for (BaseDanmaku d : parsed.items()) {
                mDanmakus.addItem(d);
            }
        }
        mPrepared = true;
        // This stub reads the parser on the calling thread and reports prepared() on the main
        // thread, whereas the library parses and reports it on its own drawing thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPrepared && mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    /** Starts playing from time 0. */
    public void start() {
        seekTo(0L);
        resume();
    }

    public void pause() {
        mBaseTime = getCurrentTime();
        mPlaying = false;
    }

    public void resume() {
        if (!mPrepared) {
            return;
        }
        mStartUptime = SystemClock.uptimeMillis();
        mPlaying = true;
        invalidate();
    }

    public void seekTo(Long ms) {
        mBaseTime = ms;
        mStartUptime = SystemClock.uptimeMillis();
        invalidate();
    }

    /** Shows the danmakus; with a position, also seeks there and plays on. */
    public void showAndResumeDrawTask(Long position) {
        mVisible = true;
        if (position != null) {
            seekTo(position);
            resume();
        }
        invalidate();
    }

    /** Hides the danmakus and pauses; returns the play time. */
    public long hideAndPauseDrawTask() {
        mVisible = false;
        pause();
        invalidate();
        return mBaseTime;
    }

    /** Shows the danmakus again, playing on if they were paused while hidden. */
    public void show() {
        mVisible = true;
        if (mPrepared && !mPlaying) {
            resume();
        }
        invalidate();
    }

    /** Hides the danmakus; the play time runs on. */
    public void hide() {
        mVisible = false;
        invalidate();
    }

    public long getCurrentTime() {
        return mPlaying ? mBaseTime + (SystemClock.uptimeMillis() - mStartUptime) : mBaseTime;
    }

    public void addDanmaku(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        if (mContext != null && mContext.duplicateMergingEnabled && item.text != null) {
            long now = getCurrentTime();
            for (BaseDanmaku d : mDanmakus.items()) {
                if (d.isShownAt(now) && d.text != null && d.text.toString().equals(item.text.toString())) {
                    return;
                }
            }
        }
        mDanmakus.addItem(item);
        mFinishedReported = false;
        invalidate();
    }

    /** The danmakus not yet gone, in time order. */
    public List<BaseDanmaku> getDanmakus() {
        return mDanmakus.items();
    }

    public void clearDanmakusOnScreen() {
        long now = getCurrentTime();
        removeWhere(now, false);
    }

    public void removeAllLiveDanmakus() {
        removeWhere(0, true);
    }

    public void release() {
        mPlaying = false;
        mPrepared = false;
        mHandler.removeCallbacksAndMessages(null);
        for (BaseDanmaku d : mDanmakus.items()) {
            dropItem(d);
        }
        mDanmakus = new Danmakus();
        mLineLast.clear();
        mCallback = null;
    }

    private void removeWhere(long now, boolean live) {
        Danmakus kept = new Danmakus();
        for (BaseDanmaku d : mDanmakus.items()) {
            if (live ? d.isLive : d.isShownAt(now)) {
                dropItem(d);
            } else {
                kept.addItem(d);
            }
        }
        mDanmakus = kept;
        invalidate();
    }

    private void dropItem(BaseDanmaku d) {
        Integer line = mLines.remove(d);
        if (line != null && line < mLineLast.size() && mLineLast.get(line) == d) {
            mLineLast.set(line, null);
        }
        mShown.remove(d);
        if (mContext != null) {
            mContext.cacheStuffer.clearCache(d);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mPrepared || mContext == null) {
            return;
        }
        long now = getCurrentTime();
        mTimer.update(now);
        // Here updateTimer runs on the main thread from onDraw, once per drawn frame and only
        // while playing; the library calls it from its drawing thread.
        if (mPlaying && mCallback != null) {
            mCallback.updateTimer(mTimer);
        }
        List<BaseDanmaku> items = mDanmakus.items();
        Danmakus kept = new Danmakus();
        boolean pending = false;
        for (BaseDanmaku d : items) {
            if (d.getTime() + d.duration <= now) {
                dropItem(d);
                continue;
            }
            kept.addItem(d);
            pending = true;
            if (d.getTime() > now || !mVisible) {
                continue;
            }
            applyPaint(d);
            if (d.paintWidth < 0) {
                mContext.cacheStuffer.measure(d, mPaint);
                mLineHeight = Math.max(mLineHeight, d.paintHeight);
            }
            Integer line = mLines.get(d);
            if (line == null) {
                line = freeLine(d, now);
                if (line < 0) {
                    continue;
                }
                mLines.put(d, line);
                while (mLineLast.size() <= line) {
                    mLineLast.add(null);
                }
                mLineLast.set(line, d);
            }
            float x = xAt(d, now);
            float y = mContext.margin + line * (mLineHeight + mContext.margin);
            mContext.cacheStuffer.drawDanmaku(d, canvas, x, y, mPaint);
            if (mShown.put(d, Boolean.TRUE) == null && mCallback != null) {
                mCallback.danmakuShown(d);
            }
        }
        mDanmakus = kept;
        if (!pending && !mFinishedReported) {
            mFinishedReported = true;
            if (mCallback != null) {
                mCallback.drawingFinished();
            }
        }
        if (mPlaying && pending) {
            postInvalidateOnAnimation();
        }
    }

    private void applyPaint(BaseDanmaku d) {
        mPaint.setTextSize((d.textSize > 0 ? d.textSize : DEFAULT_TEXT_SIZE) * mContext.scaleTextSize);
        mPaint.setColor(d.textColor);
        if (mContext.danmakuStyle == DanmakuContext.DANMAKU_STYLE_SHADOW && mContext.danmakuStyleValues != null
                && mContext.danmakuStyleValues.length > 0) {
            mPaint.setShadowLayer(mContext.danmakuStyleValues[0], 0, 0, d.textShadowColor);
        } else {
            mPaint.clearShadowLayer();
        }
        mPaint.setAlpha((int) (255 * Math.max(0f, Math.min(1f, mContext.transparency))));
    }

    private float xAt(BaseDanmaku d, long now) {
        float progress = (now - d.getTime()) / (float) Math.max(1, d.duration);
        return getWidth() - progress * (getWidth() + d.paintWidth);
    }

    /** The first line the danmaku can use without running into the one before it, or -1. */
    private int freeLine(BaseDanmaku d, long now) {
        int maxLines = mContext.maximumLines;
        if (maxLines <= 0) {
            int fit = mLineHeight > 0 && getHeight() > 0 ? (int) (getHeight() / (mLineHeight + mContext.margin)) : 0;
            maxLines = Math.max(1, fit);
        }
        for (int line = 0; line < maxLines; line++) {
            BaseDanmaku last = line < mLineLast.size() ? mLineLast.get(line) : null;
            if (last == null || !mContext.preventOverlapping || fitsBehind(last, d, now)) {
                return line;
            }
        }
        return mContext.preventOverlapping ? -1 : 0;
    }

    private boolean fitsBehind(BaseDanmaku last, BaseDanmaku d, long now) {
        if (!last.isShownAt(now)) {
            return true;
        }
        if (xAt(last, now) + last.paintWidth > getWidth()) {
            return false;
        }
        long lastGone = last.getTime() + last.duration;
        float progress = (lastGone - d.getTime()) / (float) Math.max(1, d.duration);
        return progress * (getWidth() + d.paintWidth) <= getWidth();
    }
}
