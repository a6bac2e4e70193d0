/*
 * Builds a share card image for a live detail entry. It inflates one of two layouts off-screen and
 * fills it from the entity and the match status. It then lays the card out at 500x400 pixels,
 * draws it to a bitmap and passes PNG bytes to the callback. When both home and guest teams exist,
 * the two team logos load through Glide, and the card is drawn only after both requests finish,
 * whether they succeed or fail. A one-element array shared by the four Glide callbacks counts
 * them. Otherwise the card is drawn right away. Nothing is drawn when the entity or its section
 * info is null.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pp.sports.utils.DateUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.mivaro.font.FontManager;
import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.TeamInfo;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.utils.LiveSectionUtils;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * desc   : 直播详情分享卡片图片生成
 */
public class ShareCardGenerator {
    // 有对战双方时需要等2个Logo异步加载完成
    private static int loadedCount = 0;

    /**
     * 分享卡片,分两种情况
     * 1、两只球队
     * 2、没有对战信息
     *
     * @param status     赛事状态，0：尚未开赛 1：正在直播 2：已完结
     * @param callback   回调，用于返回生成结果
     */
    public static void showShareCard(Activity activity, LiveDetailEntity entity, String status,
                                     ShareCardGenerator.ShareImageCallback callback) {
        // With a null entity or section info the callback is never called.
        if (entity != null && entity.sectionInfo != null) {
            //两支球队才展示
            TeamInfo teamInfo = entity.sectionInfo.teamInfo;
            View view = null;
            // This team check must match the one in fillCardContent, because each branch there
            // looks up views that exist only in its own layout.
            if (teamInfo != null && teamInfo.home != null && teamInfo.guest != null) {
                // 有对战双方的布局
                view = LayoutInflater.from(activity).inflate(R.layout.live_deatil_share_wx_program_against, null, false);
            } else {
                // 无对战信息的布局
                view = LayoutInflater.from(activity).inflate(R.layout.live_deatil_share_wx_program_no_against, null,
                        false);
            }
            renderCardAndShare(activity, view, entity, status, callback);
        }
    }

    private static void renderCardAndShare(Activity activity, View view, LiveDetailEntity entity, String status,
                                           ShareCardGenerator.ShareImageCallback callback) {
        // Fixed pixel size, not scaled by screen density.
        int width = 500;
        int height = 400;

        fillCardContent(view, width, height, activity, entity, status, callback);
    }

    private static void fillCardContent(final View view, final int width, final int height, Activity activity,
                                        LiveDetailEntity entity,
                                        String status, final ShareCardGenerator.ShareImageCallback callback) {

        // A one-element array lets the anonymous Glide targets update a shared counter; it reaches
        // 2 only after both logo requests have reported back.
        final int[] cardLoadedCount = {0};

        if (entity!= null && entity.sectionInfo != null) {
            //两支球队才展示
            TeamInfo teamInfo = entity.sectionInfo.teamInfo;
            if (teamInfo != null && teamInfo.home != null && teamInfo.guest != null) {
                // 有对战双方
                final ImageView homeLogoView = (ImageView) view.findViewById(R.id.iv_logo_left);
                // The home logo request starts before any text is filled, but the guest request
                // starts only after all texts are set, so the count cannot reach 2, and trigger
                // drawing, before the card's text is complete.
                com.bumptech.glide.Glide.with(activity).load(teamInfo.home.teamLogo).asBitmap()
                        .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                        homeLogoView.setImageBitmap(resource);
                        cardLoadedCount[0]++;
                        if (cardLoadedCount[0] >= 2) {
                            measureAndDraw(view, width, height, callback);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // A failed load shows the default team icon and still counts, so one
                        // missing logo does not hold back the card.
                        homeLogoView.setImageResource(R.drawable.default_icon_team);
                        cardLoadedCount[0]++;
                        if (cardLoadedCount[0] >= 2) {
                            measureAndDraw(view, width, height, callback);
                        }
                    }
                });

                TextView homeNameView = (TextView) view.findViewById(R.id.tv_name_left);
                TextView homeScoreView = (TextView) view.findViewById(R.id.tv_score_left);
                TextView scoreType = (TextView) view.findViewById(R.id.tv_score_type);
                TextView guestScoreView = (TextView) view.findViewById(R.id.tv_score_right);
                TextView conditionView = (TextView) view.findViewById(R.id.tv_condition);
                final ImageView guestLogoView = (ImageView) view.findViewById(R.id.iv_logo_right);
                TextView guestNameView = (TextView) view.findViewById(R.id.tv_name_right);
                TextView tvBtn = (TextView) view.findViewById(R.id.tv_btn);

                // Status 2 is finished, 1 is live and 0 is not started; any other value leaves the
                // layout's own texts for score type, condition and button.
                if (2 == SafeNumberParser.parseInt(status)) {
                    // 已结束
                    // 比分都为空显示VS，否则显示-
                    if (TextUtils.isEmpty(teamInfo.home.fullScore)
                            && TextUtils.isEmpty(teamInfo.guest.fullScore)) {
                        //都为空时没有比分
                        scoreType.setText("VS");
                    } else {
                        // One score is enough for "-": home "2" with an empty guest score shows "2
                        // -" followed by a blank.
                        scoreType.setText("-");
                    }
                    homeScoreView.setText(
                            TextUtils.isEmpty(teamInfo.home.fullScore) ? "" : teamInfo.home.fullScore);
                    // 设置比分字体
                    homeScoreView.setTypeface(FontManager.getInstance().getTypeface(activity));
                    guestScoreView.setText(
                            TextUtils.isEmpty(teamInfo.guest.fullScore) ? "" : teamInfo.guest.fullScore);
                    guestScoreView.setTypeface(FontManager.getInstance().getTypeface(activity));
                    conditionView.setText("已结束");
                    tvBtn.setText("精彩回顾");
                } else if (1 == SafeNumberParser.parseInt(status)) {
                    //直播中
                    if (TextUtils.isEmpty(teamInfo.home.fullScore)
                            && TextUtils.isEmpty(teamInfo.guest.fullScore)) {
                        //都为空时没有比分
                        scoreType.setText("VS");
                    } else {
                        scoreType.setText("-");
                    }
                    homeScoreView.setText(
                            TextUtils.isEmpty(teamInfo.home.fullScore) ? "" : teamInfo.home.fullScore);
                    // 设置比分字体
                    homeScoreView.setTypeface(FontManager.getInstance().getTypeface(activity));
                    guestScoreView.setText(
                            TextUtils.isEmpty(teamInfo.guest.fullScore) ? "" : teamInfo.guest.fullScore);
                    guestScoreView.setTypeface(FontManager.getInstance().getTypeface(activity));
                    conditionView.setText("直播中");
                    tvBtn.setText("立即观看");
                } else if (0 == SafeNumberParser.parseInt(status)) {
                    //赛事尚未开始
                    guestScoreView.setText("");
                    homeScoreView.setText("");
                    scoreType.setText("VS");
                    // Shows an empty string when the start time is empty or cannot be parsed.
                    conditionView.setText(formatMatchTime(entity.sectionInfo.startTime));
                    // Play type 1 labels the button as animated live; every other value labels it
                    // as video live.
                    if (1 == LiveSectionUtils.getPlayType(entity)) {
                        //动画直播
                        tvBtn.setText("动画直播");
                    } else {
                        //视频直播
                        tvBtn.setText("视频直播");
                    }
                }

                homeNameView.setText(teamInfo.home.teamName);
                guestNameView.setText(teamInfo.guest.teamName);
                com.bumptech.glide.Glide.with(activity).load(teamInfo.guest.teamLogo).asBitmap()
                        .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                        guestLogoView.setImageBitmap(resource);
                        cardLoadedCount[0]++;
                        if (cardLoadedCount[0] >= 2) {
                            measureAndDraw(view, width, height, callback);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        guestLogoView.setImageResource(R.drawable.default_icon_team);
                        cardLoadedCount[0]++;
                        if (cardLoadedCount[0] >= 2) {
                            measureAndDraw(view, width, height, callback);
                        }
                    }
                });
            } else {
                // 无对战信息
                TextView tvBtn = (TextView) view.findViewById(R.id.tv_btn);
                TextView timeView = (TextView) view.findViewById(R.id.tv_time);

                // In the layout without teams, a finished match shows its start time, not a status
                // text.
                if (2 == SafeNumberParser.parseInt(status)) {
                    timeView.setText(formatMatchTime(entity.sectionInfo.startTime));
                    tvBtn.setText("精彩回顾");
                } else if (1 == SafeNumberParser.parseInt(status)) {
                    timeView.setText("直播中");
                    tvBtn.setText("立即观看");
                } else if (0 == SafeNumberParser.parseInt(status)) {
                    timeView.setText(formatMatchTime(entity.sectionInfo.startTime));
                    if (1 == LiveSectionUtils.getPlayType(entity)) {
                        //动画直播
                        tvBtn.setText("动画直播");
                    } else {
                        //视频直播
                        tvBtn.setText("视频直播");
                    }
                }

                // No images to wait for here, so the card is drawn right away.
                measureAndDraw(view, width, height, callback);
            }
        }
    }

    private static void measureAndDraw(View view, int width, int height, ShareImageCallback callback) {
        view.layout(0, 0, width, height);
        // EXACTLY specs force the measured size to 500x400 whatever the content, so the layout
        // that follows always uses those bounds.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // 转成Bitmap
        captureAndCallback(view, callback);
    }

    /**
     * Formats as month/day hour:minute in the default locale. Empty input, or any Throwable from
     * parsing or formatting, yields an empty string.
     */
    private static String formatMatchTime(String matchTime) {
        // 时间格式化
        String startTimeStr = "";
        try {
            if (!TextUtils.isEmpty(matchTime)) {
                SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
                startTimeStr = format.format(DateUtils.parseDate(matchTime));
            }
        } catch (Throwable e) {
        }

        return startTimeStr;
    }

    private static void captureAndCallback(View view, ShareCardGenerator.ShareImageCallback callback) {
        view.setDrawingCacheEnabled(true);
        // 构建最大的可能清晰度图片
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bitmap = drawViewToBitmap(view);
        // 释放资源
        view.destroyDrawingCache();
        // With a null callback the card is still drawn and encoded but then dropped.
        if (callback != null) {
            //bitmap转byte
            callback.onImageReady(compressToPng(bitmap));
        }
    }

    /**
     * View转成Bitmap
     */
    private static Bitmap drawViewToBitmap(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        // Sized from the current layout bounds, which measureAndDraw has already set to 500x400.
        final Bitmap viewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(viewBitmap);

        view.layout(0, 0, width, height); // 重新Layout
        view.draw(canvas);

        return viewBitmap;
    }

    /**
     * Bitmap压缩成PNG
     *
     * @param bitmap 需要压缩的bitmap
     * @return 压缩后的字节数组
     */
    private static byte[] compressToPng(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * A class with an empty method rather than an interface, so callers subclass it and override
     * onImageReady.
     */
    public static class ShareImageCallback {
        public void onImageReady(byte[] image) {
        }
    }
}
