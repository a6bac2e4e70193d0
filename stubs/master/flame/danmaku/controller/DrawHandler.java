/*
 * Stand-in for master.flame.danmaku.controller.DrawHandler of DanmakuFlameMaster 0.9.x (not
 * served). Only its Callback is used: what a DanmakuView reports while it plays.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        /** The view has taken the parser's danmakus and can be started. */
        void prepared();

        /** Called on every frame drawn while playing, with the play time. */
        void updateTimer(DanmakuTimer timer);

        /** A danmaku has come on screen. */
        void danmakuShown(BaseDanmaku danmaku);

        /** Every danmaku added so far has crossed the screen. */
        void drawingFinished();
    }
}
