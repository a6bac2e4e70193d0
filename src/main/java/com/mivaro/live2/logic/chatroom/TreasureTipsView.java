package com.mivaro.live2.logic.chatroom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The treasure-box tip shown in the chat room; the room opens the box from it
 * ({@link ChatRoomController#showTreasureBox}).
 */
public class TreasureTipsView extends FrameLayout {
    public TreasureTipsView(Context context) {
        super(context);
    }

    public TreasureTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
