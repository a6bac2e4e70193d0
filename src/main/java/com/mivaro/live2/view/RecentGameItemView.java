/*
 * Renders one row of a recent-games list: a date label above one match card, which is rebuilt
 * inside vsContainer according to the runtime type of the bound item. Three item types are
 * handled. An item of any other type, including null, leaves the container untouched and only
 * updates the date. Tapping a card opens VideoPlayerDetailActivity and then sends a click
 * statistic through reportEntry, using the detail entity passed to bindData. For two of the types,
 * a reserve button found inside the freshly inflated card toggles an appointment through
 * OrderHelper and swaps its icon on success.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.hwangjr.rxbus.RxBus;
import com.pp.sports.utils.DateStyle;
import com.pp.sports.utils.DateUtils;
import com.pp.sports.utils.DensityUtils;
import com.zalnera.androidphone.sport.reminder.OrderHelper;
import com.mivaro.live.R;
import com.mivaro.live.entity.LiveListNOVSItemData;
import com.mivaro.live.logic.model.base.ListEntity;
import com.mivaro.live.logic.model.LiveVsItem.LiveVsItemData;
import com.mivaro.live.logic.model.LiveVsItem.LiveVsViewHolder;
import com.mivaro.live.logic.model.LiveListNoVsItem.LiveNoVsItemData;
import com.mivaro.live.logic.model.LiveListNoVsItem.LiveNoVsViewHolder;
import com.mivaro.live.logic.model.VsItemAdapter.VsItemData;
import com.mivaro.live.logic.model.VsItemAdapter;
import com.mivaro.live.logic.rotation.ListActionHandler;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;
import com.mivaro.live2.utils.LiveDetailUtils;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.ToastUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RecentGameItemView extends LinearLayout {

    private TextView dateText;
    private ViewGroup vsContainer;
    private ImageView reserveButton;
    /**
     * Constructor context, reused for inflating cards, launching the player and the OrderHelper
     * calls made from click callbacks.
     */
    private Context context;
    private View dividingLine;

    public RecentGameItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public RecentGameItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public RecentGameItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    /**
     * Every constructor calls this, so the date label, container and divider are non-null before
     * bindData or setDividingVisible run; inflating with attachToRoot true makes the layout's
     * views children of this row.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.recent_game_item_view, this, true);
        dateText = (TextView) findViewById(R.id.tv_live_recent_game_date);
        vsContainer = (ViewGroup) findViewById(R.id.vs_layout);
        dividingLine = findViewById(R.id.live_detail_recent_game_item_dividing_line);
    }

    /**
     * Can be called again on a recycled row, since each branch clears the container first; dateKey
     * is expected to be eight characters, and detail is only used for the click statistic.
     */
    public void bindData(final String dateKey, @Nullable final ListEntity item, final LiveDetailEntity detail) {

        if (item instanceof VsItemData) {
            // Clearing first keeps a rebind from stacking a second card under the old one.
            vsContainer.removeAllViews();
            View vsItem = LayoutInflater.from(context).inflate(R.layout.live_list_vs_item_new, vsContainer,
                    false);
            // Inflating with vsContainer as parent builds the params from that parent, so this
            // cast relies on vs_layout being a RelativeLayout; the null check covers a card root
            // that yields no params.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vsItem.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.bottomMargin = DensityUtils.dpToPx(12.0F);
            layoutParams.topMargin = DensityUtils.dpToPx(12.0F);
            vsContainer.addView(vsItem, layoutParams);
            // Searched from this row, so it finds the button inside the card just added; the click
            // callbacks below read this field, not a local.
            reserveButton = (ImageView) findViewById(R.id.iv_live_list_reserve_btn);
            // The holder fills the card's views from the match, and the visibility check further
            // down reads the button state it leaves behind.
            new VsItemAdapter.ViewHolder<>(this).bindMatch(((VsItemData) item), context);
            vsContainer.setBackgroundResource(R.drawable.click_bg);
            // Setting a new listener on each bind replaces the one from the previous item.
            vsContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the player by the item id with the remaining arguments null, zero or
                    // empty; the statistic is reported only after the launch call returns.
                    VideoPlayerDetailActivity.startPlayerByIds(context, true, ((VsItemData) item).getId(), null, null, 0L, null, "");
                    reportEntry(context, detail);
                }
            });

            // The reserve click is wired only when the bound card shows the button.
            if (reserveButton.getVisibility() == View.VISIBLE) {
                reserveButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View pV) {
                        // The booked state decides the direction: a booked item goes through
                        // order(), otherwise orderAtTime() schedules a reminder at the match
                        // start.
                        if (OrderHelper.isOrdered(((VsItemData) item).getId())) {
                            // 取消预约回调
                            OrderHelper.order(context, ((VsItemData) item).getId(), new OrderHelper.OrderCallback() {
                                @Override
                                public void onSuccess() {
                                    // The icon swap is skipped once the hosting activity is gone,
                                    // but the bus event and the saved appointment still happen.
                                    if (ActivityUtils.isAlive(context)) {
                                        reserveButton.setImageResource(R.drawable.live_list_icon_unreserved_l);
                                    }
                                    //发送消息更新数据
                                    RxBus.get().post("tag_my_appointment_change", "tag_my_appointment_change");
                                    // Records the appointment by start time, item id and match id,
                                    // the same call used after booking below.
                                    ListActionHandler.saveAppointment(((VsItemData) item).getStartTime(), ((VsItemData) item).getId(), ((VsItemData) item).getMatchId(), "", context);
                                }

                                // On failure nothing changes, so the icon keeps showing the
                                // previous state.
                                @Override
                                public void onError(Throwable pThrowable) {
                                }
                            });
                        } else {
                            // 预约回调
                            String startTime = ((VsItemData) item).getStartTime();
                            // The start time string is parsed with the YYYY_MM_DD_HH_MM_SS style,
                            // and the result is null when it does not match.
                            Date parse = DateUtils.parse(startTime, DateStyle.YYYY_MM_DD_HH_MM_SS);
                            if (parse == null) {
                                ToastUtils.showShortToast("没有开始时间");
                            }
                            // The reminder title joins host and guest names with nothing between
                            // them, so "Lions" and "Bears" give "LionsBears".
                            OrderHelper.orderAtTime(context, ((VsItemData) item).getId(), "", ((VsItemData) item).getHostName() + "" + ((VsItemData) item).getGuestName(), parse, new OrderHelper.OrderCallback() {
                                @Override
                                public void onSuccess() {
                                    if (ActivityUtils.isAlive(context)) {
                                        reserveButton.setImageResource(R.drawable.live_list_icon_reserved_l);
                                    }
                                    //发送消息更新数据
                                    RxBus.get().post("tag_my_appointment_change", "tag_my_appointment_change");
                                    ListActionHandler.saveAppointment(((VsItemData) item).getStartTime(), ((VsItemData) item).getId(), ((VsItemData) item).getMatchId(), "", context);
                                }

                                @Override
                                public void onError(Throwable pThrowable) {
                                }
                            });
                        }
                    }
                });

            }
        } else if (item instanceof LiveVsItemData) {
            vsContainer.removeAllViews();
            View vsItem = LayoutInflater.from(context).inflate(R.layout.live_list_vs_item_new, vsContainer,
                    false);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vsItem.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.bottomMargin = DensityUtils.dpToPx(12.0F);
            layoutParams.topMargin = DensityUtils.dpToPx(12.0F);
            vsContainer.addView(vsItem, layoutParams);
            // This type gets no reserve wiring, so reserveButton keeps whatever an earlier bind
            // assigned.
            new LiveVsViewHolder<>(this).bindContent(((LiveVsItemData) item), context);
            vsContainer.setBackgroundResource(R.drawable.click_bg);
            vsContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Live matches open through startMatchLiveDefault rather than by ids.
                    VideoPlayerDetailActivity.startMatchLiveDefault(context, true, ((LiveVsItemData) item).getId(), null);
                    reportEntry(context, detail);
                }
            });

        } else if (item instanceof LiveListNOVSItemData) {
            vsContainer.removeAllViews();
            View vsItem = LayoutInflater.from(context).inflate(R.layout.live_list_no_vs_item_new,
                    vsContainer, false);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vsItem.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.bottomMargin = DensityUtils.dpToPx(12.0F);
            layoutParams.topMargin = DensityUtils.dpToPx(12.0F);
            vsContainer.addView(vsItem, layoutParams);
            reserveButton = (ImageView) findViewById(R.id.iv_live_list_reserve_btn);
            // The no-vs holder fills the card, including the reserve button's state.
            new LiveNoVsViewHolder<>(this).bindData(((LiveNoVsItemData) item), context);
            vsContainer.setBackgroundResource(R.drawable.click_bg);
            vsContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here the section id, not the item id, identifies what to play.
                    VideoPlayerDetailActivity.startPlayerByIds(context, true, ((LiveNoVsItemData) item).getSectionId(), null, null, 0L, null, "");
                    reportEntry(context, detail);
                }
            });
            if (reserveButton.getVisibility() == View.VISIBLE) {
                reserveButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View pV) {
                        // The booked state and both order calls are keyed by section id.
                        if (OrderHelper.isOrdered(((LiveListNOVSItemData) item).getSectionId())) {
                            OrderHelper.order(context, ((LiveListNOVSItemData) item).getSectionId(), new OrderHelper.OrderCallback() {
                                @Override
                                public void onSuccess() {
                                    reserveButton.setImageResource(R.drawable.live_list_icon_unreserved_l);
                                    // Saving uses the item's public time, id and matchId fields
                                    // rather than the section getters.
                                    ListActionHandler.saveAppointment(((LiveListNOVSItemData) item).time, ((LiveListNOVSItemData) item).id, ((LiveListNOVSItemData) item).matchId, "", context);
                                }

                                @Override
                                public void onError(Throwable pThrowable) {
                                }
                            });
                            // The icon is also switched right after the request is issued, without
                            // waiting for the callback, as long as the activity is alive.
                            if (ActivityUtils.isAlive(context)) {
                                reserveButton.setImageResource(R.drawable.live_list_icon_unreserved_l);
                            }
                        } else {
                            // The section start time is parsed the same way as in the first
                            // branch.
                            Date parse = DateUtils.parse(((LiveListNOVSItemData) item).getSectionStartTime(), DateStyle.YYYY_MM_DD_HH_MM_SS);
                            if (parse == null) {
                                ToastUtils.showShortToast("没有开始时间");
                            }
                            // The reminder title is the item's title.
                            OrderHelper.orderAtTime(context, ((LiveListNOVSItemData) item).getSectionId(), "", ((LiveListNOVSItemData) item).getTitle(), parse, new OrderHelper.OrderCallback() {
                                @Override
                                public void onSuccess() {
                                    reserveButton.setImageResource(R.drawable.live_list_icon_reserved_l);
                                    ListActionHandler.saveAppointment(((LiveListNOVSItemData) item).time, ((LiveListNOVSItemData) item).id, ((LiveListNOVSItemData) item).matchId, "", context);
                                }

                                @Override
                                public void onError(Throwable pThrowable) {
                                }
                            });
                            if (ActivityUtils.isAlive(context)) {
                                reserveButton.setImageResource(R.drawable.live_list_icon_reserved_l);
                            }
                        }
                    }
                });
            }
        }

        // Only an eight-character key is read, and its fifth character picks the format: '0'
        // passes the last three characters, dropping that zero, while '1' passes all of the last
        // four.
        if (!TextUtils.isEmpty(dateKey) && dateKey.length() == 8) {
            char[] dateDigitals = dateKey.toCharArray();
            switch (dateDigitals[4]) {
                case '0':
                    dateText.setText(String.format("", dateDigitals[5], dateDigitals[6], dateDigitals[7]));
                    break;
                case '1':
                    dateText.setText(String.format("", dateDigitals[4], dateDigitals[5], dateDigitals[6], dateDigitals[7]));
                    break;
                // Any other fifth character blanks the label.
                default:
                    dateText.setText("");
                    break;
            }
        } else {
            // Blanking here keeps a recycled row from showing a stale date.
            dateText.setText("");
        }
    }


    /**
     * Only VISIBLE and GONE are honoured; INVISIBLE or any other value leaves the divider as it
     * was.
     */
    public void setDividingVisible(int pVisible) {
        if (pVisible == VISIBLE) {
            dividingLine.setVisibility(VISIBLE);
        } else if (pVisible == GONE) {
            dividingLine.setVisibility(GONE);
        }
    }

    /**
     * Builds the statistic from the live status and the section's match id, using "" when the
     * section or id is missing. Everything is inside a catch of Throwable, so a null detail or a
     * tracking failure only prints a stack trace and cannot undo the launch that already happened.
     */
    private void reportEntry(Context mContext, LiveDetailEntity detailEntity) {
        try {
            String liveType = LiveDetailUtils.getLiveStatusWithSection(detailEntity);
            String matchId;
            Map<String, String> map = new HashMap<>();
            if (detailEntity.sectionInfo != null && !TextUtils.isEmpty(detailEntity.sectionInfo.sdspMatchId)) {
                matchId = detailEntity.sectionInfo.sdspMatchId;
            } else {
                matchId = "";
            }
            map.put("matchID", matchId);
            StatisticTracker.trackClickVideo("", liveType, LiveDetailUtils.mapToString(map), mContext);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
