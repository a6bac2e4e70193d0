/*
 * Shows the live entries for one calendar day as a paged list and reloads it when a date notice
 * arrives. initView registers with NoticeManager, starts the presenter, sets up the XRefreshView
 * for load-more only and requests the first page. loadData builds dateKey and picks one of six
 * presenter queries from listType, login state and teamIds. Each query keeps its Subscription in
 * pageLoad and passes its answer to handleResult, which fills the adapter and sets nextPageIndex
 * for the next scroll to the end. A SET_CLICKABLE notice follows every answer or failure, and
 * onDestroy undoes the registration and the presenter subscription.
 */
package com.mivaro.live.calendar;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.zalnera.androidphone.sport.ui.home.ui.widget.ListViewRefreshFooter;
import com.zalnera.androidphone.sport.ui.home.ui.widget.ListViewRefreshHeader;
import com.zalnera.androidphone.sport.ui.live.util.CompetitionStatusUtil;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live.entity.LiveListResultEntity;
import com.mivaro.live.logic.presenter.CalendarPresenter;
import com.mivaro.live.logic.presenter.list.LiveListDataSource;
import com.mivaro.sports.modulepublic.base.BaseFragment;
import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.listener.NoticeManager;
import com.mivaro.sports.modulepublic.listener.TopicListener;
import com.mivaro.sports.modulepublic.utils.BusinessStatistic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * The lint check is silenced because of the argument constructor; a fragment the system re-creates
 * goes through the empty constructor, so its fields then keep their defaults (listType 1, date
 * parts 0, strings null).
 */
@SuppressLint("ValidFragment")
public class DateFragment extends BaseFragment implements TopicListener {
    private XRefreshView refreshView;
    private ListView dateListView;
    private DateAdapter adapter;
    private LiveListDataSource.ListApi presenter;

    /**
     * Value 1 routes loadData to the category queries; any other value routes it to the hot
     * queries.
     */
    private int listType = 1;
    private int year;
    private int month;
    private int day;

    private String categoryId;
    private String token;
    private String userName;
    private String teamIds;
    /**
     * Rebuilt by every loadData call and used twice: as a request parameter, and in handleResult
     * as the key for picking this day's rows out of the response map.
     */
    private String dateKey;
    private String tabTitle;
    /**
     * Starts at 1, is set from the response's next page index, and is -1 once a response carries
     * no next page, which makes onLoadMore stop instead of requesting.
     */
    private int nextPageIndex = 1;
    /**
     * Given to the adapter at creation; handleResult later points it at the rows of the latest
     * page only, not at the whole shown list.
     */
    private List<LiveListResultEntity.LiveListEntity> dataList = new ArrayList<>();
    /**
     * One instance is reused for every SET_CLICKABLE dispatch, with its trigger ID set again
     * before each one.
     */
    private NoticeTrigger noticeTrigger = new NoticeTrigger();
    /** The last page request; a date click cancels it, so its answer can't land on the new date. */
    private Subscription pageLoad;

    public DateFragment() {
    }

    /**
     * Month and day are used as given when loadData pads them into dateKey.
     */
    public DateFragment(int listType, int year, int month, int day, String categoryId, String teamIds, String title) {
        this.categoryId = categoryId;
        this.year = year;
        this.month = month;
        this.day = day;
        this.teamIds = teamIds;
        this.listType = listType;
        this.tabTitle = title;
    }

    @Override
    protected int bindLayout() {
        return R.layout.date_fragment_view;
    }

    @Override
    protected void initView(View findViewById) {
        // Registered here and removed in onDestroy, so date notices sent before the view is built
        // are not seen.
        NoticeManager.getInstance().addTopicListener(this);
        presenter = new CalendarPresenter();
        // Paired with presenter.unsubscribe() in onDestroy.
        presenter.subscribe();
        refreshView = (XRefreshView) findViewById.findViewById(R.id.refresh_view);
        dateListView = (ListView) findViewById.findViewById(R.id.date_listview);
        adapter = new DateAdapter(getActivity(), dataList, tabTitle);
        dateListView.setAdapter(adapter);
        // Pull-down refresh is off, which is why onRefresh below is empty; only pull-up load-more
        // fetches further pages.
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);
        refreshView.setCustomHeaderView(new ListViewRefreshHeader(getContext()));
        refreshView.setCustomFooterView(new ListViewRefreshFooter(getContext()));
        refreshView.setAutoRefresh(true);
        refreshView.setXRefreshViewListener(new com.andview.refreshview.XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The -1 set in handleResult when there is no next page; the footer is closed
                // without a request.
                if (nextPageIndex == -1) {
                    refreshView.stopLoadMore();
                } else {
                    loadData(nextPageIndex);
                }
            }

            @Override
            public void onRelease(float fraction) {
                super.onRelease(fraction);
            }
        });
        // nextPageIndex still holds its start value 1 on first creation, so handleResult takes the
        // first-page branch and replaces the rows.
        loadData(nextPageIndex);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initExtra() {
    }

    /**
     * Every loader reads dateKey, so it must be built before the dispatch below.
     */
    private void loadData(int pageIndex) {
        // 拼出 yyyyMMdd 格式的日期键
        if (month <= 9 && day <= 9) {
            // Concatenation works because year + "0" is already a String; for month 3 and day 15
            // the second branch gives the year followed by "0315".
            dateKey = year + "0" + month + "0" + day;
        } else if (month <= 9 && day > 9) {
            dateKey = year + "0" + month + day;
        } else if (month > 9 && day <= 9) {
            // The leading "" makes the whole expression a String; without it year + month would be
            // added as ints before the day is appended.
            dateKey = "" + year + month + "0" + day;
        } else {
            dateKey = "" + year + month + day;
        }
        // Token and user name are read again on each load, so a login or logout between pages
        // changes the query used for the next request.
        boolean isLogin = PPUserAccessManager.isLogin();
        token = PPUserAccessManager.getAccess().getToken();
        userName = PPUserAccessManager.getUser().getName();
        // Decision table: with listType 1, a logged-in user gets loadLoginList, otherwise teamIds
        // picks loadCategoryTeams or loadCategory; any other listType gives loadHot when logged
        // in, otherwise loadHotTeamIds or loadAllData. The logged-in branches never pass teamIds.
        if (1 == listType) {
            if (isLogin) {
                loadLoginList(pageIndex);
            } else {
                if (!TextUtils.isEmpty(teamIds)) {
                    loadCategoryTeams(pageIndex);
                } else {
                    loadCategory(pageIndex);
                }
            }
        } else {
            if (isLogin) {
                loadHot(pageIndex);
            } else {
                if (!TextUtils.isEmpty(teamIds)) {
                    loadHotTeamIds(pageIndex);
                } else {
                    loadAllData(pageIndex);
                }
            }
        }
    }


    /**
     * Queries by dateKey alone and keeps the Subscription in pageLoad so onTopicTrigger can cancel
     * it.
     */
    private void loadAllData(final int pageIndex) {
        pageLoad = presenter.queryLiveList(0, pageIndex, dateKey).subscribe(new Subscriber<LiveListResultEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The clickable notice goes out on failure as well as success, so whatever waits
                // for it is always released. On failure the list keeps its current rows, and a
                // load-more footer is finished so the next scroll to the end asks again.
                refreshView.stopLoadMore();
                postSetClickable();
                // The message string names the loader, which is the only thing that tells the six
                // failure reports apart.
                BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1001,
                        BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1002, "loadAllData err");
            }

            @Override
            public void onNext(LiveListResultEntity entity) {
                // The adapter is updated before the notice goes out, so the list already shows the
                // new rows when it is dispatched.
                handleResult(pageIndex, entity);
                postSetClickable();
            }
        });
    }


    private void loadHotTeamIds(final int pageIndex) {
        // Same flow as loadAllData, adding teamIds to the query.
        pageLoad = presenter.queryLiveList(0, pageIndex, dateKey, teamIds).subscribe(new Subscriber<LiveListResultEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                refreshView.stopLoadMore();
                postSetClickable();
                BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1001,
                        BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1002, "loadHotTeamIdsData err");
            }

            @Override
            public void onNext(LiveListResultEntity entity) {
                handleResult(pageIndex, entity);
                postSetClickable();
            }
        });
    }

    private void loadHot(final int pageIndex) {
        // Same flow as loadAllData, adding the token and user name read in loadData.
        pageLoad = presenter.queryLiveList(0, pageIndex, dateKey, token, userName).subscribe(new Subscriber<LiveListResultEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                refreshView.stopLoadMore();
                postSetClickable();
                BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1001,
                        BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1002, "loadHotData err");
            }

            @Override
            public void onNext(LiveListResultEntity entity) {
                handleResult(pageIndex, entity);
                postSetClickable();
            }
        });
    }

    private void loadCategory(final int pageIndex) {
        // Uses the page query with categoryId; otherwise the same flow as loadAllData.
        pageLoad = presenter.queryLiveListPage(0, pageIndex, dateKey, categoryId).subscribe(new Subscriber<LiveListResultEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                refreshView.stopLoadMore();
                postSetClickable();
                BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1001,
                        BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1002, "loadCategoryData err");
            }

            @Override
            public void onNext(LiveListResultEntity entity) {
                handleResult(pageIndex, entity);
                postSetClickable();
            }
        });
    }

    private void loadCategoryTeams(final int pageIndex) {
        // Page query with both categoryId and teamIds.
        pageLoad = presenter.queryLiveListPage(0, pageIndex, dateKey, categoryId, teamIds).subscribe(new Subscriber<LiveListResultEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                refreshView.stopLoadMore();
                postSetClickable();
                BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1001,
                        BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1002, "loadCategoryTeamsData err");
            }

            @Override
            public void onNext(LiveListResultEntity entity) {
                handleResult(pageIndex, entity);
                postSetClickable();
            }
        });
    }


    private void loadLoginList(final int pageIndex) {
        // The only query that carries the category together with the login token and user name.
        pageLoad = presenter.queryLiveList(0, pageIndex, dateKey, categoryId, token, userName).subscribe(new Subscriber<LiveListResultEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                refreshView.stopLoadMore();
                postSetClickable();
                BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1001,
                        BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1002, "loadLoginList err");
            }

            @Override
            public void onNext(LiveListResultEntity entity) {
                handleResult(pageIndex, entity);
                postSetClickable();
            }
        });
    }

    /**
     * onTopicTrigger in this class has no branch for SET_CLICKABLE, so it ignores this notice.
     */
    private void postSetClickable() {
        noticeTrigger.setTriggerID(NoticeTriggerID.SET_CLICKABLE);
        NoticeManager.getInstance().dispatchNotice(noticeTrigger);
    }

    /**
     * Expects entity.data and its list map to be present; the map is keyed by day strings in the
     * dateKey form.
     */
    private void handleResult(int pageIndex, LiveListResultEntity entity) {
        LinkedHashMap<String, List<LiveListResultEntity.LiveListEntity>> map = entity.data.list;

        // A missing next page or next index ends paging: pull-load is turned off and nextPageIndex
        // becomes -1, until a date click turns pull-load on again.
        if (entity.data.next == null || entity.data.next.pageIndex == null) {
            refreshView.setPullLoadEnable(false);
            nextPageIndex = -1;
        } else {
            // The next index arrives as a string and must be a decimal integer, or parseInt throws
            // NumberFormatException.
            nextPageIndex = Integer.parseInt(entity.data.next.pageIndex);
        }
        // Gives null when the response holds no entry for this day; the scroll loop below guards
        // against that.
        dataList = map.get(dateKey);
        // Page 1 replaces the rows and scrolls; page 2 and later append below the existing rows,
        // for example a load-more for page 2 keeps page 1's rows above it.
        if (pageIndex < 2) {
            adapter.clearData();
            adapter.addData(dataList);
            refreshView.stopLoadMore();

            // 滚动到第一个状态为 3 的条目
            for (int i = 0; dataList != null && i < dataList.size(); i++) {
                // Rows without sectionInfo are skipped; the first row with status 3 is selected,
                // and if none matches the list keeps its position.
                if (dataList.get(i).sectionInfo != null &&
                        CompetitionStatusUtil.getStatus(dataList.get(i).sectionInfo.startTime, dataList.get(i).sectionInfo.endTime, dataList.get(i).sectionInfo.afterVideoFlag) == 3) {
                    dateListView.setSelection(i);
                    break;
                }
            }
        } else {
            adapter.addData(dataList);
            refreshView.stopLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the presenter subscription made in initView and stops further notices to this
        // fragment.
        presenter.unsubscribe();
        NoticeManager.getInstance().removeTopicListener(this);
    }

    @Override
    public void onTopicTrigger(NoticeTrigger noticeTrigger) {
        // The first three notice objects must be Integers for the casts to unbox; a null object4
        // keeps the previous listType.
        if (noticeTrigger.getTriggerID() == NoticeTriggerID.CLICK_DATE_DATA) {
            this.year = (int) noticeTrigger.getObject1();
            this.month = (int) noticeTrigger.getObject2();
            this.day = (int) noticeTrigger.getObject3();
            if (noticeTrigger.getObject4() != null) {
                this.listType = (int) noticeTrigger.getObject4();
            }
            if (pageLoad != null) {
                // Cancels the page still loading for the old date so its answer cannot be shown
                // under the new one.
                pageLoad.unsubscribe();
            }
            adapter.clearData();
            // Pull-load is turned back on because handleResult switches it off after the last page
            // of the previous date.
            refreshView.setPullLoadEnable(true);
            loadData(1);
        } else if (noticeTrigger.getTriggerID() == NoticeTriggerID.CHANGE_MONTH) {
            // A month change only empties the list; no request is made until a date is clicked.
            adapter.clearData();
        } else if (noticeTrigger.getTriggerID() == NoticeTriggerID.CHANGE_CALENDAR_BOOK) {
            // Redraws the current rows without reloading them.
            adapter.notifyDataSetChanged();
        }
    }
}
