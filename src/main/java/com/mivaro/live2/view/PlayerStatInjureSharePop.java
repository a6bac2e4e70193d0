/*
 * Shows a full-screen popup with a player's injury and stat card under a match header, and turns
 * an off-screen copy of that card into an image to share or save. The constructor inflates two
 * layouts: dialogView, which the user sees, and imageLayout, which is never attached to a window.
 * bindData writes the same values into both. Three Glide callbacks (player face, home logo, guest
 * logo) share loadedCount, and the third one triggers captureShareImage. That capture produces
 * shareBitmap and the JPEG imageBytes and sets imageReady. onClick then sends those bytes to
 * WeChat, Moments or Weibo, or writes shareBitmap to external storage.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mivaro.font.FontManager;
import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.GuestBean;
import com.mivaro.live.entity.livedetial.HomeBean;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.live2.entity.PlayerDataEntity;
import com.mivaro.live2.entity.PlayerInjureStatEntity;
import com.mivaro.live2.utils.QrCodeUtils;
import com.mivaro.sports.modulepublic.bean.ShareEntity;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.widget.CircleImageView;
import com.mivaro.sports.modulepublic.widget.popwindow.SharePopupWindow;
import com.mivaro.videoplayer.util.LifecycleUtils;
import com.mivaro.videoplayer.util.ScreenUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

/**
 * One instance serves as the popup itself and as the click listener for every button in
 * dialogView. The activity passed in backs all inflation, Glide requests, display metrics and
 * sharing.
 */
public class PlayerStatInjureSharePop extends PopupWindow implements View.OnClickListener {

    /**
     * Only shareToWeibo sends this, as the topic; the WeChat and Moments shares send image bytes
     * alone.
     */
    private static final String TOPIC_TAG = "#足球#";

    private Activity activity;

    /**
     * dialogView is the popup content. imageLayout is measured and laid out by hand in
     * measureAndLayout so it can be drawn into a bitmap.
     */
    private View dialogView, imageLayout;
    private RelativeLayout cancelArea;
    private CircleImageView playerFace, playerFaceImg;
    private TextView playerName, playerAge, playerNumber, playerTeam, playerRole,
            playerNameImg, playerAgeImg, playerNumberImg, playerTeamImg, playerRoleImg,
            reason, reasonImg,
            dataOne, dataOneImg, dataOneTip, dataOneTipImg, dataOneRanking, dataOneRankingImg,
            dataTwo, dataTwoImg, dataTwoTip, dataTwoTipImg, dataTwoRanking, dataTwoRankingImg,
            dataThree, dataThreeImg, dataThreeTip, dataThreeTipImg, dataThreeRanking, dataThreeRankingImg;
    private ImageView playerNation, playerNationImg;
    private LinearLayout wechatLayout, momentsLayout, weiboLayout,
            saveLayout, cancelLayout;

    /**
     * Holds the QR code built from injureStat.data.url. It is shown only in imageLayout, so it
     * appears in the shared picture but not on screen, and dismiss recycles it.
     */
    private Bitmap qrBitmap;

    private TextView vs, vsImg;
    private ImageView homeTeamIcon, homeTeamIconImg;
    private TextView homeTeamName, homeTeamNameImg;
    private ImageView guestTeamIcon, guestTeamIconImg;
    private TextView guestTeamName, guestTeamNameImg;
    private TextView living, livingImg;

    private TextView homeTeamScore, homeTeamScoreImg;
    private TextView guestTeamScore, guestTeamScoreImg;

    private TextView gang, gangImg;

    private TextView matchTitle, matchTitleImg;
    private TextView penaltyKick, penaltyKickImg;

    private ImageView codeImg;

    /**
     * JPEG bytes from the most recent capture, handed to every share. They stay null until the
     * first capture and return to null in dismiss.
     */
    private byte[] imageBytes;
    /**
     * The bitmap from the most recent capture, used only by the save action; the save button
     * recaptures before writing it.
     */
    private Bitmap shareBitmap;
    private LayoutInflater inflater;
    private SectionInfoBean sectionInfo;
    private String matchState;
    private PlayerInjureStatEntity injureStat;

    /**
     * Counts finished image callbacks, successes and failures alike. A capture needs three of
     * them, so all three tracked loads must have started, which takes both baseData and complete
     * team info plus a live context.
     */
    private int loadedCount = 0;
    /**
     * Stays false until the first capture. Until then onClick ignores every click except the two
     * cancel targets.
     */
    private boolean imageReady = false;

    /**
     * Calls run in a fixed order. initView inflates both layouts and binds the data, then
     * setupPopup installs dialogView as content. Showing the popup is left to the caller.
     */
    public PlayerStatInjureSharePop(Activity activity, SectionInfoBean sectionInfo, String matchState,
                                    PlayerInjureStatEntity injureStat) {
        this.sectionInfo = sectionInfo;
        this.matchState = matchState;
        this.activity = activity;
        this.injureStat = injureStat;

        initView();
        setupPopup();
    }

    /**
     * Each view on the visible card has a twin in imageLayout, held in the matching field with an
     * Img suffix. Anything added to one layout needs its twin found here and filled in bindData,
     * or the shared image will not match the screen.
     */
    private void initView() {
        inflater = LayoutInflater.from(activity);
        dialogView = inflater.inflate(R.layout.player_state_injure_share_dialog_layout, null);

        cancelArea = dialogView.findViewById(R.id.rl_injure_share_pop_cancel);

        homeTeamIcon = dialogView.findViewById(R.id.iv_injure_share_pop_home_team_icon);
        homeTeamName = dialogView.findViewById(R.id.tv_injure_share_pop_hometeam_name);

        guestTeamIcon = dialogView.findViewById(R.id.iv_injure_share_pop_guest_team_icon);
        guestTeamName = dialogView.findViewById(R.id.tv_injure_share_pop_guestteam_name);

        living = dialogView.findViewById(R.id.tv_injure_share_pop_living);

        vs = dialogView.findViewById(R.id.tv_injure_share_pop_vs);

        homeTeamScore = dialogView.findViewById(R.id.tv_injure_share_pop_hometeam_score);
        guestTeamScore = dialogView.findViewById(R.id.tv_injure_share_pop_guestteam_score);

        gang = dialogView.findViewById(R.id.tv_injure_share_pop_gang);

        matchTitle = dialogView.findViewById(R.id.tv_injure_share_pop_match_title);
        penaltyKick = dialogView.findViewById(R.id.tv_injure_share_pop_penalty_kick);

        playerFace = dialogView.findViewById(R.id.iv_injure_share_pop_player_face);
        playerName = dialogView.findViewById(R.id.tv_injure_share_pop_player_name);
        playerNation = dialogView.findViewById(R.id.tv_injure_share_pop_player_nation);
        playerAge = dialogView.findViewById(R.id.tv_injure_share_pop_player_age);
        playerTeam = dialogView.findViewById(R.id.tv_injure_share_pop_player_team);
        playerNumber = dialogView.findViewById(R.id.tv_injure_share_pop_player_number);
        playerRole = dialogView.findViewById(R.id.tv_injure_share_pop_player_role);
        reason = dialogView.findViewById(R.id.tv_injure_share_pop_reason);

        dataOne = dialogView.findViewById(R.id.tv_injure_share_pop_data_one);
        dataOneTip = dialogView.findViewById(R.id.tv_injure_share_pop_data_one_tip);
        dataOneRanking = dialogView.findViewById(R.id.tv_injure_share_pop_data_one_ranking);

        dataTwo = dialogView.findViewById(R.id.tv_injure_share_pop_data_two);
        dataTwoTip = dialogView.findViewById(R.id.tv_injure_share_pop_data_two_tip);
        dataTwoRanking = dialogView.findViewById(R.id.tv_injure_share_pop_data_two_ranking);
        dataThree = dialogView.findViewById(R.id.tv_injure_share_pop_data_three);
        dataThreeTip = dialogView.findViewById(R.id.tv_injure_share_pop_data_three_tip);
        dataThreeRanking = dialogView.findViewById(R.id.tv_injure_share_pop_data_three_ranking);

        wechatLayout = dialogView.findViewById(R.id.ll_injure_share_pop_wechat);
        momentsLayout = dialogView.findViewById(R.id.ll_injure_share_pop_moments);
        weiboLayout = dialogView.findViewById(R.id.ll_injure_share_pop_weibo);
        saveLayout = dialogView.findViewById(R.id.ll_injure_share_pop_save);
        cancelLayout = dialogView.findViewById(R.id.ll_injure_share_pop_cancel);

        // Inflated with a null parent and never added to a window, so it gets no size from the
        // system; measureAndLayout gives it one before capture.
        imageLayout = LayoutInflater.from(activity).inflate(R.layout.save_injure_play_image_layout, null);

        homeTeamIconImg = imageLayout.findViewById(R.id.iv_injure_share_pop_home_team_icon_img);
        homeTeamNameImg = imageLayout.findViewById(R.id.tv_injure_share_pop_hometeam_name_img);

        guestTeamIconImg = imageLayout.findViewById(R.id.iv_injure_share_pop_guest_team_icon_img);
        guestTeamNameImg = imageLayout.findViewById(R.id.tv_injure_share_pop_guestteam_name_img);

        livingImg = imageLayout.findViewById(R.id.tv_injure_share_pop_living_img);

        vsImg = imageLayout.findViewById(R.id.tv_injure_share_pop_vs_img);

        homeTeamScoreImg = imageLayout.findViewById(R.id.tv_injure_share_pop_hometeam_score_img);
        guestTeamScoreImg = imageLayout.findViewById(R.id.tv_injure_share_pop_guestteam_score_img);

        gangImg = imageLayout.findViewById(R.id.tv_injure_share_pop_gang_img);

        matchTitleImg = imageLayout.findViewById(R.id.tv_injure_share_pop_match_title_img);
        penaltyKickImg = imageLayout.findViewById(R.id.tv_injure_share_pop_penalty_kick_img);

        playerFaceImg = imageLayout.findViewById(R.id.iv_injure_share_pop_player_face_img);
        playerNameImg = imageLayout.findViewById(R.id.tv_injure_share_pop_player_name_img);
        playerNationImg = imageLayout.findViewById(R.id.tv_injure_share_pop_player_nation_img);
        playerAgeImg = imageLayout.findViewById(R.id.tv_injure_share_pop_player_age_img);
        playerTeamImg = imageLayout.findViewById(R.id.tv_injure_share_pop_player_team_img);
        playerNumberImg = imageLayout.findViewById(R.id.tv_injure_share_pop_player_number_img);
        playerRoleImg = imageLayout.findViewById(R.id.tv_injure_share_pop_player_role_img);
        reasonImg = imageLayout.findViewById(R.id.tv_injure_share_pop_reason_img);
        dataOneImg = imageLayout.findViewById(R.id.tv_injure_share_pop_data_one_img);
        dataOneTipImg = imageLayout.findViewById(R.id.tv_injure_share_pop_data_one_tip_img);
        dataOneRankingImg = imageLayout.findViewById(R.id.tv_injure_share_pop_data_one_ranking_img);
        dataTwoImg = imageLayout.findViewById(R.id.tv_injure_share_pop_data_two_img);
        dataTwoTipImg = imageLayout.findViewById(R.id.tv_injure_share_pop_data_two_tip_img);
        dataTwoRankingImg = imageLayout.findViewById(R.id.tv_injure_share_pop_data_two_ranking_img);
        dataThreeImg = imageLayout.findViewById(R.id.tv_injure_share_pop_data_three_img);
        dataThreeTipImg = imageLayout.findViewById(R.id.tv_injure_share_pop_data_three_tip_img);
        dataThreeRankingImg = imageLayout.findViewById(R.id.tv_injure_share_pop_data_three_ranking_img);

        // The QR code view exists only in the image layout.
        codeImg = imageLayout.findViewById(R.id.iv_injure_share_pop_code_img);

        // No listeners are set on imageLayout, because it is only drawn and never shown.
        cancelArea.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        momentsLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

        // The custom typeface goes on the numeric views (stat values, scores, the separator, the
        // VS mark) in both layouts so the captured image renders them the same way.
        Typeface typeface = FontManager.getInstance().getTypeface(activity);
        dataOne.setTypeface(typeface);
        dataTwo.setTypeface(typeface);
        dataThree.setTypeface(typeface);

        homeTeamScore.setTypeface(typeface);
        guestTeamScore.setTypeface(typeface);

        gang.setTypeface(typeface);

        vs.setTypeface(typeface);

        dataOneImg.setTypeface(typeface);
        dataTwoImg.setTypeface(typeface);
        dataThreeImg.setTypeface(typeface);

        homeTeamScoreImg.setTypeface(typeface);
        guestTeamScoreImg.setTypeface(typeface);

        gangImg.setTypeface(typeface);

        vsImg.setTypeface(typeface);

        // Binding runs at the end of initView because it needs every view field above already
        // found.
        bindData();
    }

    /**
     * Fills both layouts from injureStat and sectionInfo. Each section is skipped when its data is
     * null, and views left unset keep their layout defaults. The Glide requests started here call
     * back later, so the capture happens after this method has returned.
     */
    private void bindData() {
        if (null != injureStat && null != injureStat.data) {
            // The QR side is 65 dp converted to pixels, so its pixel size depends on the screen
            // density.
            qrBitmap = QrCodeUtils.createQrCode(injureStat.data.url, ScreenUtils.dp2px(65.0F));
            codeImg.setImageBitmap(qrBitmap);

            if (null != injureStat.data.baseData) {
                PlayerInjureStatEntity.DataBean.BaseDataBean baseData = injureStat.data.baseData;
                playerName.setText(baseData.playerName);

                // For empty fields, both the text and its divider are hidden in each layout so no
                // stray separator remains. The role field has no divider to hide.
                if (!TextUtils.isEmpty(baseData.playerAge)) {
                    playerAge.setVisibility(View.VISIBLE);
                    playerAge.setText(baseData.playerAge + "岁");

                    playerAgeImg.setVisibility(View.VISIBLE);
                    playerAgeImg.setText(baseData.playerAge + "岁");
                } else {
                    playerAge.setVisibility(View.GONE);
                    dialogView.findViewById(R.id.v_injure_share_pop_player_age_divider).setVisibility(View.GONE);

                    playerAgeImg.setVisibility(View.GONE);
                    imageLayout.findViewById(R.id.v_injure_share_pop_player_age_divider_img).setVisibility(View.GONE);
                }


                if (!TextUtils.isEmpty(baseData.playerNum)) {
                    playerNumber.setVisibility(View.VISIBLE);
                    playerNumber.setText(baseData.playerNum + "号");

                    playerNumberImg.setVisibility(View.VISIBLE);
                    playerNumberImg.setText(baseData.playerNum + "号");
                } else {
                    playerNumber.setVisibility(View.GONE);
                    dialogView.findViewById(R.id.v_injure_share_pop_player_number_divider).setVisibility(View.GONE);

                    playerNumberImg.setVisibility(View.GONE);
                    imageLayout.findViewById(R.id.v_injure_share_pop_player_number_divider_img).setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(baseData.teamName)) {
                    playerTeam.setVisibility(View.VISIBLE);
                    playerTeam.setText(baseData.teamName);

                    playerTeamImg.setVisibility(View.VISIBLE);
                    playerTeamImg.setText(baseData.teamName);
                } else {
                    playerTeam.setVisibility(View.GONE);
                    dialogView.findViewById(R.id.v_injure_share_pop_player_team_divider).setVisibility(View.GONE);

                    playerTeamImg.setVisibility(View.GONE);
                    imageLayout.findViewById(R.id.v_injure_share_pop_player_team_divider_img).setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(baseData.positionName)) {
                    playerRole.setVisibility(View.VISIBLE);
                    playerRole.setText(baseData.positionName);

                    playerRoleImg.setVisibility(View.VISIBLE);
                    playerRoleImg.setText(baseData.positionName);
                } else {
                    playerRole.setVisibility(View.GONE);

                    playerRoleImg.setVisibility(View.GONE);
                }

                // The Glide loads are skipped when the activity is no longer alive. In that case
                // loadedCount never reaches three and the share buttons stay inactive.
                if (LifecycleUtils.isContextAlive(activity)) {
                    // The country flag loads straight into the ImageViews and does not count
                    // toward loadedCount, so a slow flag may be missing from the captured image.
                    Glide.with(activity).load(baseData.countryLogo).asBitmap().into(playerNation);
                    Glide.with(activity).load(baseData.countryLogo).asBitmap().into(playerNationImg);

                    // A custom target is used instead of loading straight into the view so one
                    // decoded bitmap can fill both face views and the callback can count toward
                    // the capture.
                    Glide.with(activity).load(baseData.playerLogo).asBitmap()
                            .placeholder(R.drawable.user_default_icon)
                            .into(new SimpleTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    playerFace.setImageBitmap(bitmap);
                                    playerFaceImg.setImageBitmap(bitmap);
                                    loadedCount++;

                                    // The callbacks arrive in no fixed order, so each of the three
                                    // targets checks the shared counter. Whichever one arrives
                                    // third starts the capture.
                                    if (loadedCount >= 3) {
                                        captureShareImage();
                                    }
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    // A failed load still counts, so one broken image URL does not
                                    // block sharing. The face views get whatever error drawable
                                    // Glide passes in.
                                    playerFace.setImageDrawable(errorDrawable);
                                    playerFaceImg.setImageDrawable(errorDrawable);
                                    loadedCount++;

                                    if (loadedCount >= 3) {
                                        captureShareImage();
                                    }
                                }

                            });
                }
            }

            // Only the first three entries fill the three stat slots, and any extra entries are
            // ignored. With two entries, for example, slots one and two are filled and slot three
            // keeps its layout text.
            if (null != injureStat.data.playerData) {
                List<PlayerDataEntity> playerData = injureStat.data.playerData;
                int size = playerData.size();

                if (size >= 1) {
                    dataOne.setText(playerData.get(0).itemValue);
                    dataOneImg.setText(playerData.get(0).itemValue);

                    dataOneTip.setText(playerData.get(0).itemName);
                    dataOneTipImg.setText(playerData.get(0).itemName);
                    // A ranking line is made visible only when topDesc is non-empty; otherwise its
                    // visibility is left as the layout sets it.
                    if (!TextUtils.isEmpty(playerData.get(0).topDesc)) {
                        dataOneRanking.setText(playerData.get(0).topDesc);
                        dataOneRankingImg.setText(playerData.get(0).topDesc);
                        dataOneRanking.setVisibility(View.VISIBLE);
                        dataOneRankingImg.setVisibility(View.VISIBLE);
                    }

                    if (size >= 2) {
                        dataTwo.setText(playerData.get(1).itemValue);
                        dataTwoImg.setText(playerData.get(1).itemValue);

                        dataTwoTip.setText(playerData.get(1).itemName);
                        dataTwoTipImg.setText(playerData.get(1).itemName);
                        if (!TextUtils.isEmpty(playerData.get(1).topDesc)) {
                            dataTwoRanking.setText(playerData.get(1).topDesc);
                            dataTwoRankingImg.setText(playerData.get(1).topDesc);
                            dataTwoRanking.setVisibility(View.VISIBLE);
                            dataTwoRankingImg.setVisibility(View.VISIBLE);
                        }

                        if (size >= 3) {
                            dataThree.setText(playerData.get(2).itemValue);
                            dataThreeImg.setText(playerData.get(2).itemValue);

                            dataThreeTip.setText(playerData.get(2).itemName);
                            dataThreeTipImg.setText(playerData.get(2).itemName);
                            if (!TextUtils.isEmpty(playerData.get(2).topDesc)) {
                                dataThreeRanking.setText(playerData.get(2).topDesc);
                                dataThreeRankingImg.setText(playerData.get(2).topDesc);
                                dataThreeRanking.setVisibility(View.VISIBLE);
                                dataThreeRankingImg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            // The reason is set after the stats but still inside the injureStat.data check, so it
            // is unset when data is missing.
            reason.setText(injureStat.data.reason);
            reasonImg.setText(injureStat.data.reason);
        }

        // The header needs both home and guest present. With either missing, the else branch hides
        // every header element and no logo loads start.
        if (null != sectionInfo && null != sectionInfo.teamInfo
                && null != sectionInfo.teamInfo.home && null != sectionInfo.teamInfo.guest) {

            if (LifecycleUtils.isContextAlive(activity)) {
                Glide.with(activity).load(sectionInfo.teamInfo.home.teamLogo).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        homeTeamIcon.setImageBitmap(bitmap);
                        homeTeamIconImg.setImageBitmap(bitmap);
                        loadedCount++;

                        if (loadedCount >= 3) {
                            captureShareImage();
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // A failed team logo leaves the icon at its layout default but still
                        // counts toward the capture.
                        loadedCount++;

                        if (loadedCount >= 3) {
                            captureShareImage();
                        }
                    }

                });

                Glide.with(activity).load(sectionInfo.teamInfo.guest.teamLogo).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        guestTeamIcon.setImageBitmap(bitmap);
                        guestTeamIconImg.setImageBitmap(bitmap);
                        loadedCount++;

                        if (loadedCount >= 3) {
                            captureShareImage();
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        loadedCount++;

                        if (loadedCount >= 3) {
                            captureShareImage();
                        }
                    }

                });
            }

            // Names here come through getTeamName(), while buildShareText reads the teamName field
            // directly.
            homeTeamName.setText(sectionInfo.teamInfo.home.getTeamName());
            homeTeamNameImg.setText(sectionInfo.teamInfo.home.getTeamName());

            guestTeamName.setText(sectionInfo.teamInfo.guest.getTeamName());
            guestTeamNameImg.setText(sectionInfo.teamInfo.guest.getTeamName());

            matchTitle.setText(sectionInfo.getTitle());
            matchTitleImg.setText(sectionInfo.getTitle());

            // The literal comes first in the comparison, so a null matchState falls through to the
            // finished-match branch instead of throwing. In the first two states, INVISIBLE on the
            // scores keeps their space so the header does not shift, while GONE removes the
            // separator.
            if ("0".equals(matchState)) {
                // 未开赛
                living.setVisibility(View.GONE);
                vs.setVisibility(View.VISIBLE);
                homeTeamScore.setVisibility(View.INVISIBLE);
                guestTeamScore.setVisibility(View.INVISIBLE);
                gang.setVisibility(View.GONE);
                penaltyKick.setVisibility(View.VISIBLE);
                penaltyKick.setText(sectionInfo.startTime);

                livingImg.setVisibility(View.GONE);
                vsImg.setVisibility(View.VISIBLE);
                homeTeamScoreImg.setVisibility(View.INVISIBLE);
                guestTeamScoreImg.setVisibility(View.INVISIBLE);
                gangImg.setVisibility(View.GONE);
                penaltyKickImg.setVisibility(View.VISIBLE);
                penaltyKickImg.setText(sectionInfo.startTime);
            } else if ("1".equals(matchState)) {
                // 进行中
                living.setVisibility(View.VISIBLE);
                vs.setVisibility(View.GONE);
                homeTeamScore.setVisibility(View.INVISIBLE);
                guestTeamScore.setVisibility(View.INVISIBLE);
                gang.setVisibility(View.GONE);
                penaltyKick.setVisibility(View.GONE);

                livingImg.setVisibility(View.VISIBLE);
                vsImg.setVisibility(View.GONE);
                homeTeamScoreImg.setVisibility(View.INVISIBLE);
                guestTeamScoreImg.setVisibility(View.INVISIBLE);
                gangImg.setVisibility(View.GONE);
                penaltyKickImg.setVisibility(View.GONE);
            } else {
                // 已结束
                living.setVisibility(View.GONE);
                // Finished match: the scores and the separator are shown in both layouts.
                vs.setVisibility(View.GONE);
                homeTeamScore.setVisibility(View.VISIBLE);
                homeTeamScore.setText(sectionInfo.teamInfo.home.score);
                guestTeamScore.setVisibility(View.VISIBLE);
                guestTeamScore.setText(sectionInfo.teamInfo.guest.score);
                gang.setVisibility(View.VISIBLE);

                // The penalty line appears only when the home penalty score is non-empty, and the
                // guest score is taken as given. Home "4" and guest "3" give the text "点球 4-3".
                // Without it, penaltyKick keeps its layout visibility.
                if (!TextUtils.isEmpty(sectionInfo.teamInfo.home.penaltyScore)) {
                    penaltyKick.setVisibility(View.VISIBLE);
                    String penaltyText = "点球 " + sectionInfo.teamInfo.home.penaltyScore + "-" + sectionInfo.teamInfo.guest.penaltyScore;
                    penaltyKick.setText(penaltyText);

                    penaltyKickImg.setVisibility(View.VISIBLE);
                    penaltyKickImg.setText(penaltyText);
                }

                livingImg.setVisibility(View.GONE);
                vsImg.setVisibility(View.GONE);
                homeTeamScoreImg.setVisibility(View.VISIBLE);
                homeTeamScoreImg.setText(sectionInfo.teamInfo.home.score);
                guestTeamScoreImg.setVisibility(View.VISIBLE);
                guestTeamScoreImg.setText(sectionInfo.teamInfo.guest.score);
                gangImg.setVisibility(View.VISIBLE);
            }
        } else {
            // No team info: every header element is hidden in both layouts, and only the player
            // card remains.
            living.setVisibility(View.GONE);
            vs.setVisibility(View.GONE);
            homeTeamScore.setVisibility(View.INVISIBLE);
            guestTeamScore.setVisibility(View.INVISIBLE);
            gang.setVisibility(View.GONE);
            penaltyKick.setVisibility(View.GONE);

            livingImg.setVisibility(View.GONE);
            vsImg.setVisibility(View.GONE);
            homeTeamScoreImg.setVisibility(View.INVISIBLE);
            guestTeamScoreImg.setVisibility(View.INVISIBLE);
            gangImg.setVisibility(View.GONE);
            penaltyKickImg.setVisibility(View.GONE);
        }
    }

    /**
     * The content view is dialogView at full screen width and height. The rest of the screen is
     * covered by the dialog's own cancel area, which closes it through onClick.
     */
    private void setupPopup() {
        setContentView(dialogView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // An empty BitmapDrawable gives the window a background alongside the outside-touch
        // setting. Focusable lets the popup take key input such as back.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    /**
     * Frees the QR bitmap after the window is gone and drops the image bytes and inflater.
     * shareBitmap is not released here.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (null != qrBitmap && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        imageBytes = null;
        inflater = null;
    }

    /**
     * 截图分享
     */
    private void captureShareImage() {
        // The screen size from the activity's default display sets the capture width, whatever the
        // popup size.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWdith = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // imageLayout was never attached to a window, so it has no size until it is measured and
        // laid out here; drawing it without this step would produce an empty bitmap.
        measureAndLayout(imageLayout, screenWdith, screenHeight);

        shareBitmap = captureView(imageLayout);
        ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
        // Quality 100 keeps the JPEG as sharp as possible. JPEG has no alpha channel, so
        // captureView first fills the canvas with white.
        shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputstream);
        imageBytes = outputstream.toByteArray();

        // Set only at the end, so onClick ignores share buttons while any earlier step is still
        // pending.
        imageReady = true;
    }

    /**
     * 根据指定宽高计算各个view的大小，并且进行布局
     */
    private void measureAndLayout(View v, int screenWidth, int screenHeight) {
        // The first layout call gives the view screen-size bounds before measuring. The final size
        // comes from the measure that follows.
        v.layout(0, 0, screenWidth, screenHeight);
        // The width is forced to the exact screen width, while the height may grow to fit the
        // content up to 10000 px. So the image can be taller than the screen.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);
        v.measure(widthSpec, heightSpec);
        // Lays out again at the measured size. On a 1080 px wide screen with content measuring
        // 2400 px, the view ends up 1080 x 2400, which is the size captureView reads back.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    // 缩放bitmap
    public Bitmap scaleBitmap(Bitmap mBitmap, int newWidth, int newHeight) {
        // 获得图片的宽高.
        int width = mBitmap.getWidth();
        // The two axes are scaled on their own, so aspect ratio is kept only if the caller asks
        // for it. A 200 x 100 bitmap scaled to 100 x 100 gets factors 0.5 and 1.0. The filter flag
        // smooths the resampled pixels.
        int height = mBitmap.getHeight();
        // 计算缩放比例.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数.
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片.
        return Bitmap.createBitmap(mBitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 保存图片到本地相册
     */
    private void saveImageToGallery(Bitmap bitmap) {
        // Writes the bitmap as a PNG at the root of external storage and then asks MediaStore to
        // add a gallery entry for it. A failure at any step shows the failure toast.
        FileOutputStream out = null;
        try {
            // When storage is not mounted nothing is written, and the failure toast shows without
            // an exception.
            boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
            Calendar calendar = Calendar.getInstance();
            long currentTimeMillis = calendar.getTimeInMillis();
            // Naming files by the current time in milliseconds keeps saves distinct unless two
            // fall in the same millisecond.
            String fileName = currentTimeMillis + ".png";

            if (sdCardExist) {
                File storageDirectory = Environment.getExternalStorageDirectory();
                File file = new File(storageDirectory, fileName);
                out = new FileOutputStream(file);
                // PNG is lossless, so the quality argument of 90 is ignored by the platform
                // encoder.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
                // The success toast is shown after the file is closed and the MediaStore insert
                // has finished.
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), fileName, null);
                ToastUtils.showToast("图片保存成功");
            } else {
                // Shown when external storage is not mounted.
                ToastUtils.showToast("图片保存失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("图片保存失败");
        } finally {
            // This close runs for every path, including an exception thrown before the close in
            // the try block. Closing a stream that is already closed has no effect.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Draws the view into a new bitmap at its current laid-out size, so it must follow
     * measureAndLayout. Returns null if bitmap creation or drawing throws.
     */
    private Bitmap captureView(View view) {

        Bitmap bitmap = null;
        try {
            int width = view.getWidth();
            int height = view.getHeight();
            // ARGB_8888 takes 4 bytes per pixel, so a 1080 x 2400 capture needs about 10.4 million
            // bytes.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            // Filling the canvas with white before drawing turns transparent areas white instead
            // of black in the JPEG.
            c.drawColor(Color.WHITE);
            // Lays the view out again at the same bounds so draw uses the geometry that was just
            // read.
            view.layout(0, 0, width, height);
            view.draw(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Stacks srcSecond below srcFirst. The output is as wide as srcFirst and as tall as both
     * images together. For example, 1080 x 1920 plus 1080 x 300 gives 1080 x 2220.
     */
    private Bitmap mergeBitmaps(int width, Bitmap srcFirst, Bitmap srcSecond) {
        // 纵向拼接两张图片，空白部分以白色填充
        Bitmap bitmap = Bitmap.createBitmap(srcFirst.getWidth(), srcFirst.getHeight() + srcSecond.getHeight(), srcFirst.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        // The white fill covers any area the second image leaves empty, for example when it is
        // narrower or offset.
        canvas.drawRect(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), mPaint);
        canvas.drawBitmap(srcFirst, new Matrix(), null);// 画入第一张图片
        // The width argument is the left offset of the second image, and its top edge sits
        // directly under the first.
        canvas.drawBitmap(srcSecond, width, srcFirst.getHeight(), null);// 在第一张图片下方画入第二张图片
        return bitmap;
    }

    /**
     * Routes the buttons of dialogView by view id.
     */
    @Override
    public void onClick(View v) {
        // The cancel targets always dismiss. No other click is handled until the first capture
        // has finished.
        if (v.getId() == R.id.ll_injure_share_pop_cancel || v.getId() == R.id.rl_injure_share_pop_cancel) {
            dismiss();
        } else if (imageReady) {
            // WeChat and Moments share only the image bytes, while Weibo also sends a text and a
            // topic.
            if (v.getId() == R.id.ll_injure_share_pop_wechat) {
                shareImage(SHARE_MEDIA.WEIXIN);
            } else if (v.getId() == R.id.ll_injure_share_pop_moments) {
                shareImage(SHARE_MEDIA.WEIXIN_CIRCLE);
            } else if (v.getId() == R.id.ll_injure_share_pop_weibo) {
                shareToWeibo();
            } else if (v.getId() == R.id.ll_injure_share_pop_save) {
                // Recapturing before the save refreshes both shareBitmap and imageBytes, so later
                // shares use the new capture too.
                captureShareImage();
                saveImageToGallery(shareBitmap);
            }
        }
    }

    /**
     * Sends the current JPEG bytes through a new SharePopupWindow to the chosen platform. It is
     * reached only after imageReady is set, so the bytes are not null then.
     */
    private void shareImage(SHARE_MEDIA media) {
        SharePopupWindow window = new SharePopupWindow(this.activity);

        ShareEntity shareEntity = new ShareEntity();
        shareEntity.imgsBytes = imageBytes;
        window.setShareEntity(shareEntity);
        window.shareTo(media);
    }

    private void shareToWeibo() {
        SharePopupWindow window = new SharePopupWindow(this.activity);

        ShareEntity shareEntity = new ShareEntity();
        shareEntity.imgsBytes = imageBytes;
        // The Weibo share adds the topic tag and a text built from the match state, team names and
        // detail URL.
        shareEntity.topic = TOPIC_TAG;
        shareEntity.title = buildShareText(injureStat, sectionInfo, matchState);
        window.setShareEntity(shareEntity);
        window.shareTo(SHARE_MEDIA.SINA);
    }

    private String buildShareText(PlayerInjureStatEntity resultInfo,
                                  SectionInfoBean sectionInfo, String matchState) {
        // matchState is dereferenced here, unlike in bindData. The not-started and live states get
        // a present-tense prefix, and any other value gets the past-tense prefix.
        StringBuilder builder;
        // 未开赛 或者 进行中
        if (matchState.equals("0") || matchState.equals("1")) {
            builder = new StringBuilder(" 我正在示例应用观看");
        } else {
            builder = new StringBuilder(" 我在示例应用观看了");
        }

        // Team names are added only when both are non-empty. For a finished match with teams A and
        // B and URL u, the result is the past-tense prefix plus " A VS B u".
        if (sectionInfo != null && sectionInfo.teamInfo != null
                && sectionInfo.teamInfo.home != null && sectionInfo.teamInfo.guest != null) {
            HomeBean home = sectionInfo.teamInfo.home;
            GuestBean guest = sectionInfo.teamInfo.guest;
            if (!TextUtils.isEmpty(home.teamName) && !TextUtils.isEmpty(guest.teamName)) {
                builder.append(" ").append(home.teamName).append(" VS ").append(guest.teamName);
            }
        }

        // The URL, the same one encoded in the QR code, is added last and only when present; with
        // no team names or URL the text is just the prefix.
        if (resultInfo != null && resultInfo.data != null && !TextUtils.isEmpty(resultInfo.data.url)) {
            builder.append(" ").append(resultInfo.data.url);
        }
        return builder.toString();
    }

}
