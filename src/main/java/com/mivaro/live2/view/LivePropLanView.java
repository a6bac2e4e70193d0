/*
 * Runs a landscape prop panel for a chat room. It shows prop lists in one pager, or in two team
 * tabs, plus a separate backpack pager, tracks the user's gold, and lets the user pick a prop and
 * send it once or as a timed combo. PropManager TabListener callbacks bind the loaded lists into
 * the PropViewPagers and switch the loading and no-data views. Sends go through the ChatPresenter,
 * whose listener feeds results back into applyPropInfo and the backpack list. Callers must call
 * setAgainst first, because it builds the pagers, then setPropControler, then attachTo. attachTo
 * registers the chat listener, starts the loads and adds the view, and reset undoes it, with
 * selectedProp, pendingProp, comboCount, groupId and goldCount as the send state shared by clicks,
 * the combo timer and sendProp.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.videoplayer.utils.ParseUtil;
import com.pp.sports.utils.NetworkUtils3;
import com.mivaro.live.R;
import com.mivaro.live.view.NoDataViewChat;
import com.mivaro.live2.entity.model.PropInfo;
import com.mivaro.live2.entity.model.PropModel;
import com.mivaro.live2.entity.result.PropInfoList;
import com.mivaro.live2.logic.adapter.BasePropAdapter;
import com.mivaro.live2.logic.adapter.PorpPagerAdapter;
import com.mivaro.live2.logic.adapter.PropListAdapter;
import com.mivaro.live2.logic.chatroom.ChatPresenter;
import com.mivaro.live2.logic.chatroom.PropManager;
import com.mivaro.live2.utils.ViewAnimUtils;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.common.CommonConstants;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.utils.DialogUtil;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * The view is its own tab listener and its own click listener for the send, combo, charge,
 * backpack and sign buttons registered in initView.
 */
public class LivePropLanView extends RelativeLayout implements TabLayout.OnTabSelectedListener, View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PorpPagerAdapter pagerAdapter;
    private Context context;
    private LoadingView loadingView;
    private NoDataViewChat noDataView;
    private RelativeLayout comboLayout;
    private CircleView comboBgView;
    private TextView comboText;
    private TextView chargeText;
    private TextView goldCountText;
    private TextView sendPropButton;
    private View rootView;
    /**
     * When true, the panel gets a second pager and a tab strip. When false, only the first pager
     * exists and secondPropPager stays null.
     */
    private boolean against;
    private int goldCount;
    /**
     * True while the backpack pager replaces the main ViewPager; the list callbacks check it so
     * only the mode on screen updates the loading and no-data views.
     */
    private boolean isBackMode;
    /**
     * Set by the main-list error and empty callbacks and cleared on success, so leaving backpack
     * mode can bring the main-list failure view back.
     */
    private boolean loadFailed;
    private List<View> pageViews = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    /**
     * currentTabIndex comes from the tab tag and decides the team for backpack props; lastTabIndex
     * is only ever written.
     */
    private int currentTabIndex, lastTabIndex;
    private PropManager propController;
    private List<PropInfoList> firstPropList, secondPropList, backPropList;
    /**
     * Flat list of every page adapter across the first, second and backpack pagers, rebuilt by
     * bindAdapters and used for bulk notifyDataSetChanged calls.
     */
    private List<BasePropAdapter> adapters;
    /**
     * Number of sends folded into the current combo; sendProp reports it as PropInfo.count and
     * then sets it back to 0.
     */
    private int comboCount;
    /**
     * Timestamp taken on the first send of a combo and copied into every PropModel built during
     * that combo; sendProp sets it back to 0.
     */
    private long groupId;
    /**
     * Model for the latest send. sendProp consumes it and nulls it, so a non-null value means a
     * send is still waiting, for example during a combo.
     */
    private PropModel pendingProp;
    /**
     * The prop entry picked in a pager; the send and combo buttons do nothing while it is null.
     */
    private PropInfoList selectedProp;
    private ImageView backImage;
    private PropViewPager firstPropPager;
    private PropViewPager secondPropPager;
    private PropViewPager backPropPager;
    private String sectionId;

    public LivePropLanView(Context context) {
        this(context,  null);
    }

    public LivePropLanView(Context context,   AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePropLanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        adapters = new ArrayList<>();
        // With a root and attachToRoot true, inflate returns the root, so rootView is this view
        // itself; attachTo and reset move it in and out of a container through its parent.
        rootView = LayoutInflater.from(context).inflate(R.layout.live_prop_landscape_view, this, true);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab);
        comboBgView = (CircleView) rootView.findViewById(R.id.combo_bg_view);
        comboText = (TextView) rootView.findViewById(R.id.tv_combo);
        comboLayout = (RelativeLayout) rootView.findViewById(R.id.combo_layout);
        comboLayout.setOnClickListener(this);
        loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        backImage = (ImageView) rootView.findViewById(R.id.prop_back_layout);
        backImage.setOnClickListener(this);
        backPropPager = (PropViewPager) rootView.findViewById(R.id.prop_back_recycler);
        sendPropButton = (TextView) rootView.findViewById(R.id.send_prop);
        sendPropButton.setOnClickListener(this);
        goldCountText = (TextView) rootView.findViewById(R.id.tv_gold_count);
        chargeText = (TextView) rootView.findViewById(R.id.tv_charge);
        chargeText.setOnClickListener(this);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        noDataView = (NoDataViewChat) rootView.findViewById(R.id.no_data_view);
        noDataView.getSignBtn().setOnClickListener(this);
    }

    /**
     * Must run before setPropControler's callbacks, attachTo or reset, since setupPagers creates
     * firstPropPager, which all of them dereference. Each call appends pages to pageViews.
     */
    public void setAgainst(boolean against) {
        this.against = against;
        if (!against) {
            tabLayout.setVisibility(GONE);
        }
        setupPagers();
    }

    /**
     * Builds one PropViewPager, or two when against, with placeholder titles that attachTo later
     * replaces with team names. setupTabs needs the tabs that setupWithViewPager creates, so it
     * runs last.
     */
    private void setupPagers() {
        firstPropPager = new PropViewPager(context, 1);
        pageViews.add(firstPropPager);
        tabTitles.add("");
        if (against) {
            secondPropPager = new PropViewPager(context, 2);
            pageViews.add(secondPropPager);
            tabTitles.add("");
        }
        pagerAdapter = new PorpPagerAdapter(pageViews, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
        bindAdapters();
        setupTabs();
    }

    /**
     * Gives each tab a custom view and stores its index as the tag, which onTabSelected reads back
     * as currentTabIndex.
     */
    private void setupTabs() {
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabView = LayoutInflater.from(context).inflate(R.layout.prop_tab, null);
            TextView tabText = (TextView) tabView.findViewById(R.id.tv_tab);
            tabText.setText("" + tabTitles.get(i));
            tab.setTag(i);
            tab.setCustomView(tabView);
        }
    }

    /**
     * 刷新tab标题
     */
    private void refreshTabTitles() {
        int defaultTabIndex = 0;
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabView = tab.getCustomView();
            TextView tabText = (TextView) tabView.findViewById(R.id.tv_tab);
            tabText.setText("" + tabTitles.get(i));
        }
        // Picks the tab from the controller's send mode when it is a valid index, otherwise tab 0;
        // with two tabs, mode 1 selects tab 1 and mode 2 falls back to 0.
        int mode = propController.getSendMode();
        defaultTabIndex = mode < tabLayout.getTabCount() ? mode : defaultTabIndex;
        setTabStyle(defaultTabIndex);
        viewPager.setCurrentItem(defaultTabIndex);
    }

    /**
     * True only when the current user's VIP list is non-empty; gates props whose memberFlag
     * matches the literal checked in onClick.
     */
    private boolean hasVips() {
        return !CollectionUtils.isCollectionEmpty(PPUserAccessManager.getUser().getVips());
    }

    /**
     * 发送道具后的更新
     * 
     * @param propInfo 道具信息
     */
    private void applyPropInfo(PropInfo propInfo) {
        // Adds a sent prop's units back to the local counts. When from matches the fixed literal,
        // the matching backpack entry's num grows by count, so num "4" with count 3 becomes "7".
        // Otherwise goldCount grows by count times the parsed price, so count 3 at gold "10" adds
        // 30, truncated to int.
        if (TextUtils.equals("", propInfo.from)) {
            String propId = propInfo.propId;
            if (propController != null && !CollectionUtils.isCollectionEmpty(propController.getBackProps())) {
                for (int i = 0; i < propController.getBackProps().size(); i++) {
                    PropInfoList propInfoList = propController.getBackProps().get(i);
                    if (TextUtils.equals(propId, propInfoList.getPropId())) {
                        // Only the first entry with a matching id changes; num is kept as a
                        // string, so it is parsed, added to and written back.
                        propInfoList.num = "" + (ParseUtil.parseInt(propInfoList.num) + propInfo.count);
                        break;
                    }
                }
            }
            notifyAdapters();
        } else {
            goldCount = (int) (propInfo.count * ParseUtil.parseDouble(propInfo.gold) + goldCount);
            updateGoldText();
        }
    }

    /**
     * 刷新列表
     */
    private void notifyAdapters() {
        if (adapters != null && adapters.size() > 0) {
            for (int i = 0; i < adapters.size(); i++) {
                adapters.get(i).notifyDataSetChanged();
            }
        }
    }

    /**
     * 更新金币数量
     */
    private void updateGoldText() {
        goldCountText.setText("" + goldCount);
    }

    /**
     * 设置PropController
     * 
     * @param control
     */
    public void setPropControler(PropManager control) {
        // Installs the controller's TabListener. Error and empty callbacks touch the shared
        // loading and no-data views only while their own mode is showing, but onPropListLoaded
        // hides both in either mode.
        this.propController = control;
        this.propController.setTabTwoListener(new PropManager.TabListener() {
            @Override
            public void onBackListLoaded() {
                if (isBackMode) {
                    // The backpack list is bound only in backpack mode; bindAdapters then attaches
                    // selection listeners to the pager's adapters.
                    backPropPager.bindData(propController.getBackProps(), 6d, 6);
                    loadingView.setVisibility(GONE);
                    bindAdapters();
                }
            }

            @Override
            public void onGoldError() {
                // do nothing
            }

            @Override
            public void onPropListError() {
                // Set even in backpack mode, so leaving the backpack can show the failure view for
                // the main lists.
                loadFailed = true;
                if (!isBackMode) {
                    loadingView.setVisibility(GONE);
                    noDataView.setNoDataType(NoDataViewChat.NoDataType.TYPE_DATA_LOAD_FAIL);
                    noDataView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onPropListEmpty() {
                // An empty main list is handled exactly like a failed load, with the same no-data
                // type.
                loadFailed = true;
                if (!isBackMode) {
                    loadingView.setVisibility(GONE);
                    noDataView.setNoDataType(NoDataViewChat.NoDataType.TYPE_DATA_LOAD_FAIL);
                    noDataView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onPropListLoaded() {
                // Binds general props into the first pager. For a two-team panel it also binds
                // special props into the second pager and reveals the tab strip, then re-collects
                // adapters so selection listeners reach them.
                loadFailed = false;
                loadingView.setVisibility(GONE);
                noDataView.setVisibility(GONE);
                firstPropPager.bindData(propController.getGeneralProps(), 6d, 6);
                if (against) {
                    secondPropPager.bindData(propController.getSpecialProps(), 6d, 6);
                    tabLayout.setVisibility(VISIBLE);
                }
                bindAdapters();
            }

            @Override
            public void onGoldUpdated(String gold) {
                // Parses the text as a double and truncates it, so "12.9" becomes 12;
                // Double.parseDouble throws on null or non-numeric text.
                goldCount = (int) Double.parseDouble(gold);
                updateGoldText();
            }

            @Override
            public void onBackListEmpty() {
                if (isBackMode) {
                    loadingView.setVisibility(GONE);
                    // An empty backpack shows a different no-data type than a failed backpack
                    // load.
                    noDataView.setNoDataType(NoDataViewChat.NoDataType.TYPE_SIGN_CHAT_ROOM);
                    noDataView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onBackListError() {
                if (isBackMode) {
                    loadingView.setVisibility(GONE);
                    noDataView.setNoDataType(NoDataViewChat.NoDataType.TYPE_DATA_LOAD_FAIL);
                    noDataView.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * 加载用户金币信息
     */
    private void loadProps() {
        // Requests only the gold balance; the result comes back through onGoldUpdated or
        // onGoldError.
        propController.requestGold(1);
    }

    /**
     * 加载道具信息
     */
    private void loadPropList() {
        // The loading view stays visible until onPropListLoaded, onPropListError or
        // onPropListEmpty hides it.
        loadingView.setVisibility(VISIBLE);
        propController.requestPropList(1);
    }

    /**
     * 初始化PageAdapter列表
     */
    private void bindAdapters() {
        // Rebuilds the adapter list from scratch and gives every adapter, cast to PropListAdapter,
        // a selection listener. Callers run it again after each bindData, so the list and
        // listeners follow whatever adapters the pagers then return.
        adapters.clear();
        adapters.addAll(firstPropPager.getAdapters());
        if (against) {
            adapters.addAll(secondPropPager.getAdapters());
        }
        adapters.addAll(backPropPager.getAdapters());
        for (int i = 0; i < adapters.size(); i++) {
            final PropListAdapter adapter = (PropListAdapter) adapters.get(i);
            adapter.setOnPropSelectedListener(new BasePropAdapter.OnPropSelectListener() {
                @Override
                public void onPropSelected(int position) {
                    // A tap is ignored when a send is pending and the prop found through
                    // firstPropPager at that position has the pending prop's id. Any other tap
                    // first flushes the pending send through cancelCombo and clears the checks on
                    // every pager.
                    PropInfoList tapped = pendingProp != null ? firstPropPager.selectProp(position) : null;
                    if (!(tapped != null && pendingProp.propId.equals(tapped.getPropId()))) {
                        cancelCombo();
                        firstPropPager.clearChecked();
                        if (against) {
                            secondPropPager.clearChecked();
                        }
                        backPropPager.clearChecked();

                        // 选中
                        if (adapter.getColumnCount() == 1) {
                            selectedProp = firstPropPager.selectProp(position);
                            if (against) {
                                selectedProp.toWhatTeam = "";
                            } else {
                                selectedProp.toWhatTeam = "";
                            }
                            selectedProp.from = "";
                        } else if (adapter.getColumnCount() == 2) {
                            selectedProp = secondPropPager.selectProp(position);
                            selectedProp.toWhatTeam = "";
                            selectedProp.from = "";
                        } else {
                            selectedProp = backPropPager.selectProp(position);
                            selectedProp.from = "";
                            if (against) {
                                if (currentTabIndex == 0) {
                                    // 主队
                                    selectedProp.toWhatTeam = "";
                                } else {
                                    selectedProp.toWhatTeam = "";
                                }
                            } else {
                                selectedProp.toWhatTeam = "";
                            }
                        }
                        // 刷新
                        for (int j = 0; j < adapters.size(); j++) {
                            adapters.get(j).notifyDataSetChanged();
                        }
                        // The send button keeps its active background until clearSelection or
                        // resetPagers puts the grey one back.
                        sendPropButton.setBackgroundResource(R.drawable.live_lan_send_prop_bg);
                        StatisticTracker.trackClickUpi("", "" + sectionId, selectedProp.getName(), context);
                    }
                }
            });
        }
    }

    /**
     * 取消combo计数
     */
    private void cancelCombo() {
        // Stops the countdown, shows the send button again, then sends whatever pendingProp holds.
        // With nothing pending, sendProp does nothing, so reset, tab switches and new selections
        // can all call this.
        comboTimer.cancel();
        hideCombo();
        sendProp(pendingProp);
    }

    /**
     * 清除选中状态
     */
    private void clearCheckedStates() {
        // 清除选中状态
        if (!(firstPropList == null || CollectionUtils.isCollectionEmpty(firstPropList))) {
            for (int i = 0; i < firstPropList.size(); i++) {
                firstPropList.get(i).isChecked = false;
            }
        }
        if (!(secondPropList == null || CollectionUtils.isCollectionEmpty(secondPropList))) {
            for (int i = 0; i < secondPropList.size(); i++) {
                secondPropList.get(i).isChecked = false;
            }
        }
        if (!(backPropList == null || CollectionUtils.isCollectionEmpty(backPropList))) {
            for (int i = 0; i < backPropList.size(); i++) {
                backPropList.get(i).isChecked = false;
            }
        }
    }

    /**
     * 打开道具面板
     * 
     * @param container
     */
    public void attachTo(RelativeLayout container) {
        // Setup runs only when the panel has no parent, so calls while it is shown do nothing.
        // reset detaches it, so the next call registers again and re-requests lists and gold.
        // getChatListener must return a ChatPresenter or the cast throws.
        if (rootView.getParent() == null) {
            ((ChatPresenter) propController.getChatListener()).setPropListener(new ChatPresenter.ChatPropListener() {
                @Override
                public void onPropSent(PropInfo propInfo) {
                    applyPropInfo(propInfo);
                }

                @Override
                public void onPropResult(PropInfo propInfo) {
                    // When a result's id matches a stored backpack entry, the controller's
                    // backpack entry at the same index is compared with a fixed num literal. On a
                    // match the entry is removed, the selection is cleared if it was that prop,
                    // and the loop stops.
                    if (!CollectionUtils.isCollectionEmpty(backPropList)) {
                        for (int i = 0; i < backPropList.size(); i++) {
                            if (TextUtils.equals(propInfo.propId, backPropList.get(i).propId)) {
                                if (TextUtils.equals("", propController.getBackProps().get(i).num)) {
                                    backPropList.remove(i);
                                    if (selectedProp != null && TextUtils.equals(propInfo.propId, selectedProp.propId)) {
                                        clearSelection();
                                    }
                                    notifyAdapters();
                                    break;
                                }
                            }
                        }
                    }
                }
            });
            // Replacing the placeholders with team names needs both the pager adapter and the tab
            // custom views updated. refreshTabTitles then selects the tab for the controller's
            // send mode.
            if (against) {
                tabTitles.clear();
                tabTitles.add(propController.getHomeTeamName());
                tabTitles.add(propController.getAwayTeamName());
                pagerAdapter.setTitles(tabTitles);
                refreshTabTitles();
            }
            loadPropList();
            loadProps();
            // The panel sits at the container's bottom, full width and as tall as its content.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            container.addView(rootView, lp);
        }
    }

    /**
     * Returns the panel to its closed state and detaches it: selection and combo are dropped,
     * backpack mode is left, and gold shows 0 until the next attachTo reloads it. cancelCombo runs
     * before goldCount is zeroed, so a pending combo is still sent, or applied back when offline,
     * before the display resets.
     */
    public void reset() {
        resetPagers();
        if (selectedProp != null) {
            selectedProp = null;
        }
        if (null != noDataView) {
            if (View.VISIBLE == noDataView.getVisibility()) {
                noDataView.setVisibility(View.GONE);
            }
        }
        if (null != tabLayout) {
            tabLayout.setVisibility(View.GONE);
        }
        isBackMode = false;
        backImage.setImageResource(R.drawable.prop_back_lan);
        loadingView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        backPropPager.setVisibility(View.GONE);
        cancelCombo();
        sendPropButton.setBackgroundResource(R.color.color_ABB2BD);
        goldCount = 0;
        updateGoldText();
        ViewParent parent = rootView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(rootView);
        }
    }

    /**
     * 重置相关
     * 
     */
    private void resetPagers() {
        // Clears the same state as clearSelection. The backpack pager is deselected only while
        // isBackMode is true, so code leaving backpack mode must clear first.
        firstPropPager.deselectFirst();
        if (secondPropPager != null) {
            secondPropPager.deselectFirst();
        }
        if (isBackMode) {
            backPropPager.deselectFirst();
        }
        if (selectedProp != null) {
            selectedProp = null;
        }

        if (adapters != null && adapters.size() > 0) {
            for (int i = 0; i < adapters.size(); i++) {
                adapters.get(i).notifyDataSetChanged();
            }
        }
        sendPropButton.setBackgroundResource(R.color.color_ABB2BD);
    }

    /**
     * 设置选中tab的样式
     * 
     * @param tabIndex tab的位置
     */
    private void setTabStyle(int tabIndex) {
        // First paints every tab as unselected, giving the first tab the left background and the
        // last the right one, while middle tabs keep theirs. Then it paints tabIndex as selected,
        // which must be a valid index because the tab is used without a null check.
        TabLayout.Tab tab;
        for (int i = 0; i < pageViews.size(); i++) {
            tab = tabLayout.getTabAt(i);
            if (tab != null && tab.getCustomView() != null) {
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                TriangleView triangleView = (TriangleView) tab.getCustomView().findViewById(R.id.img_indi);
                if (i == 0) {
                    tv.setBackgroundDrawable(context.getResources().getDrawable(
                            R.drawable.live_tab_prop_unselected_bg));
                } else if (i == tabLayout.getTabCount() - 1) {
                    tv.setBackgroundDrawable(context.getResources().getDrawable(
                            R.drawable.live_tab_prop_unselected_bg_right));
                }
                tv.setTextColor(context.getResources().getColor(R.color.color_ff7701));
                triangleView.setVisibility(View.INVISIBLE);
            }
        }
        tab = tabLayout.getTabAt(tabIndex);
        View tabView = tab.getCustomView();
        if (tabView != null) {
            TextView tabText = (TextView) tabView.findViewById(R.id.tv_tab);
            TriangleView triangleView = (TriangleView) tabView.findViewById(R.id.img_indi);
            // With two tabs, selecting 1 leaves tab 0 with the unselected left look and gives tab
            // 1 the selected right look.
            if (tabIndex == 0) {
                tabText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.live_tab_prop_selected_bg));
            } else if (tabIndex == tabLayout.getTabCount() - 1) {
                tabText.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.live_tab_prop_selected_bg_right));
            }
            tabText.setTextColor(context.getResources().getColor(R.color.white));
            triangleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getTag() != null) {
            // The tag set in setupTabs gives the index. Switching tabs flushes any pending combo
            // and drops the selection, since backpack props read currentTabIndex when picking a
            // team.
            currentTabIndex = (Integer) tab.getTag();
            lastTabIndex = currentTabIndex;
            setTabStyle(currentTabIndex);
            cancelCombo();
            clearSelection();
            if (currentTabIndex == 0) {
                StatisticTracker.trackClick("", "" + sectionId, context);
            } else if (currentTabIndex == 1) {
                StatisticTracker.trackClick("", "" + sectionId, context);
            }
        }
    }

    /**
     * 清除选择状态
     */
    private void clearSelection() {
        // Deselects the backpack pager only in backpack mode, then refreshes all adapters and
        // greys out the send button.
        firstPropPager.deselectFirst();
        if (secondPropPager != null) {
            secondPropPager.deselectFirst();
        }
        if (isBackMode) {
            backPropPager.deselectFirst();
        }
        if (selectedProp != null) {
            selectedProp = null;
        }

        if (adapters != null && adapters.size() > 0) {
            for (int i = 0; i < adapters.size(); i++) {
                adapters.get(i).notifyDataSetChanged();
            }
        }
        sendPropButton.setBackgroundResource(R.color.color_ABB2BD);
        selectedProp = null;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // do nothing
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // do nothing
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_prop) {
            if (this.selectedProp != null) {
                // A prop whose memberFlag matches the literal needs a non-empty VIP list;
                // otherwise the VIP dialog opens, chosen by passing null as coins.
                if (TextUtils.equals(selectedProp.memberFlag, "") && !hasVips()) {
                    // 非会员状态限制
                    showDialog(null, "", "", "");
                } else {
                    comboCount = 1;
                    // A first send starts a new groupId and sets comboCount to 1; combo taps keep
                    // both, so the final send reports the total count.
                    groupId = System.currentTimeMillis();
                    buildPropModel();
                    // The unit is deducted locally before the controller is told. When from
                    // matches the literal, it comes from the entry's num and a count below 1
                    // aborts with a toast. Otherwise it comes from goldCount at the model's price,
                    // so 50 gold and price "20" leave 30, while 10 gold opens the recharge dialog.
                    int count = ParseUtil.parseInt(this.selectedProp.num);
                    if (TextUtils.equals("", this.selectedProp.from)) {
                        if (count < 1) {
                            ToastUtils.showShortToast("");
                            pendingProp = null;
                            return;
                        } else {
                            this.selectedProp.num = "" + (count - 1);
                            notifyAdapters();
                        }
                    } else {
                        int goldPrices = (int) ParseUtil.parseDouble(pendingProp.gold);
                        if (goldCount < goldPrices) {
                            showDialog(goldCount + "", "", "", "");
                            pendingProp = null;
                            return;
                        } else {
                            goldCount = goldCount - goldPrices;
                            updateGoldText();
                        }
                    }
                    // addProp gets false here for the first send and true for later combo taps.
                    propController.addProp(pendingProp, false, true);
                    // Props whose type matches the literal run as a combo: the send button hides,
                    // the combo button shows and the 3 s timer starts. The real send waits for the
                    // timer, a new selection or a tab switch. If a backpack prop just ran out, the
                    // combo is sent at once; other prop types are sent immediately and the panel
                    // resets.
                    if ("".equals(pendingProp.propType)) {
                        // combo道具的情况
                        if (TextUtils.equals("", pendingProp.from)
                                && ParseUtil.parseInt(this.selectedProp.num) < 1) {
                            cancelCombo();
                            return;
                        } else {
                            sendPropButton.setVisibility(GONE);
                            playComboShow();
                            comboTimer.start();
                        }
                    } else {
                        sendProp(pendingProp);
                        reset();
                    }
                    StatisticTracker.trackClick("", "" + sectionId,
                            context);
                }
            }
        } else if (id == R.id.combo_layout) {
            // Each combo tap rebuilds pendingProp with the same groupId, deducts one more unit,
            // bumps comboCount and restarts the countdown. A first send plus two combo taps ends
            // with sendProp reporting count 3.
            if (this.selectedProp != null) {
                buildPropModel();

                // 先扣取可用礼物数量
                int count = ParseUtil.parseInt(this.selectedProp.num);
                if (TextUtils.equals("", this.selectedProp.from)) {
                    if (count < 1) {
                        cancelCombo();
                        ToastUtils.showShortToast("");
                        return;
                    } else {
                        this.selectedProp.num = "" + (count - 1);
                        notifyAdapters();
                    }
                } else {
                    // When gold runs out mid-combo, the timer stops and onFinish runs directly.
                    // That hides the combo and sends the taps so far with the current comboCount
                    // before the recharge dialog opens.
                    int goldPrices = (int) ParseUtil.parseDouble(pendingProp.gold);
                    if (goldCount < goldPrices) {
                        comboTimer.cancel();
                        comboTimer.onFinish();
                        showDialog(goldCount + "", "", "", "");
                        return;
                    } else {
                        goldCount = goldCount - goldPrices;
                        updateGoldText();
                    }
                }
                playComboScale();
                comboCount++;
                propController.addProp(pendingProp, true, true);
                comboTimer.cancel();
                comboTimer.start();
                StatisticTracker.trackClick("", "" + sectionId, context);
            }
        } else if (id == R.id.tv_charge) {
            // 充值按钮
            sendMessage("");
            StatisticTracker.trackClick("", "" + sectionId, context);
        } else if (id == R.id.prop_back_layout) {
            // clearSelection runs before isBackMode flips, so the backpack pager is still
            // deselected when leaving it. Leaving asks the controller to clear its backpack list,
            // rebinds whatever getBackProps then returns, and restores the main no-data view from
            // loadFailed. Entering shows loading and waits for onBackListLoaded, onBackListEmpty
            // or onBackListError.
            clearSelection();
            // 背包按钮
            if (isBackMode) {
                isBackMode = false;
                propController.clearBackPropList();
                backPropPager.bindData(propController.getBackProps(), 6d, 6);
                backPropPager.setVisibility(GONE);
                if (loadFailed) {
                    noDataView.setVisibility(VISIBLE);
                } else {
                    noDataView.setVisibility(GONE);
                }
                loadingView.setVisibility(GONE);
                viewPager.setVisibility(VISIBLE);
                backImage.setImageResource(R.drawable.prop_back_lan);
            } else {
                isBackMode = true;
                loadingView.setVisibility(VISIBLE);
                noDataView.setVisibility(GONE);
                propController.requestBackPropList(1);
                backPropPager.setVisibility(VISIBLE);
                viewPager.setVisibility(GONE);
                backImage.setImageResource(R.drawable.prop_icon_item_lan);
            }
            // Any pending combo is flushed after the mode switch.
            cancelCombo();
        } else if (id == R.id.sign_btn) {
            sendMessage(CommonConstants.SIGN_URL);
            StatisticTracker.trackClick("", "" + sectionId, context);
        }

    }

    /**
     * 跳转到H5页面 1.充值。2.弹幕互动开通
     *
     * @param url 网络地址
     */

    private void sendMessage(String url) {
        // Offline it only shows a toast and keeps the panel open. Online it opens the web page and
        // then resets, which detaches the panel.
        if (!NetworkUtils3.isNetworkAvailable()) {
            ToastUtils.showToastRes(R.string.network_unconnect);
        } else {
            PushJumpHelper.openWebViewIfValid(url,
                    context, "", false);
            reset();
        }
    }

    private void playComboScale() {
        ViewAnimUtils.createScale(comboLayout, 1, 0.9f, 1).start();
    }

    private void playComboShow() {
        comboLayout.setVisibility(VISIBLE);
        ViewAnimUtils.createScaleWithDuration(comboLayout, 0.7f, 1.2f, 1, 200).start();
    }

    /**
     * A null or empty coins value gives the VIP prompt: no title, and the right button opens the
     * VIP page. Any other value becomes the title, and the right button calls sendMessage with a
     * fixed string and records a click. The left button's listener does nothing.
     */
    private void showDialog(final String coins, String hint, String leftText, String rightText) {
        DialogUtil dialogUtil = new DialogUtil(context);
        dialogUtil.setContent(hint);
        dialogUtil.setLeftButton(leftText, new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialogUtil.setRightButton(rightText, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(coins)) {
                    sendMessage(CommonConstants.VIP_URL);
                } else {
                    sendMessage("");
                    StatisticTracker.trackClick("", ""
                            + sectionId, context);
                }
            }
        });
        if (!TextUtils.isEmpty(coins)) {
            dialogUtil.setTitle(coins);
        }
        dialogUtil.show();
    }

    private void buildPropModel() {
        // Makes a fresh model with count 1 from selectedProp, priced at promotionPrice when
        // promotionFlag matches the literal and at price otherwise. groupId must already be set,
        // since it is copied into the model.
        pendingProp = new PropModel();
        pendingProp.propName = this.selectedProp.getName();
        pendingProp.propId = this.selectedProp.getPropId();
        pendingProp.sendIcon = this.selectedProp.getSendIcon();
        pendingProp.sendEffect = this.selectedProp.getSendEffect();
        pendingProp.propType = this.selectedProp.getPropType();
        pendingProp.count = 1;
        if (TextUtils.equals("", selectedProp.promotionFlag)) {
            pendingProp.gold = selectedProp.promotionPrice;
        } else {
            pendingProp.gold = this.selectedProp.price;
        }
        pendingProp.username = PPUserAccessManager.getUser().getName();
        pendingProp.userNickName = PPUserAccessManager.getUser().getNickname();
        pendingProp.superCode = this.selectedProp.getSuperCode();
        pendingProp.to = this.selectedProp.toWhatTeam;
        pendingProp.groupId = groupId;
        pendingProp.from = this.selectedProp.from;
        pendingProp.promotionFlag = this.selectedProp.promotionFlag;
    }

    /**
     * combo道具计数
     */
    private CountDownTimer comboTimer = new CountDownTimer(3000, 10) {
        @Override
        public void onTick(long millisUntilFinished) {
            int progress = (int) Math.ceil(millisUntilFinished / 1000f);
            float percent = millisUntilFinished / 3000f;
            if (comboBgView != null) {
                comboBgView.setPercent(percent);
            }
            if (comboText != null) {
                comboText.setText(progress + "");
            }
        }

        @Override
        public void onFinish() {
            // Finishing sends the combo collected so far; cancelCombo reaches the same send
            // without waiting.
            hideCombo();
            sendProp(pendingProp);
        }
    };

    /**
     * 发送道具
     * 
     * @param propModel 道具模型
     */
    private void sendProp(PropModel propModel) {
        // Builds a PropInfo whose count is comboCount, not the model's count of 1. Offline, it
        // goes straight to applyPropInfo, which adds the deducted units or gold back; online, it
        // goes to the ChatPresenter. Both paths clear pendingProp, groupId and comboCount, so a
        // later cancelCombo or onFinish sends nothing.
        if (propModel != null) {
            PropInfo propInfo = new PropInfo();
            propInfo.propId = propModel.propId;
            propInfo.gold = propModel.gold;
            propInfo.to = propModel.to;
            propInfo.count = comboCount;
            propInfo.from = propModel.from;
            propInfo.isPromotion = propModel.promotionFlag;
            if (!NetworkUtils3.isNetworkAvailable()) {
                applyPropInfo(propInfo);
                pendingProp = null;

                groupId = 0;
                comboCount = 0;
            } else {
                ((ChatPresenter) propController.getChatListener()).sendProp(propInfo);
                pendingProp = null;

                groupId = 0;
                comboCount = 0;
            }
        }
    }

    /**
     * Swaps the combo button for the send button; the pending send itself is left to the caller.
     */
    private void hideCombo() {
        comboLayout.setVisibility(GONE);
        sendPropButton.setVisibility(VISIBLE);
    }

    /**
     * Every click-tracking call appends sectionId, so before this is set those calls carry the
     * text "null".
     */
    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }
}
