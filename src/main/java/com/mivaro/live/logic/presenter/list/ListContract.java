package com.mivaro.live.logic.presenter.list;

import com.zalnera.androidphone.sport.base.Subscription2;
import com.zalnera.androidphone.sport.common.LoadDataStatus;
import com.mivaro.live.view.LoadStatusCallback;

import java.util.List;

public interface ListContract {
    interface ListView2 extends Subscription2 {
        /**
         * Set data loading status.
         *
         * @param status load data successful or failed.
         */
        void setLoadStatus(@LoadDataStatus.Status int status);

        List<Object> getItems();
    }

    interface ContentView extends LoadStatusCallback {

        /**
         * The user pressed retry button.
         */
        void onRetry();
    }
}
