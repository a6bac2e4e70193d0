/*
 * Renders one match-information card in a RecyclerView list: a top row with venue, weather and
 * chief referee, then absent-player lists for the home and guest teams. The constructor keeps the
 * Activity and the information bean and builds one vertical LinearLayoutManager per team list. The
 * list inflates the card through getLayoutId and getViewHolder, then calls onBindViewHolder to
 * fill the InformationHolder. The injury adapters made during bind are kept in fields so the
 * expand-all click can reach them later, and the header click goes to the LiveDataView passed to
 * setOnMoreCommtatorClick.
 */
package com.mivaro.live2.detail.items;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivaro.live.R;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.entity.LiveMatchOverviewEntityResult.LiveMatchOverviewEntity.InformationBean;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.logic.adapter.InjuryPlayerAdapter;
import com.mivaro.live2.logic.chatroom.LiveDataView;
import com.mivaro.push.handler.PushJumpHelper;

/**
 * Description: 资讯item
 */
public class LiveInformationItem extends BaseItem {
    /**
     * Source data for the card; when null, bind hides every section instead of filling it.
     */
    private InformationBean information;
    private Activity mContext;
    /**
     * One manager per team list, built once per item. A LayoutManager can serve only one
     * RecyclerView at a time, so bind attaches it only when the list has none yet.
     */
    private LinearLayoutManager managerHost;
    private LinearLayoutManager managerGuest;
    /**
     * Becomes true after the first bind with non-null information; together with
     * liveInformationHolder it stops later binds from repainting the same holder.
     */
    private boolean init = false;
    private InformationHolder liveInformationHolder;
    /**
     * Kept so the expand-all click can switch both lists out of their collapsed mode. A side with
     * no players never gets an adapter, so either field may stay null.
     */
    private InjuryPlayerAdapter hostInjuryAdapter;
    private InjuryPlayerAdapter guestInjuryAdapter;
    /**
     * Read at click time, so the callback can be set before or after bind as long as it is set
     * before the user taps.
     */
    private LiveDataView mLiveCateClickListener;
    private LiveDetailViewModel liveDetailViewModel;

    public LiveInformationItem(Activity context, InformationBean information) {
        mContext = context;
        this.information = information;
        managerHost = new LinearLayoutManager(mContext);
        managerHost.setOrientation(LinearLayoutManager.VERTICAL);
        managerGuest = new LinearLayoutManager(mContext);
        managerGuest.setOrientation(LinearLayoutManager.VERTICAL);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_information_item;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new InformationHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder is filled only on its first bind that has information. init becomes true only
        // in the non-null branch, so later binds to the same holder do nothing. A null information
        // item redoes the hide step on every bind. Most branches only hide views, so they assume the
        // holder starts from the layout's default visibility.
        if (holder instanceof InformationHolder && (!init || holder != liveInformationHolder)) {
            liveInformationHolder = (InformationHolder) holder;
            // The header click calls onNetError on the listener, if one is set; without a listener
            // the tap does nothing.
            liveInformationHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mLiveCateClickListener!=null){
                        mLiveCateClickListener.onNetError();
                    }
                }
            });
            // No information: hides the top row, the referee line, the divider, all absent
            // sections and the expand button. The title and the no-absent view keep their layout
            // defaults.
            if (information == null) {
                liveInformationHolder.topLayout.setVisibility(View.GONE);
                liveInformationHolder.refereeNoOthers.setVisibility(View.GONE);
                liveInformationHolder.topLine.setVisibility(View.GONE);
                liveInformationHolder.absentTitle.setVisibility(View.GONE);
                liveInformationHolder.absentTip.setVisibility(View.GONE);
                liveInformationHolder.absentTeamInfo.setVisibility(View.GONE);
                liveInformationHolder.absentTeam.setVisibility(View.GONE);
                liveInformationHolder.addMore.setVisibility(View.GONE);
            } else {
                // An empty titleName keeps the title text from the layout.
                if (!TextUtils.isEmpty(information.titleName)) {
                    liveInformationHolder.title.setText(information.titleName);
                }
                //是否有裁判
                boolean hasReferee = false;
                //是否有场地信息
                boolean hasField = false;

                // A referee counts only when its text is non-empty, but a field counts as soon as
                // fieldLocalInfo is non-null. A field object with an empty venue name is therefore
                // handled inside the branches below.
                if (!TextUtils.isEmpty(information.referee)) {
                    hasReferee = true;
                }
                if (information.fieldLocalInfo != null) {
                    hasField = true;
                }
                // Five layouts follow: nothing, referee only, field only, both with an empty venue
                // name, and both with a venue. Every branch hides the divider; it comes back only
                // in the no-injury case further down.
                if (!hasReferee && !hasField) {
                    liveInformationHolder.topLayout.setVisibility(View.GONE);
                    liveInformationHolder.refereeNoOthers.setVisibility(View.GONE);
                    liveInformationHolder.topLine.setVisibility(View.GONE);
                } else if (!hasField) {
                    liveInformationHolder.topLayout.setVisibility(View.GONE);
                    liveInformationHolder.topLine.setVisibility(View.GONE);
                    liveInformationHolder.refereeNoOthers.setText("主裁判：" + information.referee);
                } else if (!hasReferee) {
                    liveInformationHolder.refereeNoOthers.setVisibility(View.GONE);
                    liveInformationHolder.referee.setVisibility(View.GONE);
                    liveInformationHolder.topLine.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(information.fieldLocalInfo.matchFieldName)) {
                        liveInformationHolder.topLayout.setVisibility(View.GONE);
                    } else if (TextUtils.isEmpty(information.fieldLocalInfo.weatherStr)) {
                        liveInformationHolder.address.setVisibility(View.GONE);
                        liveInformationHolder.addressNoWeather.setVisibility(View.VISIBLE);
                        liveInformationHolder.addressNoWeather.setText(information.fieldLocalInfo.matchFieldName);
                        liveInformationHolder.weather.setVisibility(View.GONE);
                    } else {
                        liveInformationHolder.address.setText(information.fieldLocalInfo.matchFieldName);
                        liveInformationHolder.weather.setText(information.fieldLocalInfo.weatherStr);
                    }
                } else if (TextUtils.isEmpty(information.fieldLocalInfo.matchFieldName)) {
                    liveInformationHolder.topLayout.setVisibility(View.GONE);
                    liveInformationHolder.topLine.setVisibility(View.GONE);
                    liveInformationHolder.refereeNoOthers.setText("主裁判：" + information.referee);
                } else {
                    liveInformationHolder.refereeNoOthers.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(information.fieldLocalInfo.weatherStr)) {
                        liveInformationHolder.address.setVisibility(View.GONE);
                        liveInformationHolder.addressNoWeather.setVisibility(View.VISIBLE);
                        liveInformationHolder.addressNoWeather.setText(information.fieldLocalInfo.matchFieldName);
                        liveInformationHolder.weather.setVisibility(View.GONE);
                        liveInformationHolder.topLine.setVisibility(View.GONE);
                        liveInformationHolder.referee.setText("主裁判：" + information.referee);
                    } else {
                        liveInformationHolder.address.setText(information.fieldLocalInfo.matchFieldName);
                        liveInformationHolder.weather.setText(information.fieldLocalInfo.weatherStr);
                        liveInformationHolder.referee.setText("主裁判：" + information.referee);
                        liveInformationHolder.topLine.setVisibility(View.GONE);
                    }
                }

                // The injury section is shown when at least one team has an absent player. The
                // team whose list is empty still shows its icon and name.
                if (information.injury != null && ((information.injury.homeInjuryList != null && information.injury.homeInjuryList.size() > 0)
                        || (information.injury.guestInjuryList != null && information.injury.guestInjuryList.size() > 0))) {
                    // 设置缺阵主队信息
                    Glide.with(mContext).load(information.injury.homeUrl).asBitmap().error(R.drawable.scene_ic_team_default).into(liveInformationHolder.hostTeamIcon);
                    // The click builds an in-app team page link from homeTeamId and reads
                    // information when tapped rather than at bind time.
                    liveInformationHolder.hostTeamIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PushJumpHelper.openWebViewIfValid("pptvsports://page/news/team_fanclub/?team_id=" + information.injury.homeTeamId + "&contenttype=0", mContext, "innerlink", false);
                        }
                    });
                    // Concatenating an empty string converts the value to a String before setText;
                    // a null name shows as the text null.
                    liveInformationHolder.hostTeamName.setText(information.injury.homeTeamName + "");
                    // 设置缺阵队客队标识和跳转
                    liveInformationHolder.guestTeamIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PushJumpHelper.openWebViewIfValid("pptvsports://page/news/team_fanclub/?team_id=" + information.injury.guestTeamId + "&contenttype=0", mContext, "innerlink", false);
                        }
                    });
                    Glide.with(mContext).load(information.injury.guestUrl).asBitmap().error(R.drawable.scene_ic_team_default).into(liveInformationHolder.guestTeamIcon);
                    liveInformationHolder.guestTeamName.setText(information.injury.guestTeamName + "");

                    //设置缺阵球员数据
                    int hostSize = information.injury.homeInjuryList == null ? 0 : information.injury.homeInjuryList.size();
                    int guestSize = information.injury.guestInjuryList == null ? 0 : information.injury.guestInjuryList.size();
                    // Each flag is true only for the strictly longer side: 5 home and 2 guest give
                    // hostMore true and guestMore false, and equal sizes give both false. The flag
                    // is passed to InjuryPlayerAdapter with 1 for host and 2 for guest.
                    boolean hostMore = hostSize > guestSize;
                    boolean guestMore = hostSize < guestSize;

                    // An empty side hides its list and leaves its no-player text at the layout
                    // default. A filled side hides that text instead.
                    if (hostSize == 0) {
                        liveInformationHolder.hostPlayerList.setVisibility(View.GONE);
                    } else {
                        hostInjuryAdapter = new InjuryPlayerAdapter(1, hostMore, mContext, information.injury.homeInjuryList);
                        liveInformationHolder.hostNoPlayer.setVisibility(View.GONE);
                        if (liveInformationHolder.hostPlayerList.getLayoutManager() == null) {
                            liveInformationHolder.hostPlayerList.setLayoutManager(managerHost);
                        }
                        liveInformationHolder.hostPlayerList.setAdapter(hostInjuryAdapter);
                    }

                    if (guestSize == 0) {
                        liveInformationHolder.guestPlayerList.setVisibility(View.GONE);
                    } else {
                        guestInjuryAdapter = new InjuryPlayerAdapter(2, guestMore, mContext, information.injury.guestInjuryList);
                        liveInformationHolder.guestNoPlayer.setVisibility(View.GONE);
                        if (liveInformationHolder.guestPlayerList.getLayoutManager() == null) {
                            liveInformationHolder.guestPlayerList.setLayoutManager(managerGuest);
                        }
                        liveInformationHolder.guestPlayerList.setAdapter(guestInjuryAdapter);
                    }

                    // The expand button is hidden when both lists have at most 3 players; 3 home
                    // and 4 guest keep it. Its click turns off the collapsed mode on each adapter
                    // that exists, refreshes it, and then hides the button itself.
                    if (hostSize <= 3 && guestSize <= 3) {
                        liveInformationHolder.addMore.setVisibility(View.GONE);
                    } else {
                        liveInformationHolder.addMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (guestInjuryAdapter != null) {
                                    guestInjuryAdapter.disableShowMore();
                                    guestInjuryAdapter.notifyDataSetChanged();
                                }
                                if (hostInjuryAdapter != null) {
                                    hostInjuryAdapter.disableShowMore();
                                    hostInjuryAdapter.notifyDataSetChanged();
                                }
                                v.setVisibility(View.GONE);
                            }
                        });
                    }

                    // With absent players present, the no-absent view is hidden.
                    liveInformationHolder.noAbsent.setVisibility(View.GONE);
                } else {
                    // No absent players: the divider returns only when the top row is still
                    // visible, and the absent sections are hidden while the no-absent view stays.
                    if (liveInformationHolder.topLayout.getVisibility() == View.VISIBLE) {
                        liveInformationHolder.topLine.setVisibility(View.VISIBLE);
                    }
                    liveInformationHolder.absentTitle.setVisibility(View.GONE);
                    liveInformationHolder.absentTip.setVisibility(View.GONE);
                    liveInformationHolder.absentTeamInfo.setVisibility(View.GONE);
                    liveInformationHolder.absentTeam.setVisibility(View.GONE);
                    liveInformationHolder.addMore.setVisibility(View.GONE);
                }
                init = true;
            }
        }
    }

    /**
     * Looks up every child view once, when the holder is created, so bind only sets text,
     * visibility and adapters.
     */
    static class InformationHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private LinearLayout moreLayout;
        private RelativeLayout topLayout;
        private TextView address;
        private TextView referee;
        private TextView weather;
        private TextView refereeNoOthers;
        private TextView addressNoWeather;
        private View topLine;
        private RelativeLayout noAbsent;
        private RelativeLayout absentTitle;
        private LinearLayout absentTip;
        private RelativeLayout absentTeamInfo;
        private ImageView hostTeamIcon;
        private TextView hostTeamName;

        private ImageView guestTeamIcon;
        private TextView guestTeamName;
        private LinearLayout absentTeam;
        private RecyclerView hostPlayerList;
        private RecyclerView guestPlayerList;
        private TextView hostNoPlayer;
        private TextView guestNoPlayer;
        private LinearLayout addMore;

        public InformationHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_live_information_item_title);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.ll_live_information_item_more);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.rl_information_item_top);
            address = (TextView) itemView.findViewById(R.id.tv_information_item_address);
            addressNoWeather = (TextView) itemView.findViewById(R.id.tv_information_item_address_no_weather);
            referee = (TextView) itemView.findViewById(R.id.tv_information_item_referee);
            weather = (TextView) itemView.findViewById(R.id.tv_information_item_weather);
            refereeNoOthers = (TextView) itemView.findViewById(R.id.tv_information_item_referee_no_others);
            topLine = itemView.findViewById(R.id.information_item_top_line);
            noAbsent = (RelativeLayout) itemView.findViewById(R.id.rl_information_no_absent);
            absentTitle = (RelativeLayout) itemView.findViewById(R.id.rl_information_absent_title);
            absentTip = (LinearLayout) itemView.findViewById(R.id.ll_information_absent_tip);
            absentTeamInfo = (RelativeLayout) itemView.findViewById(R.id.rl_information_absent_team_info);

            hostTeamIcon = (ImageView) itemView.findViewById(R.id.iv_live_information_host_team_icon);
            hostTeamName = (TextView) itemView.findViewById(R.id.tv_live_information_host_team_name);

            guestTeamIcon = (ImageView) itemView.findViewById(R.id.iv_live_information_guest_team_icon);
            guestTeamName = (TextView) itemView.findViewById(R.id.tv_live_information_guest_team_name);
            absentTeam = (LinearLayout) itemView.findViewById(R.id.ll_information_absent_team);
            hostPlayerList = (RecyclerView) itemView.findViewById(R.id.rv_information_item_host_player);
            guestPlayerList = (RecyclerView) itemView.findViewById(R.id.rv_information_item_guest_player);
            hostNoPlayer = (TextView) itemView.findViewById(R.id.tv_information_item_host_no_player);
            guestNoPlayer = (TextView) itemView.findViewById(R.id.tv_information_item_guest_no_player);

            // With nested scrolling off, the inner lists do not take scroll gestures from the
            // outer list, so the card scrolls as one block.
            hostPlayerList.setNestedScrollingEnabled(false);
            guestPlayerList.setNestedScrollingEnabled(false);
            addMore = (LinearLayout) itemView.findViewById(R.id.ll_information_add_more);
        }
    }

    /**
     * 从外部绑定点击回调
     */
    public void setOnMoreCommtatorClick(LiveDataView cycleClickListener) {
        // Replaces any earlier callback; only the last one set receives header clicks.
        this.mLiveCateClickListener = cycleClickListener;
    }

    public interface LiveLinkListener {
        void openLink(String type, String target, boolean needLogin);
    }
}
