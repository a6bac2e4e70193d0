/*
 * Binds one programme row in a channel's schedule list, driven by the item's status string. Each
 * bind first resets the row click and the three status views, then the switch turns on at most one
 * of them. Status "1" shows the current label and reports taps through onCurrentClick, and "2"
 * shows the playback label and reports through onPlaybackClick. Status "0" shows a book button
 * whose label and action come from the local booking cache. Afterwards isPlaying overrides the
 * styling: the row turns red, shows a play icon and loses its row click.
 */
package com.mivaro.live.logic.model;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pp.sports.utils.DateStyle;
import com.pp.sports.utils.DateUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.androidphone.sport.common.local.cache.CacheManager;
import com.mivaro.baseui.utils.ScreenUtils;
import com.mivaro.live.R;
import com.mivaro.live.logic.model.base.ListEntity;
import com.mivaro.live.logic.model.base.ListItemPresenter;
import com.mivaro.live.view.DrawableCenterTextView;
import com.mivaro.sports.modulepublic.timing.ServerClock;

public class RotationProgramModel<A> extends ListItemPresenter {

    public RotationProgramModel(ProgramData item) {
        super(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_list_rotation_program_item;
    }

    @Override
    public ProgramHolder createHolder(View view) {
        return new ProgramHolder(view);
    }

    public static class ProgramHolder<A> extends ListItemHolder<ProgramData, ProgramListener, A> {

        public RelativeLayout containerLayout;
        public ImageView dotView;
        public ImageView playView;
        public ImageView lineView;
        public TextView timeText;
        public TextView nameText;
        public DrawableCenterTextView bookButton;
        public TextView currentText;
        public TextView playbackText;
        public TextView playingText;

        public ProgramHolder(View itemView) {
            super(itemView);
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_container);
            dotView = (ImageView) itemView.findViewById(R.id.img_dot);
            playView = (ImageView) itemView.findViewById(R.id.img_play);
            lineView = (ImageView) itemView.findViewById(R.id.img_line);
            timeText = (TextView) itemView.findViewById(R.id.program_time);
            nameText = (TextView) itemView.findViewById(R.id.program_name);
            bookButton = (DrawableCenterTextView) itemView.findViewById(R.id.program_book);
            currentText = (TextView) itemView.findViewById(R.id.program_current);
            playbackText = (TextView) itemView.findViewById(R.id.program_playback);
            playingText = (TextView) itemView.findViewById(R.id.program_playing);
        }

        @Override
        public void bind(final ProgramData data, @Nullable final ProgramListener listener, final Context context, final A a) {
            timeText.setText(DateUtils.formatDate(data.getStartTime(), DateStyle.HH_MM));
            nameText.setText(data.getName());
            // A recycled row may carry a handler from a previous status. Clearing it here means
            // rows with an unmatched status, and playing rows, have no row click.
            itemView.setOnClickListener(null);
            //兼容textview高度不同时line的样式
            nameText.post(new Runnable() {
                @Override
                public void run() {
                    // This runs after layout, when getLineCount reflects the wrapped text. More
                    // than one line gives the connector a height of 62dp, and a single line gives
                    // 48dp. The width is 1dp either way.
                    if (nameText.getLineCount() > 1) {
                        ViewGroup.LayoutParams params = lineView.getLayoutParams();
                        params.width = ScreenUtils.dip2px(1.0F);
                        params.height = ScreenUtils.dip2px(62.0F);
                        lineView.setLayoutParams(params);
                    } else {
                        ViewGroup.LayoutParams params = lineView.getLayoutParams();
                        params.width = ScreenUtils.dip2px(1.0F);
                        params.height = ScreenUtils.dip2px(48.0F);
                        lineView.setLayoutParams(params);
                    }

                }
            });
            // The last row hides its connector with INVISIBLE, not GONE, so the connector still
            // takes its space and the row layout keeps its shape.
            if (data.isLast()) {
                lineView.setVisibility(View.INVISIBLE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
            // All three status views are reset before the switch, so a recycled row shows only
            // what this item's status turns on.
            bookButton.setVisibility(View.GONE);
            currentText.setVisibility(View.GONE);
            playbackText.setVisibility(View.GONE);
            // getStatus must not be null, because switching on a null String throws
            // NullPointerException. Statuses other than "0", "1" and "2" leave all three status
            // views hidden.
            switch (data.getStatus()) {
                case "1": // current
                    itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The tap reports the item and the A value passed to bind, then sets
                            // click_bg as the row background.
                            listener.onCurrentClick(data, a);
                            itemView.setBackgroundResource(R.drawable.click_bg);
                        }
                    });
                    currentText.setVisibility(View.VISIBLE);
                    break;
                case "2": // playback
                    itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            listener.onPlaybackClick(data, a);
                            itemView.setBackgroundResource(R.drawable.click_bg);
                        }
                    });
                    playbackText.setVisibility(View.VISIBLE);
                    break;
                case "0": // book
                    // Gives the minutes until start. Each timestamp is divided down to whole
                    // minutes before subtracting; for example, a start in minute 1003 and server
                    // time in minute 1000 give 3. The initial -1 remains when there is no start
                    // time.
                    long offsetTime = -1;
                    if (data.getStartTime() != null) {
                        offsetTime = DateUtils.parseDate(data.getStartTime()).getTime() / (60 * 1000)
                                - ServerClock.getInstance().getServerTime() / (60 * 1000);
                    }
                    // When the start is 1 to 5 minutes away, booking is no longer offered: the
                    // button has no click handler and shows the match_play_atonce text in the
                    // booked style. A start at or before the current minute gives 0 or less and
                    // falls through to the booking branch.
                    if (offsetTime <= 5 && offsetTime > 0) {
                        bookButton.setOnClickListener(null);
                        bookButton.setText(R.string.match_play_atonce);
                        bookButton.setTextColor(ContextCompat.getColor(context, R.color.color_009cff));
                        bookButton.setBackgroundResource(R.drawable.bg_rotation_program_booked);
                    } else if (data.getStartTime() != null) {
                        // 预约 or 取消预约
                        String id = "tv_"
                                + (SafeNumberParser.parseInt(data.getId()) + SafeNumberParser
                                        .parseInt("" + DateUtils.parseDate(data.getStartTime())
                                                .getTime() / 1000));
                        // The booking key adds the numeric id to the start time in epoch seconds
                        // and prefixes "tv_". For example, id "12" and 1000 seconds give
                        // "tv_1012". A non-null cache entry under that key means the programme is
                        // already booked.
                        if (CacheManager.getInstance().createRepository()
                                .query(context, id) != null) {
                            bookButton.setText(R.string.bespeaked);
                            bookButton.setTextColor(ContextCompat
                                    .getColor(context, R.color.color_009cff));
                            bookButton.setBackgroundResource(R.drawable.bg_rotation_program_booked);
                        } else {
                            bookButton.setText(R.string.bespeak);
                            bookButton.setTextColor(ContextCompat
                                    .getColor(context, R.color.common_60));
                            bookButton.setBackgroundResource(R.drawable.bg_rotation_program_book);
                        }
                        // The key is rebuilt and the cache queried again on tap, so the action
                        // follows the booking state at that moment, not the state seen at bind
                        // time. A booked programme calls onCancelBook, and any other calls onBook.
                        bookButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String id1 = "tv_"
                                        + (SafeNumberParser.parseInt(data.getId()) + SafeNumberParser
                                                .parseInt("" + DateUtils.parseDate(data.getStartTime())
                                                        .getTime() / 1000));
                                if (CacheManager.getInstance()
                                        .createRepository().query(context, id1) != null) {
                                    listener.onCancelBook(data, a);
                                } else {
                                    listener.onBook(data, a);
                                }
                            }
                        });
                    }
                    // Every status "0" row with a start time shows the button, whatever its label.
                    bookButton.setVisibility(data.getStartTime() != null ? View.VISIBLE : View.GONE);
                    break;
                default:
                    break;
            }
            // The label is hidden by default and shown below only for the playing row, so a
            // recycled row loses it.
            playingText.setVisibility(View.GONE);
            // A playing row swaps the dot for the play icon, turns the time and name red and drops
            // the top padding. It also clears any row click the switch set, though a status "0"
            // book button keeps its own handler.
            if (data.isPlaying()) {
                dotView.setVisibility(View.GONE);
                playView.setVisibility(View.VISIBLE);
                playingText.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(null);
                timeText.setTextColor(ContextCompat.getColor(context, R.color.red_1));
                nameText.setTextColor(ContextCompat.getColor(context, R.color.red_1));
                containerLayout.setPadding(0, 0, 0, 0);
            } else {
                // Status "0" rows get the normal dot, and every other status gets the
                // current-style dot.
                if (!"0".equals(data.getStatus())) {
                    dotView.setBackgroundResource(R.drawable.circle_program_current_bg);
                } else {
                    dotView.setBackgroundResource(R.drawable.circle_program_normal_bg);
                }
                dotView.setVisibility(View.VISIBLE);
                playView.setVisibility(View.GONE);
                timeText.setTextColor(ContextCompat.getColor(context, R.color.common_90));
                nameText.setTextColor(ContextCompat.getColor(context, R.color.common_30));
                // Non-playing rows restore the 5dp top padding, undoing the zero padding a
                // recycled playing row may have left.
                containerLayout.setPadding(0, ScreenUtils.dip2px(5.0F), 0, 0);
            }
        }
    }

    /**
     * Each callback receives the item plus the A value passed through bind.
     */
    public interface ProgramListener<A> extends ItemCallback {

        void onCurrentClick(ProgramData data, A a);

        void onPlaybackClick(ProgramData data, A a);

        void onBook(ProgramData data, A a);

        void onCancelBook(ProgramData data, A a);
    }

    /**
     * getStatus selects the row mode ("0", "1" or "2"). getStartTime must be parseable by
     * DateUtils.parseDate whenever it is non-null.
     */
    public interface ProgramData extends ListEntity {

        String getId();

        String getName();

        String getTvName();

        String getStatus();

        boolean isLast();

        boolean isPlaying();

        String getStartTime();

        String getEndTime();

        String getSeekTime();

        String getCurSeek();
    }
}
