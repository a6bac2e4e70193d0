/*
 * Each bind reads the timeline fresh from the activity-scoped LiveDetailViewModel instead of
 * keeping its own copy, then rebuilds the rows container from scratch with one TextView per kept
 * event. The last bound holder is remembered so notifyRefresh can rebuild without the adapter
 * rebinding. Events are filtered by event code and side before any rows are made. A row gets a
 * click handler only when it has pictures and a listener is already set.
 */
package com.mivaro.live2.view;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live.entity.TimeLineEntity;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Overview card of the match events: the timeline of the live detail (in the activity's
 * LiveDetailViewModel), one row per goal event (0 goal, 1 penalty, 2 own goal), home events
 * ("1") on the left and guest events ("2") on the right, newest first; a tap on an event with
 * pictures opens them through the ShowPicListener. notifyRefresh re-reads the timeline into the
 * bound card.
 */
public class EventTimeLineViewItem extends BaseItem {

    /**
     * transient keeps the holder and the listener out of Java serialization of the item.
     */
    private transient EventTimeLineViewHolder holder;
    private transient ShowPicListener showPicListener;

    @Override
    public int getLayoutId() {
        return R.layout.live_event_time_line_item;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new EventTimeLineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof EventTimeLineViewHolder) {
            // Remembering the holder ties notifyRefresh to whichever view this item was bound to
            // last.
            holder = (EventTimeLineViewHolder) viewHolder;
            bind();
        }
    }

    /** The timeline of the live detail changed. */
    public void notifyRefresh() {
        if (holder != null) {
            bind();
        }
    }

    public void setShowPicListener(ShowPicListener showPicListener) {
        this.showPicListener = showPicListener;
    }

    private void bind() {
        Context context = holder.itemView.getContext();
        // Clearing first keeps repeated binds from stacking duplicate rows.
        holder.rows.removeAllViews();
        List<TimeLineEntity> events = new ArrayList<>();
        // The view model is looked up only when the context is a FragmentActivity; otherwise the
        // list stays empty and the card hides.
        if (context instanceof FragmentActivity) {
            LiveDetailEntity entity = ViewModelProviders.of((FragmentActivity) context).get(LiveDetailViewModel.class).getLiveDetailEntity();
            if (entity != null && entity.matchData != null && entity.matchData.matchEventData != null
                    && entity.matchData.matchEventData.data != null && entity.matchData.matchEventData.data.timeline != null) {
                for (TimeLineEntity event : entity.matchData.matchEventData.data.timeline) {
                    if (event.event >= 0 && event.event <= 2 && ("1".equals(event.type) || "2".equals(event.type))) {
                        // Inserting at index 0 reverses the order, so the last timeline entry
                        // becomes the first row.
                        events.add(0, event);
                    }
                }
            }
        }
        for (TimeLineEntity event : events) {
            holder.rows.addView(createRow(context, event));
        }
        // An empty filtered list sets the whole card to GONE, so it takes no space in the list.
        holder.itemView.setVisibility(events.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private View createRow(Context context, final TimeLineEntity event) {
        boolean home = "1".equals(event.type);
        TextView row = new TextView(context);
        StringBuilder text = new StringBuilder();
        // The row text is minute, player, then score. For example, minute "23", pname "X" and
        // scores "1" and "0" give 23' X 1-0; a missing minute or either missing score drops that
        // part.
        if (!TextUtils.isEmpty(event.minute)) {
            text.append(event.minute).append("' ");
        }
        text.append(event.pname);
        if (!TextUtils.isEmpty(event.homeScore) && !TextUtils.isEmpty(event.guestScore)) {
            text.append(' ').append(event.homeScore).append('-').append(event.guestScore);
        }
        row.setText(text.toString());
        row.setGravity((home ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL);
        // Events 1 and 2 get their own icons and 0 gets the normal one; the icon goes on the start
        // side for home rows and the end side for guest rows.
        int icon = event.event == 1 ? R.drawable.icon_penalty_goal
                : event.event == 2 ? R.drawable.icon_own_goal : R.drawable.icon_normal_goal;
        if (home) {
            row.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        } else {
            row.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        }
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The listener has to be set before binding, because rows built while it is null get no
        // click handler; the position passed is always 0.
        if (event.operatorImageUrl != null && !event.operatorImageUrl.isEmpty() && showPicListener != null) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPicListener.showFloatPopup(event.operatorImageUrl, event.jumpUrl, 0);
                }
            });
        }
        return row;
    }

    /** Opens the pictures of an event in a float popup. */
    public interface ShowPicListener {
        void showFloatPopup(ArrayList<String> operatorImageUrl, String jumpUrl, int itemClickPosition);
    }

    static class EventTimeLineViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout rows;

        EventTimeLineViewHolder(View itemView) {
            super(itemView);
            rows = (LinearLayout) itemView.findViewById(R.id.live_event_time_line_rows);
        }
    }
}
