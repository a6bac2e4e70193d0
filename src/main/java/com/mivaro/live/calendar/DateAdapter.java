/*
 * Keeps an in-memory list of schedule rows and binds each to a recycled row view through a Holder.
 * bind takes the row's times from its section, falling back to the match, and compares them with
 * the server clock to choose the status text and whether a reserve button shows. It also chooses
 * between the two-team layout and the single title. Reservations go through
 * GeneralInterfaceManager, whose callback redraws the list and sends the notice. A row tap builds
 * a JSON model and starts the live room by class name.
 */
package com.mivaro.live.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pp.sports.utils.DateStyle;
import com.pp.sports.utils.DateUtils;
import com.mivaro.assembly.callback.ReceiveDataCallback;
import com.mivaro.assembly.entity.ReceiveData;
import com.mivaro.assembly.logic.GeneralInterfaceManager;
import com.mivaro.live.R;
import com.mivaro.live.entity.LiveListResultEntity;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.listener.NoticeManager;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.timing.ServerClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The matches and programmes of the day picked in the calendar: start time and state, the
 * competition, the two teams with their score (or the programme's title), and a reserve button
 * while the row has not started. A tap on a row opens its live room; a tap on the reserve button
 * reserves or cancels and sends BOOK_CHANGE so the lists redraw their reserve marks.
 */
public class DateAdapter extends BaseAdapter {

    /**
     * The live room is addressed only by this name through setClassName; if no activity has this
     * name, startActivity throws ActivityNotFoundException.
     */
    private static final String LIVE_ROOM = "com.mivaro.live2.logic.activity.VideoPlayerDetailActivity";

    private final Context context;
    /**
     * Holds only non-null rows, which lets bind dereference the entity without a check.
     */
    private final List<LiveListResultEntity.LiveListEntity> data = new ArrayList<>();
    /**
     * Passed to the click statistics of each row tap.
     */
    private final String pageTitle;

    public DateAdapter(Context context, List<LiveListResultEntity.LiveListEntity> list, String pageTitle) {
        this.context = context;
        this.pageTitle = pageTitle;
        addData(list);
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    /** Appends the rows (null rows and a null list are skipped). */
    public void addData(List<LiveListResultEntity.LiveListEntity> list) {
        if (list != null) {
            for (LiveListResultEntity.LiveListEntity entity : list) {
                if (entity != null) {
                    data.add(entity);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public LiveListResultEntity.LiveListEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the list order and change when rows are
        // cleared or added.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new view is inflated only when there is none to recycle; the Holder is stored in its
        // tag so recycled views skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_date_list_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        bind(holder, convertView, getItem(position));
        return convertView;
    }

    private void bind(Holder holder, View itemView, final LiveListResultEntity.LiveListEntity entity) {
        final LiveListResultEntity.MatchInfo match = entity.matchInfo;
        final LiveListResultEntity.SectionInfo section = entity.sectionInfo;
        // The section's start wins when it is non-empty, otherwise the match's datetime; a row
        // with neither gets an empty time and counts as started.
        String start = section != null && !TextUtils.isEmpty(section.startTime) ? section.startTime
                : match != null ? match.matchDatetime : null;
        // The end time exists only on a section, so a bare match relies on its status below.
        String end = section != null ? section.endTime : null;

        holder.time.setText(TextUtils.isEmpty(start) ? "" : DateUtils.format(start, DateStyle.HH_MM));
        holder.title.setText(join(entity.cataTitle, match != null ? match.stageName : null,
                match != null ? match.roundName : null));

        // Uses server time rather than the device clock, so a wrong phone clock does not change
        // the status or the reserve button.
        long now = ServerClock.getInstance().getServerTime();
        Date startDate = DateUtils.parseDate(start);
        Date endDate = DateUtils.parseDate(end);
        // An unparseable or missing start makes notStarted false, so such a row never shows a
        // reserve button.
        final boolean notStarted = startDate != null && now < startDate.getTime();
        // a row without an end time (a match without its section) is over when its match state says so
        boolean ended = endDate != null ? now > endDate.getTime() : match != null && "2".equals(match.status);
        // Checked in order: not started, then live until the end, then replay when the section's
        // afterVideoFlag is "1", else ended. Example: with a start of 20:00 and an end of 22:00,
        // 19:00 is not started and 21:00 is live.
        holder.status.setText(notStarted ? R.string.calendar_status_not_started
                : !ended ? R.string.calendar_status_live
                : section != null && "1".equals(section.afterVideoFlag) ? R.string.calendar_status_replay
                : R.string.calendar_status_ended);

        if (match != null && match.checkAgainst()) {
            holder.against.setVisibility(View.VISIBLE);
            holder.section.setVisibility(View.GONE);
            holder.home.setText(match.homeTeam.title);
            holder.guest.setText(match.guestTeam.title);
            // The "vs" text replaces the score before the start and whenever either team's score
            // is empty.
            holder.score.setText(notStarted || TextUtils.isEmpty(match.homeTeam.score)
                    || TextUtils.isEmpty(match.guestTeam.score)
                    ? context.getString(R.string.calendar_score_vs)
                    : match.homeTeam.score + " : " + match.guestTeam.score);
        } else {
            holder.against.setVisibility(View.GONE);
            holder.section.setVisibility(View.VISIBLE);
            // The TV name wins over the section title, which wins over the catalogue title.
            holder.section.setText(entity.tvInfo != null ? entity.tvInfo.tvName
                    : section != null && !TextUtils.isEmpty(section.title) ? section.title : entity.cataTitle);
        }

        // A match is reserved under its match id (as the list rows do), a programme under its section id.
        final String orderId = match != null && match.checkAgainst() ? match.matchId
                : section != null ? section.id : null;
        if (notStarted && !TextUtils.isEmpty(orderId)) {
            // Read at bind time and captured by the click listener; the callback's
            // notifyDataSetChanged rebinds the row so the next tap sees the new state.
            final boolean reserved = GeneralInterfaceManager.getInstance().queryOrder(orderId) != null;
            holder.reserve.setVisibility(View.VISIBLE);
            holder.reserve.setImageResource(reserved ? R.drawable.live_list_icon_reserved_l
                    : R.drawable.live_list_icon_unreserved_l);
            final String startTime = start;
            holder.reserve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes 0 to cancel a reservation that exists, ORDER_ADD otherwise. The
                    // second argument is the match id when there is a match, else the section id.
                    // The activity is passed only when the context is one.
                    GeneralInterfaceManager.getInstance().doOrder(orderId,
                            match != null ? match.matchId : orderId, startTime,
                            reserved ? 0 : GeneralInterfaceManager.ORDER_ADD, new ReceiveDataCallback() {
                                @Override
                                public void onReceive(ReceiveData receiveData) {
                                    notifyDataSetChanged();
                                    NoticeManager.getInstance().triggerTopic(NoticeTriggerID.BOOK_CHANGE);
                                }
                            }, context instanceof Activity ? (Activity) context : null);
                }
            });
        } else {
            holder.reserve.setVisibility(View.GONE);
            // The listener is cleared because a recycled view could still carry the one bound for
            // an earlier row.
            holder.reserve.setOnClickListener(null);
        }

        // Set on every bind so a recycled view opens the row it now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticTracker.trackClick("", pageTitle, context);
                openLiveRoom(entity);
            }
        });
    }

    /**
     * Opens the live room by its class name with the extras of VideoPlayerDetailActivity's
     * startPlayerByIds (a section) or startMatchLive (a match without a section).
     */
    private void openLiveRoom(LiveListResultEntity.LiveListEntity entity) {
        JSONObject model = new JSONObject();
        int liveType;
        try {
            model.put("isLive", true);
            // A section id wins and sends live type 2; only a match id sends type 1. A row with
            // neither id, or a JSON error, opens nothing.
            if (entity.sectionInfo != null && !TextUtils.isEmpty(entity.sectionInfo.id)) {
                model.put("sectionId", entity.sectionInfo.id);
                liveType = 2;
            } else if (entity.matchInfo != null && !TextUtils.isEmpty(entity.matchInfo.matchId)) {
                model.put("matchId", entity.matchInfo.matchId);
                liveType = 1;
            } else {
                return;
            }
        } catch (JSONException e) {
            return;
        }
        Intent intent = new Intent().setClassName(context, LIVE_ROOM);
        intent.putExtra("extraVideoModel_jsonstr", model.toString());
        intent.putExtra("extraVideoSource", "");
        intent.putExtra("extra_select_tab_position", -1);
        intent.putExtra("extraLiveType", liveType);
        // Needed because the context may not be an Activity, and starting an activity from another
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Concatenates the non-null parts with no separator; for example "Cup", null, "Final" gives
     * "CupFinal".
     */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    private static class Holder {
        final TextView time;
        final TextView status;
        final TextView title;
        final View against;
        final TextView home;
        final TextView score;
        final TextView guest;
        final TextView section;
        final ImageView reserve;

        Holder(View view) {
            time = (TextView) view.findViewById(R.id.calendar_item_time);
            status = (TextView) view.findViewById(R.id.calendar_item_status);
            title = (TextView) view.findViewById(R.id.calendar_item_title);
            against = view.findViewById(R.id.calendar_item_against);
            home = (TextView) view.findViewById(R.id.calendar_item_home);
            score = (TextView) view.findViewById(R.id.calendar_item_score);
            guest = (TextView) view.findViewById(R.id.calendar_item_guest);
            section = (TextView) view.findViewById(R.id.calendar_item_section);
            reserve = (ImageView) view.findViewById(R.id.calendar_item_reserve);
        }
    }
}
