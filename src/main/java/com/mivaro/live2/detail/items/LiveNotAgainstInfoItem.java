/*
 * Binds one list row on a live or highlight detail screen that shows an event's title, its start
 * time and a reserve button, and picks one of three layouts from the entity's status flags.
 * onBindViewHolder reads the shared LiveDetailEntity from the activity-scoped LiveDetailViewModel
 * once and caches it with the holder in fields; the click listeners and showOrHideBuyVipButton
 * reuse those fields later. The reserve button switches between reserving and cancelling through
 * OrderHelper. On success it posts an RxBus appointment-change event, restyles the button and
 * saves the appointment locally. In the not-started branch the buy-VIP button is shown when the
 * hosting Context implements Checkable and reports valid.
 */
package com.mivaro.live2.detail.items;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.pp.sports.utils.DateStyle;
import com.pp.sports.utils.DateUtils;
import com.zalnera.androidphone.sport.reminder.OrderHelper;
import com.mivaro.live.R;
import com.mivaro.live.logic.rotation.ListActionHandler;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.config.Checkable;
import com.mivaro.live2.config.LiveStatistics;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.utils.LiveDetailUtils;
import com.mivaro.live2.utils.VerticalImageSpan;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.timing.ServerClock;
import com.mivaro.sports.modulepublic.utils.TimeUtils;

/**
 * <p>全文概述：集锦详情赛事信息展示</p>
 */
public class LiveNotAgainstInfoItem extends BaseItem {

    /**
     * Read from the view model on the first bind; while it is non-null, later binds skip all work.
     */
    private LiveDetailEntity mLiveDetailEntity;
    /**
     * Captured on the first bind so the listeners and showOrHideBuyVipButton can update its views;
     * until then it is null and showOrHideBuyVipButton does nothing.
     */
    private NotAgainstInfoViewHolder liveNotAgainstInfoItemHolder;
    private Context mContext;
    /**
     * Both tracking values are computed once on the first bind and passed to every reserve or
     * cancel click tracking call.
     */
    private String annotationForMD; //直播是否结束
    private String contentIdForMD;// 标识，直播的话取直播的id，集锦取集锦的id

    /**
     * This context is used for icon spans, reservations and statistics; the VIP check passes only
     * if it implements Checkable.
     */
    public LiveNotAgainstInfoItem(Context context) {
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_not_against_item_view;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new NotAgainstInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding runs only while no entity is cached, so a re-bound holder keeps its earlier
        // content and listeners. The cast requires the item's context to be a FragmentActivity so
        // the view model is shared with the activity.
        if (holder instanceof NotAgainstInfoViewHolder && mLiveDetailEntity == null) {
            //集锦详情赛事信息展示holder
            liveNotAgainstInfoItemHolder = (NotAgainstInfoViewHolder) holder;
            //获取当前的数据实体
            ViewModelProvider mActivityViewModelProvider = ViewModelProviders.of((FragmentActivity) holder.itemView.getContext());
            LiveDetailViewModel mLiveDetailViewModel = mActivityViewModelProvider.get(LiveDetailViewModel.class);
            mLiveDetailEntity = mLiveDetailViewModel.getLiveDetailEntity();
            // The title stays empty when sectionInfo is null; a null sectionInfo.title is appended
            // by StringBuilder as the text "null".
            StringBuilder title = new StringBuilder();
            String time = null;
            annotationForMD = LiveDetailUtils.getLiveStatusDesc(mLiveDetailEntity);
            contentIdForMD = LiveDetailUtils.getSectionKey(mLiveDetailEntity);
            //获取标题和时间
            if (mLiveDetailEntity.sectionInfo != null) {
                title.append(mLiveDetailEntity.sectionInfo.title);
                // time stays null unless a non-empty start time exists; the formatter is given the
                // server clock's current time as its reference instead of the device clock.
                if (!TextUtils.isEmpty(mLiveDetailEntity.sectionInfo.startTime)) {
                    time = TimeUtils.formatScheduleTimeSlash(mLiveDetailEntity.sectionInfo.startTime, String.valueOf(ServerClock.getInstance().getServerTime()));
                }
            }

            if (mLiveDetailEntity != null) {

                //比赛正在直播中,或者赛事正在直播中
                if ("1".equals(mLiveDetailEntity.liveFlag) || "1".equals(mLiveDetailEntity.matchStatus)) {
                    // Two leading spaces: the span covers only index 0, so the live icon replaces
                    // the first space and the second separates it from the title. The time view is
                    // hidden and the method returns, so no reserve or buy listeners are set in the
                    // live state.
                    SpannableString content = new SpannableString(" " + " " + title);
                    content.setSpan(new VerticalImageSpan(mContext, R.drawable.live_detail_icon_live, 2), 0, " ".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    liveNotAgainstInfoItemHolder.timeView.setVisibility(View.GONE);
                    liveNotAgainstInfoItemHolder.titleView.setText(content);
                    return;
                }

                //比赛没有开始或者赛事预约
                if ((TextUtils.equals("1", mLiveDetailEntity.type) && "0".equals(mLiveDetailEntity.liveFlag))
                        || (TextUtils.equals("2", mLiveDetailEntity.type) && "0".equals(mLiveDetailEntity.matchStatus))) {
                    // Reached only when neither flag is "1". Type "1" is tested on liveFlag and
                    // type "2" on matchStatus; for example, type "2" with matchStatus "0" shows
                    // the reserve button.
                    liveNotAgainstInfoItemHolder.bookView.setVisibility(View.VISIBLE);
                    liveNotAgainstInfoItemHolder.timeView.setText(String.format("", time));
                    liveNotAgainstInfoItemHolder.timeView.setVisibility(View.VISIBLE);
                    liveNotAgainstInfoItemHolder.titleView.setText(title);
                    // The first style reflects the stored reservation state for sectionInfo.id;
                    // the click handler queries that state again instead of using this snapshot.
                    if (!OrderHelper.isOrdered(mLiveDetailEntity.sectionInfo.id)) {
                        liveNotAgainstInfoItemHolder.bookView.setTextColor(Color.parseColor(""));
                        liveNotAgainstInfoItemHolder.bookView.setBackgroundResource(R.drawable.live_detail_bg_book);
                        liveNotAgainstInfoItemHolder.bookView.setText("");
                    } else {
                        liveNotAgainstInfoItemHolder.bookView.setTextColor(Color.parseColor(""));
                        liveNotAgainstInfoItemHolder.bookView.setBackgroundResource(R.drawable.live_detail_bg_booked);
                        liveNotAgainstInfoItemHolder.bookView.setText("");
                    }

                    //预约点击事件
                    liveNotAgainstInfoItemHolder.bookView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The state is checked at click time, so repeated taps alternate
                            // between cancel and reserve; tracking runs before the request whether
                            // or not it succeeds.
                            if (OrderHelper.isOrdered(mLiveDetailEntity.sectionInfo.id)) {
                                StatisticTracker.trackClickVideo("", annotationForMD, contentIdForMD, mContext);
                                OrderHelper.cancelReservation(mContext, mLiveDetailEntity.sectionInfo.id, new OrderHelper.OrderCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // Listeners on this RxBus tag are told the appointments
                                        // changed, then the button returns to the unreserved
                                        // style; onError leaves the button as it was.
                                        RxBus.get().post("tag_my_appointment_change", "tag_my_appointment_change");
                                        liveNotAgainstInfoItemHolder.bookView.setTextColor(Color.parseColor(""));
                                        liveNotAgainstInfoItemHolder.bookView.setBackgroundResource(R.drawable.live_detail_bg_book);
                                        liveNotAgainstInfoItemHolder.bookView.setText("");
                                        // The same saveAppointment call as in the reserve path
                                        // runs here after a successful cancellation.
                                        ListActionHandler.saveAppointment(
                                                mLiveDetailEntity.sectionInfo.startTime,
                                                mLiveDetailEntity.sectionInfo.id,
                                                mLiveDetailEntity.sectionInfo.sdspMatchId,
                                                "", mContext);
                                    }

                                    @Override public void onError(Throwable throwable) {

                                    }
                                });
                            } else {
                                StatisticTracker.trackClickVideo("", annotationForMD, contentIdForMD, mContext);
                                // The reminder time comes from startTime parsed with the
                                // YYYY_MM_DD_HH_MM_SS style, so startTime needs that layout.
                                OrderHelper.reserveWithReminder(mContext, mLiveDetailEntity.sectionInfo.id,
                                        "", mLiveDetailEntity.sectionInfo.title,
                                        DateUtils.parseDate(mLiveDetailEntity.sectionInfo.startTime,
                                                DateStyle.YYYY_MM_DD_HH_MM_SS),
                                        new OrderHelper.OrderCallback() {
                                            @Override
                                            public void onSuccess() {
                                                RxBus.get().post("tag_my_appointment_change", "tag_my_appointment_change");
                                                liveNotAgainstInfoItemHolder.bookView.setTextColor(Color.parseColor(""));
                                                liveNotAgainstInfoItemHolder.bookView.setBackgroundResource(R.drawable.live_detail_bg_booked);
                                                liveNotAgainstInfoItemHolder.bookView.setText("");
                                                //预约信息存到本地
                                                ListActionHandler.saveAppointment(mLiveDetailEntity.sectionInfo.startTime, mLiveDetailEntity.sectionInfo.id,
                                                        mLiveDetailEntity.sectionInfo.sdspMatchId,
                                                        "", mContext);
                                            }

                                            @Override
                                            public void onError(Throwable error) {

                                            }
                                        });


                            }

                        }
                    });

                    // Asks for the VIP purchase view over RxBus and reports statistics with code
                    // 1, while showOrHideBuyVipButton reports its exposure with code 2.
                    liveNotAgainstInfoItemHolder.buyView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            RxBus.get().post("tag_livedetail_request_vip_view", "");
                            LiveStatistics.reportStatistics(mContext, 1, mLiveDetailEntity);
                        }
                    });
                    // Visibility is decided once here from the Context's Checkable state; callers
                    // can call showOrHideBuyVipButton again when that state changes.
                    showOrHideBuyVipButton(isVipAvailable());

                } else {
                    //比赛结束
                    liveNotAgainstInfoItemHolder.timeView.setText(time);
                    liveNotAgainstInfoItemHolder.timeView.setVisibility(View.VISIBLE);
                    // Two trailing spaces: the span covers the last character, so the end icon
                    // replaces the final space and the other space separates it from the title.
                    // The buy button is hidden; this branch does not touch the reserve button's
                    // visibility.
                    SpannableString content = new SpannableString(title + "  ");
                    content.setSpan(new VerticalImageSpan(mContext, R.drawable.live_detail_icon_end, 2), content.length() - 1, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    liveNotAgainstInfoItemHolder.titleView.setText(content);
                    liveNotAgainstInfoItemHolder.buyView.setVisibility(View.GONE);
                }
            }


        }

    }

    /**
     * 设置购买vip按钮是否展示
     */
    public void showOrHideBuyVipButton(boolean visibility) {
        // No effect before the first bind; each call with true reports the exposure event again.
        if (liveNotAgainstInfoItemHolder != null) {
            if (visibility) {
                liveNotAgainstInfoItemHolder.buyView.setVisibility(View.VISIBLE);
                //上报曝光事件
                LiveStatistics.reportStatistics(mContext, 2, mLiveDetailEntity);
            } else {
                liveNotAgainstInfoItemHolder.buyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * check现在是否有权限
     */
    private boolean isVipAvailable() {
        // True only when the constructor's Context implements Checkable and its isValid returns
        // true; any other context gives false.
        if (mContext instanceof Checkable) {
            return ((Checkable) mContext).isValid();
        }
        return false;
    }

    /**
     * Resolves the four text views once per inflated layout; the enclosing item reads its private
     * fields directly.
     */
    public static class NotAgainstInfoViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView; //标题
        private TextView timeView;  //时间
        private TextView bookView;  //预约
        private TextView buyView; //购买会员

        public NotAgainstInfoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_live_detail_title);
            timeView = itemView.findViewById(R.id.tv_live_detail_time);
            bookView = itemView.findViewById(R.id.tv_book_live);
            buyView = itemView.findViewById(R.id.tv_buy_live);
        }
    }

}
