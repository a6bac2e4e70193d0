/*
 * Stand-in for master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer of
 * DanmakuFlameMaster 0.9.x (not served): lays the text out with its spans (images included) on one
 * line, draws drawBackground (empty here, for subclasses) and then the text inside the padding.
 */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.IdentityHashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {

    private final Map<BaseDanmaku, StaticLayout> mLayouts = new IdentityHashMap<>();

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint) {
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        StaticLayout layout = new StaticLayout(text, paint, Math.max(width, 1), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        synchronized (mLayouts) {
            mLayouts.put(danmaku, layout);
        }
        danmaku.paintWidth = layout.getWidth() + 2 * danmaku.padding;
        danmaku.paintHeight = layout.getHeight() + 2 * danmaku.padding;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        StaticLayout layout;
        synchronized (mLayouts) {
            layout = mLayouts.get(danmaku);
        }
        if (layout == null) {
            measure(danmaku, paint);
            synchronized (mLayouts) {
                layout = mLayouts.get(danmaku);
            }
        }
        drawBackground(danmaku, canvas, left, top);
        canvas.save();
        canvas.translate(left + danmaku.padding, top + danmaku.padding);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * This is the only drawing hook: unlike the library, the stub draws no stroke or underline and
     * offers no drawText or drawStroke for a subclass to override.
     */
    protected void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    @Override
    public void clearCache(BaseDanmaku danmaku) {
        synchronized (mLayouts) {
            mLayouts.remove(danmaku);
        }
        super.clearCache(danmaku);
    }
}
