/*
 * Renders one row of a live-match list that has no versus layout: the presenter holds a
 * LiveNoVsItemData, names the row layout and creates a LiveNoVsViewHolder, which fills the views
 * from that data. bind first runs bindData, which resets the reusable views and then sets them by
 * live status (0 upcoming, 1 live, 2 finished), commentator icons, red-packet flag, hot point and
 * configured icons. Only after that does it attach click handlers, and only to views bindData left
 * visible. Clicks and reserve toggles are passed to a LiveNoVsItemListener along with the caller's
 * extra value.
 */
package com.mivaro.live.logic.model;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DateStyle;
import com.pp.sports.utils.DateUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.androidphone.sport.reminder.OrderHelper;
import com.mivaro.baseui.utils.ScreenUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.LiveListResultEntity;
import com.mivaro.live.logic.model.base.ListEntity;
import com.mivaro.live.logic.model.base.ListItem.ListItemHolder;
import com.mivaro.live.logic.model.base.ListItemPresenter;
import com.mivaro.live.playback.PayTypes;
import com.mivaro.live2.config.IconConfigManager;
import com.mivaro.live2.entity.result.LiveCommonConfig;
import com.mivaro.sports.modulepublic.timing.ServerClock;
import com.mivaro.sports.modulepublic.widget.CircleImageView;

import java.util.List;

/**
 * 赛事直播列表 无vs项
 */
public class LiveListNoVsItem<A> extends ListItemPresenter {

    /**
     * Status and flag values arrive as strings: bindData compares getLiveStatus and
     * getAfterVideoFlag with digit strings such as "0" or "2", and parses the after-video flag
     * only to check its 1–3 range.
     */
    public interface LiveNoVsItemData extends PayTypes.HasIcon, PayTypes.Recommendable, ListEntity {
        String getBeforeVideoFlag();   //前置视频标记
        String getAfterVideoFlag();   //后置视频标记：1：集锦， 2：回放 3：花絮
        String getCommentatorName();   //主播名称：
        String getSectionId();   //当前大区间ID：
        String getLiveStatus();   //直播状态：值:0, 未开赛 1, 正在直播 2, 已结束
        LiveListResultEntity.Flags getFlags();   //直播红包：
        String getId();   //直播id
        String getSectionStartTime();  //大区间开始时间
        String getSectionEndTime();   //大区间结束时间
        String getTitle(); //赛事标题
        String getHotPoint(); //热点
        String getMatch(); //赛事
        String getIcon();//图标
        String getMatchId();
        String getTime();
        List<Commentator> getCommentators();//解说员图标列表
        List<LiveListResultEntity.LiveSection> getLiveSectionList();// 比赛环节分段直播列表

        /**
         * Of these fields, bindData reads only getIcon, loading it into a circular image per
         * commentator.
         */
        interface Commentator {
            String getIcon(); // 解说员图标连接
            String getId();//主播id
        }
    }

    public LiveListNoVsItem(LiveNoVsItemData data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_list_no_vs_item_new;
    }

    /**
     * Delegates to newHolder, which is public and returns the concrete LiveNoVsViewHolder type
     * instead of the base ListItemHolder.
     */
    @Override
    public ListItemHolder createHolder(View view) {
        return newHolder(view);
    }

    public LiveNoVsViewHolder newHolder(View view) {
        return new LiveNoVsViewHolder(view);
    }

    /**
     * Views are looked up once in the constructor and reused for every item this holder is bound
     * to, so bindData must reset every view it might change, or a recycled row keeps the previous
     * item's state.
     */
    public static class LiveNoVsViewHolder<A> extends ListItemHolder<LiveNoVsItemData, LiveNoVsItemListener, A> {
        public TextView title;
        public ImageView icon;
        private ImageView listItemIcon;
        private ImageView liveStatusIcon;
        private ImageView recommendIcon;
        private final TextView hotPoint;
        private LinearLayout redPacketFlag;
        private LinearLayout tagLayout;
        private TextView statusAndTime;
        private TextView match;
        private ImageView reserveButton;
        private TextView liveTypeText;
        private LinearLayout commentatorLayout;

        /**
         * Collects whether any tag (red packet, hot point, config icon, recommend icon) became
         * visible during one bindData; it is cleared at the start of each bind and decides
         * tagLayout's visibility at the end.
         */
        private boolean showTag;

        public LiveNoVsViewHolder(View itemView) {
            super(itemView);
            recommendIcon = (ImageView) itemView.findViewById(R.id.recommend_icon);
            listItemIcon = (ImageView) itemView.findViewById(R.id.list_item_icon);
            statusAndTime = (TextView) itemView.findViewById(R.id.tv_live_list_match_status_and_time);
            title = (TextView) itemView.findViewById(R.id.title);
            match = (TextView) itemView.findViewById(R.id.match);
            hotPoint = (TextView) itemView.findViewById(R.id.tv_live_list_hotpoint);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            redPacketFlag = (LinearLayout) itemView.findViewById(R.id.ll_live_list_red_packet_flag);
            tagLayout = (LinearLayout) itemView.findViewById(R.id.ll_tag);
            liveStatusIcon = (ImageView) itemView.findViewById(R.id.iv_live_list_live_status_icon);
            liveTypeText = (TextView) itemView.findViewById(R.id.tv_live_list_live_type);

            statusAndTime = (TextView) itemView.findViewById(R.id.tv_live_list_match_status_and_time);
            reserveButton = (ImageView) itemView.findViewById(R.id.iv_live_list_reserve_btn);
            commentatorLayout = (LinearLayout) itemView.findViewById(R.id.ll_live_list_commentator_icon);
        }

        @Override
        public void bind(final LiveNoVsItemData data, @Nullable final LiveNoVsItemListener listener, final Context context, final A extra) {

            // bindData must run before the listener setup below, because the visibility checks
            // that follow depend on what it showed or hid.
            bindData(data, context);

            if (itemView.getVisibility() == View.VISIBLE) {
                itemView.setBackgroundResource(R.drawable.click_bg);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(data);
                    }
                });
            }

            // The reserve button is visible only for upcoming items that are not within the 1–5
            // minute "starting now" window, so only those rows get a reserve handler.
            if (reserveButton.getVisibility() == View.VISIBLE) {
                reserveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Order state is read at click time rather than bind time, and the icon is
                        // swapped straight after notifying the listener, so repeated taps
                        // alternate between reserve and cancel.
                        if (OrderHelper.isOrdered(data.getId())) {
                            listener.onCancelReserve(data, extra);
                            if (ActivityUtils.isValidContext(context)) {
                                reserveButton.setImageDrawable(context.getResources().getDrawable(R.drawable.live_list_icon_unreserved_l));
                            }
                        } else {
                            listener.onReserve(data, extra);
                            if (ActivityUtils.isValidContext(context)) {
                                reserveButton.setImageDrawable(context.getResources().getDrawable(R.drawable.live_list_icon_reserved_l));
                            }
                        }
                    }
                });
            }
        }

        public void bindData(LiveNoVsItemData data, Context context) {

            match.setText(data.getMatch());
            title.setText(data.getTitle());

            if (ActivityUtils.isValidContext(context)) {
                com.bumptech.glide.Glide.with(context).load(data.getIcon())
                        .placeholder(R.drawable.live_list_icon_default_club_logo_l)
                        .error(R.drawable.live_list_icon_default_club_logo_l).into(icon);
            }

            // Resets shared views so a recycled holder starts from a blank status; a status that
            // matches no case leaves them in this state.
            showTag = false;
            liveStatusIcon.setVisibility(View.GONE);
            liveTypeText.setVisibility(View.GONE);
            reserveButton.setVisibility(View.GONE);
            statusAndTime.setText("");

            // A null status is mapped to "" so the string switch can run; "" matches no case and
            // goes to default.
            switch (data.getLiveStatus() == null ? "" : data.getLiveStatus()) {
                case "0":
                    // Stays -1 when there is no section start time, which fails the 1–5 check and
                    // shows the clock time instead.
                    long aheadTime = -1;

                    if (data.getSectionStartTime() != null) {
                        // Each timestamp is floored to whole minutes before subtracting. Example:
                        // start 10:05:00, server now 10:00:59 gives 605 − 600 = 5, so "begins at
                        // once"; with start 10:06:00 the result is 6 and the clock time is shown.
                        aheadTime = (DateUtils.parseDate(data.getSectionStartTime()).getTime() / (1000 * 60))
                                - (ServerClock.getInstance().currentTimeMillis() / (1000 * 60));
                    }

                    // Only 1 to 5 minutes ahead counts as imminent; 0 or a negative value (start
                    // time reached but status still 0) falls through to the time display.
                    if (aheadTime > 0 && aheadTime <= 5) {
                        statusAndTime.setText(R.string.match_begin_atonce);
                        statusAndTime.setTextColor(Color.parseColor("#FD4440"));
                        if (ActivityUtils.isValidContext(context)) {
                            liveStatusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.live_list_icon_live_video_live_l));
                            liveStatusIcon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Prefers the item's own time and falls back to the section start time
                        // when that is empty, formatted as hours and minutes.
                        String curTime = DateUtils.formatDate(TextUtils.isEmpty(data.getTime())
                                ? data.getSectionStartTime() : data.getTime(), DateStyle.HH_MM);
                        statusAndTime.setText(curTime);
                        statusAndTime.setTextColor(Color.parseColor("#666666"));

                        if (ActivityUtils.isValidContext(context)) {
                            liveStatusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.live_list_icon_unstarted_video_live_l));
                            liveStatusIcon.setVisibility(View.VISIBLE);
                        }

                        liveTypeText.setText("视频直播");
                        liveTypeText.setVisibility(View.VISIBLE);

                        if (ActivityUtils.isValidContext(context)) {
                            // The reserve icon mirrors the current order state held by OrderHelper
                            // for this item id.
                            if (OrderHelper.isOrdered(data.getId())) {
                                reserveButton.setImageDrawable(context.getResources().getDrawable(R.drawable.live_list_icon_reserved_l));
                            } else {
                                reserveButton.setImageDrawable(context.getResources().getDrawable(R.drawable.live_list_icon_unreserved_l));
                            }
                            reserveButton.setVisibility(View.VISIBLE);
                        }
                    }

                    statusAndTime.setVisibility(View.VISIBLE);

                    break;
                // Live items show the live label in red with the live icon; the reserve button
                // stays hidden from the reset.
                case "1":
                    statusAndTime.setText(R.string.living);
                    statusAndTime.setTextColor(Color.parseColor("#FD4440"));
                    statusAndTime.setVisibility(View.VISIBLE);
                    if (ActivityUtils.isValidContext(context)) {
                        liveStatusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.live_list_icon_live_video_live_l));
                        liveStatusIcon.setVisibility(View.VISIBLE);
                    }
                    break;
                // Finished items hide the tag and commentator rows and return before the shared
                // section below, so neither is refilled for them.
                case "2":
                    tagLayout.setVisibility(View.GONE);
                    commentatorLayout.setVisibility(View.GONE);

                    // Playback styling applies only when the flag parses into 1–3; null or
                    // anything outside that range takes the plain "finished" branch.
                    if (data.getAfterVideoFlag() != null
                            && SafeNumberParser.parseInt(data.getAfterVideoFlag()) >= 1
                            && SafeNumberParser.parseInt(data.getAfterVideoFlag()) <= 3) {
                        statusAndTime.setTextColor(Color.parseColor("#4A90E2"));
                        statusAndTime.setVisibility(View.VISIBLE);
                        if (ActivityUtils.isValidContext(context)) {
                            liveStatusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.live_list_icon_playback_l));
                            liveStatusIcon.setVisibility(View.VISIBLE);
                        }

                        // A value that parses into 1–3 but is not exactly "1", "2" or "3" matches
                        // no case here and leaves the text empty from the reset, which the check
                        // below turns into the finished label.
                        switch (data.getAfterVideoFlag()) {
                            case "1":
                                statusAndTime.setText(R.string.match_collection);
                                break;
                            case "2":
                                statusAndTime.setText("回放");
                                break;
                            case "3":
                                statusAndTime.setText("花絮");
                                break;
                            default:
                                break;
                        }

                        if ("".equals(statusAndTime.getText().toString())) {
                            statusAndTime.setText(R.string.play_status_finish);
                            statusAndTime.setTextColor(ContextCompat.getColor(context, R.color.common_66));
                            statusAndTime.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Grey "finished" label with no status icon, since the icon was hidden
                        // during the reset.
                        statusAndTime.setText(R.string.play_status_finish);
                        statusAndTime.setTextColor(ContextCompat.getColor(context, R.color.common_66));
                        statusAndTime.setVisibility(View.VISIBLE);
                    }

                    // finished items show no commentators, flags or tags
                    return;
                // Unknown or missing status: no status text or icon, but commentators, flags and
                // tags below are still bound.
                default:
                    break;
            }

            // Old commentator views are removed before new ones are added, because the layout is
            // reused across binds.
            commentatorLayout.setVisibility(View.GONE);
            commentatorLayout.removeAllViews();

            // The row is shown only when the live section list is non-empty; then one 18×19 dp
            // circular image with a 3 dp left margin is added for each commentator.
            if (data.getLiveSectionList() != null && data.getLiveSectionList().size() > 0) {
                commentatorLayout.setVisibility(View.VISIBLE);
                for (LiveNoVsItemData.Commentator bean : data.getCommentators()) {
                    CircleImageView iv = new CircleImageView(context);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dip2px(18.0F), ScreenUtils.dip2px(19.0F));
                    lp.leftMargin = ScreenUtils.dip2px(3.0F);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    commentatorLayout.addView(iv, lp);
                    // Commentator images load through the application context, with the default
                    // user icon used on error.
                    if (ActivityUtils.isValidContext(context)) {
                        com.bumptech.glide.Glide.with(context.getApplicationContext())
                                .load(bean.getIcon()).asBitmap().error(R.drawable.user_default_icon).into(iv);
                    }
                }
            }

            redPacketFlag.setVisibility(View.GONE);
            // Either the cash flag or the activity flag being "1" shows the red-packet marker and
            // counts as a tag.
            if ("1".equals(data.getFlags().cashFlag) || "1".equals(data.getFlags().actFlag)) {
                redPacketFlag.setVisibility(View.VISIBLE);
                showTag = true;
            }

            hotPoint.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.getHotPoint())) {
                hotPoint.setVisibility(View.VISIBLE);
                hotPoint.setText(data.getHotPoint());

                showTag = true;
            }

            // Looks up the item's icon type in the "20" icon config; a config entry with a URL is
            // loaded directly, otherwise applyIcon decides what the view shows.
            String iconType = data.getIconField().getIcon();
            listItemIcon.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(iconType)) {
                LiveCommonConfig.DataBean.IconListBean icon = IconConfigManager.getInstance().findIcon(iconType, "20");
                if (icon != null && !TextUtils.isEmpty(icon.getIconUrl())) {
                    if (ActivityUtils.isValidContext(context)) {
                        com.bumptech.glide.Glide.with(context)
                                .load(icon.getIconUrl()).into(listItemIcon);
                        listItemIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    IconConfigManager.getInstance().applyIcon("20", iconType, listItemIcon);
                }
                // Visibility is read back because applyIcon may or may not show the view, and
                // showTag must follow what is actually displayed.
                if (listItemIcon.getVisibility() == View.VISIBLE) {
                    showTag = true;
                }
            }

            recommendIcon.setVisibility(View.GONE);
            // Only a recommend value of 1 is looked up, using the "10" icon config slot and the
            // same URL-or-applyIcon fallback as above.
            if (data.getRecommend() == 1) {
                LiveCommonConfig.DataBean.IconListBean icon = IconConfigManager.getInstance()
                        .findIcon(data.getRecommend() + "", "10");
                if (icon != null && !TextUtils.isEmpty(icon.getIconUrl())) {
                    if (ActivityUtils.isValidContext(context)) {
                        com.bumptech.glide.Glide.with(context)
                                .load(icon.getIconUrl()).into(recommendIcon);
                        recommendIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    IconConfigManager.getInstance().applyIcon("10", data.getRecommend() + "", recommendIcon);
                }
                if (recommendIcon.getVisibility() == View.VISIBLE) {
                    showTag = true;
                }
            }

            // The tag row is visible exactly when at least one of the four tag sources above set
            // showTag during this bind.
            tagLayout.setVisibility(View.GONE);
            if (showTag) {
                tagLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * In this file bind calls only onItemClick, onReserve and onCancelReserve; the reserve calls
     * receive the extra value given to bind.
     */
    public interface LiveNoVsItemListener<A> extends ItemCallback {
        void onReserve(LiveNoVsItemData data, A extra);

        void onCancelReserve(LiveNoVsItemData data, A extra);

        void onPlaybackClick(LiveNoVsItemData data);

        void onLiveClick(LiveNoVsItemData data);

        void onItemClick(LiveNoVsItemData data);

        void onCommentClick(LiveNoVsItemData data, A extra);
    }

}
