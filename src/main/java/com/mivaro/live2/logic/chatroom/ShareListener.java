/*
 * Callbacks for a share flow: toggling a share mode, start, progress, end, cancel, success, error
 * and failure, plus link and image sharing. Calls are keyed by mode (1 or 2) or a channel name.
 */
package com.mivaro.live2.logic.chatroom;

public interface ShareListener {

    String SHARE_WEIBO = "weibo";
    String SHARE_WEIXIN = "weixin";
    String SHARE_PENGYOUQUAN = "pengyouquan";
    int SHARE_MODE_ONE = 1;
    int SHARE_MODE_TWO = 2;

    void onShareToggle(int mode, boolean on);

    /**
     * @param shareWay 微信、微博等分享形式
     */
    void onShareResult(int mode, String shareWay);

    void onShareProgress(String shareWay, int progress);

    void onShareStart();

    void onShareEnd();

    void onShareCancel();

    void onShareError(int errorCode);

    void onShareSuccess(int mode);

    void onShareLink(String url);

    void onShareImage(String url);

    void onShareFailed(int mode, String text);

}
