/*
 * Shows a popup for a match's MVP vote. Construction inflates the layout and wraps it in a root
 * layout that closes the popup on any configuration change. It then sends two network requests
 * keyed by the match ID. The MVP-rank request fills the top-three items and the MVP player card;
 * the user-rank request, sent only when logged in, fills the viewer's avatar, rank and gold won.
 * Both callbacks write straight into the views found in initViews, so those lookups must finish
 * before loadData runs.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.ScreenUtils;
import com.pp.sports.utils.StatusBarUtils;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live2.entity.LiveMVPRankEntity;
import com.mivaro.live2.entity.MVPGuessUserRank;
import com.mivaro.live2.entity.param.LiveMVPRankParam;
import com.mivaro.live2.entity.param.UserRankParam;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.widget.CircleImageView;
import com.mivaro.sports.modulepublic.widget.TopBarView;

/**
 * 直播MVP投票弹窗
 */

public class LiveMatchMVPPop extends PopupWindow {

    private Context context;
    /**
     * 布局
     */
    private View contentView;
    /**
     * 顶部
     */
    private TopBarView topBar;
    /**
     * 关闭弹窗
     */
    private ImageView dismissButton;
    //球员头像
    private CircleImageView playerFaceView;
    //用户头像
    private CircleImageView userFaceView;
    //当前比赛赛事ID
    private String matchId;
    //球员名
    private TextView playerNameText;
    //球员球队
    private TextView playerTeamNameText;
    //球员数据
    private TextView playerDataText;
    private TextView myRankText;
    private TextView getGoldNumText;
    private MvpPopItemView firstItemView;
    private MvpPopItemView secondItemView;
    private MvpPopItemView thirdItemView;
    private MvpRootLayout rootLayout;

    /**
     * rootLayout must exist before initViews, which adds the inflated content to it; initPopWindow
     * then installs rootLayout as the popup content.
     */
    public LiveMatchMVPPop(Context context, String matchId) {
        this.context = context;
        this.matchId = matchId;
        rootLayout = new MvpRootLayout(context);
        initViews();
        initPopWindow();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.live_mvp_pop_layout, null);
        dismissButton = contentView.findViewById(R.id.dismiss_pop);
        playerFaceView = contentView.findViewById(R.id.mvp_player_face);
        userFaceView = contentView.findViewById(R.id.user_face);
        playerNameText = contentView.findViewById(R.id.mvp_player_name);
        playerTeamNameText = contentView.findViewById(R.id.mvp_player_team_name);
        playerDataText = contentView.findViewById(R.id.mvp_player_data);
        myRankText = contentView.findViewById(R.id.my_rank);
        getGoldNumText = contentView.findViewById(R.id.get_gold_num);
        firstItemView = contentView.findViewById(R.id.first);
        secondItemView = contentView.findViewById(R.id.second);
        thirdItemView = contentView.findViewById(R.id.third);
        // Only the second and third items get a rank-based text color here; the first item is not
        // given one.
        secondItemView.setRankTextColor(2);
        thirdItemView.setRankTextColor(3);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveMatchMVPPop.this.dismiss();
            }
        });
        //加载数据
        loadData();
        rootLayout.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void loadData() {
        //请求MVP排名
        loadMvpRank();
        //请求用户信息
        loadUserRank();
    }


    /**
     * 请求用户信息
     */
    private void loadUserRank() {
        // Guests send no request, so the user avatar, rank and gold text stay as inflated.
        if (PPUserAccessManager.isLogin()) {
            UserRankParam param = new UserRankParam();
            param.matchId = matchId;
            new RequestManager(new ICallBackData() {
                @Override
                public void resolveResultData(IResult result) {
                    if (result instanceof MVPGuessUserRank) {
                        MVPGuessUserRank userRank = (MVPGuessUserRank) result;
                        // Only retCode "0" counts as success, and each field is applied only when
                        // non-empty, so blank values don't overwrite the layout's placeholder
                        // text.
                        if ("0".equals(userRank.retCode)) {
                            if (userRank.data != null) {
                                // Glide rejects loads for a destroyed activity, so the avatar is
                                // skipped if the activity died while the request was in flight.
                                if (!TextUtils.isEmpty(userRank.data.headImg) && ActivityUtils.isActivityAlive(context)) {
                                    com.bumptech.glide.Glide.with(context).load(userRank.data.headImg).asBitmap().into(userFaceView);
                                }
                                if (!TextUtils.isEmpty(userRank.data.myRank)) {
                                    myRankText.setText(userRank.data.myRank);
                                }
                                if (!TextUtils.isEmpty(userRank.data.winGold)) {
                                    getGoldNumText.setText(userRank.data.winGold);
                                }
                            }
                        }

                    }
                }

                // Failures are ignored and the popup keeps its default content.
                @Override
                public void onRequestError(VolleyError error) {

                }

                @Override
                public Context getContext() {
                    return null;
                }
            }).sendRequest(param);
        }
    }

    /**
     * mvp用户排名
     */
    private void loadMvpRank() {
        LiveMVPRankParam param = new LiveMVPRankParam();
        param.matchId = matchId;
        new RequestManager(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                if (result instanceof LiveMVPRankEntity) {
                    LiveMVPRankEntity mvpRankEntity = (LiveMVPRankEntity) result;
                    // Any retCode other than "0", or a missing data block, aborts the whole update
                    // and leaves both the rank list and the MVP card as inflated.
                    if (!"0".equals(mvpRankEntity.retCode) || mvpRankEntity.data == null) {
                        return;
                    }
                    // Visibility cascades from the list size. An empty list hides all three items;
                    // one entry hides the second and third; two entries hide only the third. For a
                    // list of 2, the first and second items are bound with ranks "1" and "2" and
                    // the third becomes invisible. Items are never made visible again, which
                    // matches the single load per popup.
                    if (mvpRankEntity.data.list != null) {
                        if (mvpRankEntity.data.list.size() > 0) {
                            firstItemView.bind(mvpRankEntity.data.list.get(0), "1");
                        } else {
                            firstItemView.setVisibility(View.INVISIBLE);
                            secondItemView.setVisibility(View.INVISIBLE);
                            thirdItemView.setVisibility(View.INVISIBLE);
                        }

                        if (mvpRankEntity.data.list.size() > 1) {
                            secondItemView.bind(mvpRankEntity.data.list.get(1), "2");
                        } else {
                            secondItemView.setVisibility(View.INVISIBLE);
                            thirdItemView.setVisibility(View.INVISIBLE);
                        }

                        if (mvpRankEntity.data.list.size() > 2) {
                            thirdItemView.bind(mvpRankEntity.data.list.get(2), "3");
                        } else {
                            thirdItemView.setVisibility(View.INVISIBLE);
                        }
                    }
                    // The MVP card is filled only when mvpInfo is present; the name and team are
                    // set even if they are null or empty.
                    if (mvpRankEntity.data.mvpInfo != null) {
                        if (!TextUtils.isEmpty(mvpRankEntity.data.mvpInfo.playerLogo) && ActivityUtils.isActivityAlive(context)) {
                            com.bumptech.glide.Glide.with(context).load(mvpRankEntity.data.mvpInfo.playerLogo).asBitmap().into(playerFaceView);
                        }
                        playerNameText.setText(mvpRankEntity.data.mvpInfo.playerName);
                        playerTeamNameText.setText(mvpRankEntity.data.mvpInfo.teamName);
                        if (mvpRankEntity.data.mvpInfo.mvpData != null) {
                            // Each stat adds its name, two spaces, its value and three spaces, in
                            // list order. For (A, 10) and (B, 5) the text is "A  10   B  5   ",
                            // trailing spaces included.
                            String str = "";
                            for (int i = 0; i < mvpRankEntity.data.mvpInfo.mvpData.size(); i++) {
                                str = str + mvpRankEntity.data.mvpInfo.getMvpData().get(i).getItemName() + "  "
                                        + mvpRankEntity.data.mvpInfo.getMvpData().get(i).getItemValue() + "   ";
                            }
                            playerDataText.setText(str);
                            playerDataText.setTextColor(Color.rgb(255, 225, 180));
                        }
                    }
                }
            }

            @Override
            public void onRequestError(VolleyError error) {

            }

            @Override
            public Context getContext() {
                return null;
            }
        }).sendRequest(param);
    }

    private void initPopWindow() {
        setContentView(rootLayout);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Height covers the screen below the status bar and below a 16:9 area as wide as the
        // screen, using integer division. For a 1080x1920 screen with a 60px status bar:
        // 1080/16=67, 67*9=603, and 1920-603-60=1257.
        setHeight(ScreenUtils.getScreenHeight() - ScreenUtils.getScreenWidth() / 16 * 9 - StatusBarUtils.getStatusBarHeight());
        setFocusable(true);
        // The background drawable is set together with focusable and outside-touchable, so a tap
        // outside or the Back key closes the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    /**
     * Root container whose only added behavior is to close the popup on a configuration change
     * such as rotation, because the height set in initPopWindow was computed once from the screen
     * size at creation.
     */
    private class MvpRootLayout extends LinearLayout {


        public MvpRootLayout(Context context) {
            super(context);
        }

        public MvpRootLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public MvpRootLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            LiveMatchMVPPop.this.dismiss();
            super.onConfigurationChanged(newConfig);
        }
    }
}
