/*
 * Base fragment that posts a children-ready event on the RxBus half a second after its extras are
 * initialised, unless a subclass opts out. For request callbacks it reports itself valid only
 * while it is added and its activity is not finishing.
 */
package com.mivaro.live2.base;

import android.os.Handler;

import com.hwangjr.rxbus.RxBus;
import com.mivaro.sports.modulepublic.base.BaseFragment;
import com.mivaro.sports.modulepublic.request.ValidatableCallback;

public abstract  class LiveBaseFragment extends BaseFragment implements ValidatableCallback {

    @Override
    public boolean isValid() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    protected void initExtra() {
        notifyChildrenReady();
    }

    protected void notifyChildrenReady() {
        if (!shouldNotifyChildrenReady()) {
            return;
        }
        // The Handler binds to the calling thread's looper. The event carries an empty payload, so
        // subscribers go by the tag alone, and it fires 500 ms later.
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
