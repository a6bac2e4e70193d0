package com.mivaro.sports.modulepublic.widget.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.bean.ShareEntity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Share sheet: WeChat, Moments and Weibo buttons (plus collect, and accuse/complain when enabled)
 * and cancel. A platform button tells the ShareClickListener, shares the entity set with
 * setShareEntity to that platform and closes the sheet; the share result goes to the
 * ShareCallback. shareTo shares without showing the sheet.
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    /** Which button of the sheet was tapped. */
    public interface ShareClickListener {
        void onWeixinListener();

        void onWeixinFriendListener();

        void onSinaListener();

        void onCollectionListener();

        void onAccuseListener();

        void onComplainListener();
    }

    /** How a share ended. */
    public interface ShareCallback {
        void onSuccess(SHARE_MEDIA media);

        void onError(SHARE_MEDIA media);

        void onCancel(SHARE_MEDIA media);
    }

    private final Activity activity;
    private final View root;
    private final ShareController controller;
    private ShareClickListener shareClickListener;
    private ShareCallback shareCallback;
    private ShareEntity shareEntity;

    public SharePopupWindow(Activity activity) {
        this(activity, true);
    }

    /** showCollect: whether the collect button is offered. */
    public SharePopupWindow(Activity activity, boolean showCollect) {
        super(LayoutInflater.from(activity).inflate(R.layout.mp_share_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        root = getContentView();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        controller = new ShareController(activity, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                if (shareCallback != null) {
                    shareCallback.onSuccess(media);
                }
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                if (shareCallback != null) {
                    shareCallback.onError(media);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                if (shareCallback != null) {
                    shareCallback.onCancel(media);
                }
            }
        });
        int[] ids = {R.id.mp_share_weixin, R.id.mp_share_circle, R.id.mp_share_sina, R.id.mp_share_collect,
                R.id.mp_share_accuse, R.id.mp_share_complain, R.id.mp_share_cancel};
        for (int id : ids) {
            root.findViewById(id).setOnClickListener(this);
        }
        root.findViewById(R.id.mp_share_collect).setVisibility(showCollect ? View.VISIBLE : View.GONE);
        addAccuseButtons(false);
    }

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
        controller.setShareEntity(shareEntity);
    }

    public ShareEntity getShareEntity() {
        return shareEntity;
    }

    public void setShareClickListener(ShareClickListener listener) {
        this.shareClickListener = listener;
    }

    public void setShareListener(ShareCallback callback) {
        this.shareCallback = callback;
    }

    /** Shows or hides the accuse/complain row. */
    public void addAccuseButtons(boolean show) {
        root.findViewById(R.id.mp_share_accuse_row).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Resets the sheet to the three platform buttons; a non-empty title (e.g. "收藏") is shown on
     * the extra button, an empty one hides it.
     */
    public void resetButtons(String extraTitle) {
        android.widget.TextView extra = (android.widget.TextView) root.findViewById(R.id.mp_share_collect);
        if (TextUtils.isEmpty(extraTitle)) {
            extra.setVisibility(View.GONE);
        } else {
            extra.setText(extraTitle);
            extra.setVisibility(View.VISIBLE);
        }
        addAccuseButtons(false);
    }

    /** Sets the entity and shows the sheet at the bottom of the activity. */
    public void showWithEntity(ShareEntity entity) {
        setShareEntity(entity);
        if (activity != null && !activity.isFinishing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /** Same as showWithEntity. */
    public void showShare(ShareEntity entity) {
        showWithEntity(entity);
    }

    /** Shares the entity to the platform right away. */
    public void shareTo(SHARE_MEDIA media) {
        controller.shareToMedia(media);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mp_share_weixin) {
            if (shareClickListener != null) {
                shareClickListener.onWeixinListener();
            }
            shareTo(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.mp_share_circle) {
            if (shareClickListener != null) {
                shareClickListener.onWeixinFriendListener();
            }
            shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (id == R.id.mp_share_sina) {
            if (shareClickListener != null) {
                shareClickListener.onSinaListener();
            }
            shareTo(SHARE_MEDIA.SINA);
        } else if (id == R.id.mp_share_collect) {
            if (shareClickListener != null) {
                shareClickListener.onCollectionListener();
            }
        } else if (id == R.id.mp_share_accuse) {
            if (shareClickListener != null) {
                shareClickListener.onAccuseListener();
            }
        } else if (id == R.id.mp_share_complain) {
            if (shareClickListener != null) {
                shareClickListener.onComplainListener();
            }
        }
        dismiss();
    }
}
