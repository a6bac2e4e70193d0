/*
 * Lazy-loading list fragment that sends all its data requests through one RequestManager. It
 * passes itself as the callback, whose isValid says whether the fragment is still attached to a
 * running activity. It also posts the delayed children-ready event once its extras are set up.
 */
package com.mivaro.live2.base;

import android.os.Handler;

import com.hwangjr.rxbus.RxBus;
import com.android.volley.pojos.params.IParams;
import com.mivaro.sports.modulepublic.base.BaseRvLazyFragment;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.request.ValidatableCallback;

public abstract class LiveBaseRvLazyFragment extends BaseRvLazyFragment implements ValidatableCallback {

    /** Sends this fragment's list requests; setResolveEnabled(false) drops their late answers. */
    protected RequestManager mDataLoader;

    @Override
    protected void taskData(IParams params, boolean isRefresh) {
        // Created on the first request and reused afterwards, so every call goes through the same
        // manager.
        if (mDataLoader == null) {
            mDataLoader = new RequestManager(this);
        }
        mDataLoader.sendRequest(params, isRefresh);
    }

    @Override
    public boolean isValid() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    protected void initExtra() {
        // super.initExtra runs first, so the parent's setup is finished before the ready event is
        // scheduled.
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
