/*
 * Wraps a share controller that sends a ShareEntity to one social platform, and turns the
 * platform's outcome into an optional ShareCallback, toasts and, on success while logged in, a
 * gold mission request. share hands over the entity, shareTo starts the send, and the inner
 * UMShareListener receives the result.
 */
package com.mivaro.live2.utils;

import android.app.Activity;
import android.os.Handler;

import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.ScreenUtils;
import com.mivaro.LiveApplication;
import com.mivaro.sports.modulepublic.bean.ShareEntity;
import com.mivaro.sports.modulepublic.utils.KeyboardUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.widget.popwindow.SharePopupWindow;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享公用类
 *
 */
public class ShareHelper {
    private com.mivaro.sports.modulepublic.widget.popwindow.ShareController shareHelper;
    private SharePopupWindow.ShareCallback listener;

    private Activity activity;

    /**
     * Bound to the Looper of the constructing thread, so the object must be built on a thread that
     * has one, normally the main thread.
     */
    private Handler handler = new Handler();

    public ShareHelper(Activity activity) {
        this.activity = activity;
        // umShareListener is declared further down, but field initializers run before the
        // constructor body, so it is already set here.
        shareHelper = new com.mivaro.sports.modulepublic.widget.popwindow.ShareController(activity, umShareListener);
    }

    public void share(ShareEntity shareEntity) {
        shareHelper.setShareEntity(shareEntity);
    }

    public void setShareListener(SharePopupWindow.ShareCallback listener) {
        this.listener = listener;
    }

    public void shareTo(SHARE_MEDIA share_media) {
        // Taps that ClickUtils reports as too fast are dropped, so a double tap starts only one
        // share.
        if (!ClickUtils.isFastClick()) {
            shareHelper.shareToMedia(share_media);
        }
    }

    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (listener != null) {
                listener.onSuccess(share_media);
            }
            // The success toast and the gold mission request run whether or not a callback was
            // set.
            ToastUtils.showShortToast("分享成功");
            if (PPUserAccessManager.isLogin()) {
                ToastUtils.requestGoldMission(LiveApplication.getAppContext(), "","7", ScreenUtils.getScreenWidth());
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (listener != null) {
                // Errors only reach the callback; unlike success and cancel, no toast is shown.
                listener.onError(share_media);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (listener != null) {
                listener.onCancel(share_media);
            }
            // The keyboard is hidden 200 ms later through the handler rather than at once.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.hideKeyboard(activity);
                }
            }, 200);
            ToastUtils.showShortToast("分享取消");
        }
    };
}
