/*
 * Bottom share popup for the guess live page that shows an invite image and shares it to WeChat,
 * WeChat Moments or Weibo through the UMeng share SDK. share2 must be called first: it stores the
 * share entity and builds the ShareAction with either the custom or the default listener.
 * showPopup loads the entity's url as a bitmap with Glide into the invite image and caches it as
 * JPEG bytes; every share path sends only those bytes, so nothing is shared until that load
 * succeeds. Share clicks are tracked by liveStatus and routed through shareTo to one platform
 * method each.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.ClickUtils;
import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.bean.ShareEntity;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.KeyboardUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.widget.BaseSharePopup;
import com.mivaro.sports.modulepublic.widget.popwindow.SharePopupWindow;
import com.mivaro.uploadvideo.utils.LogUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;

public class GuessSharePopupWindow extends BaseSharePopup implements View.OnClickListener {
    private RelativeLayout cancelLayout;// 取消
    private RelativeLayout upLayout;// 上面的空白布局
    private LinearLayout bottomLayout;
    private ShareEntity shareEntity2;// 分享内容
    private ImageView shareCancelImage;// 取消按钮
    private boolean sharing;
    private UMImage umImage;// 分享图片
    private UMWeb umWeb;// 网页
    private UMShareAPI shareApi;
    private SharePopupWindow.ShareCallback resultCallback;// 分享结果回调
    private ShareAction shareAction;
    private UMShareListener customShareListener;
    private ImageView inviteCodeImage;
    private ImageView shareBgImage;
    private LinearLayout momentsLayout;
    private LinearLayout wechatLayout;
    private LinearLayout weiboLayout;
    /**
     * JPEG bytes of the loaded invite image; null until cacheBitmapBytes delivers them and reset
     * to null when the Glide load fails. All three share methods require it.
     */
    private byte[] imageBytes;
    /**
     * 1 and 2 select the before-live and during-live tracking labels; the default -1 tracks
     * nothing, and for Weibo it also skips the share.
     */
    private int liveStatus = -1; //直播状态

    public GuessSharePopupWindow(Activity context) {
        super(context);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // The share API handle is kept for the WeChat install checks in shareToWechat and
        // shareToMoments.
        shareApi = UMShareAPI.get(activity);
    }

    public View createContentView() {
        // Inflated without a parent; the lookups are wrapped so that a missing or mistyped view
        // stops the wiring but the view is still returned.
        View view = LayoutInflater.from(activity).inflate(R.layout.guess_share_popup_window, null);
        try {
            inviteCodeImage = (ImageView) view.findViewById(R.id.img_invite_code);
            shareCancelImage = (ImageView) view.findViewById(R.id.btn_share_pop_cancel);
            shareBgImage = (ImageView) view.findViewById(R.id.img_share_bg);
            // The background image starts hidden, and showPopup keeps it hidden.
            shareBgImage.setVisibility(View.GONE);
            if (shareCancelImage != null) {
                shareCancelImage.setOnClickListener(this);
            }
            upLayout = (RelativeLayout) view.findViewById(R.id.rel_share_up);
            upLayout.setOnClickListener(this);
            bottomLayout = (LinearLayout) view.findViewById(R.id.line_share_bottom);
            int height = view.getHeight() - bottomLayout.getHeight();
            ViewGroup.LayoutParams layoutParams = upLayout.getLayoutParams();
            layoutParams.height = height;
            upLayout.setLayoutParams(layoutParams);


            cancelLayout = (RelativeLayout) view.findViewById(R.id.rel_share_pop_cancel);
            if (cancelLayout != null) {
                cancelLayout.setOnClickListener(this);
            }
            momentsLayout = (LinearLayout) view.findViewById(R.id.share_moments);
            if (momentsLayout != null) {
                momentsLayout.setOnClickListener(this);
            }

            wechatLayout = (LinearLayout) view.findViewById(R.id.share_wechat);
            if (wechatLayout != null) {
                wechatLayout.setOnClickListener(this);
            }

            weiboLayout = (LinearLayout) view.findViewById(R.id.share_weibo);
            if (weiboLayout != null) {
                weiboLayout.setOnClickListener(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public int resolveAnimationStyle() {
        return 0;
    }


    /**
     * Created at field initialisation, so it posts to the looper of the thread constructing the
     * popup; it only delays the keyboard hide after a cancel.
     */
    private Handler handler2 = new Handler();


    @Override
    public void showPopup() {
        Activity activity = this.activity;
        try {
            if (activity != null) {
                // The image is loaded only when share2 has set an entity with a non-empty url and
                // the invite view exists; otherwise the popup shows without loading anything.
                if (shareEntity2 != null && !TextUtils.isEmpty(shareEntity2.url) && inviteCodeImage != null) {
                    if (shareBgImage != null) {
                        shareBgImage.setVisibility(View.GONE);
                    }
                    // Glide is not started for an activity that is no longer alive; the default
                    // image is set as background instead.
                    if (ActivityUtils.isActivityAlive(this.activity)) {
                        Glide.with(this.activity).load(shareEntity2.url).asBitmap().placeholder(R.drawable.invite_default_img)
                                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                                        if (shareBgImage != null) {
                                        }
                                        if (inviteCodeImage != null) {
                                            inviteCodeImage.setImageBitmap(resource);
                                            // Caching happens only here, so imageBytes reflects
                                            // the most recent successful load.
                                            cacheBitmapBytes(resource);
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        super.onLoadFailed(e, errorDrawable);
                                        // Clearing the bytes makes later share clicks send nothing
                                        // rather than an older image.
                                        imageBytes = null;
                                    }
                                });
                    } else {
                        inviteCodeImage.setBackgroundResource(R.drawable.invite_default_img);
                    }
                }
                // The popup shows at the bottom of the decor view whether or not the image load
                // was started.
                this.showAtLocation(this.activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        } catch (Exception e) {
            // Any exception above falls back to the default invite image.
            inviteCodeImage.setBackgroundResource(R.drawable.invite_default_img);
            e.printStackTrace();
        }
    }

    /**
     * 分享图片转换成byte数组
     *
     * @param bitmap
     */
    public void cacheBitmapBytes(final Bitmap bitmap) {
        // No scheduler is given, so the JPEG encoding at quality 100 runs synchronously on the
        // calling thread, here the Glide callback, and onNext sets imageBytes before this method
        // returns.
        Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) throws Exception {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // An exception thrown while encoding reaches onError, which ignores it and leaves
                // imageBytes unchanged.
                emitter.onNext(baos.toByteArray());
            }
        }).subscribe(new Observer<byte[]>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(byte[] bytes) {
                imageBytes = bytes;
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The blank area above the sheet and both cancel controls all dismiss.
        if (id == R.id.rel_share_up || id == R.id.rel_share_pop_cancel || id == R.id.btn_share_pop_cancel) {
            dismiss();
        } else if (id == R.id.share_moments) {
            //朋友圈
            LogUtil.e("朋友圈分享---------------->");
            // Tracking uses the same event code per platform with a label chosen by liveStatus;
            // any other status skips tracking but still shares.
            if (liveStatus == 1) {
                StatisticTracker.trackClickUpi("20000289", "直播模块-大猜神直播详情页—直播前", activity);
            } else if (liveStatus == 2) {
                StatisticTracker.trackClickUpi("20000289", "直播模块-大猜神直播详情页—直播中", activity);
            }
            shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (id == R.id.share_wechat) {
            //微信
            LogUtil.e("微信分享---------------->");
            if (liveStatus == 1) {
                StatisticTracker.trackClickUpi("20000290", "直播模块-大猜神直播详情页—直播前", activity);
            } else if (liveStatus == 2) {
                StatisticTracker.trackClickUpi("20000290", "直播模块-大猜神直播详情页—直播中", activity);
            }
            shareTo(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.share_weibo) {
            //微博
            LogUtil.e("微博分享---------------->");
            // Unlike the two WeChat branches, Weibo shares only when liveStatus is 1 or 2.
            if (liveStatus == 1) {
                StatisticTracker.trackClickUpi("20000291", "直播模块-大猜神直播详情页—直播前", activity);
                shareTo(SHARE_MEDIA.SINA);
            } else if (liveStatus == 2) {
                StatisticTracker.trackClickUpi("20000291", "直播模块-大猜神直播详情页—直播中", activity);
                shareTo(SHARE_MEDIA.SINA);
            }
        }
    }


    /**
     * 分享类的初始化
     *
     * @param shareEntity2
     */
    public void share2(ShareEntity shareEntity2) {
        // Must run before any share: the platform methods use this entity's title and url and the
        // shareAction built here.
        this.shareEntity2 = shareEntity2;

        // A null entity shows a failure toast and dismisses, leaving shareEntity2 null.
        if (this.shareEntity2 == null) {
            ToastUtils.showShortToast("分享内容获取失败");
            dismiss();
        } else {
            umWeb = new UMWeb(this.shareEntity2.url);
            if (!TextUtils.isEmpty(shareEntity2.title)) {
                umWeb.setTitle(shareEntity2.title);
            } else {
                // An empty title is replaced in the entity itself, so the Weibo and WeChat text
                // built later also uses this default.
                shareEntity2.title = "来自示例应用的分享";
                umWeb.setTitle(shareEntity2.title);
            }
            if (TextUtils.isEmpty(shareEntity2.content)) {
                umWeb.setDescription("来自示例应用的分享");
            } else {
                umWeb.setDescription(shareEntity2.content);
            }
            // The listener is fixed when the ShareAction is built, so setUmShareListener only has
            // effect if called before share2.
            if (customShareListener != null) {
                shareAction = new ShareAction(activity).setCallback(customShareListener);
            } else {
                shareAction = new ShareAction(activity).setCallback(defaultShareListener);
            }
        }
    }

    /**
     * Default callbacks clear sharing and forward the outcome to resultCallback when set; success
     * toasts and dismisses, error dismisses on the UI thread, and cancel toasts and hides the
     * keyboard 200 ms later without dismissing.
     */
    private UMShareListener defaultShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            sharing = false;
            if (resultCallback != null) {
                resultCallback.onSuccess(platform);
            }
            ToastUtils.showShortToast("分享成功");
            dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            sharing = false;
            if (resultCallback != null) {
                resultCallback.onError(platform);
            }
            // The dismiss is posted to the UI thread through the activity and skipped when the
            // activity is null.
            final Activity act = activity;
            if (act != null) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            sharing = false;
            if (resultCallback != null) {
                resultCallback.onCancel(platform);
            }
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.hideKeyboard(activity);
                }
            }, 200);
            ToastUtils.showShortToast("分享取消");
        }
    };


    private boolean isEmptyBytes(byte[] bytes) {
        return (bytes == null || bytes.length <= 0) ? true : false;
    }

    /**
     * 分享到某个平台 新浪微博、微信、微信朋友圈
     *
     * @param platform
     */
    public void shareTo(SHARE_MEDIA platform) {
        // Platforms other than these three are ignored.
        if (SHARE_MEDIA.SINA.equals(platform)) {
            shareToWeibo();
        } else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
            shareToMoments();
        } else if (SHARE_MEDIA.WEIXIN.equals(platform)) {
            shareToWechat();
        }
    }

    /**
     * 分享到微博。
     */
    private void shareToWeibo() {
        try {

            // Each platform method ignores a tap that ClickUtils.isFastClick(1000) rejects.
            if (!ClickUtils.isFastClick(1000)) {
                String text = "#" + activity.getString(com.mivaro.sports.modulepublic.R.string.circle_share_weibo_topic) + "#" + shareEntity2.title + " @" + activity.getString(com.mivaro.sports.modulepublic.R.string.circle_share_weibo_at) + " " + shareEntity2.url;
                // Weibo text is capped at 140 characters: if topic, title, mention and url
                // together exceed it, the text is rebuilt without the title, e.g. a 150-character
                // text drops the title and keeps the url.
                if (text.length() > 140) {
                    text = "#" + activity.getString(com.mivaro.sports.modulepublic.R.string.circle_share_weibo_topic) + "#" + " @" + activity.getString(com.mivaro.sports.modulepublic.R.string.circle_share_weibo_at) + " " + shareEntity2.url;
                }

                if (ActivityUtils.isActivityAlive(this.activity)) {
                    if (imageBytes != null) {
                        // The image doubles as its own thumbnail and uses the SCALE compression
                        // style.
                        umImage = new UMImage(activity, imageBytes);
                        umImage.setThumb(umImage);
                        umImage.compressStyle = UMImage.CompressStyle.SCALE;
                        shareAction
                                .withText(text)
                                .withMedia(umImage)
                                .setPlatform(SHARE_MEDIA.SINA)
                                .share();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到微信。
     */
    private void shareToWechat() {
        try {
            if (!ClickUtils.isFastClick(1000)) {
                // WeChat and Moments both check that the WeChat client is installed and toast
                // otherwise; Weibo has no such check.
                if (!shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.showShortToast("您未安装微信客户端，请安装后重试");
                } else {
                    sharing = true;
                    if (imageBytes != null) {
                        if (activity != null) {
                            umImage = new UMImage(activity, imageBytes);
                            umImage.setThumb(umImage);
                            umImage.compressStyle = UMImage.CompressStyle.SCALE;
                            shareAction
                                    .withText(shareEntity2.title)
                                    .withMedia(umImage)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .share();

                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到微信朋友圈。
     */
    private void shareToMoments() {
        try {
            if (!ClickUtils.isFastClick(1000)) {
                if (!shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.showShortToast("您未安装微信客户端，请安装后重试");
                } else {
                    // Weibo and Moments require a live activity, while WeChat only requires a
                    // non-null one.
                    if (ActivityUtils.isActivityAlive(activity)) {
                        if (imageBytes != null) {
                            umImage = new UMImage(activity, imageBytes);
                            umImage.setThumb(umImage);
                            umImage.compressStyle = UMImage.CompressStyle.SCALE;
                            shareAction
                                    .withText(shareEntity2.title)
                                    .withMedia(umImage)
                                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .share();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUmShareListener(UMShareListener umShareListener) {
        customShareListener = umShareListener;
    }

    /**
     * 设置直播状态
     *
     * @param liveStatus
     */
    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

}
