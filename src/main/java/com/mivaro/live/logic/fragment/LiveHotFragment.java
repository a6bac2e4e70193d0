/*
 * Shows the hot live match list, reusing LiveListBaseFragment with a hot-list presenter, an item
 * factory and a click handler whose date header opens the calendar screen. Appointment changes
 * arrive both as NoticeManager topics and as an RxBus tag, and both paths call
 * myAppointmentChange. Skin events rebuild the floating button only while the page is visible.
 * Resume, pause and refresh are reported to statistics with A/B test parameters.
 */
package com.mivaro.live.logic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.pp.sports.utils.NetworkUtils3;
import com.mivaro.live.calendar.DateAcitvity;
import com.mivaro.live.logic.model.DateHeaderItem;
import com.mivaro.live.logic.model.ItemFactory;
import com.mivaro.live.logic.model.PageInfo;
import com.mivaro.live.logic.presenter.LiveHotListPresenter;
import com.mivaro.live.logic.rotation.ListActionHandler;
import com.mivaro.live.view.NoDataViewLive;
import com.mivaro.live2.utils.AbTestUtils;
import com.mivaro.personal.entity.LiveUpRefereshBean;
import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.listener.NoticeManager;
import com.mivaro.sports.modulepublic.listener.TopicListener;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

/**
 * 最热直播列表Fragment
 */
public class LiveHotFragment extends LiveListBaseFragment implements TopicListener {
    
    /**
     * Last value from setUserVisibleHint; it lets hotSkinRefresh rebuild the floating button only
     * for a visible page.
     */
    private boolean visibleToUser;

    public LiveHotFragment() {
        // Registers as a topic listener at construction, before onCreate; onDestroy removes it.
        NoticeManager.getInstance().addTopicListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LiveHotListPresenter(2);
        // The date header action opens the calendar screen with type 2 and no competition, then
        // reports the click.
        ListActionHandler listActionHandler = new ListActionHandler(this) {
            @Override
            protected DateHeaderItem.DateHeaderListener createDateAction() {
                return new DateHeaderItem.DateHeaderListener() {
                    @Override
                    public void onDateEditClick(DateHeaderItem.DateHeaderData data) {
                        Intent intent = new Intent(LiveHotFragment.this.getActivity(), DateAcitvity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("competitionId", "");
                        intent.putExtra("pageStr", "");
                        LiveHotFragment.this.getActivity().startActivity(intent);
                        reportDateClick("", data);
                    }
                };
            }
        };
        listActionHandler.setPageInfo(new PageInfo(""));
        setClickProvider(listActionHandler);
        setItemFactory(new ItemFactory());
        // Registers for hotSkinRefresh and bookChange; onDestroy unregisters.
        RxBus.get().register(this);
    }

    @Override
    protected View getEmptyView() {
        final NoDataViewLive tmpView = new NoDataViewLive(getActivity());
        tmpView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        Button refrushBtn = tmpView.getRefrushBtn();
        if (NetworkUtils3.isNetworkAvailable()) {
            tmpView.setNoDataType(NoDataViewLive.NoDataType.TYPE_NO_DATA);
        } else {
            tmpView.setNoDataType(NoDataViewLive.NoDataType.TYPE_NET_ERROR);
        }

        refrushBtn.setVisibility(View.VISIBLE);
        refrushBtn.setText("");
        refrushBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tmpView.setVisibility(View.GONE);
                loadFirst();
            }
        });
        return tmpView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
    }

    @Override
    public void onFragmentResume(boolean isFirstInit, boolean isCreated) {
        super.onFragmentResume(isFirstInit, isCreated);
        StatisticTracker.trackPageResumeWithParams("",
                AbTestUtils.getAbTestParams(), getActivity());
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        StatisticTracker.trackPagePauseWithParams("",
                AbTestUtils.getAbTestParams(), getActivity());
    }

    @Subscribe
    public void hotSkinRefresh (LiveUpRefereshBean bean) {
        if (bean.isReferesh) {
            if (visibleToUser) {
                initFab();
            }
        }
    }

    @Subscribe(tags = {@Tag("tag_my_appointment_change")}, thread = EventThread.MAIN_THREAD)
    public void bookChange(String b) {
        myAppointmentChange();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NoticeManager.getInstance().removeTopicListener(this);
        RxBus.get().unregister(this);
    }

    @Override
    public void onTopicTrigger(NoticeTrigger trigger) {
        if (trigger.getTriggerID() == NoticeTriggerID.BOOK_CHANGE) {
            myAppointmentChange();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        StatisticTracker.trackPageClickFull(getContext(), "",
                "", null, null, AbTestUtils.getAbTestJson());
    }
}
