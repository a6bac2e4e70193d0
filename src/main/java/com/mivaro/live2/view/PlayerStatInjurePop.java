/*
 * Shows a player's injury and absence record in a full-width popup whose height the caller
 * chooses. The constructor puts an inflated layout inside a container that closes the popup on
 * configuration changes. bindData then fills the player header, up to three season stat slots, the
 * absence reason and dates, and two match lists for upcoming and past absences, each with its own
 * adapter. Clicks come back through onClick: close acts at once, while the player header and share
 * go to an optional InjurePopListener. The two "more" rows ask their adapters for further rows,
 * and the public openDetail opens a live-detail page for a match and then closes the popup.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pp.sports.utils.DensityUtils;
import com.mivaro.font.FontManager;
import com.mivaro.live.R;
import com.mivaro.live2.entity.PlayerDataEntity;
import com.mivaro.live2.entity.PlayerInjureStatEntity;
import com.mivaro.live2.logic.adapter.FormerInjureAdapter;
import com.mivaro.live2.logic.adapter.FutureInjureAdapter;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.widget.CircleImageView;
import com.mivaro.videoplayer.util.LifecycleUtils;

import java.util.List;

/**
 * 伤停
 */

public class PlayerStatInjurePop extends PopupWindow implements View.OnClickListener {

    /**
     * Scroll offset in pixels, from DensityUtils.dip2px(117). Once scrollY passes it, the listener
     * set in bindData switches the header title from the fixed caption to the player's name.
     */
    private int scrollThreshold = DensityUtils.dip2px(117.0F);
    private Context context;
    private InjurePopContainer container;
    private TextView titleText;
    private ImageView dismissImage;
    private NestedScrollView scrollView;
    private LinearLayout shareLayout;
    private RelativeLayout playerLayout;
    private CircleImageView playerFaceImage;
    private TextView playerNameText;
    private ImageView nationImage;
    private TextView playerAgeText;
    private View playerAgeDivider;
    private TextView playerTeamText;
    private View playerTeamDivider;
    private TextView playerNumberText;
    private ImageView playerDetailImage;
    private TextView dataInfoText;
    private TextView dataOneText;
    private TextView dataOneTipText;
    private TextView dataOneRankingText;
    private TextView dataTwoText;
    private TextView dataTwoTipText;
    private TextView dataTwoRankingText;
    private TextView dataThreeText;
    private TextView dataThreeTipText;
    private TextView dataThreeRankingText;
    private TextView reasonText;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView futureAbsentNumText;
    private RecyclerView futureAbsentList;
    private LinearLayout futureAbsentMoreLayout;
    private LinearLayout noAbsentLayout;
    private TextView formerAbsentNumText;
    private RecyclerView formerAbsentList;
    private LinearLayout formerAbsentMoreLayout;
    private LinearLayout bottomNoAbsentLayout;
    /**
     * Optional; while it is null, clicks on the player header and on share do nothing.
     */
    private InjurePopListener listener;
    /**
     * Each adapter is created in bindData only when its match list is non-empty; otherwise it
     * stays null and its "more" row is hidden, so onClick cannot reach a null adapter through that
     * row.
     */
    private FutureInjureAdapter futureAbsentAdapter;
    private FormerInjureAdapter formerAbsentAdapter;

    private PlayerInjureStatEntity statEntity;
    /**
     * Fixed height given to the PopupWindow in initPopWindow; the width always matches the parent.
     */
    private int popHeight;


    /**
     * Order matters: the container must exist before initView adds the content to it, statEntity
     * must be set before initView calls bindData, and initPopWindow runs last so setContentView
     * gets the filled container.
     */
    public PlayerStatInjurePop(Context context, PlayerInjureStatEntity entity, int popHeight) {
        this.context = context;
        this.popHeight = popHeight;
        container = new InjurePopContainer(context);
        statEntity = entity;
        initView();
        initPopWindow();
    }


    private void initView() {
        // Inflated without a parent because it is added to the container below at match-parent
        // size.
        View contentView = LayoutInflater.from(context).inflate(R.layout.player_state_injure_pop_layout, null);
        titleText = (TextView) contentView.findViewById(R.id.tv_injure_pop_title);
        dismissImage = (ImageView) contentView.findViewById(R.id.iv_injure_pop_dismiss);
        dismissImage.setOnClickListener(this);
        scrollView = (NestedScrollView) contentView.findViewById(R.id.ns_injure_pop_contet);
        shareLayout = (LinearLayout) contentView.findViewById(R.id.ll_injure_pop_share);
        playerLayout = (RelativeLayout) contentView.findViewById(R.id.rl_injure_pop_player);
        playerLayout.setOnClickListener(this);
        playerFaceImage = (CircleImageView) contentView.findViewById(R.id.iv_injure_pop_player_face);
        playerNameText = (TextView) contentView.findViewById(R.id.tv_injure_pop_player_name);
        nationImage = (ImageView) contentView.findViewById(R.id.iv_injure_pop_nation_img);
        playerAgeText = (TextView) contentView.findViewById(R.id.iv_injure_pop_player_age);
        playerAgeDivider=contentView.findViewById(R.id.v_injure_share_pop_player_age_divider);
        playerTeamText = (TextView) contentView.findViewById(R.id.tv_injure_pop_player_team);
        playerTeamDivider=contentView.findViewById(R.id.v_injure_share_pop_player_team_divider);
        playerNumberText = (TextView) contentView.findViewById(R.id.tv_injure_pop_player_number);
        playerDetailImage = (ImageView) contentView.findViewById(R.id.iv_injure_pop_player_detail);
        dataInfoText = (TextView) contentView.findViewById(R.id.tv_injure_pop_data_info);
        dataOneText = (TextView) contentView.findViewById(R.id.tv_injure_pop_data_one);
        dataOneTipText = (TextView) contentView.findViewById(R.id.tv_injure_pop_data_one_tip);
        dataOneRankingText = (TextView) contentView.findViewById(R.id.tv_injure_pop_data_one_ranking);
        dataTwoText = (TextView) contentView.findViewById(R.id.tv_injure_pop_data_two);
        dataTwoTipText = (TextView) contentView.findViewById(R.id.tv_injure_pop_data_two_tip);
        dataTwoRankingText = (TextView) contentView.findViewById(R.id.tv_injure_pop_data_two_ranking);
        dataThreeText = (TextView) contentView.findViewById(R.id.tv_injure_pop_data_three);
        dataThreeTipText = (TextView) contentView.findViewById(R.id.tv_injure_pop_data_three_tip);
        dataThreeRankingText = (TextView) contentView.findViewById(R.id.tv_injure_pop_data_three_ranking);
        reasonText = (TextView) contentView.findViewById(R.id.tv_injure_pop_reason);
        startTimeText = (TextView) contentView.findViewById(R.id.tv_injure_pop_start_time);
        endTimeText = (TextView) contentView.findViewById(R.id.tv_injure_pop_end_time);
        futureAbsentNumText = (TextView) contentView.findViewById(R.id.tv_injure_pop_future_absent_num);
        futureAbsentList = (RecyclerView) contentView.findViewById(R.id.rv_injure_pop_future_absent);
        futureAbsentMoreLayout = (LinearLayout) contentView.findViewById(R.id.ll_injure_pop_future_absent_more);
        noAbsentLayout = (LinearLayout) contentView.findViewById(R.id.ll_injure_pop_no_absent);
        formerAbsentNumText = (TextView) contentView.findViewById(R.id.tv_injure_pop_former_absent_num);
        formerAbsentList = (RecyclerView) contentView.findViewById(R.id.rv_injure_pop_former_absent);
        formerAbsentMoreLayout = (LinearLayout) contentView.findViewById(R.id.ll_injure_pop_former_absent_more);
        bottomNoAbsentLayout = (LinearLayout) contentView.findViewById(R.id.ll_injure_pop_bottom_no_absent);
        shareLayout.setOnClickListener(this);
        futureAbsentMoreLayout.setOnClickListener(this);
        formerAbsentMoreLayout.setOnClickListener(this);
        // One shared typeface from FontManager is applied to the three stat values and the two
        // dates.
        Typeface typeface = FontManager.getInstance().getTypeface(context);
        dataOneText.setTypeface(typeface);
        dataTwoText.setTypeface(typeface);
        dataThreeText.setTypeface(typeface);
        startTimeText.setTypeface(typeface);
        endTimeText.setTypeface(typeface);
        LinearLayoutManager futureManager = new LinearLayoutManager(context);
        futureManager.setOrientation(LinearLayoutManager.VERTICAL);
        futureAbsentList.setLayoutManager(futureManager);
        // Both lists sit inside the NestedScrollView, so nested scrolling is turned off and the
        // outer view does all the scrolling. They are also made non-focusable so they do not pull
        // the scroll position toward themselves.
        futureAbsentList.setNestedScrollingEnabled(false);
        futureAbsentList.setFocusable(false);
        LinearLayoutManager formerManager = new LinearLayoutManager(context);
        formerManager.setOrientation(LinearLayoutManager.VERTICAL);
        formerAbsentList.setLayoutManager(formerManager);
        formerAbsentList.setNestedScrollingEnabled(false);
        formerAbsentList.setFocusable(false);
        container.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bindData();
    }


    private void bindData() {
        // With no entity, only the two empty-state layouts are shown; the header and stat slots
        // keep whatever the layout defines.
        if (statEntity == null) {
            futureAbsentNumText.setVisibility(View.GONE);
            futureAbsentList.setVisibility(View.GONE);
            futureAbsentMoreLayout.setVisibility(View.GONE);
            noAbsentLayout.setVisibility(View.VISIBLE);
            formerAbsentNumText.setVisibility(View.GONE);
            formerAbsentList.setVisibility(View.GONE);
            formerAbsentMoreLayout.setVisibility(View.GONE);
            bottomNoAbsentLayout.setVisibility(View.VISIBLE);
            return;
        }
        PlayerInjureStatEntity.DataBean dataBean = statEntity.data;
        // baseData is optional; without it the avatar, flag, name, age, team, number and the title
        // switch are all left as the layout has them.
        if (dataBean.baseData != null) {
            final PlayerInjureStatEntity.DataBean.BaseDataBean dataBaseData = dataBean.baseData;
            // Images are requested only while LifecycleUtils reports the context alive; the avatar
            // shows the default icon as placeholder until its bitmap loads.
            if (LifecycleUtils.isContextAlive(context)) {
                Glide.with(context)
                        .load(dataBaseData.playerLogo)
                        .asBitmap()
                        .placeholder(R.drawable.user_default_icon)
                        .into(playerFaceImage);
                Glide.with(context)
                        .load(dataBaseData.countryLogo)
                        .asBitmap()
                        .into(nationImage);
            }
            playerNameText.setText(dataBaseData.playerName);
            // An empty age hides the divider after it rather than writing "岁" (years) alone; for
            // example, age "27" shows "27岁".
            if(!TextUtils.isEmpty(dataBaseData.playerAge)) {
                playerAgeText.setText(dataBaseData.playerAge + "岁");
            }else {
                playerAgeDivider.setVisibility(View.GONE);
            }
            // Same rule for the team: an empty name hides its divider.
            if(!TextUtils.isEmpty(dataBaseData.teamName)) {
                playerTeamText.setText(dataBaseData.teamName);
            }else {
                playerTeamDivider.setVisibility(View.GONE);
            }
            // Always written with the "号" (number) suffix; for example, 10 gives "10号".
            playerNumberText.setText(dataBaseData.playerNum + "号");
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Runs on every scroll: past the threshold the title shows the player's name,
                    // and at or above it the "球员数据" (player data) caption returns.
                    if (scrollY > scrollThreshold) {
                        titleText.setText(dataBaseData.playerName);
                    } else {
                        titleText.setText("球员数据");
                    }
                }
            });
        }
        // Joins the short competition name, the season name and "赛季数据" (season data) with no
        // separators.
        dataInfoText.setText(dataBean.competitionShortName + dataBean.seasonName + "赛季数据");
        if (dataBean.playerData != null) {
            List<PlayerDataEntity> playerDatas = dataBean.playerData;
            // Fills the stat slots in list order: entry 0 goes to slot one, entry 1 to slot two
            // and entry 2 to slot three. Entries after the third are ignored, and slots without an
            // entry keep their layout content, so a two-entry list leaves slot three untouched. A
            // ranking line is made visible only when its topDesc is non-empty.
            int size = playerDatas.size();
            if (size >= 1) {
                dataOneText.setText(playerDatas.get(0).itemValue);
                dataOneTipText.setText(playerDatas.get(0).itemName);
                if (!TextUtils.isEmpty(playerDatas.get(0).topDesc)) {
                    dataOneRankingText.setText(playerDatas.get(0).topDesc);
                    dataOneRankingText.setVisibility(View.VISIBLE);
                }
                if (size >= 2) {
                    dataTwoText.setText(playerDatas.get(1).itemValue);
                    dataTwoTipText.setText(playerDatas.get(1).itemName);
                    if (!TextUtils.isEmpty(playerDatas.get(1).topDesc)) {
                        dataTwoRankingText.setText(playerDatas.get(1).topDesc);
                        dataTwoRankingText.setVisibility(View.VISIBLE);
                    }
                    if (size >= 3) {
                        dataThreeText.setText(playerDatas.get(2).itemValue);
                        dataThreeTipText.setText(playerDatas.get(2).itemName);
                        if (!TextUtils.isEmpty(playerDatas.get(2).topDesc)) {
                            dataThreeRankingText.setText(playerDatas.get(2).topDesc);
                            dataThreeRankingText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        reasonText.setText(dataBean.reason);
        // A missing start or end date is shown as "-" instead of an empty field.
        if (TextUtils.isEmpty(dataBean.startTime)) {
            startTimeText.setText("-");
        } else {
            startTimeText.setText(dataBean.startTime);
        }
        if (TextUtils.isEmpty(dataBean.endTime)) {
            endTimeText.setText("-");
        } else {
            endTimeText.setText(dataBean.endTime);
        }
        // Upcoming absences need a non-null expected block with a non-empty list. Only then do
        // they get the count text, an adapter and a hidden empty state; otherwise the section is
        // hidden and noAbsentLayout is shown.
        if (dataBean.expected != null && dataBean.expected.list != null && dataBean.expected.list.size() > 0) {
            PlayerInjureStatEntity.DataBean.AbsentMatch absentMatch = dataBean.expected;
            List<PlayerInjureStatEntity.DataBean.Match> expectedMatches = dataBean.expected.list;
            // Uses the server's total, not the list size, so total 12 with 5 listed matches shows
            // "共影响12场" (12 matches affected).
            futureAbsentNumText.setText("共影响" + absentMatch.total + "场");
            futureAbsentAdapter = new FutureInjureAdapter(context, this, expectedMatches);
            futureAbsentList.setAdapter(futureAbsentAdapter);
            // With five or fewer listed matches the "more" row is hidden. With more, it stays
            // visible until the adapter's loadMore returns false.
            if (expectedMatches.size() <= 5) {
                futureAbsentMoreLayout.setVisibility(View.GONE);
            }
            noAbsentLayout.setVisibility(View.GONE);
        } else {
            futureAbsentNumText.setVisibility(View.GONE);
            futureAbsentList.setVisibility(View.GONE);
            futureAbsentMoreLayout.setVisibility(View.GONE);
            noAbsentLayout.setVisibility(View.VISIBLE);
        }
        // Past absences follow the same rule, using the already block and bottomNoAbsentLayout.
        if (dataBean.already != null && dataBean.already.list != null && dataBean.already.list.size() > 0) {
            PlayerInjureStatEntity.DataBean.AbsentMatch absentMatch = dataBean.already;
            List<PlayerInjureStatEntity.DataBean.Match> alreadyMatches = dataBean.already.list;
            // Adds the results of those matches; for example, total 8, wins 3, flats 2 and losses
            // 3 gives "共影响8场 3胜2平3负" (8 affected, 3 won, 2 drawn, 3 lost).
            formerAbsentNumText.setText("共影响" + absentMatch.total + "场" + " " + absentMatch.wins + "胜" + absentMatch.flats + "平" + absentMatch.losses + "负");
            formerAbsentAdapter = new FormerInjureAdapter(context, this, alreadyMatches);
            formerAbsentList.setAdapter(formerAbsentAdapter);
            if (alreadyMatches.size() <= 5) {
                formerAbsentMoreLayout.setVisibility(View.GONE);
            }
            bottomNoAbsentLayout.setVisibility(View.GONE);
        } else {
            formerAbsentNumText.setVisibility(View.GONE);
            formerAbsentList.setVisibility(View.GONE);
            formerAbsentMoreLayout.setVisibility(View.GONE);
            bottomNoAbsentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initPopWindow() {
        setContentView(container);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(popHeight);
        setFocusable(true);
        // A background drawable, together with focusable and outside-touchable, lets a tap outside
        // the popup or the back key dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    /**
     * Public way to open a match page from this popup; both adapters receive this popup in their
     * constructors. A non-zero sectionId takes precedence and builds a live-detail link keyed by
     * section id; with sectionId 0 and matchId 42, the match id is used instead. If both are zero
     * nothing opens and the popup stays; otherwise it is dismissed after PushJumpHelper gets the
     * link.
     */
    public void openDetail(long sectionId, long matchId) {
        Log.i("PlayerStatInjurePop", "sectionid:" + sectionId + "----matchid:" + matchId);
        if (sectionId != 0) {
            PushJumpHelper.openWebViewIfValid("pptvsports://page/live/detail/?section_id=" + sectionId + "&contenttype=2", context, "native", false);
            dismiss();
        } else if (matchId != 0) {
            PushJumpHelper.openWebViewIfValid("pptvsports://page/live/detail/?match_id=" + matchId + "&contenttype=2", context, "native", false);
            dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_injure_pop_dismiss:
                dismiss();
                break;
            case R.id.rl_injure_pop_player:
                if (listener != null) {
                    listener.onPlayerClick();
                }
                break;
            case R.id.ll_injure_pop_share:
                if (listener != null) {
                    // The popup is dismissed before the listener handles the share; with no
                    // listener the click is ignored and the popup stays open.
                    dismiss();
                    listener.onShare(statEntity);
                }
                break;
            case R.id.ll_injure_pop_future_absent_more:
                // A false result from loadMore means no rows are left, so the row is hidden.
                if (!futureAbsentAdapter.loadMore()) {
                    futureAbsentMoreLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_injure_pop_former_absent_more:
                if (!formerAbsentAdapter.loadMore()) {
                    formerAbsentMoreLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    public void setListener(InjurePopListener listener) {
        this.listener = listener;
    }

    public interface InjurePopListener {
        void onPlayerClick();

        void onShare(PlayerInjureStatEntity statEntity);

    }


    /**
     * Root view of the popup. On any configuration change, such as a rotation, it dismisses the
     * popup before the normal handling, because the window height was fixed from popHeight at
     * construction.
     */
    private class InjurePopContainer extends LinearLayout {
        public InjurePopContainer(Context context) {
            super(context);
        }

        public InjurePopContainer(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public InjurePopContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            PlayerStatInjurePop.this.dismiss();
            super.onConfigurationChanged(newConfig);
        }
    }


}
