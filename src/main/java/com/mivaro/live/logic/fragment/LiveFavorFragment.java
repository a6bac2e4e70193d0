/*
 * Shows the user's favorite-team live list, built on LiveListBaseFragment with a
 * LiveHotListPresenter of type 3 and a FavorItemFactory. The favorite date header's edit action
 * and the empty view's button both require login, going through LoginStubActivity when needed.
 * Both then open the follow page through CallBackStubActivity, and returning with success reloads
 * the list through loadFirst. The empty view's text depends on presenter.isUserFavor(), and page
 * statistics are recorded on fragment resume and pause. Appointment changes from the RxBus tag or
 * a BOOK_CHANGE trigger call myAppointmentChange.
 */
package com.mivaro.live.logic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mivaro.statistics.util.NetworkUtils;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.logic.activity.CallBackStubActivity;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live.logic.model.FavorDateHeaderItem;
import com.mivaro.live.logic.model.FavorItemFactory;
import com.mivaro.live.logic.model.PageInfo;
import com.mivaro.live.logic.presenter.LiveHotListPresenter;
import com.mivaro.live.logic.rotation.ListActionHandler;
import com.mivaro.live.view.NoDataViewLive;
import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.listener.NoticeManager;
import com.mivaro.sports.modulepublic.listener.TopicListener;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

public class LiveFavorFragment extends LiveListBaseFragment implements TopicListener {
	/**
	 * Recreated by each getEmptyView call and read by its click listeners.
	 */
	private NoDataViewLive emptyView;

	public LiveFavorFragment() {
		// Added at construction and removed in onDestroy, so every instance is registered for its
		// whole life.
		NoticeManager.getInstance().addTopicListener(this);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter must exist before getEmptyView and the resume and pause hooks run, because
		// all of them call isUserFavor on it.
		presenter = new LiveHotListPresenter(3);
		ListActionHandler listActionHandler = new ListActionHandler(this) {
			@Override
			protected FavorDateHeaderItem.FavorDateListener createFollowAction() {
				return new FavorDateHeaderItem.FavorDateListener() {
					@Override
					public void onFavorEditClick(FavorDateHeaderItem.FavorDateData data) {
						if (PPUserAccessManager.isLogin()) {//如果已经登录
							openFollowPage();
						} else {//如果没有登录
							LoginStubActivity.start(LiveFavorFragment.this.getActivity(), new LoginStubActivity.LoginCallback(0) {
								@Override
								public void onLoginSuccess(int requestCode) {
									openFollowPage();
								}

								@Override
								public void onLoginFailure(int requestCode) {
								}
							});
						}
					}

					// A successful return from the follow page reloads the first page; failure,
					// like a failed login, does nothing.
					final void openFollowPage() {
						Bundle params = new Bundle();
						params.putInt("FollowActivity.EXTRA_FOLLOW_TYPE", 3);
						CallBackStubActivity.start(LiveFavorFragment.this.getContext(), "com.mivaro.infoa.logic.activity.FollowActivity", params, new CallBackStubActivity.ResultCallback(0) {
							@Override
							public void onSuccess(int resultCode) {
								LiveFavorFragment.this.loadFirst();
							}

							@Override
							public void onFailure(int resultCode) {
							}
						});
					}
				};
			}
		};
		listActionHandler.setPageInfo(new PageInfo(""));

		setClickProvider(listActionHandler);

		setItemFactory(new FavorItemFactory());
	}

	@Override
	protected View getEmptyView() {
		// Read once per build, so the message reflects whether the user had favorites when the
		// empty view was created.
		boolean hasFav = presenter.isUserFavor();
		emptyView = new NoDataViewLive(getActivity());
		Button refrushBtn = emptyView.getRefrushBtn();
		refrushBtn.setVisibility(View.VISIBLE);
		//无数据后，数据加载完成不让点击
		emptyView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		NoDataViewLive returnView = null;

		if (NetworkUtils.isNetAvailable(getContext())) {
			emptyView.setNoDataType(NoDataViewLive.NoDataType.TYPE_NO_DATA);
			refrushBtn.setVisibility(View.VISIBLE);
			// With favorites, the view says the followed teams have no matches; without them, the
			// button offers to set up a personal match list.
			if (hasFav) {
				emptyView.setNoDataTv("您关注的球队暂无赛事哦~");
				refrushBtn.setText("查看更多精彩赛事");
			} else {
				refrushBtn.setText("定制我的专属赛事");
				emptyView.setNoDataTv("暂无数据，看看别的吧~");
			}
			// Both paths of the login check reach showEmptyView, which opens the follow page; a
			// failed login leaves the view unchanged.
			refrushBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatisticTracker.trackClickUpi(
							"",
							"",
							getContext());
					if (PPUserAccessManager.isLogin()) {
						showEmptyView();
					} else {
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
			// Offline, the button only hides the view and retries loadFirst.
			emptyView.setNoDataType(NoDataViewLive.NoDataType.TYPE_NET_ERROR);
			refrushBtn.setText("");
			refrushBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					emptyView.setVisibility(View.GONE);
					loadFirst();
				}
			});
			returnView = emptyView;
		}
		return returnView;
	}

	// 打开关注页面，返回成功后重新加载
	private void showEmptyView() {
		Bundle params = new Bundle();
		params.putInt("FollowActivity.EXTRA_FOLLOW_TYPE", 3);
		// Request code 0 is given to the callback, and the result code is not inspected.
		CallBackStubActivity.start(getContext(), "com.mivaro.infoa.logic.activity.FollowActivity", params, new CallBackStubActivity.ResultCallback(0) {
			@Override
			public void onSuccess(int resultCode) {
				loadFirst();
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
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only the first.
		setRecommendGone();
	}

	@Override
	protected void onFragmentResume(boolean isLazyLoad, boolean isFirstResume) {
		super.onFragmentResume(isLazyLoad, isFirstResume);
		// isUserFavor is read again at each call, so resume and pause tracking follow the state at
		// that moment.
		if (presenter.isUserFavor()) {//有我的专属赛事页PV
			StatisticTracker.trackPageResume("", getContext());
		} else {
			StatisticTracker.trackPageResume("", getContext());
		}
	}

	@Override
	public void onFragmentPause() {
		super.onFragmentPause();
		if (presenter.isUserFavor()) {//有我的专属赛事页PV
			StatisticTracker.trackPagePause("", getContext());
		} else {
			StatisticTracker.trackPagePause("", getContext());
		}
	}

	/**
	 * 预约发生变化
	 */
	@Subscribe(thread = EventThread.MAIN_THREAD, tags = {
			@Tag("tag_my_appointment_change")
	})
	public void bookChange(final String s) {
		// The payload is ignored; only the tag triggers myAppointmentChange.
		myAppointmentChange();
	}

	@Override
	public void onTopicTrigger(NoticeTrigger trigger) {
		/**
		 * 预约信息发生变化，刷新预约信息界面
		 */
		if (trigger.getTriggerID() == NoticeTriggerID.BOOK_CHANGE) {
			// Other trigger ids are ignored.
			myAppointmentChange();
		}
	}

}
