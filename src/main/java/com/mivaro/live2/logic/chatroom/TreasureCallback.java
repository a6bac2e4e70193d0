package com.mivaro.live2.logic.chatroom;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;

/**
 * A treasure box (portrait dialog or landscape panel) as the live room drives it: request results
 * and errors, the watch countdown, play state and a tag naming the box.
 */
public interface TreasureCallback {
    void onSuccess(IResult result);

    void onError(VolleyError volleyError);

    void setCountTime(long countTime);

    void show();

    /** The player's play state changed: the watch tasks resume or pause their timers. */
    void resolvePlayStatus();

    /** Play started late for the given join token: the watch tasks restart from there. */
    void delayPlayStatus(String joinToken);

    String getTag();

    void setTag(String tag);
}
