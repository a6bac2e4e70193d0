/*
 * Shows a side menu over the player that lists rotation programs in a vertical RecyclerView and
 * scrolls the row marked as playing into view. show(container, list) adds the view to the
 * container through onShow, then setProgramList gives the list to the inner ProgramAdapter and, on
 * a later pass of the UI thread, refreshes it and scrolls to the playing row. Each row is bound by
 * its playing flag and status code. Status "0" rows offer booking through OrderHelper, keyed by a
 * tag built from id and start time and checked in CacheManager. Non-playing "1" and "2" rows post
 * the program on RxBus and slide the menu out.
 */
package com.mivaro.live.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.pp.sports.utils.DateStyle;
import com.pp.sports.utils.DateUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.androidphone.sport.common.local.cache.CacheManager;
import com.zalnera.androidphone.sport.reminder.OrderHelper;
import com.mivaro.live.R;
import com.mivaro.live.entity.LiveRotationProgramItemData;
import com.mivaro.sport.player.controller.CustomMenuView;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.listener.NoticeManager;
import com.mivaro.sports.modulepublic.timing.ServerClock;

import java.util.ArrayList;
import java.util.List;

public class RotationProgramSelectView extends CustomMenuView {

    private ViewGroup container;
    private RecyclerView recyclerView;

    /**
     * Created in onContentAttached; setProgramList, scrollToPlaying and getPlayingPosition all
     * read it, so that call must have run before any of them.
     */
    private ProgramAdapter adapter;

    public RotationProgramSelectView(@NonNull Context context, ViewGroup container) {
        super(context);
    }

    @Override
    protected void onShow(RelativeLayout container) {
        // Adds the view only when it has no parent yet, since Android refuses to add a view that
        // already has one; a null container leaves the view detached.
        if (getParent() == null && container != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            container.addView(this, params);
        }
    }


    @Override
    protected int getContentViewId() {
        return R.layout.player_view_rotation_program_list;
    }

    /**
     * Builds the adapter and a vertical, non-reversed list. A tap on this view that no child
     * handles slides the menu out.
     */
    @Override
    protected void onContentAttached() {
        adapter = new ProgramAdapter(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.player_view_rotation_program_list, this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                slideOut();
            }
        });
    }

    @Override
    protected void onPreShow() {

    }

    /**
     * Keeps the caller's list by reference, not a copy. The refresh and the scroll are posted to
     * the RecyclerView's queue, so they run on the UI thread after this call returns.
     */
    public void setProgramList(List<LiveRotationProgramItemData> programList) {
        adapter.setPrograms(programList);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                scrollToPlaying();
            }
        });
    }

    /**
     * Puts the playing row at the top edge (offset 0). With no playing row, getPlayingPosition
     * gives 0 and the list goes to its first row.
     */
    public void scrollToPlaying() {
        //滑动至正在播放
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(getPlayingPosition(), 0);
        layoutManager.setStackFromEnd(true);
    }

    /**
     * Scans the whole list and keeps the last playing index, so with playing rows at 2 and 5 it
     * returns 5. A null list, or one with no playing row, yields 0.
     */
    public int getPlayingPosition() {
        List<LiveRotationProgramItemData> rotationProgramItemDatas = adapter.getPrograms();
        int position = 0;
        if (rotationProgramItemDatas != null) {
            for (int i = 0; i < rotationProgramItemDatas.size(); i++) {
                if (rotationProgramItemDatas.get(i).isPlaying()) {
                    position = i;
                }
            }
        }

        return position;
    }

    /**
     * The start string is parsed with the year-to-second style, so it must carry date and time
     * down to seconds. On success the list is rebound, so each row reads its booked state from the
     * cache again, and a booking-change notice goes out to other listeners.
     */
    private void bookProgram(Context context, String id, String startTime, String title, String bookCallBackID) {
        OrderHelper.reserveWithReminder(context, id,bookCallBackID,title,
                DateUtils.parse(startTime, DateStyle.YYYY_MM_DD_HH_MM_SS), new OrderHelper.OrderCallback() {
            @Override
            public void onSuccess() {
                adapter.notifyDataSetChanged();
                NoticeManager.getInstance().triggerTopic(NoticeTriggerID.ROTATION_PLAYER_BOOK_CHANGE);
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * Cancels the reservation stored under the same tv_ tag used to book it; on success it rebinds
     * and notifies just as bookProgram does.
     */
    private void cancelBooking(Context context, String id) {
        OrderHelper.cancelReservation(context, id, new OrderHelper.OrderCallback() {
            @Override
            public void onSuccess() {
                adapter.notifyDataSetChanged();
                NoticeManager.getInstance().triggerTopic(NoticeTriggerID.ROTATION_PLAYER_BOOK_CHANGE);
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    private class ProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private LayoutInflater inflater;
        private List<LiveRotationProgramItemData> programs;


        public ProgramAdapter(Context context) {
            // Starts empty, so getItemCount is 0 before any list arrives; setPrograms may later
            // store null here, which getItemCount also counts as 0.
            programs = new ArrayList<>();
            this.context = context;
            inflater = LayoutInflater.from(context);
        }


        public void setPrograms(List<LiveRotationProgramItemData> programs) {
            this.programs = programs;
        }

        public List<LiveRotationProgramItemData> getPrograms() {
            return programs;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.player_view_rotation_program_list_item, parent, false);
            ProgramViewHolder programViewHolder = new ProgramViewHolder(view);
            return programViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ProgramViewHolder) holder, position);

            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return programs != null ? programs.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            // Ids are row positions, so an item's id changes when rows shift.
            return position;
        }

        /**
         * Hides the status and book views and clears the row click first, because holders are
         * reused and would otherwise keep the previous row's label and tap action. Playing rows
         * get only the highlight color and, for status "1", the live label. Other rows branch on
         * status: "0" shows either the starting-soon label or a booking toggle, "1" switches
         * playback on tap, and "2" shows the replay label.
         */
        private void bindItem(ProgramViewHolder holder, int position) {
            LiveRotationProgramItemData program = programs.get(position);
            holder.timeView.setText(DateUtils.format(program.getStartTime(), DateStyle.HH_MM));
            holder.nameView.setText(program.getName());
            holder.bookView.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            if (program.isPlaying()) {
                //正在播放
                holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.color_ff8c4d));
                holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color_ff8c4d));
                if (TextUtils.equals("1", program.getStatus())) {
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setText("直播中");
                    holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.player_red_1));
                }
            } else {
                switch (program.getStatus()) {
                    case "0":
                        holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.common_ed));
                        holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.common_ed));

                        // The value is whole minutes until the start, because both times are cut
                        // to minutes before subtracting. A start in minute M+4 and a server time
                        // in minute M give 4, which shows the starting-soon label. A value of 0 or
                        // below, as in the same minute or a past start, falls to the booking
                        // branch. -1 remains when there is no start time, and then both branches
                        // are skipped.
                        long startTime = -1;
                        if (program.getStartTime() != null) {
                            startTime = DateUtils.parseDate(program.getStartTime()).getTime() / (1000 * 60)
                                    - ServerClock.getInstance().getServerTime() / (1000 * 60);
                        }
                        if (startTime > 0 && startTime <= 5) {
                            //1.如果时间是距离直播时间只有5分钟时 显示"即将播放"
                            holder.statusView.setVisibility(View.VISIBLE);
                            holder.statusView.setText(R.string.match_play_atonce);
                            holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_0398ff));
                        } else if (program.getStartTime() != null) {

                            // The booking key adds the numeric id and the start time in epoch
                            // seconds as numbers, then turns the sum into text. For id "12" and a
                            // start at 1,000,000 seconds the sum is 1000012 and the tag is
                            // "tv_1000012". A non-null cache entry under the tag counts as booked.
                            String roomId = SafeNumberParser.parseInt(program.getId()) + SafeNumberParser.parseInt("" + DateUtils.parseDate(program.getStartTime()).getTime() / 1000) + "";
                            String tag = "tv_" + roomId;
                            if (CacheManager.getInstance().createRepository().query(context, tag) != null) {
                                //该直播已被预约
                                holder.bookView.setText(R.string.bespeaked);
                                holder.bookView.setTextColor(ContextCompat.getColor(context, R.color.color_606060));
                            } else {
                                holder.bookView.setText(R.string.bespeak);
                                holder.bookView.setTextColor(ContextCompat.getColor(context, R.color.common_ed));
                            }
                            holder.bookView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The key is rebuilt at tap time, so cancel or book follows
                                    // the cache state when tapped, not when the row was bound.
                                    String roomId = SafeNumberParser.parseInt(program.getId()) + SafeNumberParser.parseInt("" + DateUtils.parseDate(program.getStartTime()).getTime() / 1000) + "";
                                    String tag = "tv_" + roomId;
                                    if (CacheManager.getInstance().createRepository().query(context, tag) != null) {
                                        if (!TextUtils.isEmpty(program.getStartTime())) {
                                            // 取消预约
                                            cancelBooking(context, tag);
                                        }
                                    } else {
                                        // 预约
                                        if (!TextUtils.isEmpty(program.getStartTime())) {
                                            // The tag is passed as the reservation id; the
                                            // callback id joins the TV name and program id with
                                            // "&&".
                                            bookProgram(context, tag, program.getStartTime(), program.getName(),program.getTvName()+"&&"+program.getId());
                                        }
                                    }
                                }
                            });
                            holder.bookView.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "1":
                        holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.color_b0b0b0));
                        holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.common_ed));
                        // A live row that is not the playing one switches playback: the tap posts
                        // the program under tag_rotation_program_change and closes the menu.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RxBus.get().post("tag_rotation_program_change", program);
                                slideOut();
                            }
                        });
                        holder.statusView.setVisibility(View.VISIBLE);
                        holder.statusView.setText("直播中");
                        holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.player_red_1));
                        break;
                    case "2":
                        holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.color_909090));
                        holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color_909090));
                        holder.bookView.setVisibility(View.VISIBLE);
                        holder.bookView.setTextColor(ContextCompat.getColor(context, R.color.color_909090));
                        holder.bookView.setText("回看");
                        // The replay label is shown but not clickable; tapping the row does the
                        // same switch as a live row.
                        holder.bookView.setClickable(false);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RxBus.get().post("tag_rotation_program_change", program);
                                slideOut();
                            }
                        });
                        break;
                }
            }
        }

        private class ProgramViewHolder extends RecyclerView.ViewHolder {

            private TextView timeView;
            private TextView nameView;
            private TextView bookView;
            private TextView statusView;

            public ProgramViewHolder(View itemView) {
                super(itemView);
                timeView = (TextView) itemView.findViewById(R.id.time);
                nameView = (TextView) itemView.findViewById(R.id.name);
                bookView = (TextView) itemView.findViewById(R.id.program_book);
                statusView = (TextView) itemView.findViewById(R.id.tv_status);
            }
        }
    }



    /**
     * setProgramList reads the adapter created in onContentAttached, so this relies on that having
     * run by the time show(container) returns.
     */
    public void show(RelativeLayout container,final List<LiveRotationProgramItemData> programList) {
       show(container);
       setProgramList(programList);
    }

}
