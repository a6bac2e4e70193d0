package com.mivaro.live2.logic.chatroom;

/**
 * What the treasure-box views ask of the live room: sign-in, lucky draws, task completion and
 * sharing, plus the orientation ("PORTRAIT"/"LANDSCAPE") and reward reports that go with them.
 */
public interface TaskActionListener {
    /** Sign-in asked from a task of the given orientation. */
    void login(String orientation);

    void requestLuckDraw(String taskId);

    void onLuckDrawClick(String orientation, String taskType);

    /** A watch/share task reached its goal; shared is true when it was done by sharing. */
    void completeTask(String taskId, boolean shared);

    void share(String orientation);

    /** The landscape box's lamp tabs were used for the first time. */
    void onLempTabClick(String orientation);

    /** The landscape box went back to full size (true) or shrank to the middle size (false). */
    void onScaleChanged(boolean originalSize);

    /** The portrait dialog was hidden (true) or shown (false). */
    void notifyHidden(boolean hidden);

    void reportOrientation(String orientation);

    void onRewardLinkClick(String rewardId);

    void reportReward(String rewardId);

    /** Whether a reward may be shown now (a lucky-pan item asks before opening its dialog). */
    boolean canShowReward();
}
