/*
 * Callback contract through which loading code asks a view to show, update or reset a
 * LoadDataStatus status.
 */
package com.mivaro.live.view;

import com.zalnera.androidphone.sport.common.LoadDataStatus;

public interface LoadStatusCallback {
    void showStatus(@LoadDataStatus.Status int status);

    void updateStatus(@LoadDataStatus.Status int status);

    void resetStatus(@LoadDataStatus.Status int status);
}
