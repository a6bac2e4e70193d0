/*
 * Renders the program header on a live-detail page: a date line, the title, a booking toggle, a
 * buy button and a login prompt. bindData uses the upcoming/live layout for position 0, where
 * booking and buying are active. Any other position gets the ended layout, which hides those
 * controls and centers the text. While attached to a window, the view listens on NoticeManager and
 * hides the login prompt after a login succeeds. Booking changes and buy clicks are posted on
 * RxBus for listeners elsewhere.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.pp.sports.utils.DateStyle;
import com.pp.sports.utils.DateUtils;
import com.mivaro.live.R;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live.logic.rotation.ListActionHandler;
import com.mivaro.live2.config.Checkable;
import com.mivaro.live2.config.LiveStatistics;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.logic.chatroom.LiveDataView;
import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.listener.NoticeManager;
import com.mivaro.sports.modulepublic.listener.TopicListener;
import com.mivaro.sports.modulepublic.timing.ServerClock;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.TimeUtils;
import com.zalnera.androidphone.sport.reminder.OrderHelper;

import java.util.Date;

/**
 * Title:直播订购头部的节目信息
 */
public class LiveProgramHeaderView extends LinearLayout implements TopicListener {

    public static final String BOOKED_TEXT_COLOR = "#ffffffff";
    /**
     * ARGB colors: booked text is opaque white, unbooked text is white with 0xcc alpha.
     */
    public static final String BOOK_TEXT_COLOR = "#ccffffff";
    private Context context;
    private TextView infoText;
    private TextView bookButton;
    private TextView buyButton;
    private TextView loginText;
    private TextView titleText;
    private LinearLayout loginLayout;
    private LinearLayout infoTitleLayout;
    private LiveDataView liveCateClickListener;
    /**
     * No-op default; setLoginCallback replaces it only with a non-null callback, so this field is
     * never null.
     */
    private LoginStubActivity.LoginCallback loginCallback = new LoginStubActivity.LoginCallback(0) {
        @Override
        public void onLoginSuccess(int code) {
        }

        @Override
        public void onLoginFailure(int code) {

        }
    };
    private LiveDetailEntity liveDetail;
    /**
     * Statistics parameters sent with booking clicks; they stay empty until setStatParams is
     * called.
     */
    private String statParam1 = "";
    private String statParam2 = "";

    public LiveProgramHeaderView(Context context) {
        super(context);
        init(context);
    }

    public LiveProgramHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveProgramHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. It inflates with attachToRoot true, so the child ids are
     * found directly on this header.
     */
    private void init(final Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.live_program_header_view, this, true);
        infoText = findViewById(R.id.tv_info);
        loginLayout = findViewById(R.id.ll_go_login);
        bookButton = findViewById(R.id.tv_book_live);
        titleText = findViewById(R.id.program_title);
        loginText = findViewById(R.id.tv_now_login);
        infoTitleLayout = findViewById(R.id.ll_live_program_header_info_and_title);
        buyButton = findViewById(R.id.tv_buy_live);
        // Buying posts a tag that another listener handles to show the VIP view. A click reports
        // statistic type 1, while showing the button reports type 2.
        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //购买
                RxBus.get().post("tag_livedetail_request_vip_view", "");
                LiveStatistics.reportStatistics(context, 1, liveDetail);
            }
        });
    }

    /**
     * 数据绑定
     *
     * @param detail
     */
    public void bindData(final LiveDetailEntity detail, int currentPosition) {
        // A null detail leaves the header unchanged; a non-null one must carry sectionInfo,
        // because both branches dereference it.
        if (detail != null) {
            liveDetail = detail;
            // Position 0 is shown as the upcoming or live program; any other position is shown as
            // ended.
            if (currentPosition == 0) {
                // With no start time the date line is hidden. Otherwise the start time is
                // formatted against today's date taken from the server clock, not the device
                // clock.
                if (TextUtils.isEmpty(detail.sectionInfo.startTime)) {
                    infoText.setVisibility(GONE);
                } else {
                    long serverTime = ServerClock.getInstance().getServerTime();
                    String dateText = TimeUtils.formatScheduleTimeSlash(detail.sectionInfo.startTime, DateUtils.formatDate(new Date(serverTime)));
                    infoText.setText(dateText + " 视频直播");
                }
                titleText.setText(detail.sectionInfo.title);
                //预约功能
                if (!OrderHelper.isOrdered(detail.sectionInfo.id)) {
                    //未预约 显示为【预约】
                    bookButton.setTextColor(Color.parseColor(BOOK_TEXT_COLOR));
                    bookButton.setBackgroundResource(R.drawable.live_detail_bg_book_btn);
                    bookButton.setText("预约");
                } else {
                    //已预约显示为【已预约】
                    bookButton.setTextColor(Color.parseColor(BOOKED_TEXT_COLOR));
                    bookButton.setBackgroundResource(R.drawable.live_detail_bg_booked_btn);
                    bookButton.setText("已预约");
                }
                bookButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order state is re-read at click time, so the branch follows the
                        // current stored state rather than the state at bind time. If already
                        // ordered, the view calls order, and on success it shows the unbooked look
                        // and saves the appointment with "0". Otherwise it calls orderAtTime, and
                        // on success it shows the booked look and saves with "1".
                        if (OrderHelper.isOrdered(detail.sectionInfo.id)) {
                            ((StatisticTracker) null).trackClickVideo("20000186", statParam1, statParam2, getContext());
                            OrderHelper.order(context, detail.sectionInfo.id, new OrderHelper.OrderCallback() {
                                @Override
                                public void onSuccess() {
                                    // Each successful booking change is broadcast on
                                    // tag_my_appointment_change so other appointment views can
                                    // refresh.
                                    RxBus.get().post("tag_my_appointment_change", "tag_my_appointment_change");
                                    bookButton.setTextColor(Color.parseColor(BOOK_TEXT_COLOR));
                                    bookButton.setBackgroundResource(R.drawable.live_detail_bg_book_btn);
                                    bookButton.setText("预约");
                                    ((ListActionHandler) null).saveAppointment(liveDetail.sectionInfo.startTime, liveDetail.sectionInfo.id
                                            , liveDetail.sectionInfo.sdspMatchId, "0", getContext());
                                }

                                // On a failed booking change the button keeps its current text and
                                // background.
                                @Override
                                public void onError(Throwable error) {

                                }
                            });
                        } else {
                            ((StatisticTracker) null).trackClickVideo("20000185", statParam1, statParam2, getContext());
                            // The reminder time comes from parsing startTime with the
                            // YYYY_MM_DD_HH_MM_SS style.
                            OrderHelper.orderAtTime(context, detail.sectionInfo.id, "", detail.sectionInfo.title, DateUtils.parseDate(detail.sectionInfo.startTime, DateStyle.YYYY_MM_DD_HH_MM_SS), new OrderHelper.OrderCallback() {
                                @Override
                                public void onSuccess() {
                                    RxBus.get().post("tag_my_appointment_change", "tag_my_appointment_change");
                                    bookButton.setTextColor(Color.parseColor(BOOKED_TEXT_COLOR));
                                    bookButton.setBackgroundResource(R.drawable.live_detail_bg_booked_btn);
                                    bookButton.setText("已预约");
                                    ((ListActionHandler) null).saveAppointment(liveDetail.sectionInfo.startTime, liveDetail.sectionInfo.id
                                            , liveDetail.sectionInfo.sdspMatchId, "1", getContext());
                                }

                                @Override
                                public void onError(Throwable error) {

                                }
                            });
                        }
                    }
                });
                // The buy button is shown only when the hosting context is Checkable and its
                // isValid returns true; otherwise it is hidden.
                boolean vipUser = isVipUser();
                setBuyVisible(vipUser);
            } else {
                long serverTime = ServerClock.getInstance().getServerTime();
                String dateText = TimeUtils.formatScheduleTimeSlash(detail.sectionInfo.startTime, DateUtils.formatDate(new Date(serverTime)));
                infoText.setText(dateText + " 已结束");
                bookButton.setVisibility(GONE);
                titleText.setText(detail.sectionInfo.title);
                loginLayout.setVisibility(GONE);
                // Centers the info and title block once the book, login and buy controls are gone;
                // the cast requires infoTitleLayout to sit inside a LinearLayout.
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) infoTitleLayout.getLayoutParams();
                linearLayoutParams.gravity = Gravity.CENTER;
                infoTitleLayout.setLayoutParams(linearLayoutParams);
                buyButton.setVisibility(GONE);
            }
        }
    }

    /**
     * A null group is ignored. Call detach first if the header already has a parent, since Android
     * refuses to add a view that already has one.
     */
    public void attachTo(ViewGroup viewGroup) {
        if (viewGroup != null) {
            viewGroup.addView(this);
        }
    }

    public void detach() {
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    public void setLiveCateClickListener(LiveDataView liveCateClickListener) {
        this.liveCateClickListener = liveCateClickListener;
    }

    public void onTabChanged(boolean selectedIsChatRoom, int currentPosition) {
    }

    public void setStatParams(String param1, String param2) {
        this.statParam1 = param1;
        this.statParam2 = param2;
    }

    public void setLoginCallback(LoginStubActivity.LoginCallback loginCallback) {
        if (loginCallback != null) {
            this.loginCallback = loginCallback;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment, and onDetachedFromWindow removes it again, so
        // the manager stops notifying this view once it leaves the window.
        NoticeManager.getInstance().addTopicListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NoticeManager.getInstance().removeTopicListener(this);
    }

    @Override
    public void onTopicTrigger(NoticeTrigger noticeTrigger) {
        // Only LOGIN_SUCCESS is handled; every other trigger is ignored.
        if (NoticeTriggerID.LOGIN_SUCCESS == noticeTrigger.getTriggerID()) {
            //监听登陆成功
            hideLoginView(true);
        }
    }

    /**
     * Only hides the prompt; passing false changes nothing.
     */
    private void hideLoginView(boolean hide) {
        if (loginLayout != null) {
            if (hide) {
                loginLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Each call with true also reports statistic type 2, so every visible bind counts as one
     * exposure.
     */
    public void setBuyVisible(boolean buyTextViewVisible) {
        if (buyTextViewVisible) {
            buyButton.setVisibility(VISIBLE);
            // 绑定数据显示处埋点
            LiveStatistics.reportStatistics(context, 2, liveDetail);
        } else {
            buyButton.setVisibility(GONE);
        }
    }

    /**
     * 判断是否是VIP用户
     *
     * @return 是否是VIP用户，默认是false
     */
    private boolean isVipUser() {
        // Defaults to false unless the context implements Checkable, in which case its isValid
        // result decides.
        boolean vipUser = false;
        if (this.context instanceof Checkable) {
            vipUser = ((Checkable) this.context).isValid();
        }
        return vipUser;
    }
}
