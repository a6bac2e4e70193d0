/*
 * Two-method callback contract for a confirm action and a cancel action.
 */
package com.mivaro.live2.view.callback;

public interface ViewCallback {
    void onConfirm();

    void onCancel();
}
