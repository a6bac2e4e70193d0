/*
 * Shows one live match in a full-screen popup, either as a two-team ("vs") item or as a
 * single-title ("no vs") item, together with its live sections and a reservation button. Each
 * constructor runs the same order of steps. initView inflates the layout and starts the fade and
 * slide animations, then the matching init*Views method shows one of the two roots and looks up
 * its views. setupWindow then installs the content and the dismiss handlers, and the bind*Data
 * method fills in the looked-up views. The button's style switches between unbooked and booked
 * from OrderHelper.isOrdered, and again after each OrderHelper callback succeeds. Closing the
 * popup notifies the adapter passed in, so the list behind it redraws.
 */
package com.mivaro.live.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pp.sports.utils.DateUtils;
import com.zalnera.androidphone.sport.reminder.OrderHelper;
import com.mivaro.live.R;
import com.mivaro.live.entity.LiveListResultEntity;
import com.mivaro.live.logic.adapter.MatchPopupAdapter;
import com.mivaro.live.logic.model.LiveListNoVsItem;
import com.mivaro.live.logic.model.VsItemAdapter;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.timing.ServerClock;
import com.mivaro.view.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description:直播切换窗口，支持有vs列表和无Vs列表
 */
public class MatchPopupWindow extends PopupWindow {

    /**
     * Only one of vsInfo and noVsInfo is set, depending on which constructor ran; the other stays
     * null.
     */
    private VsItemAdapter.VsItemData vsInfo;
    private LiveListNoVsItem.LiveNoVsItemData noVsInfo;
    private Context context;

    /**
     * The call order matters: initVsViews assigns the view fields that bindVsData writes to, and
     * setupWindow needs the popupView that initView creates.
     */
    public MatchPopupWindow(Context context, VsItemAdapter.VsItemData vsInfo, BaseAdapter adapter) {
        this.adapter = adapter;
        this.context = context;
        this.vsInfo = vsInfo;
        initView();
        initVsViews();
        setupWindow();
        bindVsData(vsInfo);
    }

    /**
     * Same sequence as the vs constructor, but it reveals the no-vs root and binds the
     * single-title data.
     */
    public MatchPopupWindow(Context context, LiveListNoVsItem.LiveNoVsItemData noVsInfo, BaseAdapter adapter) {
        this.adapter = adapter;
        this.context = context;
        this.noVsInfo = noVsInfo;
        initView();
        initNoVsViews();
        setupWindow();
        bindNoVsData(noVsInfo);
    }

    /**
     * Makes the window full screen, so windowLayout covers the whole display and acts as the
     * dimmed backdrop. A PopupWindow needs a non-null background drawable to handle outside
     * touches and the back key on older platform versions, which is why an empty BitmapDrawable is
     * set here.
     */
    private void setupWindow() {

        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);

        this.setBackgroundDrawable(new BitmapDrawable());

        setOutsideTouchable(true);

        setContentView(popupView);
        this.setFocusable(true);
        setOutsideTouchable(true);

        // A tap on the backdrop closes the popup.
        windowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Closes the popup when the back key is pressed down. The listener returns false, so the
        // key event is still passed on to other handlers.
        windowLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Every close path goes through here. Calling notifyDataSetChanged lets the list rows pick up
     * booking changes made inside the popup.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        adapter.notifyDataSetChanged();
    }

    /**
     * 背景层
     */
    private LinearLayout windowLayout;
    /**
     * Content panel that slides up over the backdrop.
     */
    private LinearLayout windowRoot;

    /**
     * Root of the inflated layout; it becomes the window's content view and is searched for every
     * child view.
     */
    private View popupView;

    /**
     * 关闭时刷新的条目适配器
     */

    private BaseAdapter adapter;

    /**
     * Inflates with a null parent, so the root's own layout params are not applied. The backdrop
     * fades from alpha 0 to 0.8 over 300 ms. The panel uses setAnimation rather than
     * startAnimation, so its slide begins when the panel is first drawn after the window is shown.
     */
    private void initView() {
        popupView = LayoutInflater.from(context).inflate(R.layout.match_popupwindow, null);
        windowLayout = (LinearLayout) popupView.findViewById(R.id.window);
        AlphaAnimation winAlpha = new AlphaAnimation(0.0f, 0.80f);
        winAlpha.setDuration(300);
        windowLayout.startAnimation(winAlpha);
        windowRoot = (LinearLayout) popupView.findViewById(R.id.window_root);
        windowRoot.setAnimation(createSlideAnimation());
    }

    /**
     * vS
     */
    private ImageView leftTeamIcon;
    private TextView leftTeamName;
    private ImageView rightTeamIcon;
    private TextView rightTeamName;
    private TextView matchTitle;
    private TextView beginTime;
    /**
     * Reservation button, restyled in place between the unbooked look (no icon, white centred
     * text, elevation 10) and the booked look (icon on the left, grey text, no elevation).
     */
    private DrawableCenterTextView bookButton;
    private RecyclerView recyclerView;

    /**
     * Loads the icons, names, title and section list, then decides whether to show the reservation
     * button and fills in the begin-time text. Both decisions use the server clock.
     */
    private void bindVsData(final VsItemAdapter.VsItemData vsInfo) {
        if (context != null) {
            // Glide loads the host and guest icons and shows error_pic if a load fails. Both loads
            // are skipped when context is null.
            Glide.with(context)
                    .load(vsInfo.getHostIcon())
                    .error(R.drawable.error_pic)
                    .into(leftTeamIcon);

            Glide.with(context)
                    .load(vsInfo.getGuestIcon())
                    .error(R.drawable.error_pic)
                    .into(rightTeamIcon);
        }

        leftTeamName.setText(vsInfo.getHostName());
        rightTeamName.setText(vsInfo.getGuestName());
        // Only sections that have commentators reach the adapter.
        List<LiveListResultEntity.LiveSection> sections = filterSections(vsInfo.getLiveSectionList());
        matchTitle.setText(vsInfo.getMatch());
        MatchPopupAdapter matchPopupAdapter = new MatchPopupAdapter(context, sections);
        recyclerView.setAdapter(matchPopupAdapter);

        Date today = null;
        // Times are compared with the server clock, not the device clock, so a wrong phone time
        // does not change whether the button appears.
        long nowTime = ServerClock.getInstance().getServerTime();
        today = new Date(nowTime);
        Date startTime;
        if (!TextUtils.isEmpty(vsInfo.getStartTime())) {
            //如果直播列表中的startTime字段不为空，则以它为直播开始时间
            startTime = DateUtils.parse(vsInfo.getStartTime(),
                    "yyyy-MM-dd HH:mm:ss");
        } else {
            // Falls back to the time field when startTime is empty. If parsing yields null, the
            // whole block below is skipped: the button keeps its layout visibility and beginTime
            // is not set.
            startTime = DateUtils.parse(vsInfo.getTime(),
                    "yyyy-MM-dd HH:mm:ss");
        }
        if (startTime != null) {
            //距直播开始超过5分钟
            if (startTime.getTime() - 5 * 60 * 1000 > nowTime) {
                // Shown only when the start is more than 5 × 60 × 1000 = 300000 ms away. For a
                // 20:00:00 start, a server time of 19:54:00 shows the button, while 19:56:00 hides
                // it in the check below.
                bookButton.setVisibility(View.VISIBLE);
                // Reads the saved booking state for this id to pick the initial style.
                if (!OrderHelper.isOrdered(vsInfo.getId())) {
                    bookButton.setCompoundDrawables(null, null, null, null);
                    bookButton.setText(R.string.bespeak);

                    // setElevation exists only from API 21, hence the version check.
                    if (getSdkVersion() >= 21) {
                        bookButton.setElevation(10F);
                    }
                    bookButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                    bookButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    bookButton.setBackgroundResource(R.drawable.round_book_bg);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_match_booked);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so the
                    // bounds are set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    bookButton.setCompoundDrawables(drawable, null, null, null);
                    bookButton.setText(R.string.bespeaked);

                    if (getSdkVersion() >= 21) {
                        bookButton.setElevation(0F);
                    }
                    bookButton.setTextColor(ContextCompat.getColor(context, R.color.common_30));
                    bookButton.setGravity(Gravity.CENTER_VERTICAL);
                    bookButton.setBackgroundResource(R.drawable.round_booked_bg);
                }
            }

            //距开始不足5分钟或已开始，隐藏预约按钮
            if (nowTime > startTime.getTime() - 5 * 60 * 1000) {
                // If the time is exactly the start minus five minutes, neither comparison is true
                // and the button keeps whatever visibility it already had.
                bookButton.setVisibility(View.GONE);
            }

            // For the displayed time, the order of preference is the reverse of the button check:
            // time first, then startTime.
            Date date = null;//比赛时间

            if (!TextUtils.isEmpty(vsInfo.getTime())) {
                date = DateUtils.parse(vsInfo.getTime(),
                        "yyyy-MM-dd HH:mm:ss");
            } else {
                date = DateUtils.parse(vsInfo.getStartTime(),
                        "yyyy-MM-dd HH:mm:ss");
            }
            if (date != null) {
                // The two dates are compared by day, month and year using Date's default time
                // zone. A same-day match gets the 今天 prefix, e.g. "今天  19:30"; any other day shows
                // only "HH:mm".
                if (date.getDate() == today.getDate() && date.getMonth() == today.getMonth() && date.getYear() == today.getYear()) {
                    beginTime.setText("今天" + "  " + formatTime(date.getHours(), date.getMinutes()));
                } else {
                    beginTime.setText(formatTime(date.getHours(), date.getMinutes()));
                }
            }
        }

        // Tracks the click, then checks the booking state again at click time rather than reusing
        // the state from binding. If the item is not booked, orderAtTime is called with the start
        // time parsed from startTime; otherwise OrderHelper.order is called. The button is
        // restyled only inside onSuccess.
        bookButton.setOnClickListener(v -> {
            StatisticTracker.trackClickUpi("20000038", "直播模块-直播列表页-热门-热门列表", context);
            if (!OrderHelper.isOrdered(vsInfo.getId())) {
                OrderHelper.orderAtTime(context, vsInfo.getId(), "", vsInfo.getHostName() + " vs " + vsInfo.getGuestName(), DateUtils.parse(vsInfo.getStartTime(), "yyyy-MM-dd HH:mm:ss"), new OrderHelper.OrderCallback() {
                    @Override
                    public void onSuccess() {
                        // Applies the same booked style used during binding.
                        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_match_booked);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        bookButton.setCompoundDrawables(drawable, null, null, null);
                        bookButton.setText(R.string.bespeaked);

                        if (getSdkVersion() >= 21) {
                            bookButton.setElevation(0F);
                        }
                        bookButton.setTextColor(ContextCompat.getColor(context, R.color.common_30));
                        bookButton.setGravity(Gravity.CENTER_VERTICAL);
                        bookButton.setBackgroundResource(R.drawable.round_booked_bg);
                    }

                    // A failure leaves the button's style unchanged.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
            } else {
                OrderHelper.order(context, vsInfo.getId(), new OrderHelper.OrderCallback() {
                    @Override
                    public void onSuccess() {
                        // Switches back to the unbooked style used during binding.
                        bookButton.setCompoundDrawables(null, null, null, null);
                        bookButton.setText(R.string.bespeak);
                        bookButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                        bookButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        if (getSdkVersion() >= 21) {
                            bookButton.setElevation(10F);
                        }
                        bookButton.setBackgroundResource(R.drawable.round_book_bg);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
            }
        });
    }

    /**
     * NoVs
     */
    private TextView novsTitle;
    private TextView novsViceTitle;
    private ImageView novsIcon;
    private DrawableCenterTextView novsBookButton;

    /**
     * Fills the single-title layout: icon, title, section list and reservation button. The
     * secondary title is written twice; the second write adds the time prefix.
     */
    private void bindNoVsData(final LiveListNoVsItem.LiveNoVsItemData noVsInfo) {

        if (context != null) {
            Glide.with(context)
                    .load(noVsInfo.getIcon())
                    .error(R.drawable.error_pic)
                    .into(novsIcon);
        }

        novsTitle.setText(noVsInfo.getTitle());
        novsViceTitle.setText(noVsInfo.getMatch());
        Date today = null;
        String time_hour_min = "";
        long nowTime = ServerClock.getInstance().getServerTime();
        today = new Date(nowTime);

        Date date;

        // Prefers the section start time and falls back to time. The parsed date drives both
        // whether the button is visible and the HH:mm prefix.
        if (!TextUtils.isEmpty(noVsInfo.getSectionStartTime())) {
            date = DateUtils.parse(noVsInfo.getSectionStartTime(),
                    "yyyy-MM-dd HH:mm:ss");
        } else {
            date = DateUtils.parse(noVsInfo.getTime(),
                    "yyyy-MM-dd HH:mm:ss");
        }

        List<LiveListResultEntity.LiveSection> sections = filterSections(noVsInfo.getLiveSectionList());

        MatchPopupAdapter matchPopupAdapter = new MatchPopupAdapter(context, sections);
        recyclerView.setAdapter(matchPopupAdapter);

        if (date != null) {
            // When date is null, time_hour_min stays "", so the secondary title below begins with
            // a single space.
            time_hour_min = formatTime(date.getHours(), date.getMinutes());
        }

        // A null date falls through to the visible branch, so an unparseable time still shows the
        // button. With a 20:00 start, a server time of 19:56 hides the button and 19:50 shows it.
        if (date != null && nowTime > date.getTime() - 5 * 60 * 1000) {
            novsBookButton.setVisibility(View.GONE);
        } else {
            novsBookButton.setVisibility(View.VISIBLE);
            if (!OrderHelper.isOrdered(noVsInfo.getId())) {
                novsBookButton.setCompoundDrawables(null, null, null, null);
                novsBookButton.setText(R.string.bespeak);
                if (getSdkVersion() >= 21) {
                    novsBookButton.setElevation(10F);
                }
                novsBookButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                novsBookButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                novsBookButton.setBackgroundResource(R.drawable.round_book_bg);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_match_booked);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                novsBookButton.setCompoundDrawables(drawable, null, null, null);
                novsBookButton.setText(R.string.bespeaked);
                if (getSdkVersion() >= 21) {
                    novsBookButton.setElevation(0F);
                }
                novsBookButton.setTextColor(ContextCompat.getColor(context, R.color.common_30));
                novsBookButton.setGravity(Gravity.CENTER_VERTICAL);
                novsBookButton.setBackgroundResource(R.drawable.round_booked_bg);
            }
        }
        // Overwrites the secondary title set earlier; for a start at 9:05 the text becomes "09:05
        // " followed by the match name.
        novsViceTitle.setText(time_hour_min + " " + noVsInfo.getMatch());

        // Works like the vs click handler, except that orderAtTime receives the title and the date
        // parsed from time, not from the section start time.
        novsBookButton.setOnClickListener(v -> {
            StatisticTracker.trackClickUpi("20000038", "直播模块-直播列表页-热门-热门列表", context);
            if (!OrderHelper.isOrdered(noVsInfo.getId())) {
                OrderHelper.orderAtTime(context, noVsInfo.getId(), "", noVsInfo.getTitle(), DateUtils.parse(noVsInfo.getTime(), "yyyy-MM-dd HH:mm:ss"), new OrderHelper.OrderCallback() {
                    @Override
                    public void onSuccess() {
                        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_match_booked);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        novsBookButton.setCompoundDrawables(drawable, null, null, null);
                        novsBookButton.setText(R.string.bespeaked);
                        if (getSdkVersion() >= 21) {
                            novsBookButton.setElevation(0F);
                        }
                        novsBookButton.setTextColor(ContextCompat.getColor(context, R.color.common_30));
                        novsBookButton.setGravity(Gravity.CENTER_VERTICAL);
                        novsBookButton.setBackgroundResource(R.drawable.round_booked_bg);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
            } else {
                // When the item is already booked, OrderHelper.order is called, and on success the
                // button returns to the unbooked style.
                OrderHelper.order(context, noVsInfo.getId(), new OrderHelper.OrderCallback() {
                    @Override
                    public void onSuccess() {
                        novsBookButton.setCompoundDrawables(null, null, null, null);
                        novsBookButton.setText(R.string.bespeak);
                        if (getSdkVersion() >= 21) {
                            novsBookButton.setElevation(10F);
                        }
                        novsBookButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                        novsBookButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        novsBookButton.setBackgroundResource(R.drawable.round_book_bg);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
            }
        });
    }

    /**
     * Shows the vs root and hides the no-vs root, then looks up the vs views. The RecyclerView has
     * the same id in both modes, and the layout manager must be set here, before binding attaches
     * an adapter.
     */
    private void initVsViews() {
        LinearLayout vsRoot = (LinearLayout) popupView.findViewById(R.id.vs_root);
        RelativeLayout noVsRoot = (RelativeLayout) popupView.findViewById(R.id.novs_root);

        vsRoot.setVisibility(View.VISIBLE);
        noVsRoot.setVisibility(View.GONE);

        leftTeamIcon = (ImageView) popupView.findViewById(R.id.left_team_icon);
        leftTeamName = (TextView) popupView.findViewById(R.id.left_team_name);
        rightTeamIcon = (ImageView) popupView.findViewById(R.id.right_team_icon);
        rightTeamName = (TextView) popupView.findViewById(R.id.right_team_name);

        matchTitle = (TextView) popupView.findViewById(R.id.title);
        beginTime = (TextView) popupView.findViewById(R.id.begin_time);
        bookButton = (DrawableCenterTextView) popupView.findViewById(R.id.book);
        recyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerView);
        //设置布局
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerDecoration(context,
                1));
    }

    /**
     * Mirror of initVsViews for the single-title layout: it hides the vs root, shows the no-vs
     * root and sets up the same shared RecyclerView.
     */
    private void initNoVsViews() {
        LinearLayout vsRoot = (LinearLayout) popupView.findViewById(R.id.vs_root);
        RelativeLayout noVsRoot = (RelativeLayout) popupView.findViewById(R.id.novs_root);

        vsRoot.setVisibility(View.GONE);
        noVsRoot.setVisibility(View.VISIBLE);

        novsIcon = (ImageView) popupView.findViewById(R.id.novs_icon);
        novsViceTitle = (TextView) popupView.findViewById(R.id.novs_vice_title);
        novsTitle = (TextView) popupView.findViewById(R.id.novs_title);
        novsBookButton = (DrawableCenterTextView) popupView.findViewById(R.id.novs_book);
        recyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerView);
        //设置布局
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerDecoration(context,
                1));
    }

    /**
     * 格式化时间，例 21:00
     */
    public static String formatTime(int h, int min) {
        // Pads hours and minutes from 0 to 9 with a leading zero: (9, 5) gives "09:05" and (21, 0)
        // gives "21:00". Negative values are not padded: (-1, 3) gives "-1:03".
        String time = "";
        if (h >= 0 && h < 10) {
            time += "0" + h + ":";
        } else {
            time += h + ":";
        }
        if (min >= 0 && min < 10) {
            time += "0" + min;
        } else {
            time += min;
        }
        return time;
    }

    /**
     * 直播间分段列表，把没有解说的分段去掉
     */
    private List<LiveListResultEntity.LiveSection> filterSections(List<LiveListResultEntity.LiveSection> list) {
        // Builds a new list in the original order. It drops null entries and any section whose
        // commentatorList is null or empty. The input list must not be null, because the loop
        // iterates over it directly.
        List<LiveListResultEntity.LiveSection> rspList = new ArrayList<>();
        for (LiveListResultEntity.LiveSection entity : list) {
            if (entity != null &&
                    entity.commentatorList != null &&
                    !entity.commentatorList.isEmpty()) {
                rspList.add(entity);
            }
        }
        return rspList;
    }

    /**
     * 弹出动画
     */
    public static TranslateAnimation createSlideAnimation() {
        // X stays at 0. Y starts one full panel height below the resting position (1.0 relative to
        // self) and ends at 0, so the panel rises into place over 300 ms.
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translate.setDuration(300);
        return translate;
    }

    /**
     * Parses the Build.VERSION.SDK string and returns -1 if parsing fails. With -1, every
     * elevation branch that requires 21 or higher is skipped.
     */
    public static int getSdkVersion() {
        int sdkVersion = -1;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }
        return sdkVersion;
    }
}
