/*
 * Stand-in for master.flame.danmaku.danmaku.model.BaseDanmaku of DanmakuFlameMaster 0.9.x (not
 * served): one danmaku, with the public fields the code sets and its start time; it stays on
 * screen for its duration.
 */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public Object tag;
    public int textColor;
    public int textShadowColor;
    public float textSize = -1;
    public int padding = 0;
    public byte priority = 0;
    public float paintWidth = -1;
    public float paintHeight = -1;
    public boolean isLive;

    /** Time on screen, in ms; set by the factory from the context's scroll speed. */
    public long duration;
    private final int type;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** Whether the danmaku is on screen at play time now. */
    public boolean isShownAt(long now) {
        return now >= time && now < time + duration;
    }
}
