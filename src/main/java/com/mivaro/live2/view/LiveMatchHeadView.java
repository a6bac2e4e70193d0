/*
 * A header view for a live match page that holds team name, logo and label views plus praise and
 * support widgets, and fills them from match detail data. The two load hooks and initAttributes
 * are empty here, and nothing in this class assigns the view fields. Those fields must therefore
 * be non-null before setHomeInfoAndGuestInfo or setMatchSupportView runs. Support widgets show
 * only when both teams have support data and the show flag is "1". The viewer's earlier praise is
 * read from a Realm-backed cache keyed by match id.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoModel;
import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.MatchSupportData;
import com.mivaro.live.entity.result.GetLiveDetialResult;
import com.mivaro.live.view.PraiseAgainstClickView;
import com.mivaro.live.view.PraiseAgainstView;
import com.mivaro.live2.cache.RealmCache;
import com.mivaro.live2.entity.MatchRealmBean;
import com.mivaro.live2.entity.result.MatchDetailResult;

public class LiveMatchHeadView extends LinearLayout {

    protected Context context;
    protected PraiseAgainstView supportBar;// 踩赞栏空间
    protected PraiseAgainstClickView homeSupportView;//home踩赞
    protected PraiseAgainstClickView guestSupportView;//guest踩赞
    protected ImageView homeLogo;   //home球队图标
    protected ImageView guestLogo;  //guest球队图标
    protected TextView homeTeamName;    //home球队名称
    protected TextView guestTeamName;   //guest球队名称
    protected TextView homeTeamLabel;   //home球队标签
    protected TextView guestTeamLabel;  //guest球队标签
    protected int matchType;            //比赛类型
    /**
     * Starts as an empty string rather than null; setSelectedChannelId replaces it.
     */
    protected String selectedChannelId = "";    // 全局选择的观看直播的直播ID

    public LiveMatchHeadView(Context context) {
        this(context, null);
    }

    public LiveMatchHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveMatchHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Both shorter constructors chain here, so this runs for every instance; it passes null,
        // not attrs, to the hook.
        initAttributes(context, null);
    }


    /**
     * Empty hook called once from the constructor; any view setup placed here runs during
     * construction.
     */
    protected void initAttributes(Context context, AttributeSet attrs) {

    }

    /**
     * 设置类型
     */
    public void setType(int matchType) {
        this.matchType = matchType;

    }

    protected void setHomeInfoAndGuestInfo(MatchDetailResult.SectionInfo detailData) {
        // Each side is handled on its own: present data fills name, logo and label, while missing
        // data hides only that side's label container.
        if (detailData.teamInfo != null && detailData.teamInfo.home != null) {
            homeTeamName.setText(detailData.teamInfo.home.teamName);
            // Skips the Glide load when the context is no longer valid; the grey placeholder
            // appears only if loading fails.
            if (ActivityUtils.isContextValid(context)) {
                Glide.with(context).load(detailData.teamInfo.home.teamLogo).asBitmap().dontAnimate().error(R.drawable.placeholder_grey).into(homeLogo);
            }
            homeTeamLabel.setText(detailData.teamInfo.home.teamName);
        } else {
            ((View) homeTeamLabel.getParent()).setVisibility(View.GONE);
        }

        if (detailData.teamInfo != null && detailData.teamInfo.guest != null) {
            guestTeamName.setText(detailData.teamInfo.guest.teamName);
            if (ActivityUtils.isContextValid(context)) {
                Glide.with(context).load(detailData.teamInfo.guest.teamLogo).asBitmap().dontAnimate().error(R.drawable.placeholder_grey).into(guestLogo);
            }
            guestTeamLabel.setText(detailData.teamInfo.guest.teamName);
        } else {
            ((View) guestTeamLabel.getParent()).setVisibility(View.GONE);
        }
    }

    protected void onLiveDetailLoaded(GetLiveDetialResult liveDetialResult, VideoModel oldVideoModel) {
    }

    public void setSelectedChannelId(String channelId) {
        this.selectedChannelId = channelId;
    }

    public void onMatchDetailLoaded(MatchDetailResult detailResult, VideoModel videoModel) {
    }

    protected void setMatchSupportView(MatchDetailResult detailResult) {
        // Expects detailResult.data and its matchSupportData to be non-null, since both are
        // dereferenced before any check.
        MatchSupportData matchSupportData = detailResult.data.matchSupportData;

        if (matchSupportData.home != null && matchSupportData.guest != null) {
            // Both sides are present here, but the widgets show only when showFlag is exactly "1".
            updateSupportView(matchSupportData, matchSupportData.showFlag.equals("1"));

            // 请求点赞状态 0home 1guest
            String hasPraised = getPraiseState(String.valueOf(matchSupportData.matchId));
            if ("0".equals(hasPraised)) {
                homeSupportView.showPraised();
            } else if ("1".equals(hasPraised)) {
                guestSupportView.showPraised();
            }
        } else {
            // With a side missing, the widgets are always hidden.
            updateSupportView(matchSupportData, false);
        }
    }


    /**
     * When shown, each team's click view gets its supportShowNum, and the shared bar gets both raw
     * supportNum values.
     */
    private void updateSupportView(final MatchSupportData supportData, boolean show) {
        if (show) {
            supportBar.setVisibility(View.VISIBLE);
            homeSupportView.setVisibility(View.VISIBLE);
            guestSupportView.setVisibility(View.VISIBLE);
            // 设置主客队踩赞支持
            homeSupportView.setPraiseTotal(supportData.home
                    .supportShowNum);
            guestSupportView.setPraiseTotal(supportData.guest
                    .supportShowNum);

            supportBar
                    .setSupportNum(supportData.home.supportNum,
                            supportData.guest.supportNum);
        } else {
            // Hiding sets all three widgets to GONE, so they take no layout space.
            supportBar.setVisibility(View.GONE);
            homeSupportView.setVisibility(View.GONE);
            guestSupportView.setVisibility(View.GONE);
        }
    }

    public static String getPraiseState(String matchId) {
        MatchRealmBean matchRealmBean = RealmCache.getMatchRealmBean(matchId);
        // Returns an empty string when no cached bean exists, which matches neither "0" nor "1",
        // so no side is marked as praised.
        return matchRealmBean != null ? matchRealmBean.isPraise : "";
    }
}
