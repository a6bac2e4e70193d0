package com.mivaro.live2.base;

import android.os.Handler;

import com.hwangjr.rxbus.RxBus;
import com.mivaro.sports.modulepublic.base.BaseRvLazyFragment;
import com.mivaro.sports.modulepublic.request.ValidatableCallback;

public abstract class LiveBaseRvLazyFragment extends BaseRvLazyFragment implements ValidatableCallback {

    @Override
    public boolean isValid() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    protected void initExtra() {
        // The parent setup runs first, then the delayed ready event is sent.
        super.initExtra();
        notifyChildrenReady();
    }

    protected void notifyChildrenReady() {
        if (!shouldNotifyChildrenReady()) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RxBus.get().post("tag_children_fragment_ready", "");
            }
        }, 500);
    }

    protected boolean shouldNotifyChildrenReady() {
        return true;
    }
}
