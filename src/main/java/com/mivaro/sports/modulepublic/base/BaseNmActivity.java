package com.mivaro.sports.modulepublic.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Activity with a main-thread handler that holds it weakly: messages sent to {@link #mHandler}
 * reach {@link #handleMessage2} while the activity is alive and are dropped after it is gone.
 */
public abstract class BaseNmActivity extends BaseActivity {

    protected final Handler mHandler = new NmHandler(this);

    public abstract void handleMessage2(BaseNmActivity activity, Message msg);

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private static class NmHandler extends Handler {
        private final WeakReference<BaseNmActivity> ref;

        NmHandler(BaseNmActivity activity) {
            super(Looper.getMainLooper());
            ref = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseNmActivity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.handleMessage2(activity, msg);
            }
        }
    }
}
