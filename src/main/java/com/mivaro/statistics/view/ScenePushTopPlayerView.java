/*
 * Shows a scene-push bubble for a top player: a team logo, the player's name and one or two stat
 * rows, each made of a name and a value. setData fills the views from the first one or two list
 * entries. Once the show animation ends, the bubble stays 5000 ms before the width-collapse hide.
 * The whenController methods move the whole content up or down by a given distance on their own
 * animators, which clear cancels.
 */
package com.mivaro.statistics.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DensityUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.TeamInfo;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.TypefaceManager;
import com.mivaro.statistics.modle.FutureLiveData2;
import com.mivaro.statistics.util.CommonUtil;

import java.util.List;

/**
 * description :顶尖队员态势
 */

public class ScenePushTopPlayerView extends ScenePushBaseView {

    private static final String TAG = "ScenePushTopPlayerView";
    /**
     * Time in ms between the end of the show animation and the start of the hide.
     */
    private static long VIEW_CONTINUED_SHOW_TIME = 5000;
    private ImageView ivTeamLogo;
    private TextView tvTeamPlayerName;
    private TextView tvDataName1;
    private TextView tvDataValue1;
    private TextView tvDataName2;
    private TextView tvDataValue2;
    private LinearLayout llAbility1;
    private LinearLayout llAbility2;
    /**
     * Latest shift animators, kept so clear can cancel them; each new shift replaces its
     * reference.
     */
    private ObjectAnimator whenControllerShowAnimator = null;
    private ObjectAnimator whenControllerHideAnimator = null;

    public ScenePushTopPlayerView(Context context) {
        this(context, null);
    }

    public ScenePushTopPlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScenePushTopPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void show(ViewGroup container) {

    }

    @Override
    protected void initChildContentView() {
        Log.d(TAG, "initChildContentView: ");
        LayoutInflater.from(getContext()).inflate(R.layout.view_scene_player_replaced_bubble, this, true);
        mContentLayout = (ViewGroup) findViewById(R.id.ll_content);
        ivTeamLogo = (ImageView) findViewById(R.id.iv_team_logo);
        tvTeamPlayerName = (TextView) findViewById(R.id.tv_team_player_name);
        llAbility1 = (LinearLayout) findViewById(R.id.ll_ability_1);
        tvDataName1 = (TextView) findViewById(R.id.tv_data_name_1);
        tvDataValue1 = (TextView) findViewById(R.id.tv_data_value_1);
        llAbility2 = (LinearLayout) findViewById(R.id.ll_ability_2);
        tvDataName2 = (TextView) findViewById(R.id.tv_data_name_2);
        tvDataValue2 = (TextView) findViewById(R.id.tv_data_value_2);
        tvDataValue1.setTypeface(TypefaceManager.getInstance().getTypeface(getContext()));
        tvDataValue2.setTypeface(TypefaceManager.getInstance().getTypeface(getContext()));
    }

    @Override
    protected void onShowAnimationEnd() {
        super.onShowAnimationEnd();
        Log.d(TAG, "onShowAnimationEnd: ");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideWidthAnimation();
            }
        }, VIEW_CONTINUED_SHOW_TIME);
    }

    /**
     * Returns false and changes no view when the list is null or empty, or when the first entry
     * has no topPlayerItem; entries after the second are ignored.
     */
    public boolean setData(List<FutureLiveData2.ShowStatItems> list, TeamInfo teamInfo) {
        Log.d(TAG, "setData: ");
        if (list == null) {
            return false;
        }
        FutureLiveData2.TopPlayerItem topPlayerItem = null,topPlayerItem2 = null;
        if (list != null && list.size() == 1) {
            topPlayerItem = list.get(0).topPlayerItem;
        } else if (list != null && list.size() >= 2) {
            topPlayerItem = list.get(0).topPlayerItem;
            topPlayerItem2 = list.get(1).topPlayerItem;
        }
        if (topPlayerItem == null) {
            return false;
        }

        // A teamFlag of "1" picks the home logo; any other value, null included, picks the guest
        // logo.
        final String imgsrc = "1".equals(topPlayerItem.teamFlag) ? teamInfo.home.teamLogo : teamInfo.guest.teamLogo;

        if (ActivityUtils.isActivityAlive(getContext())) {
            Glide.with(getContext()).load(imgsrc).placeholder(R.drawable.ic_scene_ic_team_default).into(ivTeamLogo);
        }
        // The name goes through CommonUtil.getSubString with a limit of 8 before it is shown.
        tvTeamPlayerName.setText(CommonUtil.getSubString(topPlayerItem.playerName, 8));
        tvDataName1.setText(topPlayerItem.itemName);
        tvDataValue1.setText(topPlayerItem.playerValueStr);

        //判断第二行有数据才显示出来
        if (topPlayerItem2 != null) {
            // The second row is only switched to VISIBLE here; without a second item its
            // visibility is left as it was.
            llAbility2.setVisibility(VISIBLE);
            tvDataName2.setText(topPlayerItem2.itemName);
            tvDataValue2.setText(topPlayerItem2.playerValueStr);
        }
        return true;
    }

    /**
     * Moves the content 80 dp up when the controller is visible and back when it is not, over 400
     * ms unless a duration is passed.
     */
    public void whenControllerVisibleChange(boolean isVisible) {
        if (isVisible) {
            whenControllerShow(DensityUtils.dip2px(80.0F));
        } else {
            whenControllerHide(DensityUtils.dip2px(80.0F));
        }
    }

    public void whenControllerVisibleChange(boolean isVisible, long duration) {
        if (isVisible) {
            whenControllerShow(DensityUtils.dip2px(80.0F), duration);
        } else {
            whenControllerHide(DensityUtils.dip2px(80.0F), duration);
        }
    }

    public void whenControllerShow(int distance) {
        whenControllerShow(distance, 400L);
    }

    public void whenControllerHide(int distance) {
        whenControllerHide(distance, 400L);
    }

    public void whenControllerShow(int distance, long duration) {
        Log.d(TAG, "whenControllerShow: ");
        // Fixed start values: the show shift always starts at 0 and the hide shift at -distance,
        // whatever the current translation.
        whenControllerShowAnimator = ObjectAnimator.ofFloat(mContentLayout, "translationY", 0, -distance);
        whenControllerShowAnimator.setDuration(duration).start();
    }

    public void whenControllerHide(int distance, long duration) {
        Log.d(TAG, "whenControllerHide: ");
        whenControllerHideAnimator = ObjectAnimator.ofFloat(mContentLayout, "translationY", -distance, 0);
        whenControllerHideAnimator.setDuration(duration).start();
    }

    /**
     * Runs the base clear, then cancels and drops any controller shift animators so none keeps
     * moving the content.
     */
    @Override
    public void clear() {
        super.clear();
        if (whenControllerShowAnimator != null) {
            whenControllerShowAnimator.cancel();
            whenControllerShowAnimator = null;
        }
        if (whenControllerHideAnimator != null) {
            whenControllerHideAnimator.cancel();
            whenControllerHideAnimator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reports an exposure event on each attach to a window.
        StatisticTracker.trackExposureUpi("20000008", "直播模块-播放器-场景推送", getContext());
    }
}
