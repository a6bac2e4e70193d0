/*
 * Shows a scoreboard panel with two parts. A header card shows the current match's teams, logos,
 * scores and time, and a vertical RecyclerView lists other matches supplied by
 * ScoreBoardPresenter. The header is first filled from LiveDetailViewModel's team info while the
 * view is built. It is refilled whenever the presenter reports a refresh and holds a current score
 * entity. Scaling callbacks drive the list: reaching middle size asks the presenter for data,
 * going back to original size empties the adapter, and detaching stops the presenter's timers.
 * Tapping a list item passes that match and the header match to the player's PIP manager through
 * the scale callback.
 */
package com.mivaro.statistics.view;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DensityUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.TeamInfo;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.sports.modulepublic.utils.TypefaceManager;
import com.mivaro.statistics.adapter.ScoreBoardAdapter;
import com.mivaro.statistics.modle.ScoreBoardItemBaseModel;
import com.mivaro.statistics.modle.ScoreBoardItemMatchModel;
import com.mivaro.statistics.presenter.ScoreBoardPresenter;

import java.util.ArrayList;

public class ScoreBoardContentView extends LinearLayout implements ScoreBoardAdapter.OnItemClickListener, IScoreBoardView {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private ScoreBoardAdapter mScoreBoardAdapter;
    private ImageView mIvHomeIcon;
    private ImageView mIvGuestIcon;
    private TextView mTvHomeScore;
    private TextView mTvGuestScore;
    private TextView mTvHomeTeamName;
    private TextView mTvGuestTeamName;
    private TextView mTvMatchingTime;
    private CardView mCardView;
    /**
     * Set through setScaleControllerCallBak and used by onBackKeyClick and onItemClick.
     */
    private VideoPlayerScaleLayout.ScaleControllerCallBak mScaleControllerCallBak;
    private ScoreBoardPresenter mScoreBoardPresenter;
    /**
     * The match last shown in the header, kept so it can be passed along with a tapped list item.
     */
    private ScoreBoardItemMatchModel mCurrentGameScore;

    public ScoreBoardContentView(Context context) {
        super(context);
        initView(context);
    }

    public ScoreBoardContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScoreBoardContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors run this, so every instance inflates, wires the list and creates the
     * presenter in the same order. The header views are looked up before getCurrentGameScoreData
     * at the end because that method writes into them.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.score_board_content_viewl_layout, this);

        mIvHomeIcon = (ImageView) findViewById(R.id.iv_home_icon);
        mIvGuestIcon = (ImageView) findViewById(R.id.iv_guest_icon);
        mTvHomeScore = (TextView) findViewById(R.id.tv_score_home);
        mTvGuestScore = (TextView) findViewById(R.id.tv_score_guest);
        mTvHomeTeamName = (TextView) findViewById(R.id.tv_home_team_name);
        mTvGuestTeamName = (TextView) findViewById(R.id.tv_guest_team_name);
        mTvMatchingTime = (TextView) findViewById(R.id.tv_matching_time);
        mCardView = (CardView) findViewById(R.id.cv_match_title);
        TextView tvScorePoint = (TextView) findViewById(R.id.tv_score_poing);

        // The two score views and tvScorePoint share the TypefaceManager typeface. tvScorePoint is
        // only styled here and is not kept in a field.
        tvScorePoint.setTypeface(TypefaceManager.getInstance().getTypeface(mContext));
        mTvHomeScore.setTypeface(TypefaceManager.getInstance().getTypeface(mContext));
        mTvGuestScore.setTypeface(TypefaceManager.getInstance().getTypeface(mContext));

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_scoreboard);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mScoreBoardAdapter = new ScoreBoardAdapter(mContext);
        mScoreBoardAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mScoreBoardAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is true once the list has scrolled away from its top, so
                // the header card gets a 10dp shadow. Back at the top, the elevation drops to
                // 0.01f and the card looks nearly flat.
                if (recyclerView.canScrollVertically(-1)) {
                    mCardView.setCardElevation(DensityUtils.dp2px(10.0F));
                } else {
                    mCardView.setCardElevation(.01f);
                }
            }
        });

        // The presenter gets this view as its IScoreBoardView and reports refreshed lists through
        // onRefreshData.
        mScoreBoardPresenter = new ScoreBoardPresenter(mContext, this);
        // The width is forced to 280dp just before the first draw. The listener removes itself so
        // this happens once. Returning false skips that frame, so the next frame draws with the
        // new width.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ScoreBoardContentView.this.getViewTreeObserver().removeOnPreDrawListener(this);
                reSetLayout();
                return false;
            }
        });
        getCurrentGameScoreData();
    }

    /**
     * 获取当前比赛比分数据
     */
    private void getCurrentGameScoreData() {
        // ViewModelProviders.of needs a FragmentActivity, so any other context leaves the header
        // as inflated. Each null check along the entity chain also returns early and leaves the
        // header unfilled.
        if (!FragmentActivity.class.isInstance(mContext))
            return;
        LiveDetailViewModel liveDetailViewModel = ViewModelProviders.of((FragmentActivity) mContext).get(LiveDetailViewModel.class);
        if (liveDetailViewModel == null || liveDetailViewModel.getLiveDetailEntity() == null || liveDetailViewModel.getLiveDetailEntity().sectionInfo == null)
            return;
        TeamInfo teamInfo = liveDetailViewModel.getLiveDetailEntity().sectionInfo.teamInfo;
        if (teamInfo == null)
            return;
        ScoreBoardItemMatchModel scoreBoard = new ScoreBoardItemMatchModel();
        scoreBoard.homeTeamLogo = teamInfo.home.teamLogo;
        scoreBoard.homeTeamName = teamInfo.home.teamName;
        scoreBoard.homeScore = teamInfo.home.score;
        // Period and play time are turned into the display string, with the remaining arguments
        // passed as 0L and null.
        scoreBoard.matchTime = ScoreBoardItemMatchModel.handleMatchTime(teamInfo.period, teamInfo.playTime, 0L, null, null);
        scoreBoard.guestTeamLogo = teamInfo.guest.teamLogo;
        scoreBoard.guestTeamName = teamInfo.guest.teamName;
        scoreBoard.guestScore = teamInfo.guest.score;
        showCurrentGameScoreData(scoreBoard);
    }

    /**
     * 展示当前比赛比分
     */
    private void showCurrentGameScoreData(ScoreBoardItemMatchModel data) {
        // The model is stored even when it is null, but a null model skips every view update
        // below.
        mCurrentGameScore = data;
        // Logos are requested only while the activity is alive. Otherwise the image views keep
        // whatever they already show, while the texts are still updated.
        boolean isActivityValid = ActivityUtils.isActivityAlive(mContext);
        String homeShowName = "";
        String guestShowName = "";
        if (data != null) {
            // A null or empty team name falls back to an empty string, so the length checks below
            // never see null.
            homeShowName = TextUtils.isEmpty(data.homeTeamName) ? homeShowName : data.homeTeamName;
            guestShowName = TextUtils.isEmpty(data.guestTeamName) ? guestShowName : data.guestTeamName;
            if (isActivityValid) {
                Glide.with(mContext)
                        .load(data.homeTeamLogo)
                        .asBitmap()
                        .dontAnimate()
                        .placeholder(R.drawable.ic_scene_ic_team_default)
                        .error(R.drawable.ic_scene_ic_team_default)
                        .into(mIvHomeIcon);
                Glide.with(mContext)
                        .load(data.guestTeamLogo)
                        .asBitmap()
                        .dontAnimate()
                        .placeholder(R.drawable.ic_scene_ic_team_default)
                        .error(R.drawable.ic_scene_ic_team_default)
                        .into(mIvGuestIcon);
            }
            mTvMatchingTime.setText(data.matchTime);
            // Names longer than six characters are cut to their first six plus "...". A
            // nine-character name shows six characters and the dots, while a six-character name is
            // shown whole.
            if (homeShowName.length() > 6) {
                String name = homeShowName.substring(0, 6) + "...";
                mTvHomeTeamName.setText(name);
            } else {
                mTvHomeTeamName.setText(homeShowName);
            }
            if (guestShowName.length() > 6) {
                String name = guestShowName.substring(0, 6) + "...";
                mTvGuestTeamName.setText(name);
            } else {
                mTvGuestTeamName.setText(guestShowName);
            }
            mTvHomeScore.setText(data.homeScore);
            mTvGuestScore.setText(data.guestScore);
        }
    }

    /**
     * Called once from the pre-draw listener. Only the width is replaced, and the other layout
     * params stay as the parent set them.
     */
    private void reSetLayout() {
        int width = DensityUtils.dp2px(280.0F);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        setLayoutParams(layoutParams);
    }


    /**
     * Nothing happens at the start of the scale-up animation; data is fetched only when it ends.
     */
    @Override
    public void onScaledToMiddleSizeAnimatorStart() {

    }

    @Override
    public void onScaledToMiddleSizeAnimatorEnd() {
        // The list is requested only once the view has fully reached middle size.
        if (mScoreBoardPresenter != null) {
            mScoreBoardPresenter.requestData(true);
        }
    }

    @Override
    public void onScaledToOriginalSized() {
        // Collapsing to original size empties the list. It is filled again after the next
        // onScaledToMiddleSizeAnimatorEnd and refresh.
        if (mScoreBoardAdapter != null) {
            mScoreBoardAdapter.setData(null);
        }
    }

    @Override
    public void setScaleControllerCallBak(VideoPlayerScaleLayout.ScaleControllerCallBak callBak) {
        this.mScaleControllerCallBak = callBak;
    }

    @Override
    public void onBackKeyClick() {
        // The back key shrinks the player to original size and resets the player view. With no
        // callback set, it does nothing.
        if (mScaleControllerCallBak != null) {
            mScaleControllerCallBak.controlScaleToOriginalSizeWithEnd(true);
            mScaleControllerCallBak.controlResetPlayerViewStatus();
        }
    }

    @Override
    public void onRefreshData(ArrayList<ScoreBoardItemBaseModel> dataList) {
        // The header is rebuilt from the presenter's entity before the list is replaced. Without
        // such an entity, the header keeps its earlier data.
        if (mScoreBoardPresenter.getCurrentScoreEntity() != null) {//如果当前比赛已经更新比分，更新布局数据
            showCurrentGameScoreData(new ScoreBoardItemMatchModel(mScoreBoardPresenter.getCurrentScoreEntity()));
        }
        if (mScoreBoardAdapter != null) {
            mScoreBoardAdapter.setData(dataList);
        }
    }

    @Override
    public boolean keepMiddleSizeWhileOrientationPortrait() {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both presenter timers are stopped when the view leaves the window, so score refreshes
        // and the match countdown do not keep running for a detached view.
        if (mScoreBoardPresenter != null) {
            mScoreBoardPresenter.stopRefreshScroeTimer();
            mScoreBoardPresenter.stopCountDownMatchTimer();
        }
    }

    @Override
    public void onItemClick(ScoreBoardItemMatchModel dataEntity) {
        // The tapped match and the header match go to the PIP manager, which adds a second video
        // player view.
        mScaleControllerCallBak.getPIPManager().addSecondVideoPlayerView(dataEntity, mCurrentGameScore);
    }
}
