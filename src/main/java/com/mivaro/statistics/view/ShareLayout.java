/*
 * Shows a share sheet over a generated picture. The shadow and four buttons fade and slide in one
 * after another, and the AnimationCompleteCallBack fires when the last button's animation ends.
 * setBitmap shows a colour-changed copy of the picture, builds the shared image from the file path
 * given by CrapViewDrawable, and enables saving 1.5 seconds later. Share buttons send that image
 * through a ShareAction whose listener closes the layout on result, error or cancel. The download
 * button saves on a worker thread, and the save result comes back through the main handler.
 * closeLayout drops the animation callback and the save token, then tells ShareCallBack.
 */
package com.mivaro.statistics.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pp.sports.utils.ActivityStack;
import com.pp.sports.utils.ClickUtils;
import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.common.ShareConfig;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.statistics.util.CrapViewDrawable;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class ShareLayout extends FrameLayout implements View.OnClickListener {

    private Context mContext;
    private ViewGroup mRootView;
    private UMShareAPI mShareAPI;
    private Activity mActivity;
    private Bitmap mBitmap;
    private ShareCallBack mShareCallBack;
    private AnimationCompleteCallBack mAnimationCompleteCallBack;
    /**
     * Stays false until 1500ms after setBitmap, and download clicks are ignored until then.
     */
    private boolean mPicCreatedSuccess = false;
    /**
     * Marks the current save. A completion message counts only if it carries this same object, so
     * a save that ends after closeLayout nulls the token, or after a newer save replaces it, is
     * dropped.
     */
    private Object mSaveToken;
    /**
     * Receives the save-complete message posted from the worker thread and shows the
     * saved-to-album toast on the thread that built the layout.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The check is by reference, so only the token of the latest unclosed save passes.
            if (msg.obj == null || msg.obj != mSaveToken) {
                return;
            }
            closeLayout(false);
            Toast.makeText(mContext, "已保存至本地相册", Toast.LENGTH_SHORT).show();
        }
    };

    //分享图片类型实体类
    private UMImage mImage;
    private ShareAction mShareAction;
    //分享回调
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            closeLayout(false);
            // The layout closes for every platform, but only the SINA target gets a success,
            // failure or cancel toast.
            if (SHARE_MEDIA.SINA.equals(share_media)) {
                ToastUtils.showShortToast("分享成功");
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            closeLayout(false);
            if (SHARE_MEDIA.SINA.equals(share_media)) {
                ToastUtils.showShortToast("分享失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            closeLayout(false);
            if (SHARE_MEDIA.SINA.equals(share_media)) {
                ToastUtils.showShortToast("分享取消");
            }
        }
    };
    private ImageView mIvClose;
    private TextView mTvShareCircle;
    private TextView mTvShareWechat;
    private TextView mTvShareWeibo;
    private TextView mTvShareDownload;
    private ImageView mIvShareImg;
    private ScrollView mScShareImg;
    private RelativeLayout mRlShadow;

    public ShareLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ShareLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShareLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initView(Context context) {
        mContext = context;
        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.share_layout, this);
        mIvClose = (ImageView) mRootView.findViewById(R.id.iv_share_close);
        mTvShareCircle = (TextView) mRootView.findViewById(R.id.tv_share_circle);
        mTvShareWechat = (TextView) mRootView.findViewById(R.id.tv_share_wechat);
        mTvShareWeibo = (TextView) mRootView.findViewById(R.id.tv_share_weibo);
        mTvShareDownload = (TextView) mRootView.findViewById(R.id.tv_share_download);
        mIvShareImg = (ImageView) mRootView.findViewById(R.id.iv_share_img);
        mScShareImg = (ScrollView) mRootView.findViewById(R.id.sc_share_img);
        mRlShadow = (RelativeLayout) mRootView.findViewById(R.id.rl_shadow);
        // Consuming every touch stops the user from scrolling the picture's ScrollView by finger.
        mScShareImg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mIvClose.setOnClickListener(this);
        mTvShareCircle.setOnClickListener(this);
        mTvShareWechat.setOnClickListener(this);
        mTvShareWeibo.setOnClickListener(this);
        mTvShareDownload.setOnClickListener(this);

        // The share SDK is configured before UMShareAPI.get is used.
        ShareConfig.initShareSdk(getContext());
        mShareAPI = UMShareAPI.get(context);
        // The top activity is captured once here and used for the install check and for every
        // ShareAction built later.
        mActivity = ActivityStack.getTopActivity();
        // The shadow starts at 0ms for 500ms, then the buttons start at 500, 550, 600 and 650ms
        // for 150ms each. The download button, passed true, therefore ends last at about 800ms and
        // fires the completion callback.
        playViewWithAnimation(mRlShadow, 0, 500, false);
        playViewWithAnimation(mTvShareCircle, 500, 150, false);
        playViewWithAnimation(mTvShareWechat, 550, 150, false);
        playViewWithAnimation(mTvShareWeibo, 600, 150, false);
        playViewWithAnimation(mTvShareDownload, 650, 150, true);
    }

    private void setShareData() {
        // The shared image is read from the file at getShareImgPath, not from mBitmap, and it
        // serves as its own thumbnail.
        mImage = new UMImage(mActivity, new File(CrapViewDrawable.getShareImgPath(mContext)));
        mImage.setThumb(mImage);
        mShareAction = new ShareAction(mActivity).setCallback(mUMShareListener);
    }

    /**
     * Must run before any share click, since it creates mImage and mShareAction, which doShare
     * uses.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mIvShareImg.setImageBitmap(CrapViewDrawable.changeColor(bitmap));
        setShareData();
        mIvShareImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPicCreatedSuccess = true;
            }
        }, 1500);
    }

    public void setShareCallBack(ShareCallBack callBack) {
        mShareCallBack = callBack;
    }

    public void setAnimationCompleteCallBack(AnimationCompleteCallBack animationCompleteCallBack) {
        mAnimationCompleteCallBack = animationCompleteCallBack;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped by ClickUtils.isFastClick before any action runs.
        if (!ClickUtils.isFastClick()) {
            int id = v.getId();
            if (id == R.id.iv_share_close) {
                closeLayout(false);
            } else if (id == R.id.tv_share_circle) {
                doShare(SHARE_MEDIA.WEIXIN_CIRCLE, true);
                StatisticTracker.trackClickUpi("20000322", "直播模块-直播详情页-技术统计", mContext);
            } else if (id == R.id.tv_share_wechat) {
                doShare(SHARE_MEDIA.WEIXIN, true);
                StatisticTracker.trackClickUpi("20000321", "直播模块-直播详情页-技术统计", mContext);
            } else if (id == R.id.tv_share_weibo) {
                doShare(SHARE_MEDIA.SINA, false);
                StatisticTracker.trackClickUpi("20000323", "直播模块-直播详情页-技术统计", mContext);
            } else if (id == R.id.tv_share_download && mPicCreatedSuccess) {
                saveImageToGallery();
                StatisticTracker.trackClickUpi("20000324", "直播模块-直播详情页-技术统计", mContext);
            }
        }
    }

    /**
     * Every internal caller passes false, and the host decides what to do with the layout.
     * Clearing the token and the handler's messages stops a pending save from closing the layout
     * again or showing its toast.
     */
    public void closeLayout(boolean shouldRemove) {
        mAnimationCompleteCallBack = null;
        if (mShareCallBack != null) {
            mShareCallBack.onShareCloseBtnClick(shouldRemove);
        }
        mSaveToken = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void saveImageToGallery() {
        // A fresh object per save lets the handler tell this save apart from earlier ones.
        final Object token = new Object();
        mSaveToken = token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a successful save posts a message, so a failed save closes nothing and
                // shows no toast.
                if (CrapViewDrawable.saveImageToGallery(getContext())) {
                    mHandler.obtainMessage(0, token).sendToTarget();
                }
            }
        }).start();
    }

    private void doShare(SHARE_MEDIA shareType, boolean isWxChatShare) {
        // Both chat targets check that the WEIXIN app is installed. SINA passes false, so its
        // share skips the check and runs regardless.
        if (mShareAPI.isInstall(mActivity, SHARE_MEDIA.WEIXIN) || !isWxChatShare) {
            mShareAction.withMedia(mImage).withText("看足球，上Acme应用").setPlatform(shareType).share();
        } else {
            ToastUtils.showShortToast("您还未安装微信应用，请先安装此应用。");
        }
    }

    public void playViewWithAnimation(final View view, long delay, final long duration, final boolean isLast) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1f);
                // Each view starts one own-height below its place and slides up while fading in.
                ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
                animatorSet.setDuration(duration);
                animatorSet.setInterpolator(new DecelerateInterpolator());
                animatorSet.play(alpha).with(translation);
                animatorSet.start();
                // Only the set created for the last view reports completion, and only if the
                // callback has not been cleared by closeLayout by then.
                if (isLast) {
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (mAnimationCompleteCallBack != null) {
                                mAnimationCompleteCallBack.onAnimationComplete();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }
        }, delay);
    }


    /**
     * Implemented by the host, which receives the shouldRemove flag given to closeLayout.
     */
    public interface ShareCallBack {
        void onShareCloseBtnClick(boolean shouldRemove);
    }

    /**
     * Fired after the last entrance animation ends, unless closeLayout has already cleared it.
     */
    public interface AnimationCompleteCallBack {
        void onAnimationComplete();
    }
}
