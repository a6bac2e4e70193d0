/*
 * Stand-in for master.flame.danmaku.danmaku.model.android.DanmakuContext of DanmakuFlameMaster
 * 0.9.x (not served): the display settings a DanmakuView draws with. Only right-to-left danmakus
 * exist in this stand-in, so the maps are read for type 1, and there are no special danmakus for
 * setSpecialDanmakuVisibility to hide.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {

    public static final int DANMAKU_STYLE_SHADOW = 1;

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory(this);

    public int danmakuStyle = -1;
    public float[] danmakuStyleValues;
    public boolean duplicateMergingEnabled;
    public boolean specialDanmakuVisible = true;
    public int margin;
    public BaseCacheStuffer cacheStuffer = new SpannedCacheStuffer();
    public boolean preventOverlapping;
    public float scaleTextSize = 1f;
    public float scrollSpeedFactor = 1f;
    public float transparency = 1f;
    /** Lines on screen at most; 0 means as many as fit. */
    public int maximumLines;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** style 1 (shadow) takes the shadow radius as its value. */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        danmakuStyleValues = values;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setSpecialDanmakuVisibility(boolean visible) {
        specialDanmakuVisible = visible;
        return this;
    }

    /** Space between lines, in px. */
    public DanmakuContext setDanmakuMargin(int m) {
        margin = m;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer != null ? stuffer : new SpannedCacheStuffer();
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> flags) {
        preventOverlapping = flags != null && Boolean.TRUE.equals(flags.get(BaseDanmaku.TYPE_SCROLL_RL));
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    /** Multiplies the time a danmaku takes to cross the screen: smaller is faster. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    /** Alpha of everything drawn, 0 to 1. */
    public DanmakuContext setDanmakuTransparency(float alpha) {
        transparency = alpha;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        Integer lines = maxLinesPair == null ? null : maxLinesPair.get(BaseDanmaku.TYPE_SCROLL_RL);
        maximumLines = lines == null ? 0 : lines;
        return this;
    }
}
