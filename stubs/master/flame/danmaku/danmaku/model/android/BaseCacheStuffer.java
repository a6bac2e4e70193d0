/*
 * Stand-in for master.flame.danmaku.danmaku.model.android.BaseCacheStuffer of DanmakuFlameMaster
 * 0.9.x (not served): measures a danmaku and draws it.
 */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    /** Sets the danmaku's paintWidth and paintHeight, padding included. */
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint);

    /** Draws the danmaku with its top left corner at left, top. */
    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint);

    /** The danmaku has left the screen: drop what was kept for drawing it. */
    public void clearCache(BaseDanmaku danmaku) {
    }

    public static abstract class Proxy {
    }
}
