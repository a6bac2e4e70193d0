/*
 * A LinearLayout for the live-detail page that compares the two teams of a match and shows one of
 * three center panels (pre-match, in-play or finished), chosen by the status passed to
 * setDetailData. setDetailData fills in team names, logos, icon taps, schedule text, scores and
 * the booking button. setMatchSupportView and the praise click handlers drive support votes, which
 * go through supportTeam and requestSupport and are cached per match through RealmCache. Those
 * vote paths share the matchId, supportedFlag and supportState fields. Only setMatchSupportView
 * assigns matchId, so it must run before a vote is sent. While attached to a window, the view
 * listens to NoticeManager so it can hide its login entry on a login notice, and it announces
 * booking changes over RxBus and NoticeManager.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.hwangjr.rxbus.RxBus;
import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.DateStyle;
import com.pp.sports.utils.DateUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.androidphone.sport.reminder.OrderHelper;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoModel;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.font.FontManager;
import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.MatchSupportData;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.live.entity.livedetial.TeamInfo;
import com.mivaro.live.entity.param.SupportTeamParam;
import com.mivaro.live.entity.result.GetLiveDetialResult;
import com.mivaro.live.entity.result.NewBaseResult;
import com.mivaro.live.entity.result.SupportTeamResult;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live.logic.rotation.ListActionHandler;
import com.mivaro.live.view.MatchAgainstPraiseAgainstClickView;
import com.mivaro.live2.cache.RealmCache;
import com.mivaro.live2.config.Checkable;
import com.mivaro.live2.config.LiveStatistics;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.MatchRealmBean;
import com.mivaro.live2.utils.LiveDetailUtils;
import com.mivaro.live2.utils.LiveSectionUtils;
import com.mivaro.live2.view.callback.ViewCallback;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.listener.NoticeManager;
import com.mivaro.sports.modulepublic.listener.TopicListener;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.timing.ServerClock;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.utils.TimeUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 直播详情页 赛事双方对比view
 */
public class NewMatchAgainstView extends LinearLayout implements View.OnClickListener, ViewCallback, TopicListener {

    /**
     * TEAM_HOME and TEAM_GUEST are the team flags passed to supportTeam and carried back in the
     * request's second tag. STATUS_UNKNOWN is the starting value in getMatchStatus and stays as
     * the result when no type or link rule matches.
     */
    public static final int TEAM_HOME = 0;
    public static final int TEAM_GUEST = 1;
    public static final int STATUS_UNKNOWN = 2;
    /**
     * beforeLayout, matchingLayout and afterLayout are the three center panels; each status branch
     * in setDetailData makes exactly one of them visible and hides the other two.
     */
    private View beforeLayout;
    private TextView matchTime;
    private TextView matchDate;
    private TextView bookButton;
    private TextView liveTypeView;
    private View matchingLayout;
    private TextView homeScore, guestScore;
    private TextView matchingSectionTitle;
    private TextView liveStatusAndTime;
    private TextView matchingPenalty;

    /**
     * 一下为赛前数据
     */
    private TextView beforeSectionTitle;


    /**
     * 以下为赛后数据
     */
    private View afterLayout;
    /**
     * Filled by setLiveAfterScoreData from each side's fullScore text, while the win/loss
     * comparison there uses the separate score fields.
     */
    private TextView afterHomeScore, afterGuestScore;
    private TextView afterSectionTitle;
    private TextView afterTimeAndStatus;
    /**
     * Receives the penalty shoot-out score from setPenaltyScore and is hidden unless both sides
     * have one.
     */
    private TextView dqText;

    protected ImageView homeIcon;
    protected ImageView guestIcon;
    protected TextView homeName;
    protected TextView guestName;

    /**
     * matchId is assigned only in setMatchSupportView and keys the praise cache and the support
     * request; sectionId is assigned in setDetailData and keys booking lookups and order calls.
     */
    private String matchId;
    private String sectionId;
    /**
     * Vote buttons whose taps are filtered by supportedFlag; requestSupport's callback animates
     * one side and resets the other.
     */
    protected MatchAgainstPraiseAgainstClickView homePraiseView;
    protected MatchAgainstPraiseAgainstClickView guestPraiseView;
    private ImageView praiseBgLeft;
    private ImageView praiseBgRight;
    /**
     * Built in code rather than inflated and handed out through getPraiseView for the host to
     * place; it receives support totals from setPraiseVisibility and one extra point from addScore
     * after each accepted vote.
     */
    private NewMatchAgainstBgView praiseBgView;
    protected int matchType;
    private Context context;
    /**
     * Whether sectionId is currently ordered; set by loadBookedState and flipped by the order
     * callbacks, and onClick uses it to choose between booking and cancelling.
     */
    private boolean booked;
    /**
     * Raw start time parsed with the YYYY_MM_DD_HH_MM_SS style when booking; if it is empty, a
     * booking tap returns after the statistic call.
     */
    private String startTime;
    /**
     * Also decides which section id becomes sectionId and which argument slot of
     * OrderHelper.orderAtTime receives it.
     */
    public String type;  // 1:单场, 2:集锦
    private TextView buyLiveView;
    private View loginView;
    /**
     * Reused for every booking-button dispatch; its trigger id is set again right before each
     * dispatch.
     */
    private NoticeTrigger noticeTrigger = new NoticeTrigger();

    /**
     * supportedFlag is "0" or "1" for the side last voted for or restored from the cache, and is
     * empty before that; supportState is the cached praise state, passed on to the reset/restore
     * calls and to addScore.
     */
    private String supportedFlag = "";
    private String supportState = "";
    private String sectionTitle;
    public static final String EMPTY_TEXT_A = "";
    public static final String EMPTY_TEXT_B = "";

    /**
     * Set by setStatParams and passed to StatisticTracker.trackClickVideo on booking and login
     * taps.
     */
    private String statName = "";
    private String statExtra = "";
    /**
     * Last entity accepted by setDetailData, read by the buy and team-click reports and by the
     * appointment saves in the order callbacks; it is null until setDetailData succeeds.
     */
    private LiveDetailEntity detailEntity;

    /**
     * Default callback with empty bodies; setLoginCallback swaps in any non-null replacement, and
     * a successful login from the login entry is forwarded to whichever one is held.
     */
    private LoginStubActivity.LoginCallback loginCallback = new LoginStubActivity.LoginCallback(0) {
        @Override
        public void onLoginSuccess(int id) {
        }

        @Override
        public void onLoginFailure(int id) {
        }
    };

    /**
     * All three constructors delegate to initViews, so the child views exist however the view is
     * created, in code or from XML.
     */
    public NewMatchAgainstView(Context context) {
        super(context);
        initViews(context);
    }

    public NewMatchAgainstView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

    }

    public NewMatchAgainstView(Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the layout, caches the child views, applies the shared typeface to the time and
     * score fields, and wires the click listeners. Every other method assumes these fields are
     * set, so it must run before any setter.
     */
    private void initViews(Context context) {
        this.context = context;
        final Typeface typeface = FontManager.getInstance().getTypeface(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the layout's children are added to this LinearLayout and the
        // call returns this view, so root.findViewById and the plain findViewById used for
        // buyLiveView search the same tree.
        View root = inflater.inflate(R.layout.live_detail_new_match_against_view, this, true);
        homeIcon = (ImageView) root.findViewById(R.id.fragment_video_end_home_icon);
        homeName = (TextView) root.findViewById(R.id.home_team_name);
        guestName = (TextView) root.findViewById(R.id.guest_team_name);
        guestIcon = (ImageView) root.findViewById(R.id.fragment_video_end_guest_icon);
        praiseBgView = new NewMatchAgainstBgView(getContext());
        homePraiseView = (MatchAgainstPraiseAgainstClickView) root.findViewById(R.id
                .home_team_praise_vi);
        praiseBgLeft = (ImageView) root.findViewById(R.id.praise_background_left);
        guestPraiseView = (MatchAgainstPraiseAgainstClickView) root.findViewById(R.id
                .custom_team_praise_vi);
        praiseBgRight = (ImageView) root.findViewById(R.id.praise_background_right);
        loginView = root.findViewById(R.id.ll_login);
        loginView.setOnClickListener(this);

        beforeLayout = root.findViewById(R.id.ll_center_content_layout_before);
        matchTime = (TextView) root.findViewById(R.id.tv_match_time);
        matchTime.setTypeface(typeface);
        matchDate = (TextView) root.findViewById(R.id.tv_match_date);
        beforeSectionTitle = (TextView) root.findViewById(R.id.tv_before_section_title);
        liveTypeView = (TextView) root.findViewById(R.id.tv_live_type);
        liveTypeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap dispatches a CHANGE_ORGIN notice unless the label currently equals
                // EMPTY_TEXT_A; a fresh trigger is built here instead of reusing the noticeTrigger
                // field.
                if (!EMPTY_TEXT_A.equals(liveTypeView.getText().toString())) {
                    NoticeTrigger noticeTrigger = new NoticeTrigger();
                    noticeTrigger.setTriggerID(NoticeTriggerID.CHANGE_ORGIN);
                    NoticeManager.getInstance().dispatchNotice(noticeTrigger);
                }
            }
        });
        bookButton = (TextView) root.findViewById(R.id.tv_book);
        bookButton.setOnClickListener(this);
        buyLiveView = (TextView) findViewById(R.id.tv_buy_live);
        buyLiveView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击购买事件上报
                RxBus.get().post("tag_livedetail_request_vip_view", "");
                LiveStatistics.reportStatistics(NewMatchAgainstView.this.context, 1, detailEntity);
            }
        });

        matchingLayout = root.findViewById(R.id.ll_center_content_layout_matching);
        homeScore = (TextView) root.findViewById(R.id.tv_score_home);
        homeScore.setTypeface(typeface);
        guestScore = (TextView) root.findViewById(R.id.tv_score_guest);
        guestScore.setTypeface(typeface);
        matchingSectionTitle = (TextView) root.findViewById(R.id.tv_matching_section_title);
        liveStatusAndTime = (TextView) root.findViewById(R.id.tv_live_status_and_time);
        matchingPenalty = (TextView) root.findViewById(R.id.tv_matching_penalty);
        // The live tag is only styled here and is not kept in a field.
        TextView liveTagLiving = (TextView) root.findViewById(R.id.tv_live_tag);
        liveTagLiving.setTypeface(typeface);

        afterLayout = root.findViewById(R.id.ll_center_content_layout_after);
        dqText = (TextView) root.findViewById(R.id.tv_dq);
        afterSectionTitle = (TextView) root.findViewById(R.id.tv_after_section_title);
        afterHomeScore = (TextView) root.findViewById(R.id.tv_after_home_score);
        afterGuestScore = (TextView) root.findViewById(R.id.tv_after_guest_score);
        afterHomeScore.setTypeface(typeface);
        afterGuestScore.setTypeface(typeface);
        afterTimeAndStatus = (TextView) root.findViewById(R.id.tv_after_time_and_status);

        /***  点赞事件 start***/
        homePraiseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A home tap is ignored when the last recorded vote was for home ("0"); switching
                // from a guest vote to home is still allowed.
                if (!"0".equals(supportedFlag)){
                    setClickData(TEAM_HOME);
                }

            }
        });
        guestPraiseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the home rule: a guest tap is ignored only when the last recorded vote
                // was for guest ("1").
                if (!"1".equals(supportedFlag)){
                    setClickData(TEAM_GUEST);
                }
            }
        });
        /***  点赞事件 end***/
    }

    /**
     * Reloads supportState from the cache, drops taps that ClickUtils reports as too fast, reports
     * the tapped team's id when the entity and team data exist, and then sends the vote. The
     * literal 0 tested below equals TEAM_HOME.
     */
    private void setClickData(int type){
        supportState = getPraiseState(matchId);
        if (!ClickUtils.isFastClick()) {
            if (detailEntity != null && detailEntity.sectionInfo != null) {
                TeamInfo teamInfo = detailEntity.sectionInfo.teamInfo;
                                    /*  按钮点击 数据上报  */
                if (type == 0) {
                    if (teamInfo != null && teamInfo.home != null) {
                        reportTeamClick(teamInfo.home.homeId, detailEntity, context, "");
                    }
                } else if (TEAM_GUEST == type) {
                    if (teamInfo != null && teamInfo.guest != null) {
                        reportTeamClick(teamInfo.guest.guestId, detailEntity, context, "");
                    }
                }
            }
            // The vote is sent even when detailEntity or its team data is missing; only the report
            // depends on them.
            supportTeam(type);
        }
    }
    /**
     * Records supportedFlag before the request is sent, so the tap filters apply at once. A
     * teamFlag other than the two constants leaves supportedFlag unchanged but is still sent.
     */
    public void supportTeam(final int teamFlag) {
        if (teamFlag == 0){
            supportedFlag = "0";
        }else if (TEAM_GUEST == teamFlag){
            supportedFlag = "1";
        }

        StatisticTracker.trackClickUpi("", "" + matchId, context);
        SupportTeamParam param = new SupportTeamParam();
        param.setDeviceId(LiveSectionUtils.getDeviceUuid());
        param.matchId = matchId;
        param.teamFlag = teamFlag;
        // Both tags come back on the result: tag2 picks the side to animate in requestSupport, and
        // tag becomes the cache key passed to savePraiseState.
        param.setTag(param.matchId);
        param.setTag2(teamFlag);
        requestSupport(param, false);
    }

    public void setType(int type) {
        this.matchType = type;
    }

    /**
     * Ignores a null entity or a null sectionInfo. The matchStatus argument picks the panel: 1
     * in-play, 0 pre-match, anything else finished. The locally computed matchStatus2 refines the
     * texts inside a panel. For example, matchStatus 1 with data.type "1" gives matchStatus2 0, so
     * the in-play panel is shown but its title, clock and score are left for setLiveData to fill.
     */
    public void setDetailData(final LiveDetailEntity data, int matchStatus) {
        if (data != null && data.sectionInfo != null) {
            detailEntity = data;
            final SectionInfoBean bean = data.sectionInfo;
            this.startTime = data.sectionInfo.startTime;
            this.type = data.type;

            // A single match is keyed by sectionInfo.id; any other type, highlights included, uses
            // sdspMatchId, and booking uses this key.
            if ("1".equals(data.type)) {  // 单场赛
                this.sectionId = data.sectionInfo.id;
            } else {
                this.sectionId = data.sectionInfo.sdspMatchId; // 集锦赛用sdspMatchId
            }

            /*  回放单场赛与集锦赛处理逻辑  start*/
            int matchStatus2 = getMatchStatus(data);
            sectionTitle = bean.title;
            if (matchStatus == 1) { // 赛制直播中
                matchingLayout.setVisibility(VISIBLE);
                beforeLayout.setVisibility(GONE);
                afterLayout.setVisibility(GONE);
                // Because getMatchStatus only returns 0, 1 or STATUS_UNKNOWN, this branch runs
                // only for STATUS_UNKNOWN, for example a type "2" entity with no outLinks.
                if (matchStatus2 != 0 && matchStatus2 != 1) { // 其他情况赛中文案
                    if (bean.teamInfo != null) {
                        TeamInfo teamInfo = bean.teamInfo;
                        matchingSectionTitle.setText(bean.title);
                        if (!TextUtils.isEmpty(teamInfo.periodStr)) {

                            // Period and clock are joined by a space; with periodStr "Q2" and an
                            // empty playTimeStr, the label becomes "Q2 " with a trailing space.
                            String format = teamInfo.periodStr + " " + (TextUtils.isEmpty(teamInfo.playTimeStr) ? "" : teamInfo.playTimeStr);
                            liveStatusAndTime.setText(format);
                            liveStatusAndTime.setVisibility(VISIBLE);
                        } else {
                            liveStatusAndTime.setVisibility(GONE);
                        }
                    }
                    setLiveScoreData(bean);
                }
            } else if (matchStatus == 0) { // 赛制预约中
                beforeLayout.setVisibility(VISIBLE);
                matchingLayout.setVisibility(GONE);
                afterLayout.setVisibility(GONE);
                if (!TextUtils.isEmpty(bean.title)) {
                    beforeSectionTitle.setText(bean.title);
                }

                try {
                    // Formats the start time against the server clock rather than the device
                    // clock; any exception is printed and leaves the previous time and date text
                    // in place.
                    String scheduleTime = TimeUtils.formatScheduleTimeSlash(bean.startTime, String.valueOf(ServerClock.getInstance().getServerTime()));
                    if (!TextUtils.isEmpty(scheduleTime)) {
                        SpannableString spannableString = new SpannableString(scheduleTime);
                        // For a recognized prefix, the text must split on spaces into exactly two
                        // parts: the first is formatted into matchDate and the second goes to
                        // matchTime, and any other part count sets neither. Unprefixed text goes
                        // entirely into matchTime.
                        if (scheduleTime.startsWith(EMPTY_TEXT_B) || scheduleTime.startsWith(EMPTY_TEXT_A)) {
                            String[] strings = spannableString.toString().split(" ");
                            if (strings.length == 2) {
                                String matchDateText = String.format(EMPTY_TEXT_B, strings[0]);
                                matchDate.setText(matchDateText);
                                matchTime.setText(strings[1]);
                            }
                        } else {
                            matchTime.setText(spannableString);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Both branches look up the same sectionId, which already differs by type from the
                // choice made above.
                if (TextUtils.equals("2", type)) {
                    loadBookedState(sectionId);     // 预约状态
                } else {
                    loadBookedState(sectionId);     // 预约状态
                }


                // booked is read right after loadBookedState; with an empty sectionId, it keeps
                // whatever value an earlier call or order callback left.
                if (booked) {
                    bookButton.setText(EMPTY_TEXT_A);
                    bookButton.setTextColor(Color.parseColor(""));
                    bookButton.setBackgroundResource(R.drawable.live_detail_bg_booked_btn);
                } else {
                    bookButton.setText(EMPTY_TEXT_B);
                    bookButton.setTextColor(Color.parseColor(""));
                    bookButton.setBackgroundResource(R.drawable.live_detail_bg_book_btn);
                }
                bookButton.setVisibility(VISIBLE);
                // The live-type label follows matchStatus2: 0 gives EMPTY_TEXT_A, 1 gives
                // EMPTY_TEXT_B, and STATUS_UNKNOWN falls back to EMPTY_TEXT_A.
                if (matchStatus2 == 0 || matchStatus2 == 1) {
                    bookButton.setVisibility(VISIBLE);
                    if (matchStatus2 == 0) {
                        liveTypeView.setText(EMPTY_TEXT_A);
                    } else {
                        liveTypeView.setText(EMPTY_TEXT_B);
                    }
                } else {
                    liveTypeView.setText(EMPTY_TEXT_A);
                }
                liveTypeView.setVisibility(View.VISIBLE);

                // The buy button is updated only in the pre-match branch and depends on the
                // hosting context passing the Checkable test.
                boolean isVip = isVipUser();
                setBuyLiveVisible(isVip);

            } else {    // 赛制已赛
                // Any status other than 1 or 0 is treated as finished: booking, live-type and all
                // praise elements are hidden, though a later setMatchSupportView call can show the
                // praise buttons again.
                afterLayout.setVisibility(VISIBLE);
                beforeLayout.setVisibility(GONE);
                matchingLayout.setVisibility(GONE);
                if (!TextUtils.isEmpty(bean.title)) {
                    afterSectionTitle.setText(bean.title);
                }
                setLiveAfterScoreData(bean);
                setPenaltyScore(bean, dqText);
                String timeAndStatus = TimeUtils.formatScheduleTimeSlash(bean.startTime,
                        String.valueOf(ServerClock.getInstance().getServerTime())) + "";
                afterTimeAndStatus.setText(timeAndStatus);
                bookButton.setVisibility(GONE);
                liveTypeView.setVisibility(GONE);
                homePraiseView.setVisibility(GONE);
                praiseBgLeft.setVisibility(GONE);
                guestPraiseView.setVisibility(GONE);
                praiseBgRight.setVisibility(GONE);
            }
            /*  回放单场赛与集锦赛处理逻辑  end*/


            /*  回放双方球队信息  start*/
            if (bean.teamInfo != null && bean.teamInfo.home != null) {
                if (ActivityUtils.isActivityValid(context)) {
                    com.bumptech.glide.Glide.with(context).load(bean.teamInfo.home.teamLogo).asBitmap().dontAnimate().error(R.drawable
                            .default_icon_team).into(homeIcon);
                }
                homeIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap opens the team fan-club page through an in-app link built from
                        // the team id with contenttype 0, and then reports the click. Nothing
                        // happens when itemId is "2" or the id is empty.
                        if (!TextUtils.equals(bean.itemId, "2") ) {
                            if (!TextUtils.isEmpty(bean.teamInfo.home.homeId)){
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append("pptvsports://page/news/team_fanclub/")
                                        .append("?").append("team_id").append("=").append(bean.teamInfo.home.homeId)
                                        .append("&").append("contenttype").append("=").append("0");

                                PushJumpHelper.openWebViewIfValid(stringBuilder.toString(), getContext(), "innerlink", false);
                                // 数据上报 主队
                                reportTeamClick(bean.teamInfo.home.homeId, data, context, "");
                            }
                        }

                    }
                });
                homeName.setText(bean.teamInfo.home.teamName);
            } else {
                ((View) homeName.getParent()).setVisibility(GONE);
            }
            if (bean.teamInfo != null && bean.teamInfo.guest != null) {
                if (ActivityUtils.isActivityValid(context)) {
                    com.bumptech.glide.Glide.with(context).load(bean.teamInfo.guest.teamLogo).asBitmap().dontAnimate().error(R.drawable
                            .default_icon_team).into(guestIcon);
                }
                guestName.setText(bean.teamInfo.guest.teamName);

                guestIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.equals(bean.itemId, "2") ) {
                            if (!TextUtils.isEmpty(bean.teamInfo.guest.guestId)){
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append("pptvsports://page/news/team_fanclub/")
                                        .append("?").append("team_id").append("=").append(bean.teamInfo.guest.guestId)
                                        .append("&").append("contenttype").append("=").append("0");
                                PushJumpHelper.openWebViewIfValid(stringBuilder.toString(), getContext(), "innerlink", false);
                                // 数据上报 客队
                                reportTeamClick(bean.teamInfo.guest.guestId, data, context, "");
                            }
                        }

                    }
                });
            } else {
                ((View) guestName.getParent()).setVisibility(GONE);
            }
            /***  回放双方球队信息   end***/
        }
    }


    /**
     * Expects a non-null entity. Type "1" gives 0. Type "2" gives STATUS_UNKNOWN when it has no
     * sectionInfo or no outLinks; with exactly one link, videoSourceType "2" gives 0, "4" gives 1
     * and anything else STATUS_UNKNOWN; two or more links give 0. Any other type stays
     * STATUS_UNKNOWN.
     */
    public int getMatchStatus(LiveDetailEntity data) {

        int matchStatus = STATUS_UNKNOWN;

        if ("1".equals(data.type)) {
            matchStatus = 0;
        } else if ("2".equals(data.type)) {
            if (data.sectionInfo == null || CollectionUtils.isCollectionEmpty(data.sectionInfo.outLinks)) {
                matchStatus = STATUS_UNKNOWN;
            } else {
                if (data.sectionInfo.outLinks.size() == 1) {
                    if (data.sectionInfo.outLinks.get(0) != null && "2".equals(data.sectionInfo.outLinks.get(0).videoSourceType)) {
                        matchStatus = 0;
                    } else {
                        if (data.sectionInfo.outLinks.get(0) != null && "4".equals(data.sectionInfo.outLinks.get(0).videoSourceType)) {
                            matchStatus = 1;
                        }
                    }
                } else {
                    matchStatus = 0;
                }
            }
        }
        return matchStatus;
    }

    /**
     * 赛后显示比分
     *
     * @param bean
     */
    private void setLiveAfterScoreData(final SectionInfoBean bean) {
        // Shows each side's fullScore but compares the integer-parsed score fields. For example,
        // home "3" and guest "1" recolors the guest score, and equal scores leave both colors
        // unchanged.
        if (bean.teamInfo != null && bean.teamInfo.home != null
                && bean.teamInfo.guest != null) {
            afterHomeScore.setText(bean.teamInfo.home.fullScore);
            afterGuestScore.setText(bean.teamInfo.guest.fullScore);
            if (SafeNumberParser.parseInt(bean.teamInfo.home.score) >
                    SafeNumberParser.parseInt(bean.teamInfo.guest.score)) {
                afterGuestScore.setTextColor(Color.parseColor(""));
            } else if (SafeNumberParser.parseInt(bean.teamInfo.home.score) <
                    SafeNumberParser.parseInt(bean.teamInfo.guest.score)) {
                afterHomeScore.setTextColor(Color.parseColor(""));
            }
        }
    }

    /**
     * 设置点球比分
     *
     * @param data
     * @param penaltyScore
     */
    private void setPenaltyScore(SectionInfoBean data, TextView penaltyScore) {
        // Shown only when both penalty scores are non-empty; otherwise the given view is hidden.
        if (data.teamInfo != null && data.teamInfo.home != null
                && data.teamInfo.guest != null
                && !TextUtils.isEmpty(data.teamInfo.home.penaltyScore)
                && !TextUtils.isEmpty(data.teamInfo.guest.penaltyScore)) {
            String penalty = String.format("", data.teamInfo.home.penaltyScore, data.teamInfo.guest.penaltyScore);
            penaltyScore.setText(penalty);
            penaltyScore.setVisibility(VISIBLE);
        } else {
            penaltyScore.setVisibility(GONE);
        }
    }

    /**
     * 赛中显示比分
     *
     * @param bean
     */
    private void setLiveScoreData(final SectionInfoBean bean) {
        // An empty score is shown as "-". For example, home "2" and an empty guest score display
        // "2" and "-".
        if (bean.teamInfo != null && bean.teamInfo.home != null
                && bean.teamInfo.guest != null) {
            String homeScoreStr = (!TextUtils.isEmpty(bean.teamInfo.home.score)) ? bean.teamInfo.home.score : "-";
            String guestScoreStr = (!TextUtils.isEmpty(bean.teamInfo.guest.score)) ? bean.teamInfo.guest.score : "-";
            homeScore.setText(homeScoreStr);
            guestScore.setText(guestScoreStr);
        }
    }

    /**
     * 更新赛中状态
     *
     * @param data
     */
    public void setLiveData(final SectionInfoBean data) {
        // In-play refresh of the clock and score only; it touches neither the panel visibility nor
        // the title, so the in-play panel must already have been shown by setDetailData.
        if (data != null && data.teamInfo != null) {
            TeamInfo bean = data.teamInfo;
            if (!TextUtils.isEmpty(bean.periodStr)) {
                String format = bean.periodStr + " " + (TextUtils.isEmpty(bean.playTimeStr) ? "" : bean.playTimeStr);
                liveStatusAndTime.setText(format);
                liveStatusAndTime.setVisibility(VISIBLE);
            } else {
                liveStatusAndTime.setVisibility(GONE);
            }
            setLiveScoreData(data);
        }
    }

    public void onLiveDetailLoaded(GetLiveDetialResult detailResult, final VideoModel videoModel) {

    }


    /**
     * Leaves booked unchanged when the id is empty, so the flag keeps its earlier value.
     */
    private void loadBookedState(String matchId) {
        if (!TextUtils.isEmpty(matchId)) {
            booked = OrderHelper.isOrdered(matchId);
        }
    }

    /**
     * 点赞数据 设置
     **/
    public void setMatchSupportView(MatchSupportData matchSupport) {
        // matchId is taken even when a side is missing, in which case the praise buttons are
        // hidden and the cache is not read. Otherwise showFlag "1" shows them, and a cached state
        // of "0" or "1" marks that side praised and sets supportedFlag; any other cached value
        // leaves supportedFlag as it was.
        matchId = matchSupport.getMatchId();
        if (matchSupport.home == null || matchSupport.guest == null) {
            setPraiseVisibility(matchSupport, false);
            return;
        }
        boolean show = "1".equals(matchSupport.showFlag);
        setPraiseVisibility(matchSupport, show);

        supportState = getPraiseState(matchId);
        if ("0".equals(supportState)) {
            supportedFlag = "0";
            homePraiseView.showPraised();
        } else if ("1".equals(supportState)) {
            supportedFlag = "1";
            guestPraiseView.showPraised();
        }
    }

    /***
     * 设置点赞元素显隐
     * @param matchSupport 赋值数据bean
     * @param show 是否显隐状态
     **/
    private void setPraiseVisibility(MatchSupportData matchSupport, boolean show) {
        // The show path fills both displayed totals and feeds the raw supportNum values to the
        // background bar; the hide path touches only the two buttons.
        if (show) {
            homePraiseView.setVisibility(VISIBLE);
            guestPraiseView.setVisibility(VISIBLE);
            homePraiseView.setPraiseTotal(matchSupport.home.supportShowNum);
            guestPraiseView.setPraiseTotal(matchSupport.guest.supportShowNum);
            praiseBgView.setScores(matchSupport.home.supportNum, matchSupport.guest.supportNum);
        } else {
            homePraiseView.setVisibility(GONE);
            guestPraiseView.setVisibility(GONE);
        }
    }


    /**
     * Returns the isPraise flag cached for this match, or EMPTY_TEXT_B when RealmCache has no
     * entry.
     */
    public static String getPraiseState(String matchId) {
        MatchRealmBean matchRealmBean = RealmCache.getMatchRealmBean(matchId);
        return matchRealmBean != null ? matchRealmBean.isPraise : EMPTY_TEXT_B;
    }

    public static void savePraiseState(String matchId, String flag) {
        // requestSupport stores EMPTY_TEXT_B followed by the team flag from tag2, which is the
        // form getPraiseState later returns.
        RealmCache.setMatchRealmBean(matchId, flag);
    }

    // 请求赞否接口
    public void requestSupport(final SupportTeamParam param, boolean showLoadMask) {
        // Only a SupportTeamResult whose retCode matches "0" or EMPTY_TEXT_B is applied: the voted
        // side animates, the other side is reset using supportedFlag and supportState, the bar
        // gains a point, and the vote is cached under the tagged match id. A failed request runs
        // no code here, so supportedFlag keeps the value supportTeam set before sending.
        RequestManager requestManager = new RequestManager(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                if (result != null && result instanceof SupportTeamResult) {
                    SupportTeamResult supportTeamResult = (SupportTeamResult) result;
                    if ("0".equals(supportTeamResult.retCode) || EMPTY_TEXT_B.equals(((NewBaseResult) result).retCode)) {
                        if ((int) supportTeamResult.getTag2() == TEAM_HOME) { // 主队玩赞否动画，恢复客队赞否按钮状态，反之亦然
                            homePraiseView.playPraiseAnimation();
                            guestPraiseView.resetPraiseState(supportedFlag, supportState);
                        } else if ((int) supportTeamResult.getTag2() == TEAM_GUEST) {
                            guestPraiseView.playPraiseAnimation();
                            homePraiseView.restorePraiseState(supportedFlag, supportState);
                        }
                        praiseBgView.addScore((int) supportTeamResult.getTag2(), supportState);
                        savePraiseState(supportTeamResult.getTag().toString(), EMPTY_TEXT_B
                                + supportTeamResult.getTag2());

                    }
                }
            }

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void onRequestError(VolleyError error) {
            }
        }, false);
        requestManager.sendRequest(param);
    }


    @Override
    public void onClick(View v) {
        // Handles the booking button and the login entry; the other listeners are attached inline
        // in initViews.
        int id = v.getId();
        if (id == R.id.tv_book) {
            // The tap is ignored while the button's label equals EMPTY_TEXT_A.
            if (!EMPTY_TEXT_A.equals(bookButton.getText().toString())) {
                if (!booked) {
                    StatisticTracker.trackClickVideo("", statName, statExtra, getContext());
                    // Returning here also skips the CHANGE_CALENDAR_BOOK dispatch at the end of
                    // this branch.
                    if (TextUtils.isEmpty(startTime)) {
                        return;
                    }
                    Date date = DateUtils.parseDate(startTime, DateStyle
                            .YYYY_MM_DD_HH_MM_SS);
                    // For type "2", sectionId goes into the second id argument of orderAtTime;
                    // otherwise it goes into the first. On success, both variants mark the button
                    // booked, post the appointment-change tag on RxBus and save the appointment
                    // from detailEntity.
                    if (TextUtils.equals("2", type)) {
                        OrderHelper.orderAtTime(context, "",
                                sectionId, sectionTitle, date, new OrderHelper.OrderCallback() {
                                    @Override
                                    public void onSuccess() {
                                        bookButton.setText(EMPTY_TEXT_A);
                                        booked = true;
                                        bookButton.setBackgroundResource(R.drawable.live_detail_bg_booked_btn);
                                        bookButton.setTextColor(Color.parseColor(""));
                                        RxBus.get().post("tag_my_appointment_change", "tag_my_appointment_change");
                                        ListActionHandler.saveAppointment(detailEntity.sectionInfo.startTime, detailEntity.sectionInfo.id, detailEntity.sectionInfo.sdspMatchId, "", getContext());
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }
                                });
                    } else {
                        OrderHelper.orderAtTime(context, sectionId,
                                "", sectionTitle, date, new OrderHelper.OrderCallback() {
                                    @Override
                                    public void onSuccess() {
                                        bookButton.setText(EMPTY_TEXT_A);
                                        booked = true;
                                        bookButton.setBackgroundResource(R.drawable.live_detail_bg_booked_btn);
                                        bookButton.setTextColor(Color.parseColor(""));
                                        RxBus.get().post("tag_my_appointment_change", "tag_my_appointment_change");
                                        ListActionHandler.saveAppointment(detailEntity.sectionInfo.startTime, detailEntity.sectionInfo.id, detailEntity.sectionInfo.sdspMatchId, "", getContext());
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }
                                });
                    }

                } else {     // 取消预约
                    // Cancelling calls OrderHelper.order with sectionId for both types, and its
                    // success callbacks restore the unbooked label and background.
                    StatisticTracker.trackClickVideo("", statName, statExtra, getContext());
                    if (TextUtils.equals("2", type)) {
                        OrderHelper.order(context, sectionId,
                                new OrderHelper.OrderCallback() {
                                    @Override
                                    public void onSuccess() {
                                        bookButton.setText(EMPTY_TEXT_B);
                                        booked = false;
                                        bookButton.setBackgroundResource(R.drawable.live_detail_bg_book_btn);
                                        bookButton.setTextColor(Color.parseColor(""));
                                        RxBus.get().post("tag_my_appointment_change", "tag_my_appointment_change");
                                        ListActionHandler.saveAppointment(detailEntity.sectionInfo.startTime, detailEntity.sectionInfo.id, detailEntity.sectionInfo.sdspMatchId, "", getContext());
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }
                                });
                    } else {
                        OrderHelper.order(context, sectionId,
                                new OrderHelper.OrderCallback() {
                                    @Override
                                    public void onSuccess() {
                                        bookButton.setText(EMPTY_TEXT_B);
                                        booked = false;
                                        bookButton.setBackgroundResource(R.drawable
                                                .live_detail_bg_book_btn);
                                        bookButton.setTextColor(Color.parseColor(""));
                                        RxBus.get().post("tag_my_appointment_change", "tag_my_appointment_change");
                                        ListActionHandler.saveAppointment(detailEntity.sectionInfo.startTime, detailEntity.sectionInfo.id, detailEntity.sectionInfo.sdspMatchId, "", getContext());
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }
                                });
                    }

                }
                // Every handled booking tap ends with this dispatch through the shared
                // noticeTrigger field, apart from the one that returned early on an empty start
                // time.
                noticeTrigger.setTriggerID(NoticeTriggerID.CHANGE_CALENDAR_BOOK);
                NoticeManager.getInstance().dispatchNotice(noticeTrigger);

            }
        } else if (id == R.id.ll_login) {
            StatisticTracker.trackClickVideo("", statName, statExtra, getContext());
            // The callback is keyed to the login entry's id; on success, the entry is hidden
            // before the result is forwarded to the held loginCallback.
            LoginStubActivity.start(context, new LoginStubActivity.LoginCallback(R.id.ll_login) {

                @Override
                public void onLoginSuccess(int id) {
                    loginView.setVisibility(GONE);
                    loginCallback.onLoginSuccess(id);
                }

                @Override
                public void onLoginFailure(int id) {
                }
            });
        }
    }

    @Override
    public void onConfirm() {

        // This ViewCallback path votes for home unless the last vote was already for home. Unlike
        // setClickData, it reloads supportState only when it is empty, skips the fast-click check,
        // and sends no team report.
        if (!"0".equals(supportedFlag)) {
            if (TextUtils.isEmpty(supportState)) {
                supportState = getPraiseState(matchId);
            }
            supportTeam(TEAM_HOME);
        }
    }

    @Override
    public void onCancel() {

        // Guest counterpart of onConfirm: votes for guest unless the last vote was already for
        // guest.
        if (!"1".equals(supportedFlag)) {
            if (TextUtils.isEmpty(supportState)) {
                supportState = getPraiseState(matchId);
            }
            supportTeam(TEAM_GUEST);
        }
    }

    /**
     * 显示登录按钮
     */
    public void setLoginVisible(boolean isShouldLogin, int key) {
        // Only ever shows the entry, and needs all three conditions: login required, no user
        // logged in and key 1. Hiding happens through hideLoginView or a successful login.
        if (isShouldLogin && !PPUserAccessManager.isLogin()) {
            if (1 == key) {
                loginView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 给统计部分传递的参数
     */
    public void setStatParams(String name, String ref_mpg) {
        statName = name;
        statExtra = ref_mpg;
    }

    public void setLoginCallback(LoginStubActivity.LoginCallback callback) {
        if (callback != null) {
            loginCallback = callback;
        }
    }

    public void hideLoginView(boolean isLoginSuccess) {
        // A false argument leaves the entry as it is.
        if (loginView != null) {
            if (isLoginSuccess) {
                loginView.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with removal on detach, so login notices reach
        // onTopicTrigger only while the view is attached.
        NoticeManager.getInstance().addTopicListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NoticeManager.getInstance().removeTopicListener(this);
    }

    @Override
    public void onTopicTrigger(NoticeTrigger noticeTrigger) {
        if (NoticeTriggerID.LOGIN_SUCCESS == noticeTrigger.getTriggerID()) {
            hideLoginView(true);
        }
    }

    public View getPraiseView() {
        // Returns the support bar built in initViews, not either praise button.
        return praiseBgView;
    }

    /**
     * 球队点击数据上报
     */
    private void reportTeamClick(String teamId, LiveDetailEntity data, Context context, String module) {
        // The local matchId shadows the field and takes sdspMatchId, or an empty string. The map
        // of match and team ids is flattened by LiveDetailUtils and sent with the section status
        // string. Any Throwable is printed, so a failed report does not interrupt the tap that
        // triggered it.
        try {
            /*球队点击 数据上报 start  */
            String matchId = (data.sectionInfo != null && !TextUtils.isEmpty(data.sectionInfo.sdspMatchId)) ? data.sectionInfo.sdspMatchId : "";
            String time = LiveDetailUtils.getLiveStatusWithSection(data);
            Map<String, String> map = new HashMap<>();
            map.put("matchID", matchId);
            map.put("teamID", teamId);
            StatisticTracker.trackClickVideo(module, time, LiveDetailUtils.mapToString(map), context);
            /* 球队点击 数据上报 end */
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setBuyLiveVisible(boolean isVipUser) {
        // Every call with true shows the buy button and sends another type-2 exposure report.
        if (isVipUser) {
            buyLiveView.setVisibility(View.VISIBLE);

            // 曝光事件上报
            LiveStatistics.reportStatistics(context, 2, detailEntity);
        } else {
            buyLiveView.setVisibility(View.GONE);
        }
    }

    private boolean isVipUser() {

        // True only when the hosting context implements Checkable and reports itself valid; any
        // other context yields false.
        if (context instanceof Checkable) {
            return ((Checkable) context).isValid();
        }
        return false;
    }
}
