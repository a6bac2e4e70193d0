/*
 * Shows a month calendar marked with per-day match counts, with a single DateFragment in a
 * ViewPager below it. initData reads the launch extras, takes today's year, month and day,
 * subscribes the presenter and installs a date-tap handler that broadcasts the tapped date through
 * NoticeManager. It then shows a loading dialog and calls requestData. requestData picks one of
 * six count queries by type, login state and whether defaultCompetitionId is empty, and every
 * successful query feeds showMatchNums. Other screens steer this activity with NoticeManager
 * topics: one reloads another month, one releases the tap lock and one closes the screen.
 */
package com.mivaro.live.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pp.sports.utils.DateUtils;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live.calendar.component.MonthView;
import com.mivaro.live.calendar.model.DateInfo;
import com.mivaro.live.calendar.views.ADCircleCalendarView;
import com.mivaro.live.entity.CalendarMatchNumEntity;
import com.mivaro.live.logic.presenter.CalendarPresenter;
import com.mivaro.live.logic.presenter.list.LiveListDataSource;
import com.mivaro.live.playback.LabelIdHelper;
import com.mivaro.sports.modulepublic.base.BaseActivity;
import com.mivaro.sports.modulepublic.base.ViewPagerAdapter;
import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.listener.NoticeManager;
import com.mivaro.sports.modulepublic.listener.TopicListener;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscriber;

/**
 * 日历界面。
 */
public class DateAcitvity extends BaseActivity implements TopicListener {
    /**
     * Holds only the DateFragment built in initData, handed to the ViewPager adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Each load appends its days here, and the whole list is passed to the calendar view.
     */
    private List<DateInfo> calendarInfos = new ArrayList<>();

    /**
     * Used only to read today's date in initData; cleared in onDestroy.
     */
    private Calendar calendar;
    private ADCircleCalendarView calendarView;

    /**
     * Subscribed in initData before any query and unsubscribed in onDestroy.
     */
    private LiveListDataSource.ListApi presenter;

    private String pageStr;
    /**
     * Overwritten from the "competitionId" extra, which becomes null when the extra is absent.
     */
    private String competitionId = "";
    /**
     * Filled from LabelIdHelper.joinLabelIds(); whether it is empty decides which query a
     * logged-out user gets.
     */
    private String defaultCompetitionId = "";
    private int type = 0;//0：全部有赛事日期；1：我订阅的赛事有赛事的日期。
    /**
     * Month is 1-based here; year and month are replaced when a LOAD_CLEANDAR_DATA notice arrives,
     * and day is read only when the fragment is built.
     */
    private int year,month,day;//指定日期page

    private TextView refreshTitle;
    private ImageView refreshImage;
    private LoadingDialog loadingDialog;
    private LinearLayout loadingLayout;

    private ViewPager viewPager;
    /**
     * Tap lock: the click handler sets it to "2" and only a SET_CLICKABLE notice sets it back to
     * "1".
     */
    private String clickState = "1";//1：未点击；2：已点击
    /**
     * One trigger object reused for every date-tap broadcast.
     */
    private NoticeTrigger noticeTrigger = new NoticeTrigger();

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.date_view);
    }

    @Override
    protected void initData() {
        super.initData();
        NoticeManager.getInstance().addTopicListener(this);
        readIntentExtras();
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March reads as 2 and is stored as 3.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        calendarView = (ADCircleCalendarView) findViewById(R.id.calendar_view);
        presenter = new CalendarPresenter();
        presenter.subscribe();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        refreshImage = (ImageView) findViewById(R.id.iv_refresh_circle);
        refreshTitle = (TextView) findViewById(R.id.tv_refresh_title);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);

        // The fragment gets the starting date and filters once, at creation; later date changes
        // reach it only through notices.
        DateFragment fragment = new DateFragment(type, year, month, day, competitionId, defaultCompetitionId, pageStr);
        fragments.add(fragment);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        calendarView.setDateClick(new MonthView.OnDateClickListener() {
            @Override
            public void onDateClick(int year, int month, int day) {
                // While the lock is "2", further taps are ignored, so only one date request is
                // outstanding until a SET_CLICKABLE notice arrives.
                if (!"2".equals(clickState)) {
                    showLoading();
                    clickState = "2";
                    // Object1 to object4 carry year, month, day and type for listeners of
                    // CLICK_DATE_DATA.
                    noticeTrigger.setObject1(year);
                    noticeTrigger.setObject2(month);
                    noticeTrigger.setObject3(day);
                    noticeTrigger.setObject4(type);
                    noticeTrigger.setTriggerID(NoticeTriggerID.CLICK_DATE_DATA);
                    NoticeManager.getInstance().dispatchNotice(noticeTrigger);
                }

            }
        });

        loadingDialog = new LoadingDialog(this);
        // Stays visible until showMatchNums or a query's onError dismisses it.
        loadingDialog.show();

        requestData();
    }

    /**
     * 读取数据
     */
    private void requestData() {
        // Example: type 1, logged out, non-empty defaultCompetitionId leads to
        // loadMatchesForDefaultCompetition; type 0, logged out, empty defaultCompetitionId leads
        // to loadMatches.
        boolean hasLogin = PPUserAccessManager.isLogin();
        if (1 == type) {//我关注的赛事
            if (hasLogin) {
                loadMatchesForUserCompetition();
            } else {
                if (!TextUtils.isEmpty(defaultCompetitionId)) {
                    loadMatchesForDefaultCompetition();
                } else {
                    loadMatchesForCompetition();
                }
            }
        } else {//全部
            if (hasLogin) {
                loadMatchesForUser();
            } else {
                if (!TextUtils.isEmpty(defaultCompetitionId)) {
                    loadMatchesForCompetitionDefault();
                } else {
                    loadMatches();
                }
            }
        }
    }

    /**
     * 读取跳转传递参数
     */
    private void readIntentExtras() {
        competitionId = getIntent().getStringExtra("competitionId");
        defaultCompetitionId = LabelIdHelper.joinLabelIds();
        type = getIntent().getIntExtra("type", 0);
        pageStr = getIntent().getStringExtra("pageStr");
    }

    /**
     * 加载全局，包括登陆用户关注比赛
     */
    private void loadMatchesForUser() {
        // Year and month are sent as plain strings, so month 3 goes as "3", not "03"; token and
        // user name are read only on the logged-in branch.
        presenter.queryCalendarMatchNumPage(year + "", month + "", PPUserAccessManager.getAccess().getToken(), PPUserAccessManager.getUser().getName())
                .subscribe(new Subscriber<List<CalendarMatchNumEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Closes the dialog on failure; the calendar keeps whatever days it
                        // already had.
                        dismissLoadingDialog(loadingDialog);
                    }

                    @Override
                    public void onNext(List<CalendarMatchNumEntity> retryMatchNumEntities) {
                        showMatchNums(retryMatchNumEntities);
                    }
                });
    }

    /**
     * 加载我关注的赛事,带登陆
     */
    private void loadMatchesForUserCompetition() {
        // Sends competitionId together with the user's token and name.
        presenter.queryCalendarMatchNum(year + "", month + "", competitionId, PPUserAccessManager.getAccess().getToken(), PPUserAccessManager.getUser().getName())
                .subscribe(new Subscriber<List<CalendarMatchNumEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog(loadingDialog);
                    }

                    @Override
                    public void onNext(List<CalendarMatchNumEntity> retryMatchNumEntities) {
                        showMatchNums(retryMatchNumEntities);

                    }
                });
    }

    /**
     * 加载我关注的赛事,默认赛事，不带登陆
     */
    private void loadMatchesForDefaultCompetition() {
        // Logged-out variant that passes both competitionId and the joined default ids.
        presenter.queryCalendarMatchNum(year + "", month + "", competitionId, defaultCompetitionId)
                .subscribe(new Subscriber<List<CalendarMatchNumEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog(loadingDialog);
                    }

                    @Override
                    public void onNext(List<CalendarMatchNumEntity> retryMatchNumEntities) {
                        showMatchNums(retryMatchNumEntities);
                    }
                });
    }

    /**
     * 查询默认赛事,不带登陆
     */
    private void loadMatchesForCompetitionDefault() {
        // Passes only the joined default ids, without competitionId.
        presenter.queryCalendarMatchNum(year + "", month + "", defaultCompetitionId)
                .subscribe(new Subscriber<List<CalendarMatchNumEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog(loadingDialog);
                    }

                    @Override
                    public void onNext(List<CalendarMatchNumEntity> retryMatchNumEntities) {
                        showMatchNums(retryMatchNumEntities);

                    }
                });
    }

    /**
     * 查询具体赛事,不带登陆
     */
    private void loadMatchesForCompetition() {
        // Used when the joined default ids are empty, so only competitionId filters the result.
        presenter.queryCalendarMatchNumPage(year + "", month + "", competitionId)
                .subscribe(new Subscriber<List<CalendarMatchNumEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog(loadingDialog);
                    }

                    @Override
                    public void onNext(List<CalendarMatchNumEntity> retryMatchNumEntities) {
                        showMatchNums(retryMatchNumEntities);
                    }
                });
    }

    /**
     * 加载全局，未登陆用户
     */
    private void loadMatches() {
        // Unfiltered query by year and month alone.
        presenter.queryCalendarMatchNum(year + "", month + "")
                .subscribe(new Subscriber<List<CalendarMatchNumEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog(loadingDialog);
                    }

                    @Override
                    public void onNext(List<CalendarMatchNumEntity> retryMatchNumEntities) {
                        showMatchNums(retryMatchNumEntities);

                    }
                });
    }

    /**
     * 向日历控件设定赛事数
     */
    public void showMatchNums(List<CalendarMatchNumEntity> retryMatchNumEntities) {
        String matchNum = "0";
        String attentionFlag = "0";
        // An empty list skips the loop; the calendar then gets the existing list and the dialog
        // still closes.
        for (int i = 0; i < retryMatchNumEntities.size(); i++) {
            matchNum = retryMatchNumEntities.get(i).matchNum;
            attentionFlag = retryMatchNumEntities.get(i).attentionFlag;
            // Year, month and day come from each entry's utc_date as parsed by DateUtils.
            Date mDate = DateUtils.parseDate(retryMatchNumEntities.get(i).utc_date);
            int mYear = DateUtils.getYear(mDate);
            int mMonth = DateUtils.getMonth(mDate);
            int mDay = DateUtils.getDay(mDate);
            // A count of "0" is stored as an empty label so that day shows no number; any other
            // count is shown as sent.
            if ("0".equals(matchNum)) {
                // Integer.parseInt throws NumberFormatException if attentionFlag is null or not
                // numeric.
                calendarInfos.add(new DateInfo(mYear, mMonth, mDay, "", Integer.parseInt(attentionFlag)));
            } else {
                calendarInfos.add(new DateInfo(mYear, mMonth, mDay, matchNum + "", Integer.parseInt(attentionFlag)));
            }
        }
        // The view is refreshed before the dialog closes, so the counts are in place when the
        // dialog goes away.
        calendarView.setCalendarInfos(calendarInfos);
        dismissLoadingDialog(loadingDialog);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page statistics are recorded with an empty page name on pause and resume.
        StatisticTracker.trackPagePause("", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticTracker.trackPageResume("", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing and removing the listener stop results and notices from reaching this
        // activity after it is destroyed.
        presenter.unsubscribe();
        NoticeManager.getInstance().removeTopicListener(this);
        calendar = null;
    }

    @Override
    public void onTopicTrigger(NoticeTrigger noticeTrigger) {
        //销毁日历界面
        if (noticeTrigger.getTriggerID() == NoticeTriggerID.NOTICE_DATEACTIVITY_FINISH) {
            finish();
        }
        //加载日历数据
        else if (noticeTrigger.getTriggerID() == NoticeTriggerID.LOAD_CLEANDAR_DATA) {
            // Object1 and object2 must hold Integers; they replace year and month before
            // requestData reloads with the unchanged type and filters.
            year = (int) (noticeTrigger.getObject1());
            month = (int) (noticeTrigger.getObject2());
            requestData();
        }
        //解除日期不能点击锁定
        else if (noticeTrigger.getTriggerID() == NoticeTriggerID.SET_CLICKABLE) {
            // Pairs with the tap handler: releases the lock and hides the inline loading view it
            // showed.
            clickState = "1";
            hideLoading();
        }
    }

    @Override
    public boolean isCloseable() {
        return false;
    }

    private void showLoading() {
        // Inline indicator for date taps, separate from the dialog used for count loads; the title
        // is shown with empty text.
        loadingLayout.setVisibility(View.VISIBLE);
        refreshTitle.setVisibility(View.VISIBLE);
        refreshTitle.setVisibility(View.VISIBLE);
        refreshTitle.setText("");
        startRefreshAnimation(refreshImage);

    }

    private void hideLoading() {
        // Hides the layout and title; the image's animation is not cleared here.
        loadingLayout.setVisibility(View.GONE);
        refreshTitle.setVisibility(View.GONE);
        refreshTitle.setVisibility(View.GONE);
    }

    public void startRefreshAnimation(ImageView mRefreshcircle) {
        // Turns the image one full turn about its own center every 1000 ms, at constant speed,
        // repeating without end.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(1000);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        mRefreshcircle.startAnimation(rotate);
    }

    protected void dismissLoadingDialog(LoadingDialog dialog) {
        // The null and isShowing checks make a second call after the dialog is closed do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
