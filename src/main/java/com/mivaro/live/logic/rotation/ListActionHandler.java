/*
 * Turns each kind of live-list row into the listener that handles its clicks, and routes those
 * clicks to playback, booking, the date page, the follow page or login, then reports each click.
 * createCallback picks a listener factory by the item's runtime type. The returned anonymous
 * listeners read the fragment when a click happens and share helpers such as buildListKey,
 * subscribeWithDate, subscribeMatch and the reportFocusEvent overloads. Reporting looks up a
 * report key in codeMap, first by the page key of pageInfo and then by a status text, so
 * setPageInfo must run before any listener that reports or opens the date page fires. The booking
 * helpers refresh the passed adapter and then send the booking to the server through
 * saveAppointment, which posts on the RxBus when the request succeeds.
 */
package com.mivaro.live.logic.rotation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.google.gson.GsonBuilder;
import com.hwangjr.rxbus.RxBus;
import com.pp.sports.utils.DateStyle;
import com.pp.sports.utils.DateUtils;
import com.zalnera.androidphone.sport.reminder.OrderHelper;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.module.login.utils.HttpRequestHelper;
import com.mivaro.sports.modulepublic.utils.PageRouter;
import com.mivaro.live.calendar.DateAcitvity;
import com.mivaro.live.entity.LiveListResultEntity;
import com.mivaro.live.logic.activity.CallBackStubActivity;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live.logic.activity.RotationChannelActivity;
import com.mivaro.live.logic.fragment.LiveAttentionListFragment;
import com.mivaro.live.logic.fragment.LiveCompetitionFragment;
import com.mivaro.live.logic.fragment.LiveFavorFragment;
import com.mivaro.live.logic.fragment.LiveHotFragment;
import com.mivaro.live.logic.model.AddAttentionItem;
import com.mivaro.live.logic.model.DateHeaderItem;
import com.mivaro.live.logic.model.FavorDateHeaderItem;
import com.mivaro.live.logic.model.LiveListNoVsItem;
import com.mivaro.live.logic.model.LiveVsItem;
import com.mivaro.live.logic.model.PageInfo;
import com.mivaro.live.logic.model.RotationItemModel;
import com.mivaro.live.logic.model.VsItemAdapter;
import com.mivaro.live.logic.model.base.ListItem;
import com.mivaro.live.logic.model.base.ListItemPresenter;
import com.mivaro.live.logic.model.base.ListenerFactory;
import com.mivaro.live.playback.GuessPopups;
import com.mivaro.live2.config.VipStatus;
import com.mivaro.live2.entity.param.SaveBookInfoParam;
import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;
import com.mivaro.live2.utils.AbTestUtils;
import com.mivaro.live2.utils.LiveSectionUtils;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.timing.ServerClock;
import com.mivaro.sports.modulepublic.utils.ToastUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建说明 : 处理各种前端动作、上报的统一类；实现ListenerFactory接口，
 *         根据不同的条目创建不同的动作回调，统一处理动作。
 */
public class ListActionHandler implements ListenerFactory {

    /**
     * Hosting fragment. Listeners read its context, activity or view only when a click happens,
     * and its runtime class decides the list key prefix and the compact mode.
     */
    protected Fragment fragment;

    /**
     * Gson parses this source text once, when the class loads, into codeMap, which every instance
     * shares. The report methods treat codeMap as a map from page key to a map from status text to
     * report key.
     */
    static final String EMPTY_JSON = "";
    //上报的ID
    static HashMap codeMap = new GsonBuilder().create()
            .fromJson(EMPTY_JSON, HashMap.class);
    /**
     * Set only through setPageInfo. Its page key selects the inner map of codeMap and is passed to
     * the date page, and its page title goes with every report.
     */
    private PageInfo pageInfo;


    /**
     * Only the fragment is stored here, so pageInfo stays null until setPageInfo is called.
     */
    public ListActionHandler(Fragment fragment) {
       this.fragment = fragment;
    }
    /**
     * 根据不同的条目创建不同的动作回调
     * @param listItem 某一个条目
     */


    @Override
    public ListItemPresenter.ItemCallback createCallback(ListItem listItem) {
        // The instanceof checks run in the written order, so an item matching several of these
        // types gets the first matching listener. An item of none of the seven types gets null.
        return listItem instanceof LiveListNoVsItem ? createSectionAction() :
                listItem instanceof VsItemAdapter ? createMatchAction() :
                        listItem instanceof DateHeaderItem ? createDateAction() :
                                listItem instanceof FavorDateHeaderItem ? createFollowAction() :
                                        listItem instanceof RotationItemModel ? createRotationAction() :
                                                listItem instanceof LiveVsItem ? createVideoAction() :
                                                        listItem instanceof AddAttentionItem ? createAttentionAction() : null;
    }

    // 各种标签页面的前缀处理
    private String buildListKey(String matchId) {
        // With no fragment, or a fragment of another class, the result is the empty prefix, not a
        // formatted key.
        String prefix = "";
        if (fragment != null) {
            if (fragment instanceof LiveCompetitionFragment) {
                // For example, id "123" in a LiveCompetitionFragment gives "live_matchlist_123",
                // and the same id in a LiveHotFragment gives "live_recommendlist_123".
                prefix = String.format("live_matchlist_%s",matchId);
            } else if(fragment instanceof LiveHotFragment){
                prefix = String.format("live_recommendlist_%s",matchId);
            }else if(fragment instanceof LiveAttentionListFragment){
                prefix = String.format("live_subscribelist_%s",matchId);
            }

        }
        return prefix;
    }


    /**
     * 处理节目条目的各种点击事件
     */
    protected LiveListNoVsItem.LiveNoVsItemListener createSectionAction() {
        // Listener for program rows. Booking goes through subscribeWithDate, cancelling goes
        // through subscribeMatch, and the play, playback and live clicks all open the player by
        // section id. Each handler then reports the click.
        return new LiveListNoVsItem.LiveNoVsItemListener<BaseAdapter>() {

            @Override
            public void onReserve(LiveListNoVsItem.LiveNoVsItemData itemData, BaseAdapter adapter) {
                // Booking needs the start time and title because subscribeWithDate schedules the
                // order at the parsed start date. The match id is only forwarded to
                // saveAppointment.
                subscribeWithDate(itemData.getSectionId(), itemData.getTime(), itemData.getTitle(), itemData.getMatchId(), adapter);
                // formatStatus is false, so this text is used as the inner codeMap key unchanged.
                reportFocusEvent("",
                        false,
                        itemData);
            }

            @Override
            public void onCancelReserve(LiveListNoVsItem.LiveNoVsItemData itemData, BaseAdapter adapter) {
                // Cancelling passes no title, and OrderHelper.order is given only the section id.
                // The start time and match id go on to saveAppointment after success.
                subscribeMatch(itemData.getSectionId(), itemData.getTime(), itemData.getMatchId(), adapter);
                reportFocusEvent("",
                        false,
                        itemData);
            }

            @Override
            public void onItemClick(LiveListNoVsItem.LiveNoVsItemData itemData) {
                // The list key is built from the section id here, not the match id, so the prefix
                // in buildListKey carries the section id.
                VideoPlayerDetailActivity.startPlayerByIds(fragment.getContext(), true, itemData.getSectionId(), null, null, 0, null, buildListKey(itemData.getSectionId()));
                // The status text from focusStatusText for program rows depends on live status,
                // start time and the after-video flag, and it becomes the inner codeMap key.
                reportFocusEvent(focusStatusText(itemData),
                        false,
                        itemData);
            }

            @Override
            public void onPlaybackClick(LiveListNoVsItem.LiveNoVsItemData itemData) {
                VideoPlayerDetailActivity.startPlayerByIds(fragment.getContext(), true, itemData.getSectionId(), null, null, 0, null, buildListKey(itemData.getSectionId()));
                reportFocusEvent(focusStatusText(itemData),
                        false,
                        itemData);
            }

            @Override
            public void onCommentClick(LiveListNoVsItem.LiveNoVsItemData itemData, BaseAdapter adapter) {
                // The popup needs a live activity, but the report below runs whether or not the
                // popup was shown.
                if (ActivityUtils.isActivityAlive(fragment.getContext())) {
                    GuessPopups.showMatchPopup(fragment.getView(), itemData, fragment.getContext(),adapter);
                }
                // formatStatus is true, so iconLabel of the row's live status is appended to this
                // text before the key lookup.
                reportFocusEvent("某个节目坑位2",
                        true,
                        itemData);
            }

            @Override
            public void onLiveClick(LiveListNoVsItem.LiveNoVsItemData itemData) {
                VideoPlayerDetailActivity.startPlayerByIds(fragment.getContext(), true, itemData.getSectionId(), null, null, 0, null, buildListKey(itemData.getSectionId()));
                reportFocusEvent("某个节目坑位2",
                        true,
                        itemData);
            }
        };
    }

    /**
     * 日期条目点击，打开日期页面
     */
    protected DateHeaderItem.DateHeaderListener createDateAction() {
        // Listener for date header rows. It opens the date page and then reports the click.
        return new DateHeaderItem.DateHeaderListener() {
            @Override
            public void onDateEditClick(DateHeaderItem.DateHeaderData dateData) {
                Intent intent = new Intent(fragment.getActivity(), DateAcitvity.class);
                // The date page gets type 2, an empty competition id and the current page key as
                // pageStr, so pageInfo must already be set.
                intent.putExtra("type", 2);
                intent.putExtra("competitionId", "");
                intent.putExtra("pageStr", pageInfo.getPageKey());
                fragment.getActivity().startActivity(intent);
                // The empty text is passed as the inner codeMap key. dateData is handed on but not
                // read by reportDateClick.
                reportDateClick("", dateData);
            }
        };
    }

    /**
     * 关注条目点击，未登录时先去登录
     */
    protected FavorDateHeaderItem.FavorDateListener createFollowAction() {
        // Listener for the favorites date header. It opens the follow page, or the login page when
        // no user is logged in.
        return new FavorDateHeaderItem.FavorDateListener() {
            @Override
            public void onFavorEditClick(FavorDateHeaderItem.FavorDateData favorData) {
                if (PPUserAccessManager.isLogin()) {
                    Bundle followBundle = new Bundle();
                    // Follow type 3 is sent under this literal extra name, and the follow activity
                    // is started by its class-name string through CallBackStubActivity.
                    followBundle.putInt("FollowActivity.EXTRA_FOLLOW_TYPE",3);
                    CallBackStubActivity.start(fragment.getActivity(),
                            "com.mivaro.infoa.logic.activity.FollowActivity",
                            followBundle,
                            new CallBackStubActivity.ResultCallback(0) {
                                // On success the fragment is cast to LiveFavorFragment and
                                // reloaded from its first page, so this listener may only be
                                // created for a LiveFavorFragment.
                                @Override
                                public void onSuccess(int requestCode) {
                                    ((LiveFavorFragment) fragment).loadFirst();
                                }

                                @Override
                                public void onFailure(int requestCode) {

                                }
                            });
                } else {
                    // Only the login page opens here; unlike createAttentionAction, nothing
                    // reopens the follow page after login succeeds.
                    PageRouter.startLogin(fragment.getActivity());
                }
            }
        };
    }

    /**
     * True for every fragment except LiveAttentionListFragment, including a null fragment, because
     * instanceof on null is false.
     */
    public boolean isNotAttentionList() {
        return !(fragment instanceof LiveAttentionListFragment);
    }

    /**
     * 处理“赛事”列表的各种点击事件
     */
    protected VsItemAdapter.VsItemListener createMatchAction() {
        // Listener for match rows. It works like the program-row listener but takes ids from the
        // match data, and it also reports whether the row should be drawn compactly.
        return new VsItemAdapter.VsItemListener<BaseAdapter>() {
            @Override
            public void onBook(VsItemAdapter.VsItemData vsItemData, BaseAdapter adapter) {
                // The title joins host and guest names with nothing between them: host "A" and
                // guest "B" give "AB".
                subscribeWithDate(vsItemData.getId(),
                        vsItemData.getStartTime(),
                        vsItemData.getHostName() + "" + vsItemData.getGuestName(),
                        vsItemData.getMatchId(),
                        adapter);

                reportFocusEvent("",
                        false,
                        vsItemData);
            }

            @Override
            public void onCancelBook(VsItemAdapter.VsItemData vsItemData, BaseAdapter adapter) {
                // Same cancel path as program rows: OrderHelper.order by the row id, then refresh
                // and save on success.
                subscribeMatch(vsItemData.getId(), vsItemData.getStartTime(), vsItemData.getMatchId(), adapter);

                reportFocusEvent("",
                        false,
                        vsItemData);
            }

            @Override
            public void onItemClick(VsItemAdapter.VsItemData vsItemData) {
                //直接起播
                VideoPlayerDetailActivity.startPlayerByIds(fragment.getContext(), true, vsItemData.getId(), null, null, 0, null, buildListKey(vsItemData.getId()));
                // The match overload of reportFocusEvent reports getMatchId and the first live
                // section's id, not the id used to start playback.
                reportFocusEvent(focusStatusText(vsItemData),
                        false,
                        vsItemData);
            }



            @Override
            public void onDetailClick(VsItemAdapter.VsItemData vsItemData) {
                VideoPlayerDetailActivity.startPlayerByIds(fragment.getContext(), true, vsItemData.getId(), null, null, 0, null, buildListKey(vsItemData.getId()));
                reportFocusEvent(focusStatusText(vsItemData),
                        false,
                        vsItemData);
            }

            @Override
            public void onLiveBook(VsItemAdapter.VsItemData vsItemData, BaseAdapter adapter) {
                if (ActivityUtils.isActivityAlive(fragment.getContext())) {
                    // The popup is shown only while the activity is alive. The report still runs
                    // with formatStatus true.
                    GuessPopups.showMatchPopup(fragment.getView(), vsItemData, fragment.getContext(),adapter);
                }
                reportFocusEvent("某个节目坑位2",
                        true,
                        vsItemData);
            }

            @Override
            public void onLiveClick(VsItemAdapter.VsItemData vsItemData) {
                VideoPlayerDetailActivity.startPlayerByIds(fragment.getContext(), true, vsItemData.getId(), null, null, 0, null, buildListKey(vsItemData.getId()));
                reportFocusEvent("某个节目坑位2",
                        true,
                        vsItemData);
            }

            @Override
            public boolean isCompactMode() {
                // Compact layout everywhere except the attention list.
                return isNotAttentionList();
            }
        };
    }

    /**
     * Chooses which id to play for a match row and then always starts the player. When the icon
     * field is "1", exclusive VIPs get the first live section whose cp is "2", advanced VIPs get
     * pickSectionId, and everyone else gets the match id; any other icon value plays the match id.
     */
    private void playMatch(VsItemAdapter.VsItemData match) {
        String playId = "";
        // getIconField, its icon or the section list can fail here. The catch only prints the
        // exception, and the finally block still starts playback.
        try {
            if ("1".equalsIgnoreCase(match.getIconField().getIcon())) {
                if (isSectionModeEnabled()) {
                    for (LiveListResultEntity.LiveSection section : match.getLiveSectionList()) {
                        if ("2".equals(section.cp)) {
                            playId = section.id;
                            break;
                        }
                    }
                } else if (VipStatus.hasAdvancedVip()) {
                    playId = pickSectionId(match);
                } else {
                    playId = match.getId();
                }
            } else {
                playId = match.getId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs after the try or the catch. If no section id was found,
            // playId stays empty, so this check falls back to the match id; for example, an
            // exclusive VIP with no section whose cp is "2" plays the match id.
            if (!TextUtils.isEmpty(playId)) {
                VideoPlayerDetailActivity.startPlayerByIds(fragment.getContext(), true, playId, null, null, 0, null, buildListKey(playId));
            } else {
                VideoPlayerDetailActivity.startPlayerByIds(fragment.getContext(), true, match.getId(), null, null, 0, null, buildListKey(match.getId()));
            }

        }
    }

    /**
     * Three passes in order. First, the first section with cp "1", a usable icon and a non-empty
     * id. Then the first section with cp "1" and a non-empty id. Last, the match id. For example,
     * sections {cp "1", icon "0", id "a"} and {cp "1", icon "3", id "b"} give "b", while {cp "1",
     * icon "0", id "a"} alone gives "a" from the second pass.
     */
    private String pickSectionId(final VsItemAdapter.VsItemData match) {
        String playId = "";
        List<LiveListResultEntity.LiveSection> liveSectionList = match.getLiveSectionList();
        // A null section list makes this loop throw. playMatch catches that and plays the match id
        // instead.
        for (LiveListResultEntity.LiveSection section : liveSectionList) {
            if ("1".equals(section.cp) && isUsableIcon(section.icon) && !TextUtils.isEmpty(section.id)) {
                // prefer section with custom icon
                playId = section.id;
                break;
            }
        }
        if (TextUtils.isEmpty(playId)) {
            for (LiveListResultEntity.LiveSection section : liveSectionList) {
                if ("1".equals(section.cp) && !TextUtils.isEmpty(section.id)) {
                    playId = section.id;
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(playId)) {
            playId = match.getId();
        }
        return playId;
    }

    private boolean isUsableIcon(String icon) {
        // An icon counts as usable only when it is non-empty and not "0": "3" is usable, while
        // "0", "" and null are not.
        return !TextUtils.isEmpty(icon) && !"0".equals(icon);
    }

    private boolean isSectionModeEnabled() {
            // Section mode in playMatch is on exactly when the user is an exclusive VIP.
            return VipStatus.isExclusiveVip();
    }


    /**
     * Listener for rotation rows. It tracks the click, then opens RotationChannelActivity with the
     * rotation id, the title under "tv_title" and from set to 2.
     */
    private RotationItemModel.RotationItemListener createRotationAction() {
        return new RotationItemModel.RotationItemListener() {
            @Override
            public void onItemClick(RotationItemModel.RotationItemData rotationItemData) {
                StatisticTracker.trackClickUpi("",
                        "",
                        fragment.getContext());
                Intent intent = new Intent(fragment.getActivity(), RotationChannelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("", rotationItemData.getRotationId());
                bundle.putString("tv_title", rotationItemData.getRotationTitle());
                bundle.putInt("from", 2);//标识列表页
                intent.putExtras(bundle);
                fragment.getActivity().startActivity(intent);
            }
        };
    }

    /**
     * Listener for video match rows. A click starts the match's default live playback by id.
     * Reserve and cancel only report here and place no order themselves.
     */
    private LiveVsItem.LiveVsItemCallback createVideoAction() {
        return new LiveVsItem.LiveVsItemCallback<BaseAdapter>() {
            @Override
            public void onItemClick(LiveVsItem.LiveVsItemData vsItemData) {
                //视频起播
                VideoPlayerDetailActivity.startMatchLiveDefault(fragment.getContext(), true, vsItemData.getId(), null);
                reportFocusEvent(focusStatusText(vsItemData),
                        false,
                        vsItemData);
            }

            @Override
            public boolean isCompact() {
                // The outer-class qualifier reaches the handler's method from inside the anonymous
                // class; the result is the same compact rule as the match rows use.
                return ListActionHandler.this.isNotAttentionList();
            }

            @Override
            public void onReserve(LiveVsItem.LiveVsItemData model) {
                // Only reports, with the empty text as the inner codeMap key, because this
                // callback gets no adapter and calls no booking helper.
                reportFocusEvent("",
                        false,
                        model);
            }

            @Override
            public void onCancelReserve(LiveVsItem.LiveVsItemData model) {
                reportFocusEvent("",
                        false,
                        model);
            }
        };
    }

    /**
     * 添加关注
     */
    private AddAttentionItem.AddAttentionListener createAttentionAction() {
        // The click is tracked before the login check, so it is counted even when the user is then
        // sent to log in.
        return new AddAttentionItem.AddAttentionListener(){
              @Override
              public void onAddAttentionClick() {

                  StatisticTracker.trackPageClick(fragment.getContext(),
                          "",
                          "");

                  // When logged in, the follow page opens directly with follow type 3. On success
                  // TAG_MY_ATTENTION_CHANGE is posted so RxBus subscribers can reload their
                  // attention data.
                  if(PPUserAccessManager.isLogin()){
                      Bundle followBundle = new Bundle();
                      followBundle.putInt("FollowActivity.EXTRA_FOLLOW_TYPE",3);
                      CallBackStubActivity.start(fragment.getActivity(),
                              "com.mivaro.infoa.logic.activity.FollowActivity",
                              followBundle,
                              new CallBackStubActivity.ResultCallback(0) {
                                  @Override
                                  public void onSuccess(int requestCode) {
                                      RxBus.get().post("TAG_MY_ATTENTION_CHANGE","TAG_MY_ATTENTION_CHANGE");
                                  }

                                  @Override
                                  public void onFailure(int requestCode) {

                                  }
                              });
                  }else {
                      // When not logged in, login runs first, and only after login succeeds is the
                      // same follow page opened with the same success post. A failed login ends
                      // the flow silently.
                      LoginStubActivity.start(fragment.getContext(), new LoginStubActivity.LoginCallback(0) {
                          @Override
                          public void onLoginSuccess(int requestCode) {
                              Bundle followBundle = new Bundle();
                              followBundle.putInt("FollowActivity.EXTRA_FOLLOW_TYPE",3);
                              CallBackStubActivity.start(fragment.getActivity(),
                                      "com.mivaro.infoa.logic.activity.FollowActivity",
                                      followBundle,
                                      new CallBackStubActivity.ResultCallback(0) {
                                          @Override
                                          public void onSuccess(int requestCode) {
                                              RxBus.get().post("TAG_MY_ATTENTION_CHANGE","TAG_MY_ATTENTION_CHANGE");
                                          }

                                          @Override
                                          public void onFailure(int requestCode) {

                                          }
                                      });
                          }

                          @Override
                          public void onLoginFailure(int requestCode) {

                          }
                      });
                  }
              }
          };

    }


    /**
     * 订阅某个赛程
     */
    private void subscribeWithDate(final String sectionId, final String sectionStartTime, String title, final String matchId, final BaseAdapter adapter) {
        // The start time must match DateStyle.YYYY_MM_DD_HH_MM_SS, for example "2020-01-01
        // 20:00:00" in that layout. If parsing gives null, a toast says there is no start time.
        Date sectionDate = DateUtils.parseDate(sectionStartTime, DateStyle.YYYY_MM_DD_HH_MM_SS);
        if (sectionDate == null){
            ToastUtils.showShortToast("没有开始时间");
        }
        // The order is placed at the parsed section date. Only on success is the adapter
        // refreshed, so rows repaint their booked state, and the booking sent to the server;
        // errors are ignored and leave the list unchanged.
        OrderHelper.orderAtTime(fragment.getContext(), sectionId, "", title, sectionDate, new OrderHelper.OrderCallback() {
            @Override
            public void onSuccess() {
                adapter.notifyDataSetChanged();
                // The server save comes after the local order succeeds, so a failed local order
                // never reaches the server.
                saveAppointment(sectionStartTime, sectionId, matchId, "", fragment.getContext());
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }


    //取消预约赛程
    private void subscribeMatch(final String sectionId, final String sectionStartTime, final String matchId, final BaseAdapter adapter) {
        // Used by both cancel handlers. It calls OrderHelper.order with only the section id, and
        // on success it does the same adapter refresh and server save as subscribeWithDate.
        OrderHelper.order(fragment.getContext(), sectionId, new OrderHelper.OrderCallback() {
            @Override
            public void onSuccess() {
                adapter.notifyDataSetChanged();
                saveAppointment(sectionStartTime, sectionId,matchId, "", fragment.getContext());
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }


    /**
     * 请求网络保存到后台服务器
     */
    public static void saveAppointment(final String matchId, final String sectionId, final String extId, final String extType, final Context context) {
        // Static, so other classes can call it without a handler instance. The request parameter
        // bundles the ext type, the three ids and the device UUID.
        SaveBookInfoParam param = new SaveBookInfoParam(extType, matchId, sectionId, extId, LiveSectionUtils.getDeviceUuid());

        // The helper calls back into this anonymous ICallBackData. A result posts
        // TAG_MY_APPOINTMENT_CHANGE with an empty payload on the RxBus, and a request error is
        // ignored.
        HttpRequestHelper helper = new HttpRequestHelper(new ICallBackData() {
            @Override
            public void resolveResultData(IResult iResult) {
                //预约成功
                RxBus.get().post("TAG_MY_APPOINTMENT_CHANGE","");
            }

            @Override
            public void onRequestError(VolleyError volleyError) {

            }

            @Override
            public Context getContext() {
                // The request helper gets its context from here, so the caller's context is used
                // for the request.
                return context;
            }
        });
        // The request only starts here, after the callback is wired.
        helper.request(param);
    }

    /**
     * Must be called before any listener reports or opens the date page; those paths read pageInfo
     * without a null check.
     */
    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * Report for program rows. When formatStatus is true, iconLabel of the live status is appended
     * to s. The result is then looked up as codeMap[page key][s] and sent with the page title, the
     * AB test JSON and the row's id and section id as matchID and sectionID.
     */
    private void reportFocusEvent(String s,
                                    boolean formatStatus,
                                    LiveListNoVsItem.LiveNoVsItemData model) {
        if (formatStatus) {
            s += iconLabel(model.getLiveStatus());
        }
        // The inner map is read without a null check, so the page key must be present in codeMap,
        // or this line throws a NullPointerException.
        String key = (String) ((Map) codeMap.get(pageInfo.getPageKey())).get(s);

        Map<String,String> extraInfo = new HashMap<>();
        extraInfo.put("matchID", model.getId());
        extraInfo.put("sectionID", model.getSectionId());
        StatisticTracker.trackPageClickFull(fragment.getContext(),
                key,
                pageInfo.getPageTitle(),
                extraInfo,
                null,
                AbTestUtils.getAbTestJson());


    }

    /**
     * Report for match rows. It uses the same key lookup but reports getMatchId as matchID and the
     * first live section's id as sectionID.
     */
    private void reportFocusEvent(String s,
                                    boolean formatStatus,
                                    VsItemAdapter.VsItemData model) {
        if (formatStatus) {
            s += iconLabel(model.getLiveStatus());
        }
        String key = (String) ((Map) codeMap.get(pageInfo.getPageKey())).get(s);
        List<LiveListResultEntity.LiveSection> liveSectionList = model.getLiveSectionList();
        String realSectionId = "";
        // For sections [s1, s2] this reports s1.id; a null or empty list reports an empty section
        // id.
        if(liveSectionList!=null && liveSectionList.size()>0){
            realSectionId = liveSectionList.get(0).id;
        }else {
            realSectionId = "";
        }
        Map<String,String> extraInfo = new HashMap<>();
        extraInfo.put("matchID", model.getMatchId());
        extraInfo.put("sectionID", realSectionId);
        StatisticTracker.trackPageClickFull(fragment.getContext(),
                key,
                pageInfo.getPageTitle(),
                extraInfo,
                null,
                AbTestUtils.getAbTestJson());
    }

    /**
     * Report for video match rows. matchID comes from getId, and sectionID is always empty because
     * this data has no section list to read.
     */
    private void reportFocusEvent(String s,
                                    boolean formatStatus,
                                    LiveVsItem.LiveVsItemData model) {
        if (formatStatus) {
            s += iconLabel(model.getLiveStatus());
        }
        String key = (String) ((Map) codeMap.get(pageInfo.getPageKey())).get(s);
        String realSectionId = "";
        Map<String,String> extraInfo = new HashMap<>();
        extraInfo.put("matchID", model.getId());
        extraInfo.put("sectionID", realSectionId);
        StatisticTracker.trackPageClickFull(fragment.getContext(),
                key,
                pageInfo.getPageTitle(),
                extraInfo,
                null,
                AbTestUtils.getAbTestJson());
    }

    /**
     * The matchId argument is not a match id here: it is used only as the inner codeMap key. The
     * click is sent through trackClickWithParams with the AB test parameter map.
     */
    protected void reportDateClick(String matchId,
                                     DateHeaderItem.DateHeaderData source) {
        String key = (String) ((Map) codeMap.get(pageInfo.getPageKey())).get(matchId);
        StatisticTracker.trackClickWithParams(null, null,
                key,
                pageInfo.getPageTitle(),
                fragment.getContext(),
                AbTestUtils.getAbTestParams());
    }

    /**
     * Same key lookup as reportDateClick, but sent through trackClickUpi, which takes no AB test
     * data.
     */
    protected void reportFollowClick(String matchId,
                                       FavorDateHeaderItem.FavorDateData source) {
        String key = (String) ((Map) codeMap.get(pageInfo.getPageKey())).get(matchId);
        StatisticTracker.trackClickUpi(key,
                pageInfo.getPageTitle(),
                fragment.getContext());

    }


    /**
     * Maps live status "0", "1", "2" and any other value to a status text. For "2" the text
     * depends on the outlink type: empty, "4" or anything else. A null live status throws, because
     * a switch on a String dereferences it.
     */
    protected String focusStatusText(LiveVsItem.LiveVsItemData model) {
        String status;
        switch (model.getLiveStatus()) {
            case "0":
                status = "";
                break;
            case "1":
                status = "";
                break;
            case "2":
                status = "".equals(model.getOutlinkType()) ?
                        "" : ("4".equals(model.getOutlinkType())) ?
                        "" : "";
                break;
            default:
                status = "";
                break;
        }
        return status;
    }

    protected String focusStatusText(LiveListNoVsItem.LiveNoVsItemData model) {
        String status;
        long duration;
        switch (model.getLiveStatus()) {
            case "0":
                if (model.getSectionStartTime() != null) {
                    // Both times are cut to whole minutes since the epoch before subtracting. For
                    // example, a start at 10:07:30 and a server time of 10:03:10 give 607 minus
                    // 603, so duration is 4. A missing start time gives -1.
                    duration = DateUtils.parseDate(model.getSectionStartTime()).getTime() / (1000 * 60) -
                            ServerClock.getInstance().getServerTime() / (1000 * 60);
                } else {
                    duration = -1;
                }
                // Only starts 1 to 5 whole minutes ahead take the first text. A duration of 0 (the
                // same minute), a past start or -1 takes the second.
                status = (duration > 0 && duration <= 5) ?
                        "" : "";
                break;
            case "1":
                status = "";
                break;
            // For ended programs the text depends only on whether the after-video flag is empty.
            case "2":
                status = "".equals(model.getAfterVideoFlag()) ?
                        "" : "";
                break;
            default:
                status = "";
                break;
        }
        return status;
    }

    /**
     * Status text for match rows. It uses the same five-minute window as the program rows for
     * status "0", adds a detailed branch for status "1", and checks the after-video flag for "1"
     * when status is "2".
     */
    protected String focusStatusText(VsItemAdapter.VsItemData model) {
        String status;
        long duration;
        switch (model.getLiveStatus()) {
            case "0":
                if (model.getStartTime() != null) {
                    duration = DateUtils.parseDate(model.getStartTime()).getTime() / (1000 * 60) -
                            ServerClock.getInstance().getServerTime() / (1000 * 60);
                } else {
                    duration = -1;
                }
                status = (duration > 0 && duration <= 5) ?
                        "" : "";
                break;
            case "1":
                // isEmpty is checked first, so a null or empty time is never parsed. A live match
                // whose time is still after the server time takes this branch before period or
                // match status are looked at.
                if (!TextUtils.isEmpty(model.getTime()) && DateUtils.parseDate(model.getTime()).getTime() > ServerClock.getInstance().getServerTime()) {
                    status = "";
                } else if (model.getPeriod() != null && model.getPlayTime() != null) {
                    String period;
                    switch (model.getPeriod()) {
                        case "1":
                            period = "";
                            break;
                        case "2":
                            period = "";
                            break;
                        case "3":
                            period = "";
                            break;
                        case "4":
                            period = "";
                            break;
                        default:
                            //无对应状态码
                            period = "";
                            break;
                    }
                    status = period;
                }  else if (model.getMatchStatus() != null && "2".equals(model.getMatchStatus()))  {
                    status = "";
                } else {
                    status = "";
                }
                break;
            case "2":
                // Only an after-video flag of exactly "1" picks the first text; null or any other
                // value picks the second.
                if ("1".equals(model.getAfterVideoFlag())) {
                    status = "";
                } else {
                    status = "";
                }
                break;
            default:
                status = "";
                break;
        }
        return status;
    }

    /**
     * Maps icon "0", "1", "2" and anything else, including null, to four labels. The
     * reportFocusEvent overloads append the result to the status text when formatStatus is true.
     */
    protected static String iconLabel(String icon) {
        return "0".equals(icon) ? ""
                : "1".equals(icon) ? "" : "2".equals(icon) ? "" : "";
    }

    protected static void doNothing() {
    }

    /**
     * Null ids become empty, so the format never prints "null": match "12" with a null section
     * gives "matchId=12,sectionId=".
     */
    protected static String formatKey(String matchId, String sectionId) {
        return String.format("matchId=%s,sectionId=%s",
                (matchId == null) ? "" : matchId,
                (sectionId == null) ? "" : sectionId);
    }


}
