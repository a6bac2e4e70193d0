/*
 * Shows the user's followed live list on top of LiveListBaseFragment. onCreate reads the source id
 * and list type from the arguments, builds a LiveHotListPresenter from them, and installs a
 * ListActionHandler whose date-header edit action opens DateAcitvity. When the list is empty,
 * getEmptyView builds a NoDataViewLive whose button leads to the follow page, going through login
 * first if needed. A successful return from that page is broadcast on RxBus under
 * MY_ATTENTION_CHANGE_TAG. Appointment changes arrive as an RxBus tag or as a NoticeManager
 * BOOK_CHANGE trigger, and both end in myAppointmentChange; the registrations made in onCreate are
 * undone in onDestroy.
 */
package com.mivaro.live.logic.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.pp.sports.utils.DensityUtils;
import com.mivaro.statistics.util.NetworkUtils;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live.calendar.DateAcitvity;
import com.mivaro.live.logic.activity.CallBackStubActivity;
import com.mivaro.live.logic.activity.LoginStubActivity;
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

public class LiveAttentionListFragment extends LiveListBaseFragment implements TopicListener {
	/**
	 * This value is used both as the RxBus tag and as the posted event, so subscribers annotated
	 * with this tag receive this same string.
	 */
	public static final String MY_ATTENTION_CHANGE_TAG = "TAG_MY_ATTENTION_CHANGE";
	/**
	 * Read back from the arguments in onCreate, passed to the presenter, and compared in
	 * getEmptyView.
	 */
	public String sourceId;
	public int listType;
	/**
	 * Rebuilt on each getEmptyView call and kept in a field so the click listeners can hide it.
	 */
	private NoDataViewLive emptyView;

	/**
	 * The values go both into the fields and into the arguments; onCreate re-reads the arguments,
	 * so they survive the system recreating the fragment through its no-argument constructor.
	 */
	public static LiveAttentionListFragment newInstance(String competitionId, int listType) {
		LiveAttentionListFragment fragment = new LiveAttentionListFragment();
		fragment.sourceId = competitionId;
		fragment.listType = listType;
		Bundle bundle = new Bundle();
		bundle.putString("sourceId", competitionId);
		bundle.putInt("listType", listType);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both registrations are paired with removals in onDestroy, which keeps them balanced
		// across the fragment's life.
		NoticeManager.getInstance().addTopicListener(this);
		RxBus.get().register(this);
		if (getArguments() != null) {
			sourceId = getArguments().getString("sourceId");
			listType = getArguments().getInt("listType");
		}
		// The arguments must be read before this line, because the presenter receives listType and
		// sourceId when it is constructed.
		presenter = new LiveHotListPresenter(listType, sourceId);
		ListActionHandler actionHandler = new ListActionHandler(this) {
			@Override
			protected DateHeaderItem.DateHeaderListener createDateAction() {
				return new DateHeaderItem.DateHeaderListener() {
					@Override
					public void onDateEditClick(DateHeaderItem.DateHeaderData data) {
						Intent intent = new Intent(fragment.getActivity(), DateAcitvity.class);
						// This list passes type 2 with no competition, while the competition
						// fragment passes type 1 together with its own id.
						intent.putExtra("type", 2);
						intent.putExtra("competitionId", "");
						intent.putExtra("pageStr", "");
						LiveAttentionListFragment.this.getActivity().startActivity(intent);
						reportDateClick("", data);
					}
				};
			}
		};
		actionHandler.setPageInfo(new PageInfo(""));
		setClickProvider(actionHandler);
		setItemFactory(new ItemFactory());
	}

	@Override
	protected View getEmptyView() {
		emptyView = new NoDataViewLive(getActivity());
		Button refreshBtn = emptyView.getRefrushBtn();
		refreshBtn.setVisibility(View.VISIBLE);
		//无数据后，数据加载完成不让点击
		emptyView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the event, and that is what keeps touches from reaching
				// views underneath.
				return true;
			}
		});
		NoDataViewLive returnView = null;
		// Network state is checked only when the view is built, so a later change in connectivity
		// shows up only when getEmptyView runs again.
		if (NetworkUtils.isNetAvailable(getContext())) {
			emptyView.setNoDataType(NoDataViewLive.NoDataType.TYPE_NO_DATA);//设置无数据type
			refreshBtn.setText("");
			refreshBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					emptyView.setVisibility(View.GONE);
					loadFirst();
				}
			});
			if ("".equals(sourceId)) {
				refreshBtn.setVisibility(View.VISIBLE);
			}
			refreshBtn.setText("");
			emptyView.setNoDataTv("没有数据，还有诗和远方");
			refreshBtn.setBackground(getResources().getDrawable(R.drawable.bg_live_add_attention));
			refreshBtn.setWidth(DensityUtils.dip2px(132.0F));
			refreshBtn.setHeight(DensityUtils.dip2px(47.0F));
			refreshBtn.setTextColor(Color.parseColor(""));
			refreshBtn.setTextSize(15.0F);
			// This is the listener the button ends up with when the network is available. It logs
			// a click, then opens the follow page at once if the user is logged in, or only after
			// a successful login.
			refreshBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatisticTracker.trackPageClick(getContext(), "", "");
					if (PPUserAccessManager.isLogin()) {
						showEmptyView();
					} else {
						// A failed login does nothing and leaves the empty view as it is.
						LoginStubActivity.start(getActivity(), new LoginStubActivity.LoginCallback(0) {
							@Override
							public void onLoginSuccess(int requestCode) {
								showEmptyView();
							}

							@Override
							public void onLoginFailure(int requestCode) {
							}
						});
					}
				}
			});
			notShow();
			returnView = emptyView;
		} else {
			// Without network, the button only hides the view and retries the first load.
			emptyView.setNoDataType(NoDataViewLive.NoDataType.TYPE_NET_ERROR);//设置无网络type
			refreshBtn.setText("");
			refreshBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					emptyView.setVisibility(View.GONE);
					loadFirst();
				}
			});
			notShow();
			returnView = emptyView;
		}

		return returnView;
	}

	// 打开关注页面，返回成功后通知关注变化
	private void showEmptyView() {
		Bundle params = new Bundle();
		params.putInt("FollowActivity.EXTRA_FOLLOW_TYPE", 3);
		// The follow screen is started by class name through CallBackStubActivity with follow type
		// 3. Only onSuccess acts; the result code is not inspected, and failure leaves the list
		// untouched.
		CallBackStubActivity.start(getContext(), "com.mivaro.infoa.logic.activity.FollowActivity", params, new CallBackStubActivity.ResultCallback(0) {
			@Override
			public void onSuccess(int resultCode) {
				RxBus.get().post(MY_ATTENTION_CHANGE_TAG, MY_ATTENTION_CHANGE_TAG);
			}

			@Override
			public void onFailure(int resultCode) {
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		NoticeManager.getInstance().removeTopicListener(this);
		RxBus.get().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only the first.
		setRecommendGone();
		setScheduleGone();
	}

	@Override
	protected void onFragmentResume(boolean isLazyLoad, boolean isFirstResume) {
		super.onFragmentResume(isLazyLoad, isFirstResume);
	}

	@Override
	public void onFragmentPause() {
		super.onFragmentPause();
	}

	@Subscribe(thread = EventThread.MAIN_THREAD, tags = {
			@Tag("tag_my_appointment_change")
	})
	public void bookChange(final String s) {
		myAppointmentChange();
	}

	@Override
	public void onTopicTrigger(NoticeTrigger trigger) {
		// Other trigger ids are ignored.
		if (trigger.getTriggerID() == NoticeTriggerID.BOOK_CHANGE) {
			myAppointmentChange();
		}
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		// Logged after the base refresh has started, with the current A/B test JSON attached.
		StatisticTracker.trackPageClickFull(getContext(), "", "", null, null, AbTestUtils.getAbTestJson());
	}

}
