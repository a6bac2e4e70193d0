/*
 * Stand-in for master.flame.danmaku.danmaku.model.IDanmakus of DanmakuFlameMaster 0.9.x (not
 * served): a collection of danmakus, as a parser yields it.
 */
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {

    boolean addItem(BaseDanmaku item);

    /** A copy of the items, in time order. */
    List<BaseDanmaku> items();
}
