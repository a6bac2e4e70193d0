/*
 * Renders the live-room matchup panel for one match: team logos and names, a center block picked
 * by sourceType (pre-match booking, live score, or final score with penalties), and a home/guest
 * support bar. setData fills the team and state-specific views from a LiveDetailEntity,
 * setMatchSupportView fills the support counts and restores an earlier pick from RealmCache, and
 * setSectionScoreData refreshes the live score in place. A support tap or a ViewCallback
 * confirm/cancel goes through supportTeam to requestSupport, whose success callback animates the
 * chosen side and stores the pick keyed by match id. Support requests read matchId, which only
 * setMatchSupportView assigns, so that call should come before any support tap.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.hwangjr.rxbus.RxBus;
import com.zalnera.androidphone.sport.reminder.OrderHelper;
import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.DateStyle;
import com.pp.sports.utils.DateUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.mivaro.font.FontManager;
import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.MatchSupportData;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.live.entity.livedetial.TeamInfo;
import com.mivaro.live.entity.param.SupportTeamParam;
import com.mivaro.live.entity.result.NewBaseResult;
import com.mivaro.live.entity.result.SupportTeamResult;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live.logic.rotation.ListActionHandler;
import com.mivaro.live.view.MatchAgainstPraiseAgainstClickView;
import com.mivaro.live.view.PraiseAgainstView2;
import com.mivaro.live2.cache.RealmCache;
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
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.timing.ServerClock;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.utils.TimeUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述: 直播间对阵信息模块
 */
public class LiveMatchAgainstView extends LinearLayout implements android.view.View.OnClickListener, ViewCallback {


    /**
     * Possible results of getSectionState; that method only ever returns STATE_BEFORE or
     * STATE_AFTER, and only the pre-match branch of setData reads the result.
     */
    private static final int STATE_BEFORE = 0;//赛前
    private static final int STATE_AFTER = 2;//赛后
    private static final int STATE_MATCHING = 1;//比赛中

    protected ImageView homeIcon;
    protected ImageView guestIcon;
    protected MatchAgainstPraiseAgainstClickView homePraiseView;
    protected MatchAgainstPraiseAgainstClickView guestPraiseView;
    protected int type;
    protected TextView homeTeamName;
    protected TextView guestTeamName;
    protected PraiseAgainstView2 praiseAgainstView;

    private Context context;
    private ViewGroup praiseContainer;
    private MatchSupportData supportData;
    private TextView matchTimeView;

    private View loginView;
    private View beforeContent;
    private TextView beforeSectionTitle;
    private View afterContent;
    private TextView afterSectionTitle;
    private View matchingContent;
    private TextView matchingSectionTitle;
    private TextView dqScoreText;
    private TextView homeScoreLive;
    private TextView guestScoreLive;
    private TextView dataText;
    private TextView homeScore;
    private TextView guestScore;
    private TextView vsText;
    private TextView statusAndTime;
    private TextView bookButton;
    private TextView buyLiveButton;

    /**
     * Reservation state for sectionId. checkBooked refreshes it in the pre-match branch of
     * setData, and the booking callbacks in onClick flip it. It decides whether a tap on the
     * booking button books or cancels.
     */
    private boolean booked;

    private TextView liveTypeText;

    /**
     * Key for support requests and for the cached support flag; assigned only in
     * setMatchSupportView, not in setData.
     */
    private String matchId;
    /**
     * Reservation key passed to OrderHelper; together with sdspMatchId and startTime it is saved
     * through ListActionHandler after each booking change.
     */
    private String sectionId;
    private String sdspMatchId;
    private String startTime;
    private String title;

    /**
     * One shared trigger reused by every booking tap; its ID is set again before each dispatch.
     */
    private NoticeTrigger noticeTrigger = new NoticeTrigger();
    private LiveDetailEntity detailEntity;

    /**
     * Picks the center block in setData: 1 shows the live score, 0 the pre-match block, and any
     * other value the post-match block. A value of 2 also hides the support bar in
     * setMatchSupportView, so setData should run before it.
     */
    private int sourceType; //赛事状态, 0-赛前；1-直播中；2-赛后

    public LiveMatchAgainstView(Context context) {
        super(context);
        initViews(context);
    }

    public LiveMatchAgainstView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LiveMatchAgainstView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the layout attached to this view, caches every child the setters use, and applies
     * the shared typeface to all score texts. It starts with the live block visible and the
     * pre-match, post-match and login blocks hidden. Every public setter dereferences these
     * fields, so this must run first, which all three constructors ensure.
     */
    private void initViews(Context context) {
        this.context = context;

        Typeface typeface = FontManager.getInstance().getTypeface(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_match_against_view, this, true);


        homeIcon = (ImageView) view.findViewById(R.id.fragment_video_end_home_icon);
        homeTeamName = (TextView) view.findViewById(R.id.home_team_name);
        guestTeamName = (TextView) view.findViewById(R.id.guest_team_name);
        homeTeamName.setTextColor(Color.parseColor(""));
        guestTeamName.setTextColor(Color.parseColor(""));
        guestIcon = (ImageView) view.findViewById(R.id.fragment_video_end_guest_icon);
        praiseAgainstView = (PraiseAgainstView2) view.findViewById(R.id.fragment_video_end_against);
        praiseContainer = (ViewGroup) view.findViewById(R.id.praise_container);
        matchTimeView = (TextView) view.findViewById(R.id.tv_match_time);
        beforeSectionTitle = (TextView) view.findViewById(R.id.tv_before_section_title);
        afterSectionTitle = (TextView) view.findViewById(R.id.tv_after_section_title);
        matchingSectionTitle = (TextView) view.findViewById(R.id.tv_matching_section_title);
        homePraiseView = (MatchAgainstPraiseAgainstClickView) view.findViewById(R.id.home_team_praise_vi);
        guestPraiseView = (MatchAgainstPraiseAgainstClickView) view.findViewById(R.id.custom_team_praise_vi);
        loginView = view.findViewById(R.id.ll_login);
        loginView.setVisibility(GONE);
        beforeContent = view.findViewById(R.id.ll_center_content_layout_before);
        beforeContent.setVisibility(GONE);
        matchingContent = view.findViewById(R.id.ll_center_content_layout_matching);
        matchingContent.setVisibility(VISIBLE);
        homeScoreLive = (TextView) view.findViewById(R.id.tv_score_home);
        homeScoreLive.setTypeface(typeface);
        guestScoreLive = (TextView) view.findViewById(R.id.tv_score_guest);
        guestScoreLive.setTypeface(typeface);
        homeScoreLive.setTextColor(Color.parseColor(""));
        guestScoreLive.setTextColor(Color.parseColor(""));
        afterContent = view.findViewById(R.id.ll_center_content_layout_after);
        afterContent.setVisibility(GONE);
        dqScoreText = (TextView) view.findViewById(R.id.tv_dq);
        dataText = (TextView) view.findViewById(R.id.tv_data);
        homeScore = (TextView) view.findViewById(R.id.home_score);
        homeScore.setTypeface(typeface);
        guestScore = (TextView) view.findViewById(R.id.guest_score);
        guestScore.setTypeface(typeface);
        vsText = (TextView) view.findViewById(R.id.tv_vs);
        vsText.setTypeface(typeface);
        statusAndTime = (TextView) view.findViewById(R.id.tv_status_and_time);
        // Taps on the side already picked are ignored: teamFlagSelected is "0" for home and "1"
        // for guest. Any other tap goes to setClickData with flag 0 for home.
        homePraiseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //已点过
                if ("0".equals(teamFlagSelected)) {
                    return;
                }
                setClickData(0);
            }
        });
        // Same guard for the guest side, which sends flag 1.
        guestPraiseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //已点过
                if ("1".equals(teamFlagSelected)) {
                    return;
                }
                setClickData(1);
            }
        });
        bookButton = (TextView) view.findViewById(R.id.tv_book);
        buyLiveButton = (TextView) view.findViewById(R.id.tv_buy_live);
        // Reports statistics event code 1 with the current detail entity, then posts the
        // tag_livedetail_request_vip_view event on RxBus with an empty payload for whatever
        // subscribes to that tag.
        buyLiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveStatistics.reportStatistics(context, 1, detailEntity);
                RxBus.get().post("tag_livedetail_request_vip_view", "");
            }
        });
        liveTypeText = (TextView) view.findViewById(R.id.tv_live_type);

        // Dispatches a CHANGE_ORGIN notice only while the label shows text; setData makes the
        // label visible in the pre-match branch and hides it in the post-match branch.
        liveTypeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"".equals(liveTypeText.getText().toString())) {
                    NoticeTrigger noticeTrigger = new NoticeTrigger();
                    noticeTrigger.setTriggerID(NoticeTriggerID.CHANGE_ORGIN);
                    NoticeManager.getInstance().dispatchNotice(noticeTrigger);
                }
            }
        });
    }


    /**
     * Reloads supportFlag from the cache so the request callback can compare against the stored
     * pick, then drops rapid repeat taps. When the entity carries section info it reports a team
     * click with the id for the tapped side. For example, flag 0 reports teamInfo.home.homeId. The
     * request is sent through supportTeam either way.
     */
    private void setClickData(int teamFlag) {
        supportFlag = getSupportFlag(matchId);
        // The fast-click check comes after the cache read, so a dropped tap still refreshes
        // supportFlag.
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (detailEntity != null && detailEntity.sectionInfo != null) {
            TeamInfo teamInfo = detailEntity.sectionInfo.teamInfo;
            if (teamFlag == 0) {
                if (teamInfo != null && teamInfo.home != null) {
                    reportTeamClick(teamInfo.home.homeId, detailEntity, context, "");
                }
            } else {
                if (1 == teamFlag) {
                    if (teamInfo != null && teamInfo.guest != null) {
                        reportTeamClick(teamInfo.guest.guestId, detailEntity, context, "");
                    }
                }
            }
        }

        supportTeam(teamFlag);
    }

    /**
     * Marks the side as picked before the request is sent, so a second tap on that side is ignored
     * while the request is pending. A teamFlag other than 0 or 1 leaves teamFlagSelected as it was
     * but is still sent.
     */
    public void supportTeam(int teamFlag) {
        if (teamFlag == 0) {
            teamFlagSelected = "0";
        } else {
            if (1 == teamFlag) {
                teamFlagSelected = "1";
            }
        }
        StatisticTracker.trackClickUpi("", "" + matchId, context);

        SupportTeamParam param = new SupportTeamParam();
        param.setDeviceId(LiveSectionUtils.getDeviceUuid());
        param.matchId = matchId;
        param.teamFlag = teamFlag;
        // The tags come back on the result: resolveResultData uses getTag as the cache key and
        // getTag2 as the side, so the callback does not depend on the view's current fields.
        param.setTag(param.matchId);
        param.setTag2(teamFlag);
        requestSupport(param, false);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns without touching any view when the entity or its sectionInfo is null. Otherwise it
     * stores the entity and sourceType, fills the center block chosen by sourceType, and then sets
     * each team's logo, name and click handler. A missing home or guest team hides the parent of
     * that team's name.
     */
    public void setData(LiveDetailEntity entity, int sourceType) {
        if (entity == null || entity.sectionInfo == null) {
            return;
        }

        this.detailEntity = entity;
        this.sourceType = sourceType;

        final SectionInfoBean section = entity.sectionInfo;
        startTime = entity.sectionInfo.startTime;
        if (section == null) {
            return;
        }
        sectionId = entity.sectionInfo.id;
        sdspMatchId = section.sdspMatchId;
        // Returns STATE_BEFORE when the section has no outLinks. Only the pre-match branch uses
        // it, to decide whether the booking button appears.
        int state = getSectionState(entity);

        title = section.title;

        if (sourceType == 1) {
            beforeContent.setVisibility(GONE);
            matchingContent.setVisibility(VISIBLE);
            afterContent.setVisibility(GONE);
            //直播
            setLiveScoreData(section);
            if (section.teamInfo != null) {
                TeamInfo teamInfo = section.teamInfo;
                matchingSectionTitle.setText(section.title);
                if (TextUtils.isEmpty(teamInfo.periodStr)) {
                    statusAndTime.setVisibility(GONE);
                } else {
                    // For example, periodStr "2nd half" and playTimeStr "67'" give "2nd half 67'".
                    // With no playTimeStr the text keeps a trailing space.
                    String text = teamInfo.periodStr + " " + (TextUtils.isEmpty(teamInfo.playTimeStr) ? "" : teamInfo.playTimeStr);
                    statusAndTime.setVisibility(VISIBLE);
                    statusAndTime.setText(text);
                }
            }
        } else if (sourceType == 0) {
            beforeContent.setVisibility(VISIBLE);
            matchingContent.setVisibility(GONE);
            afterContent.setVisibility(GONE);

            //赛前
            matchTimeView.setText(TimeUtils.formatScheduleTimeSlash(section.startTime, String.valueOf(ServerClock.getInstance().getServerTime())));
            liveTypeText.setVisibility(VISIBLE);
            beforeSectionTitle.setText(title);

            // Must run before booked is read below. With an empty sectionId, booked keeps whatever
            // value it had from an earlier call.
            checkBooked(sectionId);
            // A pre-match section with no outLinks shows the booking button and routes its taps to
            // this view's onClick. With outLinks present, the button is hidden.
            if (state == STATE_BEFORE) {
                bookButton.setVisibility(VISIBLE);
                liveTypeText.setText("");
                bookButton.setOnClickListener(this);

                if (booked) {
                    bookButton.setText("");

                    bookButton.setTextColor(Color.parseColor(""));
                    bookButton.setBackgroundResource(R.drawable.live_detail_bg_booked);
                } else {
                    bookButton.setText("");
                    bookButton.setTextColor(Color.parseColor(""));
                    bookButton.setBackgroundResource(R.drawable.live_detail_bg_book);
                }

            } else {
                liveTypeText.setText("");
                bookButton.setVisibility(GONE);
            }
        } else {
            beforeContent.setVisibility(GONE);
            matchingContent.setVisibility(GONE);
            afterContent.setVisibility(VISIBLE);

            // Order matters: the score step makes vsText visible, and the penalty step then hides
            // it again when both penalty scores exist.
            setLiveAfterScoreData(section);
            setLiveAfterDianQiuScoreData(section);
            liveTypeText.setVisibility(GONE);
            if (section.teamInfo != null) {
                this.afterSectionTitle.setText(section.title);
            }
        }

        // Logos load through Glide only while the hosting activity is alive, and the default team
        // icon is shown if a load fails. The click handlers capture this call's section and
        // entity, so a later setData replaces them.
        if (section.teamInfo != null && section.teamInfo.home != null) {
            if (ActivityUtils.isActivityAlive(context)) {
                com.bumptech.glide.Glide.with(context).load(section.teamInfo.home.teamLogo).asBitmap().dontAnimate().error(R.drawable.default_icon_team).into(homeIcon);
            }
            homeIcon.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sections whose itemId is "2" and teams without an id do nothing on tap.
                    // Otherwise the tap opens the team page built from the home id and reports the
                    // click.
                    if (TextUtils.equals(section.itemId, "2")) {
                        return;
                    }

                    if (TextUtils.isEmpty(section.teamInfo.home.homeId)) {
                        return;
                    }
                    PushJumpHelper.openWebViewIfValid("pptvsports://page/news/team_fanclub/?team_id=" + section.teamInfo.home.homeId + "&contenttype=0", getContext(), "innerlink", false);
                    reportTeamClick(section.teamInfo.home.homeId, entity, context, "");
                }
            });
            homeTeamName.setText(section.teamInfo.home.teamName);
        } else {
            ((View) homeTeamName.getParent()).setVisibility(GONE);
        }

        if (section.teamInfo != null && section.teamInfo.guest != null) {
            if (ActivityUtils.isActivityAlive(context)) {
                com.bumptech.glide.Glide.with(context).load(section.teamInfo.guest.teamLogo).asBitmap().dontAnimate().error(R.drawable.default_icon_team).into(guestIcon);
            }
            guestTeamName.setText(section.teamInfo.guest.teamName);
            // Mirrors the home handler, using guestId.
            guestIcon.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.equals(section.itemId, "2")) {
                        return;
                    }

                    if (TextUtils.isEmpty(section.teamInfo.guest.guestId)) {
                        return;
                    }
                    PushJumpHelper.openWebViewIfValid("pptvsports://page/news/team_fanclub/?team_id=" + section.teamInfo.guest.guestId + "&contenttype=0", getContext(), "innerlink", false);

                    reportTeamClick(section.teamInfo.guest.guestId, entity, context, "");
                }
            });

        } else {
            ((View) guestTeamName.getParent()).setVisibility(GONE);
        }
    }

    /**
     * Returns STATE_BEFORE only when sectionInfo exists and CollectionUtils reports its outLinks
     * empty. Every other case, including a null sectionInfo, gives STATE_AFTER; STATE_MATCHING is
     * never returned.
     */
    private int getSectionState(LiveDetailEntity entity) {
        if (entity.sectionInfo != null && CollectionUtils.isCollectionEmpty(entity.sectionInfo.outLinks)) {
            return STATE_BEFORE;
        }
        return STATE_AFTER;
    }

    /**
     * The date line is written only when startTime is non-empty. fullScore is the text shown,
     * while the numeric score parsed by SafeNumberParser decides the colors. For example, score
     * "2" against "1" gives common_33 for home and common_99 for guest, and a tie colors both
     * common_33.
     */
    private void setLiveAfterScoreData(SectionInfoBean bean) {
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.startTime)) {

                dataText.setText(String.format("", TimeUtils.formatScheduleTimeSlash(bean.startTime, String.valueOf(ServerClock.getInstance().getServerTime()))));
            }

            if (bean.teamInfo != null && bean.teamInfo.home != null && bean.teamInfo.guest != null) {
                int home = SafeNumberParser.parseInt(bean.teamInfo.home.score);
                int guest = SafeNumberParser.parseInt(bean.teamInfo.guest.score);
                vsText.setVisibility(VISIBLE);

                homeScore.setText(bean.teamInfo.home.fullScore);
                guestScore.setText(bean.teamInfo.guest.fullScore);

                if (home > guest) {
                    homeScore.setTextColor(context.getResources().getColor(R.color.common_33));
                    guestScore.setTextColor(context.getResources().getColor(R.color.common_99));
                } else if (home < guest) {
                    homeScore.setTextColor(context.getResources().getColor(R.color.common_99));
                    guestScore.setTextColor(context.getResources().getColor(R.color.common_33));
                } else {
                    homeScore.setTextColor(context.getResources().getColor(R.color.common_33));
                    guestScore.setTextColor(context.getResources().getColor(R.color.common_33));
                }

            }
        }
    }

    /**
     * Penalty scores replace the vs label only when both teams have one. If either is empty, the
     * penalty text is hidden and vs is shown.
     */
    private void setLiveAfterDianQiuScoreData(SectionInfoBean bean) {
        if (bean != null && bean.teamInfo != null && bean.teamInfo.home != null && bean.teamInfo.guest != null) {
            if (TextUtils.isEmpty(bean.teamInfo.home.penaltyScore) || TextUtils.isEmpty(bean.teamInfo.guest.penaltyScore)) {
                dqScoreText.setVisibility(GONE);
                vsText.setVisibility(VISIBLE);
            } else {
                dqScoreText.setVisibility(VISIBLE);
                vsText.setVisibility(GONE);

                //点球
                dqScoreText.setText(String.format("", bean.teamInfo.home.penaltyScore, bean.teamInfo.guest.penaltyScore));
            }
        }
    }

    /**
     * The bean must be non-null because it is dereferenced without a check. An empty score shows
     * "-"; for example, home "3" and guest "" display as "3" and "-".
     */
    private void setLiveScoreData(SectionInfoBean bean) {
        if (bean.teamInfo != null && bean.teamInfo.home != null && bean.teamInfo.guest != null) {
            String home = !TextUtils.isEmpty(bean.teamInfo.home.score) ? bean.teamInfo.home.score : "-";
            String guest = !TextUtils.isEmpty(bean.teamInfo.guest.score) ? bean.teamInfo.guest.score : "-";
            homeScoreLive.setText(home);
            guestScoreLive.setText(guest);
        }
    }

    /**
     * Refreshes the title, live scores and period text without changing which center block is
     * visible. A null bean or teamInfo is ignored.
     */
    public void setSectionScoreData(SectionInfoBean bean) {
        if (bean != null && bean.teamInfo != null) {
            TeamInfo teamInfo = bean.teamInfo;
            matchingSectionTitle.setText(bean.title);
            setLiveScoreData(bean);

            if (TextUtils.isEmpty(teamInfo.periodStr)) {
                statusAndTime.setVisibility(GONE);
            } else {
                String text = teamInfo.periodStr + " " + (TextUtils.isEmpty(teamInfo.playTimeStr) ? "" : teamInfo.playTimeStr);
                statusAndTime.setVisibility(VISIBLE);
                statusAndTime.setText(text);
            }

        }
    }

    /**
     * Reads the stored reservation for the section; an empty id skips the lookup and leaves booked
     * unchanged.
     */
    private void checkBooked(String id) {
        if (!TextUtils.isEmpty(id)) {
            booked = OrderHelper.isOrdered(id);
        }
    }

    /**
     * data must be non-null, and showFlag must be non-null once both sides exist. If either side
     * is missing, the bar is hidden. Otherwise showFlag "1" shows it, except after the match
     * (sourceType 2). A cached pick of "0" or "1" is then restored as teamFlagSelected and marks
     * that side's button as praised.
     */
    public void setMatchSupportView(MatchSupportData data) {
        supportData = data;

        matchId = data.getMatchId();

        if (data.home == null || data.guest == null) {
            updateSupportView(data, false);
            return;
        }

        boolean show = data.showFlag.equals("1");
        //2表示赛后不显示点赞
        updateSupportView(data, 2 == sourceType ? false : show);

        supportFlag = getSupportFlag(matchId);
        if ("0".equals(supportFlag)) {
            teamFlagSelected = "0";
            homePraiseView.setPraised();

        } else if ("1".equals(supportFlag)) {
            teamFlagSelected = "1";
            guestPraiseView.setPraised();

        }
    }

    /**
     * Showing writes both totals and the ratio bar. For example, supportNum 120 and 80 set the
     * labels "120" and "80" and pass both numbers to praiseAgainstView. Hiding never reads data,
     * which is why a null side is safe on that path.
     */
    private void updateSupportView(MatchSupportData data, boolean show) {
        if (show) {
            praiseContainer.setVisibility(VISIBLE);
            praiseAgainstView.setVisibility(VISIBLE);
            homePraiseView.setVisibility(VISIBLE);
            guestPraiseView.setVisibility(VISIBLE);

            homePraiseView.setPraiseTotal("" + data.home.supportNum);
            guestPraiseView.setPraiseTotal("" + data.guest.supportNum);
            praiseAgainstView.setSupportNum(data.home.supportNum, data.guest.supportNum);
        } else {
            praiseContainer.setVisibility(GONE);
            praiseAgainstView.setVisibility(GONE);
            homePraiseView.setVisibility(GONE);
            guestPraiseView.setVisibility(GONE);
        }
    }

    /**
     * Returns the cached isPraise value for the match, or "" when nothing is stored.
     */
    public static String getSupportFlag(String matchId) {
        MatchRealmBean support = RealmCache.getMatchRealmBean(matchId);
        return support != null ? support.isPraise : "";
    }

    /**
     * Persists the pick as the side flag string, "0" or "1", keyed by match id.
     */
    public static void saveSupportFlag(String matchId, String flag) {
        RealmCache.setMatchRealmBean(matchId, flag);
    }

    /**
     * Side picked in this view: "" means none, "0" home, "1" guest. supportFlag below holds the
     * pick loaded from the cache, which the callback passes to the praise views together with this
     * one.
     */
    private String teamFlagSelected = "";
    private String supportFlag = "";

    /**
     * Sends the support request and handles the reply on the callback. Null or
     * non-SupportTeamResult replies are ignored, as are replies whose retCode fails the check. On
     * success, the tapped side animates, the other side and the ratio bar are updated with both
     * flags, and the pick is saved.
     */
    public void requestSupport(SupportTeamParam param, final boolean noRefresh) {
        RequestManager manager = new RequestManager(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                if (result == null || !(result instanceof SupportTeamResult)) {
                    return;
                }
                SupportTeamResult resulttmp = (SupportTeamResult) result;
                if (!"0".equals(resulttmp.retCode) && !"".equals(((NewBaseResult) result).retCode)) {

                } else {
                    //0代表主队，1代表客队
                    {
                        // getTag2 is the teamFlag set in supportTeam: 0 animates home and updates
                        // guest, 1 the reverse.
                        if (((Integer) resulttmp.getTag2()) == 0) {
                            homePraiseView.playPraiseAnim();
                            guestPraiseView.updateGuestState(teamFlagSelected, supportFlag);
                            praiseAgainstView.updateSupportData(supportData, (Integer) resulttmp.getTag2(), supportFlag);

                        } else if (((Integer) resulttmp.getTag2()) == 1) {
                            guestPraiseView.playPraiseAnim();
                            homePraiseView.updateHomeState(teamFlagSelected, supportFlag);
                            praiseAgainstView.updateSupportData(supportData, (Integer) resulttmp.getTag2(), supportFlag);
                        }
                        praiseAgainstView.updateSupportFlag((Integer) resulttmp.getTag2(), supportFlag);

                        // The cache key comes from the request tag, so a late reply is stored
                        // under the match it was sent for even after the view shows another match.
                        LiveMatchAgainstView.saveSupportFlag(resulttmp.getTag().toString(), resulttmp.getTag2() + "");
                    }
                }
            }

            @Override
            public Context getContext() {
                return context;
            }

            // Errors are swallowed. teamFlagSelected stays as supportTeam set it, so that side
            // still counts as picked for later taps.
            @Override
            public void onRequestError(VolleyError error) {

            }


        }, false);
        manager.sendRequest(param);
    }

    /**
     * Handles the booking button and the login row. A booking tap cancels when booked and books
     * otherwise. Each success callback updates the button and booked, posts
     * tag_my_appointment_change on RxBus, and saves the appointment through ListActionHandler.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_book) {
            //点击预约
            if (booked) {
                OrderHelper.cancelReservation(context, sectionId, new OrderHelper.OrderCallback() {
                    @Override
                    public void onSuccess() {
                        bookButton.setText("");
                        booked = false;
                        bookButton.setTextColor(Color.parseColor(""));
                        bookButton.setBackgroundResource(R.drawable.live_detail_bg_book);

                        RxBus.get().post("tag_my_appointment_change", "tag_my_appointment_change");// 我的预约数据变化

                        ListActionHandler.saveAppointment(startTime, sectionId, sdspMatchId, "", context);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
            } else {
                // Booking needs startTime in YYYY_MM_DD_HH_MM_SS form to build the reminder date.
                // An empty startTime returns here, before the calendar notice below is sent.
                if (TextUtils.isEmpty(startTime)) {
                    return;
                }
                Date date = DateUtils.parseDate(startTime, DateStyle.YYYY_MM_DD_HH_MM_SS);
                OrderHelper.orderAtTime(context, sectionId, "", title, date, new OrderHelper.OrderCallback() {
                    @Override
                    public void onSuccess() {
                        bookButton.setText("");
                        bookButton.setTextColor(Color.parseColor(""));
                        bookButton.setBackgroundResource(R.drawable.live_detail_bg_booked);
                        booked = true;
                        RxBus.get().post("tag_my_appointment_change", "tag_my_appointment_change");// 我的预约数据变化

                        ListActionHandler.saveAppointment(startTime, sectionId, sdspMatchId, "", context);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
            }
            // Sent right after the order call starts, before its callback runs, so it fires for
            // both book and cancel taps whatever their outcome.
            noticeTrigger.setTriggerID(NoticeTriggerID.CHANGE_CALENDAR_BOOK);
            NoticeManager.getInstance().dispatchNotice(noticeTrigger);
        }

        else if(id == R.id.ll_login){
            // On login success the login row is hidden; a failure leaves it as is.
            LoginStubActivity.start(context, new LoginStubActivity.LoginCallback(R.id.ll_login) {
                @Override
                public void onLoginSuccess(int id) {
                    loginView.setVisibility(GONE);
                }

                @Override
                public void onLoginFailure(int id) {

                }
            });
        }
    }

    /**
     * The ViewCallback confirm action supports the home side unless home is already picked. The
     * cached flag is loaded only if supportFlag is still empty.
     */
    @Override
    public void onConfirm() {
        if ("0".equals(teamFlagSelected)) {
            return;
        }
        if (TextUtils.isEmpty(supportFlag)) {
            supportFlag = getSupportFlag(matchId);
        }

        supportTeam(0);

    }

    @Override
    public void onCancel() {
        if ("1".equals(teamFlagSelected)) {
            return;
        }
        if (TextUtils.isEmpty(supportFlag)) {
            supportFlag = getSupportFlag(matchId);
        }
        supportTeam(1);
    }

    /**
     * Builds a body map with matchID (sdspMatchId, or "" when absent) and teamID, serializes it
     * with LiveDetailUtils, and tracks it with the section's live status. Any Throwable, including
     * one from a null entity, is caught and printed, so reporting cannot break the click that
     * triggered it.
     */
    private void reportTeamClick(String teamId, LiveDetailEntity entity, Context context, String pageName) {
        try {
            String matchIds = "";
            String status = "";

            if (entity.sectionInfo != null) {
                if (!TextUtils.isEmpty(entity.sectionInfo.sdspMatchId)) {
                    matchIds = entity.sectionInfo.sdspMatchId;
                }
            }
            status = LiveDetailUtils.getLiveStatusWithSection(entity);

            Map<String, String> map = new HashMap<>();
            map.put("matchID", matchIds);
            map.put("teamID", teamId);
            String bodyValue = LiveDetailUtils.mapToString(map);

            StatisticTracker.trackClickVideo(pageName, status, bodyValue, context);
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }


    /**
     * Each call with true reports statistics event code 2, so repeated calls report repeatedly;
     * false only hides the button.
     */
    public void setBuyLiveVisible(boolean visible) {
        if (visible) {
            buyLiveButton.setVisibility(VISIBLE);
            LiveStatistics.reportStatistics(context, 2, detailEntity);
        } else {
            buyLiveButton.setVisibility(GONE);
        }
    }
}
