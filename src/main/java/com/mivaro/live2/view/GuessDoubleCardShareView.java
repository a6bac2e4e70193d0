/*
 * Shows a full-screen popup holding a share card for a guess result: team icons and names or a
 * title, a cash amount, a background image and a QR code of the entity's route URL. The
 * constructor saves the activity's requested orientation, forces portrait, inflates the card into
 * a layout that dismisses the popup on any configuration change, fills it from the entity and then
 * configures the window. When a share target is tapped, the laid-out card is drawn into a bitmap,
 * scaled, compressed to JPEG bytes, and those bytes are handed to SharePopupWindow for the chosen
 * target. Every dismissal restores the saved orientation.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.NetworkUtils3;
import com.zalnera.androidphone.sport.widget.autofittext.AutofitTextView;
import com.mivaro.font.GlideImageLoader;
import com.mivaro.live.R;
import com.mivaro.live2.entity.GuessDoubleCardShareEntity;
import com.mivaro.live2.utils.QrCodeUtils;
import com.mivaro.sports.modulepublic.bean.ShareEntity;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.widget.popwindow.SharePopupWindow;
import com.mivaro.videoplayer.log.Logger;
import com.mivaro.videoplayer.util.StringUtil2;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class GuessDoubleCardShareView extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    /**
     * Log tag for every Logger call here; getClass() gives the runtime class, so a subclass would
     * log under its own name.
     */
    private String tag = getClass().getSimpleName();
    /**
     * Root content view of the popup, created in initViews and handed to setContentView in
     * setupWindow, so initViews must run first.
     */
    private DismissOnRotateLayout container;
    private View rootView;

    private RelativeLayout shareContentView;
    private GuessDoubleCardShareEntity shareData;
    private ImageView vs1Icon;
    private ImageView vs2Icon;
    private ImageView vsIcon;
    private TextView vs1NameText;
    private TextView vs2NameText;
    private LinearLayout vs1Layout;
    private LinearLayout vs2Layout;
    private TextView shareTitle;
    private RoundRectImageView shareBgImage;
    private ImageView qrCodeImage;
    private AutofitTextView cashText;

    /**
     * JPEG bytes of the card produced by buildShareImage and passed as they are to the share
     * entity; a failed capture leaves the previous value in place.
     */
    private byte[] imageBytes;
    /**
     * Set once image bytes exist and never cleared here, so after the first successful build it
     * stays true even if a later capture fails.
     */
    private boolean imageReady;
    /**
     * Orientation the activity requested before portrait was forced in initViews; dismiss requests
     * it again.
     */
    private int requestedOrientation;

    public GuessDoubleCardShareView(Activity activity, GuessDoubleCardShareEntity shareEntity) {
        super(activity);
        this.activity = activity;
        this.shareData = shareEntity;
        // initViews must come before setupWindow, because setupWindow uses the container created
        // there.
        initViews();
        setupWindow();
    }

    /**
     * 设置弹窗的属性
     */
    private void setupWindow() {
        setContentView(container);
        // Both MATCH_PARENT, so the popup covers the whole window; the layout's empty_view is then
        // the tappable area that dismisses.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // PopupWindow handles outside touches and the back key through its background, so an empty
        // drawable is set alongside focusable and outside-touchable.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    private void initViews() {
        if (activity != null) {
            // Portrait is requested before inflating, because the card is captured at its laid-out
            // size. If the configuration changes anyway, the container dismisses the window, and
            // dismissing asks for the orientation requested before.
            requestedOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        container = new DismissOnRotateLayout(activity);
        // Inflating with the container as root attaches the layout to it and returns the
        // container, so rootView is the container and the lookups below search the inflated tree.
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_guess_double_card_share, container);
        shareContentView = (RelativeLayout) rootView.findViewById(R.id.rl_guess_double_card_share_view);
        // The drawing cache enabled here is released in buildShareImage right after the card is
        // captured.
        shareContentView.setDrawingCacheEnabled(true);
        shareContentView.buildDrawingCache();

        shareBgImage = (RoundRectImageView) rootView.findViewById(R.id.iv_guess_doubel_card_bg);
        vsIcon = (ImageView) rootView.findViewById(R.id.iv_vs);
        vs1Icon = (ImageView) rootView.findViewById(R.id.iv_guess_vs1);
        vs2Icon = (ImageView) rootView.findViewById(R.id.iv_guess_vs2);
        vs1Layout = (LinearLayout) rootView.findViewById(R.id.ll_guess_vs1);
        vs2Layout = (LinearLayout) rootView.findViewById(R.id.ll_guess_vs2);
        vs1NameText = (TextView) rootView.findViewById(R.id.tv_guess_vs1);
        vs2NameText = (TextView) rootView.findViewById(R.id.tv_guess_vs2);

        shareTitle = (TextView) rootView.findViewById(R.id.tv_guess_share_title);
        qrCodeImage = (ImageView) rootView.findViewById(R.id.iv_guess_double_card_qrcode);
        cashText = (AutofitTextView) rootView.findViewById(R.id.tv_guess_double_card_share_cash);

        rootView.findViewById(R.id.ll_share_wechat).setOnClickListener(this);
        rootView.findViewById(R.id.ll_share_wechat_circle).setOnClickListener(this);
        rootView.findViewById(R.id.tv_share_cancle).setOnClickListener(this);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        // Taps on the empty area close the popup without sharing.
        rootView.findViewById(R.id.empty_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Returning true consumes every touch on the card, so touches there stop at the card
        // instead of reaching other views at that point.
        shareContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Filling runs last, after every view field above is assigned, because bindData writes to
        // them.
        bindData();
    }

    private void bindData() {
        Logger.info(tag, "分享内容的对象 entity = " + shareData);
        // With no entity, the card keeps the layout's default content and no QR code is generated.
        if (shareData == null) {
            return;
        }

        Logger.info(tag, "分享内容的对象 entity = " + shareData.toString());
        setVsVisible(shareData.hasVs);
        if (!shareData.hasVs) {
            // 没有VS对象时，显示标题
            shareTitle.setText(shareData.noVsTitle);
        } else {
            // 有VS对象时，显示VS图标
            GlideImageLoader.loadUrlDefault(activity, vs1Icon, shareData.vs1IconUrl, R.drawable.share_default_team);
            GlideImageLoader.loadUrlDefault(activity, vs2Icon, shareData.vs2IconUrl, R.drawable.share_default_team);
            vs1NameText.setText(shareData.vs1Name);
            vs2NameText.setText(shareData.vs2Name);
        }

        try {
            // Amounts of 10000 and above are shown in whole 万 by integer division, e.g. "25000"
            // gives 2 and "2万元", while "9999" stays "9999元". A null or non-numeric cashMoney
            // throws, is caught, and leaves the layout's text.
            int amount = Integer.parseInt(shareData.cashMoney);
            if (amount >= 10000) {
                int wanking = amount / 10000;
                cashText.setText(wanking + "万元");
            } else {
                cashText.setText(amount + "元");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 加载背景
        if (StringUtil2.isNotEmpty(shareData.bgUrl)) {
            GlideImageLoader.loadUrlDefault(activity, shareBgImage, shareData.bgUrl,
                                            R.drawable.vs_share_default_bg);
        }

        // The launcher icon is decoded and passed to QrCodeUtils with the route URL and a side
        // length of 66 dp converted to pixels.
        Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launchers);
        Bitmap qrBitmap = QrCodeUtils.createQrCodeWithCenterImage(shareData.routeUrl, DensityUtils.dip2px(
                66.0F), logo);
        qrCodeImage.setImageBitmap(qrBitmap);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 生成分享图片
     */
    private void buildShareImage() {
        // The popup must already be laid out for captureView to get a non-zero size; with zero
        // width or height bitmap creation throws, captureView returns null and no new bytes are
        // produced.
        Bitmap shareBitmap = captureView(shareContentView);
        shareContentView.destroyDrawingCache();

        // The capture is stretched to exactly 300 by 393.6 dp, whatever its own size.
        Bitmap scaleBitmap = scaleBitmap(shareBitmap, DensityUtils.dip2px(300.0F), DensityUtils.dip2px(393.6F));
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        if (scaleBitmap != null) {
            // Quality 100 keeps the JPEG at maximum quality; the new bytes replace any earlier
            // imageBytes.
            scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            imageBytes = output.toByteArray();
        }
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (scaleBitmap != null) {
            // The scaled copy can be recycled once compressed, because only the byte array is
            // kept.
            scaleBitmap.recycle();
        }
        // A failed capture leaves imageReady as it was, so the check in onClick only blocks
        // sharing until the first bytes exist.
        if (imageBytes != null && imageBytes.length > 0) {
            imageReady = true;
        }
    }

    /**
     * 将底图和二维码进行叠加
     */
    private Bitmap mergeBitmaps(Bitmap viewBitmap, Bitmap qrCodeBitmap) {
        Bitmap newBitmap = Bitmap.createBitmap(viewBitmap.getWidth(),
                                               viewBitmap.getHeight(),
                                               viewBitmap.getConfig());

        // The QR code is centred horizontally and placed in the middle of the height less 10 dp,
        // e.g. a 900x1200 base, a 200 px code and 10 dp of 30 px give left 350 and top (1200 - 200
        // - 30) / 2 = 485.
        int paddingLeft = (viewBitmap.getWidth() - qrCodeBitmap.getWidth()) / 2;
        int paddingTop = (viewBitmap.getHeight() - qrCodeBitmap.getHeight() - DensityUtils.dip2px(10.0F)) / 2;


        Canvas canvas = new Canvas(newBitmap);
        // The base is drawn first with an identity matrix so the QR code lands on top of it.
        canvas.drawBitmap(viewBitmap, new Matrix(), null);
        canvas.drawBitmap(qrCodeBitmap, paddingLeft, paddingTop, null);

        return newBitmap;
    }

    /**
     * Bitmap 的缩放
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            Matrix matrix = new Matrix();
            // Scale factors are computed separately per axis, so the result takes the target's
            // aspect ratio, e.g. 600x800 to 900x1200 gives 1.5 on both; a null bitmap is returned
            // unchanged.
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            matrix.postScale(scaleWidth, scaleHeight);

            // Filtering is on for smoother scaling; the result is a new bitmap and the source is
            // not recycled here.
            Bitmap newmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            return newmap;
        }
        return bitmap;
    }

    /**
     * 将一个view，生成一个快照图片
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = null;
        try {
            // The view draws itself at its current size, so a view not yet measured has width 0
            // and ends in the catch, returning null.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                                         Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 根据是否有VS对象，隐藏或显示VS图标
     */
    private void setVsVisible(boolean isVisible) {
        // Title and VS group exclude each other: the title only appears when there are no VS
        // sides.
        if (isVisible) {
            vs1Layout.setVisibility(View.VISIBLE);
            vs2Layout.setVisibility(View.VISIBLE);
            vsIcon.setVisibility(View.VISIBLE);
            shareTitle.setVisibility(View.GONE);
        } else {
            shareTitle.setVisibility(View.VISIBLE);
            vs2Layout.setVisibility(View.GONE);
            vs1Layout.setVisibility(View.GONE);
            vsIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel and close only dismiss; every other registered click is a share target and needs
        // the network.
        if (v.getId() == R.id.tv_share_cancle || v.getId() == R.id.iv_close) {
            dismiss();
        } else {
            if (!NetworkUtils3.isNetworkAvailable()) {
                ToastUtils.showToastRes(R.string.network_error);
            } else {
                try {
                    // 点击分享的时候去生成图片
                    buildShareImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The image is rebuilt on every share tap; if no bytes exist yet a toast is shown
                // and the popup stays open.
                if (!imageReady) {
                    ToastUtils.showShortToast("分享内容生成中");
                    return;
                }

                if (v.getId() == R.id.ll_share_wechat) {
                    if (shareData != null) {
                        // Both share targets report the same three ids and differ only in event
                        // code and share target.
                        Map<String, String> map = new HashMap<>();
                        map.put("matchID", shareData.matchID);
                        map.put("sectionID", shareData.sectionID);
                        map.put("dcsID", shareData.dcsID);

                        Logger.info(tag + " 21000125", "埋点统计数据 matchID=" + shareData.matchID + ",sectionID=" + shareData.sectionID + ",dcsID=" + shareData.dcsID);
                        StatisticTracker.trackPageClickWithParams(activity, "21000125", "直播模块-大猜神直播详情页—直播中" + shareData.sectionID, map);
                    }
                    shareTo(SHARE_MEDIA.WEIXIN);
                    // Dismissing right after starting the share also restores the activity's
                    // orientation.
                    dismiss();
                } else if (v.getId() == R.id.ll_share_wechat_circle) {
                    if (shareData != null) {
                        Map<String, String> map = new HashMap<>();
                        map.put("matchID", shareData.matchID);
                        map.put("sectionID", shareData.sectionID);
                        map.put("dcsID", shareData.dcsID);

                        Logger.info(tag + " 21000124", "埋点统计数据 matchID=" + shareData.matchID + ",sectionID=" + shareData.sectionID + ",dcsID=" + shareData.dcsID);
                        StatisticTracker.trackPageClickWithParams(activity, "21000124", "直播模块-大猜神直播详情页—直播中" + shareData.sectionID, map);
                    }
                    shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                    dismiss();
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first, then the saved orientation is requested again; every dismissal
        // path comes through here, including the one from DismissOnRotateLayout.
        super.dismiss();
        if (activity != null) {
            activity.setRequestedOrientation(requestedOrientation);
        }
    }

    /**
     * 第三方库分享
     */
    private void shareTo(SHARE_MEDIA shareMedia) {
        // A new SharePopupWindow is built for each share, and only imgsBytes is filled on the new
        // entity.
        SharePopupWindow share = new SharePopupWindow(activity);
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.imgsBytes = imageBytes;
        share.setShareEntity(shareEntity);
        share.shareTo(shareMedia);
    }

    /**
     * Any configuration change that reaches the content dismisses the popup, not only rotation.
     */
    private class DismissOnRotateLayout extends LinearLayout {
        public DismissOnRotateLayout(Context context) {
            super(context);
        }

        public DismissOnRotateLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public DismissOnRotateLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            // Dismissing first removes the window and restores the saved orientation before the
            // change is passed to the superclass.
            dismiss();
            super.onConfigurationChanged(newConfig);
        }
    }
}
