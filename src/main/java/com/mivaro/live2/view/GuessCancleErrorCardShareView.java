/*
 * A popup that shows a share card for the error-cancel card and sends a picture of that card to a
 * share target. The constructor inflates the layout, fills the card from the entity and sets the
 * popup's attributes, but it does not show the popup; the caller has to do that. A tap on a share
 * button checks the network, draws the card into a bitmap, scales it and stores it as JPEG bytes
 * in imageBytes. Only once imageReady is set does it record tracking data, pass the bytes to
 * SharePopupWindow and dismiss. A configuration change dismisses the popup through its root
 * layout.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import com.mivaro.font.GlideImageLoader;
import com.mivaro.live.R;
import com.mivaro.live2.entity.GuessCancleErrorCardShareEntity;
import com.mivaro.sports.modulepublic.bean.ShareEntity;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.widget.popwindow.SharePopupWindow;
import com.mivaro.videoplayer.log.Logger;
import com.mivaro.videoplayer.util.StringUtil2;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 销错卡分享弹窗
 */
public class GuessCancleErrorCardShareView extends PopupWindow implements View.OnClickListener {

    /**
     * Derived from the runtime class, so log lines carry this class's simple name.
     */
    private String TAG = getClass().getSimpleName();
    private Activity activity;
    //分享内容entity
    private GuessCancleErrorCardShareEntity entity;
    /**
     * Root of the popup content; it overrides onConfigurationChanged so that a configuration
     * change closes the popup.
     */
    private ConfigChangeLayout shareLayout;
    private View contentView;
    // 分享卡片背景
    private RelativeLayout cardContainer;
    private RoundRectImageView cardBgImage;
    private TextView invitationCodeText;
    //有比赛和无比赛
    private RelativeLayout notVsLayout, vsLayout;
    //未比赛
    private TextView notVsTimeText, notVsContentText;
    //有比赛
    private TextView vsTimeText, vsCountText;
    private ImageView vsIcon1, vsIcon2;
    private TextView vsName1, vsName2;

    /**
     * JPEG bytes of the last drawn card, handed to the share entity by shareTo.
     */
    private byte[] imageBytes;
    /**
     * Checked in onClick before sharing; it is set only when generateShareImage has produced
     * non-empty bytes.
     */
    private boolean imageReady;

    /**
     * Construction builds the views and binds the data before the popup attributes are set; the
     * popup is not shown here.
     */
    public GuessCancleErrorCardShareView(Activity activity, GuessCancleErrorCardShareEntity entity) {
        super(activity);
        this.activity = activity;
        this.entity = entity;
        initViews();
        showPopup();
    }


    // 设置弹窗属性
    private void showPopup() {
        // Width and height are MATCH_PARENT, so the popup covers the whole window and the
        // empty_view area can catch taps outside the card.
        setContentView(shareLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A non-null background lets the PopupWindow handle outside touches and back-key dismissal
        // together with setOutsideTouchable.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }


    private void initViews() {
        shareLayout = new ConfigChangeLayout(activity);
        // Inflates into ConfigChangeLayout, which attaches the layout to it and returns the root,
        // so contentView and shareLayout are the same view.
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_guess_cancle_error_card_share, shareLayout);
        cardContainer = contentView.findViewById(R.id.rl_guess_cancle_error_card_shareview);
        // Turns on the drawing cache for the card; generateShareImage later destroys it after
        // drawing the card itself.
        cardContainer.setDrawingCacheEnabled(true);
        cardContainer.buildDrawingCache();
        cardBgImage = contentView.findViewById(R.id.iv_guess_cancle_error_card_bg);
        invitationCodeText = contentView.findViewById(R.id.tv_invitation_code);
        notVsLayout = contentView.findViewById(R.id.fl_guess_not_vs_layout);
        vsLayout = contentView.findViewById(R.id.fl_guess_vs_layout);
        notVsTimeText = contentView.findViewById(R.id.tv_guess_not_vs_time);
        notVsContentText = contentView.findViewById(R.id.tv_guess_not_vs_content);
        vsTimeText = contentView.findViewById(R.id.tv_guess_vs_time);
        vsCountText = contentView.findViewById(R.id.tv_guess_vs_count);
        vsIcon1 = contentView.findViewById(R.id.iv_guess_vs1);
        vsIcon2 = contentView.findViewById(R.id.iv_guess_vs2);
        vsName1 = contentView.findViewById(R.id.tv_guess_vs1);
        vsName2 = contentView.findViewById(R.id.tv_guess_vs2);

        contentView.findViewById(R.id.ll_share_wechat).setOnClickListener(this);
        contentView.findViewById(R.id.ll_share_wechat_circle).setOnClickListener(this);
        contentView.findViewById(R.id.tv_share_cancle).setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        contentView.findViewById(R.id.empty_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(); // 点击隐藏view之外背景dismiss
            }
        });
        // Returning true consumes every touch on the card, so taps on it are not passed on to
        // views beneath it.
        cardContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        bindCardData(); // 绑定数据
    }

    /**
     * Parses a full "yyyy-MM-dd HH:mm:ss" string; an empty or null input returns null instead of
     * throwing, and a string in another layout throws ParseException.
     */
    public static Date parseDate(String str) throws ParseException {
        Date date = null;
        if (StringUtil2.isNotEmpty(str)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = format.parse(str);
        }
        return date;
    }

    private String formattedTime;

    /**
     * Picks the match or no-match block, loads the background, formats the time, fills that block
     * and sets the invitation code text.
     */
    private void bindCardData() {
        if (entity != null) {
            Logger.info(TAG, "分享销错卡的entity = " + entity.toString());
            toggleVsLayout(entity.hasVs);
            GlideImageLoader.loadUrlDefault(activity, cardBgImage, entity.bgUrl, R.drawable.icon_guess_invitation_code_bg);
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
                // A null from parseDate makes format throw, which the generic catch turns into an
                // empty time, so a missing vsTime shows as blank.
                formattedTime = dateFormat.format(parseDate(entity.vsTime));
            } catch (ParseException e) {
                formattedTime = "";
                e.printStackTrace();
            } catch (Exception e) {
                formattedTime = "";
            }
            if (entity.hasVs) {
                vsTimeText.setText(formattedTime);//时间
                vsCountText.setText(entity.vsContent);
                GlideImageLoader.loadUrlDefault(activity, vsIcon1, entity.vs1IconUrl, R.drawable.share_default_team);
                GlideImageLoader.loadUrlDefault(activity, vsIcon2, entity.vs2IconUrl, R.drawable.share_default_team);
                vsName1.setText(entity.vs1Name);// 队伍1
                vsName2.setText(entity.vs2Name);// 队伍2
            } else {
                notVsTimeText.setText(formattedTime);//时间
                notVsContentText.setText(entity.noVsTitle);//看点
            }
            StringBuilder builder = new StringBuilder();
            // Codes of 8 or more characters are split after the fourth one, so "ABCD1234" becomes
            // "ABCD 1234"; shorter codes are shown unchanged and a null code leaves the text
            // empty.
            if (StringUtil2.isNotEmpty(entity.invitationCode) && entity.invitationCode.length() >= 8) {
                builder.append(entity.invitationCode.substring(0, 4));
                builder.append(" ");
                builder.append(entity.invitationCode.substring(4));
            } else if (entity.invitationCode != null) {
                builder.append(entity.invitationCode);
            }
            invitationCodeText.setText(builder.toString()); //邀请码
        }
    }

    private Long parseTimeToMillis(String strTime) throws ParseException {
        long millis = 0L;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            millis = dateFormat.parse(strTime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    private String formatTime(Long millis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        return dateFormat.format(new Date(millis));
    }


    /**
     * Shows exactly one of the two blocks, so the fields of the hidden block never appear on the
     * card.
     */
    private void toggleVsLayout(boolean hasVs) {
        if (hasVs) {
            notVsLayout.setVisibility(View.GONE);
            vsLayout.setVisibility(View.VISIBLE);
        } else {
            notVsLayout.setVisibility(View.VISIBLE);
            vsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the card at its current size, scales it to dp2px(300) by dp2px(393.6) and compresses
     * it as JPEG at quality 100 into imageBytes. The scaled bitmap is recycled once it has been
     * written.
     */
    private void generateShareImage() {
        Bitmap captureViewBitmap = captureView(cardContainer); //card卡片
        cardContainer.destroyDrawingCache();
        Bitmap traget = scaleBitmap(captureViewBitmap, DensityUtils.dp2px(300.0f), DensityUtils.dp2px(393.6f)); // 300 x 393.6
        // 创建新的bitmap实例.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // A null bitmap, which happens when captureView fails, leaves imageBytes as it was.
        if (traget != null) {
            traget.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            imageBytes = baos.toByteArray();
        }
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (traget != null) {
            traget.recycle();
        }
        if (imageBytes != null && imageBytes.length > 0) {
            imageReady = true;
        }

    }

    //图片缩放
    public Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix m = new Matrix();
            m.postScale((float) newWidth / width, (float) newHeight / height);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
        }
        return bitmap;
    }

    private Bitmap captureView(View view) { // 返回view生成的bitmap
        Bitmap snapshot = null;
        try {
            // A view that is not laid out yet has width or height 0, so createBitmap throws; the
            // exception is caught and null is returned.
            snapshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(snapshot);
            view.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return snapshot;
    }

    @Override
    public void onClick(View v) {
        // Cancel and close only dismiss; any other click here belongs to one of the two share
        // buttons.
        if (v.getId() == R.id.tv_share_cancle || v.getId() == R.id.iv_close) {
            dismiss();
        } else {
            if (!NetworkUtils3.isNetworkAvailable()) {
                ToastUtils.showToastRes(R.string.network_error);
            } else {
                try {
                    // The picture is drawn again on each share tap, so it shows the card as it
                    // looks at that moment.
                    generateShareImage(); // 生成图片
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Without a ready picture, a toast is shown and the popup stays open.
                if (!imageReady) {  // 图片状态不满足分享，toast
                    ToastUtils.showShortToast("分享内容生成中");
                } else {
                    if (v.getId() == R.id.ll_share_wechat) {
                        if (entity != null) {
                            Map<String, Object> pamars = new HashMap<>();
                            pamars.put("matchID", entity.matchID);
                            pamars.put("sectionID", entity.sectionID);
                            pamars.put("dcsID", entity.dcsID);
                            Logger.info(TAG + "20000290", "埋点统计数据 matchID=" + entity.matchID + ",sectionID=" + entity.sectionID + ",dcsID=" + entity.dcsID);
                            StatisticTracker.trackPageClickWithParams(activity,"20000290", "直播模块-大猜神直播详情页—直播中" + entity.sectionID, pamars);
                        }
                        shareTo(SHARE_MEDIA.WEIXIN);
                        dismiss();
                    } else if (v.getId() == R.id.ll_share_wechat_circle) {
                        if (entity != null) {
                            Map<String, Object> pamars = new HashMap<>();
                            pamars.put("matchID", entity.matchID);
                            pamars.put("sectionID", entity.sectionID);
                            pamars.put("dcsID", entity.dcsID);
                            Logger.info(TAG + "20000289", "埋点统计数据 matchID=" + entity.matchID + ",sectionID=" + entity.sectionID + ",dcsID=" + entity.dcsID);
                            StatisticTracker.trackPageClickWithParams(activity, "20000289", "直播模块-大猜神直播详情页—直播中" + entity.sectionID, pamars);
                        }
                        shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                        dismiss();
                    }
                }
            }
        }


    }

    /**
     * Passes only the image bytes to a new SharePopupWindow and shares them straight to the given
     * target, with no text or link.
     */
    private void shareTo(SHARE_MEDIA media) {
        SharePopupWindow window = new SharePopupWindow(activity);
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.imgsBytes = imageBytes;
        window.setShareEntity(shareEntity);
        window.shareTo(media);
    }


    /**
     * Root layout that dismisses the popup before passing on any configuration change.
     */
    private class ConfigChangeLayout extends LinearLayout {
        public ConfigChangeLayout(Context context) {
            super(context);
        }

        public ConfigChangeLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public ConfigChangeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            dismiss();
            super.onConfigurationChanged(newConfig);
        }
    }
}
