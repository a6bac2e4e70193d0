/*
 * Callbacks a prop dialog sends to its host: switching between the general (1) and special (2)
 * tabs, picking and previewing an item, sending, count changes, and the prop panel opening and
 * closing.
 */
package com.mivaro.live2.logic.chatroom;

import android.app.Dialog;
import android.view.View;

public interface PropDialogListener {
    int TAB_GENERAL = 1;
    int TAB_SPECIAL = 2;

    /**
     * 选中道具页
     * @param type
     */
    void onPropTabChanged(int type);

    /**
     * 选择道具
     * @param position
     */
    void onPropSelected(int position);

    void onPropShow(View view, String propId, String number, Dialog dialog, String name);

    /**
     * 赠送道具
     */
    void onPropSent(String num);

    /**
     * 道具数量改变
     * @param count
     */
    void onPropCountChanged(int count);

    /**
     * 打开道具区
     */
    void onDialogShow();

    /**
     * 关闭道具区
     */
    void onDialogDismiss();
}
