/*
 * Stand-in for master.flame.danmaku.danmaku.parser.BaseDanmakuParser of DanmakuFlameMaster 0.9.x
 * (not served): yields the danmakus a view starts with.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {

    private IDanmakus mDanmakus;

    protected abstract IDanmakus parse();

    /** The parsed danmakus, parsed once. */
    public IDanmakus getDanmakus() {
        if (mDanmakus == null) {
            mDanmakus = parse();
        }
        return mDanmakus;
    }
}
