/*
 * Stand-in for master.flame.danmaku.danmaku.model.DanmakuTimer of DanmakuFlameMaster 0.9.x (not
 * served): the play time of a DanmakuView.
 */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    public long currMillisecond;

    public long update(long curr) {
        long delta = curr - currMillisecond;
        currMillisecond = curr;
        return delta;
    }
}
