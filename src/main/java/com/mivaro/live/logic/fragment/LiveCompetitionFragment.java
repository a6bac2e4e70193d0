/*
 * Lists live matches for one competition. The competition id comes from the arguments under
 * intent_params_1 or from the remote call's init action. onCreate builds the presenter and a
 * ListActionHandler only when that id is non-empty; the handler's date-header edit opens
 * DateAcitvity for that competition. getEmptyView returns a NoDataViewLive that swallows touches
 * and whose button hides it and reloads. Appointment changes arrive through the RxBus tag or a
 * NoticeManager BOOK_CHANGE trigger, and both lead to myAppointmentChange.
 */
package com.mivaro.live.logic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.taobao.atlas.remote.IRemote;
import android.taobao.atlas.remote.IRemoteTransactor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mivaro.statistics.util.NetworkUtils;
import com.mivaro.live.calendar.DateAcitvity;
import com.mivaro.live.logic.model.DateHeaderItem;
import com.mivaro.live.logic.model.ItemFactory;
import com.mivaro.live.logic.model.PageInfo;
import com.mivaro.live.logic.presenter.LiveHotListPresenter;
import com.mivaro.live.logic.rotation.ListActionHandler;
import com.mivaro.live.view.NoDataViewLive;
import com.mivaro.live2.utils.AbTestUtils;
import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.listener.NoticeManager;
import com.mivaro.sports.modulepublic.listener.TopicListener;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

public class LiveCompetitionFragment extends LiveListBaseFragment implements IRemote, TopicListener {
    /**
     * Set from the arguments in onCreate or by call with the init action; used for the presenter,
     * the date page and the refresh statistics.
     */
    String mCompetitionId;

    public LiveCompetitionFragment() {
        // Registration happens at construction, which includes the system recreating the fragment,
        // and is removed in onDestroy.
        NoticeManager.getInstance().addTopicListener(this);
    }

    public static LiveCompetitionFragment newInstance(String competitionId) {
        LiveCompetitionFragment fragment = new LiveCompetitionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_params_1", competitionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When arguments exist, this replaces any id stored earlier by call(), and stores null
            // if the key is missing.
            this.mCompetitionId = getArguments().getString("intent_params_1", null);
        }
        // With no id, the presenter, click provider and item factory are left as the base class
        // has them.
        if (!TextUtils.isEmpty(this.mCompetitionId)) {
            this.presenter = new LiveHotListPresenter(this.mCompetitionId);
            ListActionHandler actionHandler = new ListActionHandler(this) {
                @Override
                protected DateHeaderItem.DateHeaderListener createDateAction() {
                    return new DateHeaderItem.DateHeaderListener() {
                        @Override
                        public void onDateEditClick(DateHeaderItem.DateHeaderData data) {
                            Intent intent = new Intent(LiveCompetitionFragment.this.getActivity(), DateAcitvity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("competitionId", mCompetitionId);
                            intent.putExtra("pageStr", "" + mCompetitionId);
                            LiveCompetitionFragment.this.getActivity().startActivity(intent);
                            reportDateClick("", data);
                        }
                    };
                }
            };
            // The page info carries the competition id, unlike the attention list, which passes
            // only a page name.
            actionHandler.setPageInfo(new PageInfo("", this.mCompetitionId));
            setClickProvider(actionHandler);
            setItemFactory(new ItemFactory());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = super.onCreateView(inflater, container, savedInstanceState);
        // INVISIBLE hides the schedule area but keeps its layout space, unlike GONE.
        this.rlSchedule.setVisibility(View.INVISIBLE);
        return parentView;
    }

    @Override
    protected View getEmptyView() {
        final NoDataViewLive noDataViewLive = new NoDataViewLive(getActivity());
        noDataViewLive.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch so it does not reach views behind the empty
                // view.
                return true;
            }
        });
        Button refreshBtn = noDataViewLive.getRefrushBtn();
        // Only the message type depends on the network. Either way the button hides the view and
        // loads the first page again.
        if (NetworkUtils.isNetAvailable(getContext())) {
            noDataViewLive.setNoDataType(NoDataViewLive.NoDataType.TYPE_NO_DATA);
        } else {
            noDataViewLive.setNoDataType(NoDataViewLive.NoDataType.TYPE_NET_ERROR);
        }
        refreshBtn.setVisibility(View.VISIBLE);
        refreshBtn.setText("");
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noDataViewLive.setVisibility(View.GONE);
                loadFirst();
            }
        });
        notShow();
        return noDataViewLive;
    }

    @Override
    public void onFragmentResume(boolean lazyLoad, boolean once) {
        super.onFragmentResume(lazyLoad, once);
        // Runs on each fragment resume, after the base handling.
        setRecommendGone();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("tag_my_appointment_change")})
    public void bookChange(String s) {
        // The payload is ignored; only the tag triggers myAppointmentChange.
        myAppointmentChange();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NoticeManager.getInstance().removeTopicListener(this);
    }

    @Override
    public void onTopicTrigger(NoticeTrigger trigger) {
        if (trigger.getTriggerID() == NoticeTriggerID.BOOK_CHANGE) {
            // Other trigger ids are ignored.
            myAppointmentChange();
        }
    }

    /**
     * Only the init action is handled, matched without regard to case, and every action returns
     * null. For example, call("INIT", b, cb) stores b's competitionId, which matters only if it
     * runs before onCreate and no arguments replace it.
     */
    public Bundle call(String action, Bundle bundle, IRemoteTransactor.IResponse callback) {
        if ("init".equalsIgnoreCase(action)) {
            this.mCompetitionId = bundle.getString("competitionId");
        }
        return null;
    }

    /**
     * Offers no remote interface; every class asked for gets null.
     */
    public <T> T getRemoteInterface(Class<T> clazz, Bundle bundle) {
        return null;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The competition id is attached to the refresh statistic together with the A/B test JSON.
        StatisticTracker.trackPageClickFull(getContext(), "", "" + mCompetitionId, null, null, AbTestUtils.getAbTestJson());
    }
}
