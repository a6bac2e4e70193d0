/*
 * Stand-in for master.flame.danmaku.danmaku.parser.DanmakuFactory of DanmakuFlameMaster 0.9.x (not
 * served): makes danmakus of a type, lasting the context's scroll duration. Only right-to-left
 * scrolling danmakus (type 1) exist here; other types give null, as unknown types do upstream.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class DanmakuFactory {

    public static final long REAL_DANMAKU_DURATION = 3800;

    private final DanmakuContext mContext;

    public DanmakuFactory(DanmakuContext context) {
        mContext = context;
    }

    public BaseDanmaku createDanmaku(int type) {
        if (type != BaseDanmaku.TYPE_SCROLL_RL) {
            return null;
        }
        BaseDanmaku danmaku = new BaseDanmaku(type);
        danmaku.duration = (long) (REAL_DANMAKU_DURATION * mContext.scrollSpeedFactor);
        return danmaku;
    }
}
