/*
 * Binds one row of a match-schedule list: team names and logos, scores, penalty scores, a status
 * line, reservation controls, commentator avatars and promotional tags. VsItemAdapter wraps a
 * VsItemData and hands the framework a layout id and a ViewHolder. The ViewHolder's bind sets the
 * listener, calls bindMatch to fill the row, then attaches click handlers only to views that
 * bindMatch left visible, so bindMatch must run first. Nearly every branch starts by resetting
 * visibility, text and colour, because a holder is reused for other rows and would otherwise keep
 * the previous row's state.
 */
package com.mivaro.live.logic.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DateStyle;
import com.pp.sports.utils.DateUtils;
import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.androidphone.sport.reminder.OrderHelper;
import com.mivaro.assembly.logic.GeneralInterfaceManager;
import com.mivaro.baseui.utils.ScreenUtils;
import com.mivaro.font.FontManager;
import com.mivaro.live.R;
import com.mivaro.live.playback.PayTypes.HasIcon;
import com.mivaro.live.playback.PayTypes.Recommendable;
import com.mivaro.live.entity.LiveListResultEntity;
import com.mivaro.live.logic.model.base.ListEntity;
import com.mivaro.live.logic.model.base.ListItem;
import com.mivaro.live.logic.model.base.ListItemPresenter;
import com.mivaro.live.view.DrawableCenterTextView;
import com.mivaro.live2.config.IconConfigManager;
import com.mivaro.live2.entity.result.LiveCommonConfig;
import com.mivaro.sports.modulepublic.timing.ServerClock;
import com.mivaro.sports.modulepublic.widget.CircleImageView;

import java.util.List;

/**
 * 赛程视图
 */
public class VsItemAdapter<A> extends ListItemPresenter {

    /**
     * The row's data goes to the base presenter; this class keeps no state of its own.
     */
    public VsItemAdapter(VsItemData data) {
        super(data);

    }

    @Override
    public int getLayoutId() {
        return R.layout.live_list_vs_item_new;
    }

    /**
     * Delegates to the public createViewHolder, so an overriding class can supply a different
     * holder without touching the framework hook.
     */
    @Override
    public ListItem.ListItemHolder createHolder(View view) {
        return createViewHolder(view);
    }

    public ViewHolder createViewHolder(View view) {
        return new ViewHolder<A>(view);
    }

    /**
     * The row model. It adds match fields to HasIcon and Recommendable, which supply the
     * getIconField and getRecommend values read in bindMatch. Most values are strings, including
     * scores and status codes, so the holder tests them with string equality, TextUtils.isEmpty or
     * SafeNumberParser rather than numeric types.
     */
    public interface VsItemData extends HasIcon, Recommendable, ListEntity {

        String getMatchId();

        String getMatchStatus();

        String getPeriodStr();

        String getEndTime();

        LiveListResultEntity.Flags getFlags();

        String getBeforeVideoFlag();

        String getAfterVideoFlag();

        String getGuestFollow();

        String getHomeFollow();

        String getHostIcon();

        String getGuestIcon();

        String getGuestFullScore();

        String getHomeFullScore();

        String getHomeTeamPenaltyScore();

        String getGuestTeamPenaltyScore();

        String getTime();

        String getHomeTeamId();

        String getGuestTeamId();

        String getGuestTeamScore();

        String getHomeTeamScore();

        String getStartTime();

        String getLiveStatus();

        String getPlayTimeStr();

        String getPeriod();

        String getPlayTime();

        String getCommentatorName();

        List<LiveListResultEntity.LiveSection> getLiveSectionList();

        /**
         * Avatars shown when getLiveSectionList is non-empty; only getIcon is read by the holder.
         */
        List<Commentator> getCommentators();

        String getMatch();

        String getHostName();

        String getGuestName();

        String getPeriodPlayTimeStr();

        String getHotPoint();

        String getId();

        /**
         * One commentator avatar entry; the holder reads only getIcon.
         */
        interface Commentator {
            String getId();

            String getIcon();
        }
    }

    /**
     * Row callbacks. The A extra is passed back unchanged with the booking calls. isCompactMode is
     * read during binding, not on click: when true, or when no listener is set, bindMatch shows
     * followed-team icons.
     */
    public interface VsItemListener<A> extends ItemCallback {

        void onItemClick(VsItemData data);

        void onLiveClick(VsItemData data);

        void onLiveBook(VsItemData data, A extra);

        void onDetailClick(VsItemData data);

        void onBook(VsItemData data, A extra);

        void onCancelBook(VsItemData data, A extra);

        boolean isCompactMode();
    }

    /**
     * Holds the row's view references, found once in the constructor, and rebinds them for each
     * item. The listener field must be set before bindMatch runs, because bindMatch reads it to
     * choose the attention-icon layout.
     */
    public static class ViewHolder<A> extends ListItem.ListItemHolder<VsItemData, VsItemListener, A> {
        private VsItemListener listener;
        /**
         * Name width limit used when no attention icon is shown. Despite the names, this 120dp
         * value is larger than wideMaxWidth.
         */
        private int narrowMaxWidth = DensityUtils.dip2px(120.0F);
        /**
         * The smaller 100dp limit applied to a team name when its attention icon is visible,
         * leaving room for the icon beside it.
         */
        private int wideMaxWidth = DensityUtils.dip2px(100.0F);
        public TextView matchView;//联赛名称
        private TextView hostName;//主队名称
        public ImageView hostAttentionIcon;//是否关注主队
        private ImageView recommendIcon;// 推广Icon
        private ImageView listIcon;// 富标签
        private ImageView hostIcon;//主队图标
        private TextView hostScoreLeft;//主队比分（有点球比分时显示）
        private TextView hostScoreRight;//主队比分（无点球比分时显示）
        private TextView guestName;//客队名称
        public ImageView guestAttentionIcon;//是否关注客队
        private TextView hostPenaltyScore;//主队点球比分
        private TextView guestPenaltyScore;//客队点球比分
        private ImageView guestIcon;//客队图标
        private TextView guestScoreLeft;//客队比分（有点球比分时显示）
        private TextView guestScoreRight;//客队比分（无点球比分时显示）
        private ImageView hostWinningIcon;//主队胜
        private ImageView guestWinningIcon;//客队胜

        private TextView hotPointView;//热点
        private LinearLayout redPacketLayout;//红包标签
        private LinearLayout tagLayout;//标签
        private ImageView liveStatusIcon;//直播状态icon
        private TextView liveTypeView;//直播类型
        private TextView matchStatusView;
        private LinearLayout commentatorLayout;
        private ImageView reserveButton;
        /**
         * Reset to false on each bindMatch and set by the hot point, red packet, rich icon or
         * recommend icon steps; its final value decides whether tagLayout is shown.
         */
        private boolean hasExtraTag;//是否有标签

        /**
         * All lookups happen once here. The id names must match the live_list_vs_item_new layout,
         * or the fields stay null and binding fails.
         */
        public ViewHolder(View view) {
            super(view);
            recommendIcon = (ImageView) view.findViewById(R.id.recommend_icon);
            listIcon = (ImageView) view.findViewById(R.id.list_item_icon);
            matchView = (TextView) view.findViewById(R.id.match);
            hostName = (TextView) view.findViewById(R.id.host_name);
            hostIcon = (ImageView) view.findViewById(R.id.host_icon);
            hostScoreLeft = (TextView) view.findViewById(R.id.host_score_left);
            hostScoreRight = (TextView) view.findViewById(R.id.host_score_right);
            guestName = (TextView) view.findViewById(R.id.guest_name);
            hostAttentionIcon = (ImageView) view.findViewById(R.id.iv_host_is_attention);
            guestAttentionIcon = (ImageView) view.findViewById(R.id.iv_guest_is_attention);
            hostPenaltyScore = (TextView) view.findViewById(R.id.host_penalty_score);
            guestPenaltyScore = (TextView) view.findViewById(R.id.guest_penalty_score);
            guestIcon = (ImageView) view.findViewById(R.id.guest_icon);
            guestScoreLeft = (TextView) view.findViewById(R.id.guest_score_left);
            guestScoreRight = (TextView) view.findViewById(R.id.guest_score_right);
            hostWinningIcon = (ImageView) view.findViewById(R.id.iv_live_list_icon_host_winning);
            guestWinningIcon = (ImageView) view.findViewById(R.id.iv_live_list_icon_guest_winning);

            hotPointView = view.findViewById(R.id.tv_live_list_hotpoint);
            redPacketLayout = view.findViewById(R.id.ll_live_list_red_packet_flag);
            tagLayout = view.findViewById(R.id.ll_tag);//标签
            liveStatusIcon = view.findViewById(R.id.iv_live_list_live_status_icon);
            liveTypeView = view.findViewById(R.id.tv_live_list_live_type);
            matchStatusView = view.findViewById(R.id.tv_live_list_match_status_and_time);
            commentatorLayout = view.findViewById(R.id.ll_live_list_commentator_icon);
            reserveButton = view.findViewById(R.id.iv_live_list_reserve_btn);
        }

        public void setListener(VsItemListener listener) {
            this.listener = listener;
        }

        @Override
        public void bind(final VsItemData data, final VsItemListener listener, final Context context, final A extra) {
            setListener(listener);
            bindMatch(data, context);
            // bindMatch hides itemView when data is null, so this check keeps a click handler off
            // an empty row.
            if (itemView.getVisibility() == View.VISIBLE) {
                itemView.setBackgroundResource(R.drawable.click_bg);
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(data);
                    }
                });
            }
            // Visibility here is whatever bindMatch chose: only the not-yet-started branch,
            // outside the five-minute window and with a valid context, shows this button.
            if (reserveButton.getVisibility() == View.VISIBLE) {
                reserveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //判断是否预约，已预约状态下为正常取消预约按钮，未预约状态下为预约按钮
                        if (OrderHelper.isOrdered(data.getId())) {
                            listener.onCancelBook(data, extra);
                            if (ActivityUtils.isValidContext(context)) {
                                reserveButton.setImageDrawable(context.getResources().getDrawable(R.drawable.live_list_icon_unreserved_l));
                            }
                        } else {
                            listener.onBook(data, extra);
                            if (ActivityUtils.isValidContext(context)) {
                                reserveButton.setImageDrawable(context.getResources().getDrawable(R.drawable.live_list_icon_reserved_l));
                            }
                        }
                    }
                });

            }
        }

        /**
         * Fills every view from data in a fixed order: logos, names, attention icons, scores, the
         * status switch, commentators, then tags. For live status "2" the method returns from
         * inside the switch, so the commentator and tag steps never run for that status.
         */
        public void bindMatch(VsItemData data, Context context) {
            if (data == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            // Logos stay hidden when the context is no longer valid, for example a finished
            // activity, so Glide is never started on a dead context.
            hostIcon.setVisibility(View.GONE);
            guestIcon.setVisibility(View.GONE);
            if (ActivityUtils.isValidContext(context)) {
                Glide.with(context).load(data.getHostIcon()).placeholder(R.drawable.live_list_icon_default_club_logo_l).error(R.drawable.live_list_icon_default_club_logo_l).into(hostIcon);
                Glide.with(context).load(data.getGuestIcon()).placeholder(R.drawable.live_list_icon_default_club_logo_l).error(R.drawable.live_list_icon_default_club_logo_l).into(guestIcon);
                hostIcon.setVisibility(View.VISIBLE);
                guestIcon.setVisibility(View.VISIBLE);
            }
            //联赛名称
            if (data.getMatch() != null) {
                matchView.setText(data.getMatch());
            } else {
                matchView.setText("");
            }

            //主队名称
            if (!TextUtils.isEmpty(data.getHostName())) {
                hostName.setText(data.getHostName());
                // Black is restored explicitly because the status "2" branch may have dimmed this
                // name on an earlier item bound to the same holder.
                hostName.setTextColor(Color.parseColor("#000000"));
            } else {
                hostName.setText("");
            }

            //客队名称
            if (!TextUtils.isEmpty(data.getGuestName())) {
                guestName.setText(data.getGuestName());
                guestName.setTextColor(Color.parseColor("#000000"));
            } else {
                guestName.setText("");
            }

            // Both icons start hidden. In compact mode, or with no listener, each one appears only
            // if qryAttentionFromDb returns a record for that team id. Otherwise both names take
            // the wider limit and no database lookups happen.
            hostAttentionIcon.setVisibility(View.GONE);
            guestAttentionIcon.setVisibility(View.GONE);
            if (listener == null || listener.isCompactMode()) {
                if (GeneralInterfaceManager.getInstance().qryAttentionFromDb(data.getHomeTeamId()) != null) {
                    hostAttentionIcon.setVisibility(View.VISIBLE);
                    hostName.setMaxWidth(wideMaxWidth);
                } else {
                    hostName.setMaxWidth(narrowMaxWidth);
                }

                //是否关注客队
                if (GeneralInterfaceManager.getInstance().qryAttentionFromDb(data.getGuestTeamId()) != null) {
                    guestAttentionIcon.setVisibility(View.VISIBLE);
                    guestName.setMaxWidth(wideMaxWidth);
                } else {
                    guestName.setMaxWidth(narrowMaxWidth);
                }
            } else {
                hostName.setMaxWidth(narrowMaxWidth);
                guestName.setMaxWidth(narrowMaxWidth);
            }

            // Each side has two score views with the same text. The status branches show the left
            // one when penalty scores are present and the right one when they are not. All four
            // start hidden, so a status without a score branch shows no score.
            hostScoreLeft.setVisibility(View.GONE);
            hostScoreRight.setVisibility(View.GONE);
            guestScoreLeft.setVisibility(View.GONE);
            guestScoreRight.setVisibility(View.GONE);
            // An empty or null full score shows "-". Both candidate views get the same text so
            // either can be revealed later.
            String homePlayScore = TextUtils.isEmpty(data.getHomeFullScore()) ? "-" : data.getHomeFullScore();
            String guestPlayScore = TextUtils.isEmpty(data.getGuestFullScore()) ? "-" : data.getGuestFullScore();
            hostScoreLeft.setText(homePlayScore);
            hostScoreRight.setText(homePlayScore);
            hostScoreLeft.setTextColor(ContextCompat.getColor(context, R.color.text_black_0));
            hostScoreRight.setTextColor(ContextCompat.getColor(context, R.color.text_black_0));
            guestScoreLeft.setText(guestPlayScore);
            guestScoreRight.setText(guestPlayScore);
            guestScoreLeft.setTextColor(ContextCompat.getColor(context, R.color.text_black_0));
            guestScoreRight.setTextColor(ContextCompat.getColor(context, R.color.text_black_0));
            hostPenaltyScore.setVisibility(View.GONE);
            guestPenaltyScore.setVisibility(View.GONE);
            // Only the home penalty string decides later whether penalties appear. If home is "4"
            // and guest is empty, both penalty views are shown and the guest side reads "-".
            String homePenaltyScoreStr = data.getHomeTeamPenaltyScore();
            String guestPenaltyScoreStr = data.getGuestTeamPenaltyScore();
            if (TextUtils.isEmpty(homePenaltyScoreStr)) {
                hostPenaltyScore.setText("-");
            } else {
                hostPenaltyScore.setText(homePenaltyScoreStr);
            }
            if (TextUtils.isEmpty(guestPenaltyScoreStr)) {
                guestPenaltyScore.setText("-");
            } else {
                guestPenaltyScore.setText(guestPenaltyScoreStr);
            }
            hostPenaltyScore.setTextColor(ContextCompat.getColor(context, R.color.text_black_0));
            guestPenaltyScore.setTextColor(ContextCompat.getColor(context, R.color.text_black_0));
            // The score typeface is applied on every bind because the views may be recycled from
            // another row.
            Typeface typeface = FontManager.getInstance().getTypeface(context);
            hostScoreLeft.setTypeface(typeface);
            hostScoreRight.setTypeface(typeface);
            guestScoreLeft.setTypeface(typeface);
            guestScoreRight.setTypeface(typeface);
            hostPenaltyScore.setTypeface(typeface);
            guestPenaltyScore.setTypeface(typeface);
            hostWinningIcon.setVisibility(View.GONE);
            guestWinningIcon.setVisibility(View.GONE);

            // Status-area defaults. matchStatusView text is cleared here, and the status "1"
            // branch relies on that when it tests for empty text to pick its fallback.
            liveStatusIcon.setVisibility(View.GONE);
            liveTypeView.setVisibility(View.GONE);
            matchStatusView.setText("");
            reserveButton.setVisibility(View.GONE);
            hasExtraTag = false;
            // A null live status becomes "", which falls through to the default branch.
            String status = data.getLiveStatus() == null ? "" : data.getLiveStatus();
            switch (status) {
            // Status "1" uses the live icon. The status line is chosen in steps: a pre-analysis
            // label if getTime is still in the future by server time; otherwise the period play
            // time, replaced by the after-analysis label when match status is "2", and finally the
            // living label if the text is still empty.
            case "1":
                matchStatusView.setTextColor(Color.parseColor("#FD4440"));
                matchStatusView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(homePenaltyScoreStr)) {
                    hostPenaltyScore.setVisibility(View.VISIBLE);
                    guestPenaltyScore.setVisibility(View.VISIBLE);
                    hostScoreLeft.setVisibility(View.VISIBLE);
                    guestScoreLeft.setVisibility(View.VISIBLE);
                } else {
                    hostPenaltyScore.setVisibility(View.GONE);
                    guestPenaltyScore.setVisibility(View.GONE);
                    hostScoreRight.setVisibility(View.VISIBLE);
                    guestScoreRight.setVisibility(View.VISIBLE);
                }
                if (ActivityUtils.isValidContext(context)) {
                    liveStatusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.live_list_icon_live_video_live_l));
                    liveStatusIcon.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(data.getTime()) && DateUtils.parseDate(data.getTime()).getTime() > ServerClock.getInstance().getServerTime()) {
                    matchStatusView.setText(context.getString(R.string.match_pre_analysis));
                } else {
                    if (!TextUtils.isEmpty(data.getPeriodPlayTimeStr())) {
                        matchStatusView.setText(data.getPeriodPlayTimeStr());
                    }
                    if (data.getMatchStatus() != null && "2".equals(data.getMatchStatus())) {
                        matchStatusView.setText(context.getString(R.string.match_after_analysis));
                    }
                    if (TextUtils.equals("", matchStatusView.getText())) {
                        matchStatusView.setText(R.string.living);
                    }
                }
                break;
            // Status "2" returns from every path below, so the commentator and tag steps at the
            // end never run. That is why tagLayout and commentatorLayout are hidden here first.
            case "2":
                tagLayout.setVisibility(View.GONE);
                commentatorLayout.setVisibility(View.GONE);
                // The winner is decided from getHomeTeamScore and getGuestTeamScore, not from the
                // displayed full scores. With "3" against "1", the guest name and scores are
                // dimmed and the host winning icon shows. Equal values dim neither side.
                if (!TextUtils.isEmpty(data.getHomeTeamScore()) && !TextUtils.isEmpty(data.getGuestTeamScore())) {
                    if (SafeNumberParser.parseInt(data.getHomeTeamScore()) > SafeNumberParser.parseInt(data.getGuestTeamScore())) {
                        guestScoreLeft.setTextColor(Color.parseColor("#FFABABAB"));
                        guestScoreRight.setTextColor(Color.parseColor("#FFABABAB"));
                        guestName.setTextColor(Color.parseColor("#FFABABAB"));
                        guestPenaltyScore.setTextColor(Color.parseColor("#FFABABAB"));
                        hostWinningIcon.setVisibility(View.VISIBLE);
                    }
                    if (SafeNumberParser.parseInt(data.getHomeTeamScore()) < SafeNumberParser.parseInt(data.getGuestTeamScore())) {
                        hostScoreLeft.setTextColor(Color.parseColor("#FFABABAB"));
                        hostScoreRight.setTextColor(Color.parseColor("#FFABABAB"));
                        hostName.setTextColor(Color.parseColor("#FFABABAB"));
                        hostPenaltyScore.setTextColor(Color.parseColor("#FFABABAB"));
                        guestWinningIcon.setVisibility(View.VISIBLE);
                    }
                }

                if (!TextUtils.isEmpty(homePenaltyScoreStr)) {
                    hostPenaltyScore.setVisibility(View.VISIBLE);
                    guestPenaltyScore.setVisibility(View.VISIBLE);
                    hostScoreLeft.setVisibility(View.VISIBLE);
                    guestScoreLeft.setVisibility(View.VISIBLE);
                } else {
                    hostPenaltyScore.setVisibility(View.GONE);
                    guestPenaltyScore.setVisibility(View.GONE);
                    hostScoreRight.setVisibility(View.VISIBLE);
                    guestScoreRight.setVisibility(View.VISIBLE);
                }
                // With no after-video flag the row shows the finish label in grey and stops,
                // without the playback icon.
                if (TextUtils.isEmpty(data.getAfterVideoFlag())) {
                    matchStatusView.setText(R.string.play_status_finish);
                    matchStatusView.setTextColor(Color.parseColor("#FF666666"));
                    matchStatusView.setVisibility(View.VISIBLE);
                    return;
                }
                // Flags "1", "2" and "3" pick the label text and fall through to the playback
                // icon. Any other value shows the finish label and returns early.
                switch (data.getAfterVideoFlag()) {
                case "1": {
                    matchStatusView.setText(R.string.match_collection);
                    matchStatusView.setTextColor(Color.parseColor("#FF4A90E2"));
                    matchStatusView.setVisibility(View.VISIBLE);
                }
                break;
                case "2": {
                    matchStatusView.setText("回放");
                    matchStatusView.setTextColor(Color.parseColor("#FF4A90E2"));
                    matchStatusView.setVisibility(View.VISIBLE);
                }
                break;
                case "3": {
                    matchStatusView.setText("花絮");
                    matchStatusView.setTextColor(Color.parseColor("#FF4A90E2"));
                    matchStatusView.setVisibility(View.VISIBLE);
                }
                break;
                default:
                    matchStatusView.setText(R.string.play_status_finish);
                    matchStatusView.setTextColor(Color.parseColor("#FF666666"));
                    matchStatusView.setVisibility(View.VISIBLE);
                    return;
                }
                if (ActivityUtils.isValidContext(context)) {
                    liveStatusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.live_list_icon_playback_l));
                    liveStatusIcon.setVisibility(View.VISIBLE);
                }
                // Fallback if the chosen label came out empty: the row falls back to the finish
                // label.
                if ("".equals(matchStatusView.getText().toString())) {
                    //在视频直播下，此项不应该为空，若为空则改正为已结束；
                    matchStatusView.setText(R.string.play_status_finish);
                    matchStatusView.setTextColor(Color.parseColor("#FF666666"));
                    matchStatusView.setVisibility(View.VISIBLE);
                }
                return;
            // Status "0" measures minutes to kick-off.
            case "0":
                long startTimeRemaining = -1;
                if (data.getStartTime() != null) {
                    // Both instants are cut to whole minutes before subtracting, so this counts
                    // minute boundaries crossed rather than exact elapsed time. A start at minute
                    // 1000 with server time at minute 996.5 gives 1000 - 996 = 4. A null start
                    // time keeps -1.
                    startTimeRemaining = DateUtils.parseDate(data.getStartTime()).getTime() / 60000 - ServerClock.getInstance().getServerTime() / 60000;
                }

                // A result from 1 to 5 shows the begin-at-once label with the live icon and no
                // reserve button. Zero or negative values, meaning kick-off is already reached or
                // the time is unknown, take the scheduled branch.
                if (startTimeRemaining > 0 && startTimeRemaining <= 5) {
                    matchStatusView.setText(R.string.match_begin_atonce);
                    matchStatusView.setTextColor(Color.parseColor("#FD4440"));
                    if (ActivityUtils.isValidContext(context)) {
                        liveStatusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.live_list_icon_live_video_live_l));
                        liveStatusIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    // getTime is preferred, with getStartTime as the fallback, and is formatted as
                    // HH:MM. If both are null, the status line gets null text.
                    String matchTime = TextUtils.isEmpty(data.getTime()) ? data.getStartTime() : data.getTime();
                    if (matchTime != null) {
                        matchTime = DateUtils.formatDate(matchTime, DateStyle.HH_MM);
                    }
                    matchStatusView.setTextColor(Color.parseColor("#666666"));
                    matchStatusView.setText(matchTime);
                    matchStatusView.setVisibility(View.VISIBLE);
                    if (ActivityUtils.isValidContext(context)) {
                        liveStatusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.live_list_icon_unstarted_video_live_l));
                        liveStatusIcon.setVisibility(View.VISIBLE);
                    }
                    liveTypeView.setText("视频直播");
                    liveTypeView.setVisibility(View.VISIBLE);
                    // The reserve icon reflects the current booking state, and the button becomes
                    // visible only here. bind then attaches its click handler because it checks
                    // this visibility afterwards.
                    if (ActivityUtils.isValidContext(context)) {
                        //根据预约状态不同展示对应按钮
                        if (OrderHelper.isOrdered(data.getId())) {
                            reserveButton.setImageDrawable(context.getResources().getDrawable(R.drawable.live_list_icon_reserved_l));
                        } else {
                            reserveButton.setImageDrawable(context.getResources().getDrawable(R.drawable.live_list_icon_unreserved_l));
                        }
                        reserveButton.setVisibility(View.VISIBLE);
                    }
                }
                matchStatusView.setVisibility(View.VISIBLE);
                break;
            // Any other status, including a null one, shows only the finish label, and only when
            // match status is "2"; otherwise the line stays empty.
            default:
                if (data.getMatchStatus() != null && "2".equals(data.getMatchStatus())) {
                    matchStatusView.setText(R.string.play_status_finish);
                    matchStatusView.setTextColor(Color.parseColor("#FF666666"));
                    matchStatusView.setVisibility(View.VISIBLE);
                }
                break;
            }

            //播姐信息
            commentatorLayout.setVisibility(View.GONE);
            commentatorLayout.removeAllViews();
            if (data.getLiveSectionList() != null && data.getLiveSectionList().size() > 0) {
                commentatorLayout.setVisibility(View.VISIBLE);
                List<VsItemData.Commentator> commentators = data.getCommentators();
                if (commentators != null) {
                    for (VsItemData.Commentator commentator : commentators) {
                        // Each avatar is an 18x19dp circular view with a 3dp left margin. It is
                        // added before loading, so the slot exists even if the image fails and
                        // user_default_icon is shown.
                        CircleImageView imageView = new CircleImageView(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dip2px(18.0F), ScreenUtils.dip2px(19.0F));
                        params.leftMargin = ScreenUtils.dip2px(3.0F);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        commentatorLayout.addView(imageView, params);
                        if (ActivityUtils.isValidContext(context)) {
                            // Loading through the application context keeps the request from being
                            // tied to the activity.
                            Glide.with(context.getApplicationContext()).load(commentator.getIcon()).asBitmap().error(R.drawable.user_default_icon).into(imageView);
                        }
                    }
                }
            }

            //热点
            if (!TextUtils.isEmpty(data.getHotPoint())) {
                hotPointView.setVisibility(View.VISIBLE);
                hotPointView.setText(data.getHotPoint());
                hasExtraTag = true;
            } else {
                hotPointView.setVisibility(View.GONE);
            }
            //红包标签
            redPacketLayout.setVisibility(View.GONE);
            if (data.getFlags() != null) {
                if ("1".equals(data.getFlags().cashFlag) || "1".equals(data.getFlags().actFlag)) {
                    redPacketLayout.setVisibility(View.VISIBLE);
                    hasExtraTag = true;
                }
            }

            // 富标签
            listIcon.setVisibility(View.GONE);
            recommendIcon.setVisibility(View.GONE);
            if (data.getIconField() != null && !TextUtils.isEmpty(data.getIconField().getIcon())) {
                String icon = data.getIconField().getIcon();
                LiveCommonConfig.DataBean.IconListBean iconListBean = IconConfigManager.getInstance().findIcon(icon, "20");
                if (iconListBean != null && !TextUtils.isEmpty(iconListBean.getIconUrl())) {
                    if (ActivityUtils.isValidContext(context)) {
                        Glide.with(context).load(iconListBean.getIconUrl()).error(R.color.gray).into(listIcon);
                        listIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    IconConfigManager.getInstance().applyIcon("20", icon, listIcon);
                }
                if (listIcon.getVisibility() == View.VISIBLE) {
                    hasExtraTag = true;
                }
            }

            // 推广Icon
            if (data.getRecommend() == 1) {
                LiveCommonConfig.DataBean.IconListBean iconListBean = IconConfigManager.getInstance().findIcon(String.valueOf(data.getRecommend()), "10");
                if (iconListBean != null && !TextUtils.isEmpty(iconListBean.getIconUrl())) {
                    if (ActivityUtils.isValidContext(context)) {
                        Glide.with(context).load(iconListBean.getIconUrl()).error(R.color.gray).into(recommendIcon);
                        recommendIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    IconConfigManager.getInstance().applyIcon("10", String.valueOf(data.getRecommend()), recommendIcon);
                }
                if (recommendIcon.getVisibility() == View.VISIBLE) {
                    hasExtraTag = true;
                }
            }

            // The tag row appears only if at least one of the hot point, red packet, rich icon or
            // recommend icon steps turned hasExtraTag on.
            if (hasExtraTag) {
                tagLayout.setVisibility(View.VISIBLE);
            } else {
                tagLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Alternative action-button binding that works on views passed in rather than on the
         * holder's fields. The four action views start hidden and the scores start in common_30,
         * and then a single branch, chosen by live status, reveals one control.
         */
        private void bindAction(final VsItemData data, final Context context, final VsItemListener listener, final A extra,
                                DrawableCenterTextView bookView, TextView liveView, TextView replayView, TextView finishView) {
            bookView.setVisibility(View.GONE);
            liveView.setVisibility(View.GONE);
            replayView.setVisibility(View.GONE);
            finishView.setVisibility(View.GONE);
            // Both live and replay views open the detail callback. The handlers are attached even
            // while the views are hidden, so they work once a branch shows them.
            liveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDetailClick(data);
                }
            });
            replayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDetailClick(data);
                }
            });
            hostScoreLeft.setTextColor(ContextCompat.getColor(context, R.color.common_30));
            hostScoreRight.setTextColor(ContextCompat.getColor(context, R.color.common_30));
            guestScoreLeft.setTextColor(ContextCompat.getColor(context, R.color.common_30));
            guestScoreRight.setTextColor(ContextCompat.getColor(context, R.color.common_30));
            // Switching directly on getLiveStatus, with no null guard as in bindMatch.
            switch (data.getLiveStatus()) {
            case "0":
                long startTimeRemaining = -1;
                if (data.getStartTime() != null) {
                    startTimeRemaining = DateUtils.parseDate(data.getStartTime()).getTime() / 60000 - ServerClock.getInstance().getServerTime() / 60000;
                }
                // Same minute-bucket window as bindMatch: 1 to 5 minutes out shows a centred
                // begin-at-once label with no drawable, and tapping it opens details instead of
                // booking.
                if (startTimeRemaining > 0 && startTimeRemaining <= 5) {
                    bookView.setCompoundDrawables(null, null, null, null);
                    bookView.setGravity(Gravity.CENTER);
                    bookView.setText(R.string.match_begin_atonce);
                    bookView.setVisibility(View.VISIBLE);
                    bookView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onDetailClick(data);
                        }
                    });
                } else {
                    if (OrderHelper.isOrdered(data.getId())) {
                        // setCompoundDrawables uses the drawable's own bounds, so the bounds are
                        // set to its minimum size first or the icon would not appear.
                        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_match_booked);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        bookView.setCompoundDrawables(drawable, null, null, null);
                        bookView.setText(R.string.bespeaked);
                        bookView.setTextColor(ContextCompat.getColor(context, R.color.common_30));
                        bookView.setGravity(Gravity.CENTER_VERTICAL);
                        bookView.setBackgroundResource(R.drawable.round_booked_bg);
                        // setElevation exists only from API 21. The booked state is flat, while
                        // the unbooked state gets a 4dp lift.
                        if (Build.VERSION.SDK_INT >= 21) {
                            bookView.setElevation(0);
                        }
                    } else {
                        bookView.setCompoundDrawables(null, null, null, null);
                        bookView.setText(R.string.bespeak);
                        bookView.setTextColor(ContextCompat.getColor(context, R.color.white));
                        bookView.setGravity(Gravity.CENTER);
                        bookView.setBackgroundResource(R.drawable.round_book_bg);
                        if (Build.VERSION.SDK_INT >= 21) {
                            bookView.setElevation(ScreenUtils.dip2px(4.0F));
                        }
                    }
                    bookView.setVisibility(View.VISIBLE);
                    bookView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // As in bind, booking state is re-read on each tap, so the handler
                            // books or cancels according to the state at that moment, not the
                            // state at binding.
                            if (OrderHelper.isOrdered(data.getId())) {
                                listener.onCancelBook(data, extra);
                            } else {
                                listener.onBook(data, extra);
                            }
                        }
                    });
                }
                break;
            case "1":
                // Priority here is an else-if chain: future time, then period play time, then
                // match status "2", then living. Unlike bindMatch, a non-empty period string wins
                // over match status "2".
                if (!TextUtils.isEmpty(data.getTime()) && DateUtils.parseDate(data.getTime()).getTime() > ServerClock.getInstance().getServerTime()) {
                    liveView.setText(context.getString(R.string.match_pre_analysis));
                } else if (!TextUtils.isEmpty(data.getPeriodPlayTimeStr())) {
                    liveView.setText(data.getPeriodPlayTimeStr());
                } else if (data.getMatchStatus() != null && "2".equals(data.getMatchStatus())) {
                    liveView.setText(context.getString(R.string.match_after_analysis));
                } else {
                    liveView.setText(context.getString(R.string.living));
                }
                liveView.setVisibility(View.VISIBLE);
                hostScoreLeft.setTextColor(ContextCompat.getColor(context, R.color.red_1));
                hostScoreRight.setTextColor(ContextCompat.getColor(context, R.color.red_1));
                guestScoreLeft.setTextColor(ContextCompat.getColor(context, R.color.red_1));
                guestScoreRight.setTextColor(ContextCompat.getColor(context, R.color.red_1));
                break;
            // After-video flag "1" keeps replayView's existing text, "2" and "3" set their own
            // labels, and anything else, null included, shows the finish view.
            case "2":
                if ("1".equals(data.getAfterVideoFlag())) {
                    replayView.setVisibility(View.VISIBLE);
                } else if ("2".equals(data.getAfterVideoFlag())) {
                    replayView.setVisibility(View.VISIBLE);
                    replayView.setText("全场");
                } else if ("3".equals(data.getAfterVideoFlag())) {
                    replayView.setVisibility(View.VISIBLE);
                    replayView.setText("花絮");
                } else {
                    finishView.setVisibility(View.VISIBLE);
                }
                break;
            // For other statuses the finish view appears only when match status is "2"; otherwise
            // all four action views stay hidden.
            default:
                if (data.getMatchStatus() != null && "2".equals(data.getMatchStatus())) {
                    finishView.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }
}
