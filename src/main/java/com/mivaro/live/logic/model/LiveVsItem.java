/*
 * Builds a match row for a live list showing the competition, both teams with logos and follow
 * marks, scores, penalty scores, match status, a live-type icon, a reserve button and a
 * recommendation tag. The item supplies the layout and creates LiveVsViewHolder. bind stores the
 * callback, runs bindContent and sets a row click that calls onItemClick. bindContent first resets
 * every view it may change and then switches on getStatus to show the not-started, in-progress or
 * finished state, so a recycled holder starts each bind from the same baseline. Reserve taps go
 * through OrderHelper, post an appointment-change event on RxBus and save the appointment through
 * ListActionHandler.
 */
package com.mivaro.live.logic.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.hwangjr.rxbus.RxBus;
import com.pp.sports.utils.DateStyle;
import com.pp.sports.utils.DateUtils;
import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.androidphone.sport.reminder.OrderHelper;
import com.mivaro.assembly.logic.GeneralInterfaceManager;
import com.mivaro.font.FontManager;
import com.mivaro.live.R;
import com.mivaro.live.playback.PayTypes.PayFieldHolder;
import com.mivaro.live.playback.PayTypes.Recommendable;
import com.mivaro.live.entity.LiveListNoRelayAuthorityItemData;
import com.mivaro.live.logic.model.base.ListEntity;
import com.mivaro.live.logic.model.base.ListItem;
import com.mivaro.live.logic.model.base.ListItemPresenter;
import com.mivaro.live.logic.rotation.ListActionHandler;
import com.mivaro.live2.config.IconConfigManager;
import com.mivaro.live2.entity.result.LiveCommonConfig;

import java.util.Date;

/**
 * @Desc: Live list item
 */

public class LiveVsItem<A> extends ListItemPresenter {

    public LiveVsItem(LiveVsItemData data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_list_vs_item_new;
    }

    @Override
    public ListItem.ListItemHolder createHolder(View view) {
        return createViewHolder(view);
    }

    /**
     * createHolder delegates here, so a subclass that overrides this changes the holder used for
     * every row.
     */
    public LiveVsViewHolder createViewHolder(View view) {
        return new LiveVsViewHolder<>(view);
    }

    /**
     * Data contract for one row. bindContent reads getStatus as "0", "1" or "2" and compares
     * getOutlinkType with "1" to "4". Not-started rows, and any row whose reserve button is
     * tapped, are cast to LiveListNoRelayAuthorityItemData for their matchId, so those rows must
     * be that type or the cast throws ClassCastException.
     */
    public interface LiveVsItemData extends PayFieldHolder, Recommendable, ListEntity {
        String getLiveStatus();

        String getFlag();

        String getOutlinkType();

        String getOutLink();

        String getMatch();

        String getStatus();

        String getHostName();

        String getHomeTeamId();

        String getPeriod();

        String getPeriodStr();

        String getPeriodPlayTimeStr();

        String getPlayTime();

        String getPlayTimeStr();

        String getTime();

        String getHostIcon();

        String getGuestName();

        String getGuestTeamId();

        String getGuestIcon();

        String getHomeTeamPenaltyScore();

        String getGuestTeamPenaltyScore();

        String getHomeTeamScore();

        String getGuestTeamScore();

        String getHomeFullScore();

        String getGuestFullScore();

        String getHomeFollow();

        String getGuestFollow();

        String getId();
    }

    /**
     * isCompact is only read to decide whether follow marks are looked up. onReserve and
     * onCancelReserve fire before the OrderHelper request starts, whatever its outcome.
     */
    public interface LiveVsItemCallback<A> extends ListItemPresenter.ItemCallback {

        void onItemClick(LiveVsItemData data);

        void onReserve(LiveVsItemData data);

        void onCancelReserve(LiveVsItemData data);

        boolean isCompact();
    }

    /**
     * Holds the row's views and the last callback. The score views come in left and right pairs:
     * the left pair is shown together with penalty scores, and the right pair is shown when an
     * in-progress or finished row has none.
     */
    public static class LiveVsViewHolder<A> extends ListItem.ListItemHolder<LiveVsItemData, LiveVsItemCallback, A> {

        private ImageView recommendIcon;      // Recommended
        public TextView matchText;            // Competition
        public ImageView hostIcon;            // Home icon
        public TextView hostNameText;         // Home name
        public ImageView hostAttentionIcon;   // Home attention
        public ImageView guestIcon;           // Guest icon
        public TextView guestNameText;        // Guest name
        public ImageView guestAttentionIcon;  // Guest attention
        public TextView hostScoreLeft;        // Home score (left)
        public TextView hostScoreRight;       // Home score (right)
        public TextView guestScoreLeft;       // Guest score (left)
        public TextView guestScoreRight;      // Guest score (right)
        private TextView hostPenaltyScore;    // Home penalty score
        private TextView guestPenaltyScore;   // Guest penalty score

        private LinearLayout tagLayout;       // Tag layout
        private TextView matchStatusText;        // Match status and time
        /**
         * Shows the not-started, live or playback icon, chosen by status and outlink type.
         */
        private ImageView liveStatusIcon;
        private ImageView reserveButton;     // Reserve button
        private TextView liveTypeText;        // Live type
        /**
         * Winning marks appear only for finished rows where one side scored more.
         */
        private ImageView hostWinningIcon;
        private ImageView guestWinningIcon;

        /**
         * Set on each bind; read by bindContent for follow marks and by the reserve click.
         */
        private LiveVsItemCallback callback;

        /**
         * Becomes true once a recommend icon is visible and decides tagLayout visibility at the
         * end of bindContent.
         */
        private boolean recommendVisible;

        /**
         * Name width caps in pixels, computed once per holder. A followed team gets the narrower
         * 100 dp cap, which leaves room for its follow mark beside the name.
         */
        private int defaultMaxWidth = DensityUtils.dp2px(120.0F);
        private int attentionMaxWidth = DensityUtils.dp2px(100.0F);

        public LiveVsViewHolder(View view) {
            super(view);

            recommendIcon = (ImageView) view.findViewById(R.id.recommend_icon);
            matchText = (TextView) view.findViewById(R.id.match);
            hostNameText = (TextView) view.findViewById(R.id.host_name);
            guestNameText = (TextView) view.findViewById(R.id.guest_name);
            hostAttentionIcon = (ImageView) view.findViewById(R.id.iv_host_is_attention);
            guestAttentionIcon = (ImageView) view.findViewById(R.id.iv_guest_is_attention);
            hostIcon = (ImageView) view.findViewById(R.id.host_icon);
            guestIcon = (ImageView) view.findViewById(R.id.guest_icon);

            // Score related
            hostScoreLeft = (TextView) view.findViewById(R.id.host_score_left);
            hostScoreRight = (TextView) view.findViewById(R.id.host_score_right);
            guestScoreLeft = (TextView) view.findViewById(R.id.guest_score_left);
            guestScoreRight = (TextView) view.findViewById(R.id.guest_score_right);
            hostPenaltyScore = (TextView) view.findViewById(R.id.host_penalty_score);
            guestPenaltyScore = (TextView) view.findViewById(R.id.guest_penalty_score);
            hostWinningIcon = (ImageView) view.findViewById(R.id.iv_live_list_icon_host_winning);
            guestWinningIcon = (ImageView) view.findViewById(R.id.iv_live_list_icon_guest_winning);

            liveStatusIcon = (ImageView) view.findViewById(R.id.iv_live_list_live_status_icon);
            liveTypeText = (TextView) view.findViewById(R.id.tv_live_list_live_type);
            matchStatusText = (TextView) view.findViewById(R.id.tv_live_list_match_status_and_time);

            tagLayout = (LinearLayout) view.findViewById(R.id.ll_tag);
            reserveButton = (ImageView) view.findViewById(R.id.iv_live_list_reserve_btn);

        }

        public void setCallback(LiveVsItemCallback callback) {
            this.callback = callback;
        }

        @Override
        public void bind(LiveVsItemData data, @Nullable LiveVsItemCallback callback, Context context,
                         A extra) {
            // The callback is stored before bindContent because bindContent and the reserve click
            // read the field, not a parameter.
            setCallback(callback);
            bindContent(data, context);
            // Background and click listener are set again on every bind, so the listener always
            // carries the current data.
            itemView.setBackgroundResource(R.drawable.click_bg);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callback.onItemClick(data);
                }
            });
        }

        public void bindContent(final LiveVsItemData data, final Context context) {
            // A null row is hidden and nothing else is bound.
            if (data == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            // Logos start hidden and are loaded and shown only while the context's activity is
            // alive. A pending or failed load shows the default club logo.
            hostIcon.setVisibility(View.GONE);
            guestIcon.setVisibility(View.GONE);
            if (ActivityUtils.isActivityAlive(context)) {
                com.bumptech.glide.Glide.with(context)
                        .load(data.getHostIcon())
                        .placeholder(R.drawable.live_list_icon_default_club_logo_l)
                        .error(R.drawable.live_list_icon_default_club_logo_l)
                        .into(hostIcon);
                com.bumptech.glide.Glide.with(context)
                        .load(data.getGuestIcon())
                        .placeholder(R.drawable.live_list_icon_default_club_logo_l)
                        .error(R.drawable.live_list_icon_default_club_logo_l)
                        .into(guestIcon);
                hostIcon.setVisibility(View.VISIBLE);
                guestIcon.setVisibility(View.VISIBLE);
            }
            matchText.setText(data.getMatch());
            hostNameText.setText(data.getHostName());
            hostNameText.setTextColor(Color.parseColor(""));
            guestNameText.setText(data.getGuestName());
            guestNameText.setTextColor(Color.parseColor(""));
            hostAttentionIcon.setVisibility(View.GONE);
            guestAttentionIcon.setVisibility(View.GONE);

            // Attention marks are shown unless the callback turns them off
            if (callback == null || callback.isCompact()) {
                // A non-null record from the local database marks the team as followed. The mark
                // then shows and the name is capped at attentionMaxWidth; otherwise the cap is
                // defaultMaxWidth. With a callback that is not compact, no lookup runs and both
                // names get the default cap.
                if (GeneralInterfaceManager.getInstance().qryAttentionFromDb(data.getHomeTeamId()) != null) {
                    hostAttentionIcon.setVisibility(View.VISIBLE);
                    hostNameText.setMaxWidth(attentionMaxWidth);
                } else {
                    hostNameText.setMaxWidth(defaultMaxWidth);
                }
                if (GeneralInterfaceManager.getInstance().qryAttentionFromDb(data.getGuestTeamId()) != null) {
                    guestAttentionIcon.setVisibility(View.VISIBLE);
                    guestNameText.setMaxWidth(attentionMaxWidth);
                } else {
                    guestNameText.setMaxWidth(defaultMaxWidth);
                }
            } else {
                hostNameText.setMaxWidth(defaultMaxWidth);
                guestNameText.setMaxWidth(defaultMaxWidth);
            }


            // A new listener is set on each bind so it captures this bind's data and context.
            // Which branch runs depends on OrderHelper.isOrdered at tap time, not on the icon
            // currently shown.
            reserveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String mid = ((LiveListNoRelayAuthorityItemData) data).matchId;
                    // Already ordered: the cancel callback fires, then OrderHelper.order runs, and
                    // on success the icon switches to unreserved.
                    if (OrderHelper.isOrdered(mid)) {
                        if (callback != null) {
                            callback.onCancelReserve(data);
                        }
                        // The icon changes only in onSuccess; the onError handlers here and below
                        // leave the button as it was.
                        OrderHelper.order(context, ((LiveListNoRelayAuthorityItemData) data).matchId, new OrderHelper.OrderCallback() {
                            @Override
                            public void onSuccess() {
                                // The result can arrive after the screen is gone, so the icon is
                                // touched only while the activity is alive. The RxBus post, which
                                // uses the same tag as event and payload, and the appointment save
                                // with match time and matchId run either way.
                                if (ActivityUtils.isActivityAlive(context))
                                    reserveButton.setImageResource(R.drawable.live_list_icon_unreserved_l);
                                RxBus.get().post("tag_my_appointment_change", "tag_my_appointment_change");
                                ListActionHandler.saveAppointment((data.getTime()), "", ((LiveListNoRelayAuthorityItemData) data).matchId, "", context);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
                    } else {
                        if (callback != null) {
                            callback.onReserve(data);
                        }
                        // Without a start time nothing is scheduled and only onReserve fires.
                        // Otherwise the time is parsed with the YYYY_MM_DD_HH_MM_SS style and
                        // passed to orderAtTime, with both team names joined as the label.
                        if (!TextUtils.isEmpty(data.getTime())) {
                            Date time = DateUtils.parse(data.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS);
                            OrderHelper.orderAtTime(context, "", ((LiveListNoRelayAuthorityItemData) data).matchId,
                                    data.getHostName() + "" + data.getGuestName(), time,
                                    new OrderHelper.OrderCallback() {
                                @Override
                                public void onSuccess() {
                                    if (ActivityUtils.isActivityAlive(context))
                                        reserveButton.setImageResource(R.drawable.live_list_icon_reserved_l);
                                    RxBus.get().post("tag_my_appointment_change", "tag_my_appointment_change");
                                    ListActionHandler.saveAppointment((data.getTime()), "", ((LiveListNoRelayAuthorityItemData) data).matchId, "", context);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            });
                        }
                    }
                }
            });
            // Each score view is reset to hidden, the base text color and a "-" placeholder.
            // Without this, a recycled row could keep the gray loser color or the visibility from
            // a finished match. The left and right views get the same full-score text, and the
            // status decides which pair shows.
            hostScoreLeft.setVisibility(View.GONE);
            hostScoreRight.setVisibility(View.GONE);
            guestScoreLeft.setVisibility(View.GONE);
            guestScoreRight.setVisibility(View.GONE);

            String homeFullScore = TextUtils.isEmpty(data.getHomeFullScore()) ? "-" : data.getHomeFullScore();
            String guestFullScore = TextUtils.isEmpty(data.getGuestFullScore()) ? "-" : data.getGuestFullScore();
            hostScoreLeft.setText(homeFullScore);
            hostScoreRight.setText(homeFullScore);
            hostScoreLeft.setTextColor(ContextCompat.getColor(context, R.color.text_black_0));
            hostScoreRight.setTextColor(ContextCompat.getColor(context, R.color.text_black_0));
            guestScoreLeft.setText(guestFullScore);
            guestScoreRight.setText(guestFullScore);
            guestScoreLeft.setTextColor(ContextCompat.getColor(context, R.color.text_black_0));
            guestScoreRight.setTextColor(ContextCompat.getColor(context, R.color.text_black_0));
            hostPenaltyScore.setVisibility(View.GONE);
            guestPenaltyScore.setVisibility(View.GONE);

            // Penalty text falls back to "-". Only the home penalty value decides below whether
            // penalties show, so a present home value shows both sides even when the guest value
            // is empty.
            String homePneScore = data.getHomeTeamPenaltyScore();
            String guestPnewScore = data.getGuestTeamPenaltyScore();
            if (TextUtils.isEmpty(homePneScore)) {
                hostPenaltyScore.setText("-");
            } else {
                hostPenaltyScore.setText(homePneScore);
            }
            if (TextUtils.isEmpty(guestPnewScore)) {
                guestPenaltyScore.setText("-");
            } else {
                guestPenaltyScore.setText(guestPnewScore);
            }
            hostPenaltyScore.setTextColor(ContextCompat.getColor(context, R.color.text_black_0));
            guestPenaltyScore.setTextColor(ContextCompat.getColor(context, R.color.text_black_0));

            // All six score views share the typeface from FontManager.
            Typeface typeface = FontManager.getInstance().getTypeface(context);
            hostScoreLeft.setTypeface(typeface);
            hostScoreRight.setTypeface(typeface);
            guestScoreLeft.setTypeface(typeface);
            guestScoreRight.setTypeface(typeface);
            hostPenaltyScore.setTypeface(typeface);
            guestPenaltyScore.setTypeface(typeface);

            // Status-dependent views are reset before the switch. A null or unknown status matches
            // no case and leaves them all hidden with empty status text.
            hostWinningIcon.setVisibility(View.GONE);
            guestWinningIcon.setVisibility(View.GONE);

            liveStatusIcon.setVisibility(View.GONE);
            liveTypeText.setVisibility(View.GONE);
            matchStatusText.setText("");
            reserveButton.setVisibility(View.GONE);

            // A null status becomes an empty string because switching on a null String throws
            // NullPointerException.
            String status = data.getStatus() == null ? "" : data.getStatus();
            switch (status) {
                // Not started
                case "0":
                    // Not started: the kickoff time shows in the HH_MM style when present.
                    if (data.getTime() != null) {

                        String str = DateUtils.format(data.getTime(), DateStyle.HH_MM);
                        matchStatusText.setTextColor(Color.parseColor(""));
                        matchStatusText.setText(str);
                        matchStatusText.setVisibility(View.VISIBLE);
                    }
                    // A row without a matchId counts as not reserved; otherwise the reservation
                    // state is read from OrderHelper at bind time.
                    boolean hasReserved = TextUtils.isEmpty(((LiveListNoRelayAuthorityItemData) data).matchId) ? false : OrderHelper.isOrdered(((LiveListNoRelayAuthorityItemData) data).matchId);
                    if (ActivityUtils.isActivityAlive(context)) {
                        // Outlink type "1" picks the video-live icon, and any other value picks
                        // the graphic-live icon.
                        if ("1".equals(data.getOutlinkType())) {
                            liveTypeText.setText("");
                            liveStatusIcon.setImageResource(R.drawable.live_list_icon_unstarted_video_live_l);
                        } else {
                            liveTypeText.setText("");
                            liveStatusIcon.setImageResource(R.drawable.live_list_icon_unstarted_graphic_live_l);
                        }
                        liveStatusIcon.setVisibility(View.VISIBLE);
                        liveTypeText.setVisibility(View.VISIBLE);
                    }
                    // The reserve button shows for every not-started row while the activity is
                    // alive, and its image reflects the reservation state read above.
                    if (ActivityUtils.isActivityAlive(context)) {
                        if (hasReserved) {
                            reserveButton.setVisibility(View.VISIBLE);
                            reserveButton.setImageResource(R.drawable.live_list_icon_reserved_l);
                        } else {
                            reserveButton.setImageResource(R.drawable.live_list_icon_unreserved_l);
                        }
                        reserveButton.setVisibility(View.VISIBLE);
                    }
                    // For outlink types other than "1" and "2", a home penalty score reveals the
                    // left scores and both penalties; otherwise they stay hidden from the reset
                    // above.
                    if (!"1".equals(data.getOutlinkType()) && !"2".equals(data.getOutlinkType())) {
                        if ("".equals(matchStatusText.getText().toString())) {
                            matchStatusText.setText("");
                            matchStatusText.setTextColor(Color.parseColor(""));
                            matchStatusText.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(homePneScore)) {
                            hostPenaltyScore.setVisibility(View.VISIBLE);
                            guestPenaltyScore.setVisibility(View.VISIBLE);
                            hostScoreLeft.setVisibility(View.VISIBLE);
                            guestScoreLeft.setVisibility(View.VISIBLE);
                        } else {
                            hostPenaltyScore.setVisibility(View.GONE);
                            guestPenaltyScore.setVisibility(View.GONE);
                            hostScoreRight.setVisibility(View.GONE);
                            guestScoreRight.setVisibility(View.GONE);
                        }
                    }
                    break;

                // In progress
                case "1":
                    // In progress: with a home penalty score the left scores and penalties show;
                    // otherwise the right scores show without penalties.
                    if (!TextUtils.isEmpty(homePneScore)) {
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

                    matchStatusText.setTextColor(Color.parseColor(""));
                    if (ActivityUtils.isActivityAlive(context)) {
                        if ("1".equals(data.getOutlinkType())) {
                            liveStatusIcon.setImageResource(R.drawable.live_list_icon_live_video_live_l);
                        } else {
                            liveStatusIcon.setImageResource(R.drawable.live_list_icon_live_graphic_live);
                        }
                        liveStatusIcon.setVisibility(View.VISIBLE);
                    }

                    // Status text prefers the period play-time string. When that is empty and a
                    // time exists, the living string is used, and the check after it catches the
                    // remaining case. Example: an empty play time and a null time leave the text
                    // empty, so the second check sets the living string.
                    if (!TextUtils.isEmpty(data.getPeriodPlayTimeStr())) {
                        matchStatusText.setText(data.getPeriodPlayTimeStr());
                    } else {
                        if (data.getTime() != null) {
                            matchStatusText.setText(R.string.living);
                        }
                    }
                    if (TextUtils.equals("", matchStatusText.getText())) {
                        matchStatusText.setText(R.string.living);
                    }
                    break;

                // Finished
                case "2":
                    // Finished: the score pair is chosen the same way as for a match in progress.
                    if (!TextUtils.isEmpty(homePneScore)) {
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

                    // When both scores are present, they are parsed with SafeNumberParser. The
                    // lower side's scores, penalty and name turn gray and the higher side gets its
                    // winning icon; equal scores mark neither side. Example: home 2 and guest 1
                    // gray the guest side and show hostWinningIcon.
                    if (!TextUtils.isEmpty(data.getHomeTeamScore()) && !TextUtils.isEmpty(data.getGuestTeamScore())) {
                        if (SafeNumberParser.parseInt(data.getHomeTeamScore()) > SafeNumberParser.parseInt(data.getGuestTeamScore())) {
                            guestScoreLeft.setTextColor(Color.parseColor("#FFABABAB"));
                            guestScoreRight.setTextColor(Color.parseColor("#FFABABAB"));
                            guestNameText.setTextColor(Color.parseColor("#FFABABAB"));
                            guestPenaltyScore.setTextColor(Color.parseColor("#FFABABAB"));
                            hostWinningIcon.setVisibility(View.VISIBLE);
                        }
                        if (SafeNumberParser.parseInt(data.getHomeTeamScore()) < SafeNumberParser.parseInt(data.getGuestTeamScore())) {
                            hostScoreLeft.setTextColor(Color.parseColor("#FFABABAB"));
                            hostScoreRight.setTextColor(Color.parseColor("#FFABABAB"));
                            hostNameText.setTextColor(Color.parseColor("#FFABABAB"));
                            hostPenaltyScore.setTextColor(Color.parseColor("#FFABABAB"));
                            guestWinningIcon.setVisibility(View.VISIBLE);
                        }
                    }
                    // Outlink types "3" and "4" both make the status text visible and show the
                    // playback icon while the activity is alive; other types only set the text and
                    // color.
                    if ("3".equals(data.getOutlinkType())) {
                        matchStatusText.setText("");
                        matchStatusText.setTextColor(Color.parseColor(""));
                        matchStatusText.setVisibility(View.VISIBLE);

                        if (ActivityUtils.isActivityAlive(context)) {
                            liveStatusIcon.setVisibility(View.VISIBLE);
                            liveStatusIcon.setImageResource(R.drawable.live_list_icon_playback_l);
                        }
                    } else if ("4".equals(data.getOutlinkType())) {
                        matchStatusText.setText("");
                        matchStatusText.setTextColor(Color.parseColor(""));
                        matchStatusText.setVisibility(View.VISIBLE);
                        if (ActivityUtils.isActivityAlive(context)) {
                            liveStatusIcon.setVisibility(View.VISIBLE);
                            liveStatusIcon.setImageResource(R.drawable.live_list_icon_playback_l);
                        }
                    } else {
                        matchStatusText.setText("");
                        matchStatusText.setTextColor(Color.parseColor(""));
                    }
                    break;
            }

            // The recommend icon starts hidden, and only a recommend value of 1 is looked up, with
            // key "10". A configured icon URL is loaded with Glide and a gray error fallback;
            // without one, IconConfigManager.applyIcon handles the view.
            recommendIcon.setVisibility(View.GONE);
            if (data.getRecommend() == 1) {
                LiveCommonConfig.DataBean.IconListBean icon = IconConfigManager.getInstance().findIcon(String.valueOf(data.getRecommend()), "10");
                if (icon != null && !TextUtils.isEmpty(icon.getIconUrl())) {
                    if (ActivityUtils.isActivityAlive(context)) {
                        com.bumptech.glide.Glide.with(context).load(icon.getIconUrl()).error(R.color.gray).into(recommendIcon);
                        recommendIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    IconConfigManager.getInstance().applyIcon("10", String.valueOf(data.getRecommend()), recommendIcon);
                }
                // Whether the icon ended up visible, whichever path set it, decides
                // recommendVisible, which then shows or hides tagLayout.
                if (recommendIcon.getVisibility() == View.VISIBLE) {
                    recommendVisible = true;
                }
            }
            if (recommendVisible) {
                tagLayout.setVisibility(View.VISIBLE);
            } else {
                tagLayout.setVisibility(View.GONE);

            }
        }
    }
}
