/*
 * A landscape gift panel that inflates its own layout and, once attachTo adds it to a parent,
 * shows props in a ViewPager of two-column grids (one page, or two tabbed team pages after
 * setAgainst(true)), plus a separate back-list grid that a button swaps in. The calls must come in
 * order: setAgainst builds the pager and adapters, setPropControler installs the PropManager
 * callbacks that fill the lists and the gold balance, and attachTo registers the ChatPresenter
 * listener, starts loading and adds the view. Tapping a grid item makes it selectedProp. The send
 * button then builds a PropModel, takes one item or its gold price locally, and either commits at
 * once or opens a three-second combo window in which more taps raise the count before commitSend
 * reports the total. hideLanView resets this state and detaches the view.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pp.sports.utils.NetworkUtils3;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.videoplayer.utils.ParseUtil;
import com.mivaro.live.R;
import com.mivaro.live.view.NoDataViewChat;
import com.mivaro.live2.entity.model.PropInfo;
import com.mivaro.live2.entity.model.PropModel;
import com.mivaro.live2.entity.result.PropInfoList;
import com.mivaro.live2.logic.adapter.PorpPagerAdapter;
import com.mivaro.live2.logic.adapter.PropLandscapeAdapter;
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
 * 横屏礼物
 */
public class PropLanView extends RelativeLayout implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    private Context context;
    private View rootView;
    private LinearLayout tabParentLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PorpPagerAdapter pagerAdapter;
    /**
     * pageViews and tabTitles are parallel: index i holds the page and the title of tab i, and
     * setupTabs, refreshTabTitles and setTabStyle walk them by that same index.
     */
    private List<View> pageViews = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private PropLandscapeAdapter firstAdapter;
    /**
     * The list objects are shared by reference with the adapters, and the isChecked flags on their
     * items are the selection state the grids draw.
     */
    private List<PropInfoList> firstList;
    /**
     * The item the send and combo buttons act on; while it is null, onClick ignores taps on both
     * buttons.
     */
    private PropInfoList selectedProp;
    private PropLandscapeAdapter secondAdapter;
    private RecyclerView secondRecycler;
    private List<PropInfoList> secondList;
    private boolean isAgainst;
    private View emptyView;
    /**
     * Tag of the last selected tab (0 or 1); the back-list click handler reads it to choose the
     * team target.
     */
    private int selectedTab;
    private RelativeLayout bottomBar;
    private TextView sendPropButton;
    /**
     * Units in the pending send: set to 1 on the first send tap, incremented on each combo tap,
     * copied into PropInfo.count by commitSend and then reset to 0.
     */
    private int comboCount;
    /**
     * Pending send built by buildPendingModel; it stays non-null while a combo is open, and the
     * click handlers compare its propId to tell whether a tap is on the prop already being sent.
     */
    private PropModel currentModel;
    private PropManager propController;
    private TextView chargeButton;
    private NoDataViewChat noDataView;
    /**
     * Local gold balance as an int: set by onGoldUpdated, reduced on each paid send, raised again
     * by onPropSent and zeroed by hideLanView.
     */
    private int goldBalance;
    private TextView goldCountView;
    private RecyclerView firstRecycler;
    private RelativeLayout comboLayout;
    private CircleView comboBgView;
    private TextView comboText;
    private ImageView backButton;
    private RecyclerView backRecycler;
    private PropLandscapeAdapter backAdapter;
    private List<PropInfoList> backList;
    private LoadingView loadingView;
    /**
     * Records that the main list failed to load, so leaving the back list can show noDataView
     * again.
     */
    private boolean loadFailed;
    /**
     * True while the back grid replaces the pager; back-list callbacks act only while it is true,
     * and main-list failures stay out of sight while it is true.
     */
    private boolean isBackListShown;
    private String sectionId;
    /**
     * Time of the first send tap, used as groupId so that every combo tap in one run carries the
     * same group.
     */
    private long sendTimestamp;
    private int lastTabIndex;
    /**
     * Counts down 3000 ms, ticking every 10 ms. CountDownTimer.cancel does not call onFinish, so
     * code that cancels must commit the pending send itself, as resetPendingSend does.
     */
    private CountDownTimer comboTimer = new CountDownTimer(3000, 10) {
        public void onTick(long millisUntilFinished) {
            // Rounds up so the label reads 3, 2, 1: with 2501 ms left, ceil(2.501) = 3 and the
            // ring percent is 2501/3000 ≈ 0.834.
            int sec = (int) Math.ceil(millisUntilFinished / (float) 1000);
            comboBgView.setPercent(millisUntilFinished / 3000f);
            comboText.setText(sec + "");
        }

        // When the window ends without another tap, closes the combo UI and reports the whole
        // comboCount in a single commitSend.
        public void onFinish() {
            hideCombo();
            commitSend(currentModel);
        }
    };

    public PropLanView(Context context) {
        this(context, null);
    }

    public PropLanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so every instance inflates its layout and looks up its
     * views before any setter runs.
     */
    public PropLanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Because attachToRoot is true, inflate returns this view itself, so rootView is this
        // PropLanView, and attachTo and hideLanView move this whole view in and out of the parent.
        rootView = LayoutInflater.from(context).inflate(R.layout.prop_landscape_view, this, true);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab);
        emptyView = rootView.findViewById(R.id.empty_view);
        emptyView.setOnClickListener(this);
        tabParentLayout = (LinearLayout) rootView.findViewById(R.id.tab_parent_layout);
        bottomBar = (RelativeLayout) rootView.findViewById(R.id.bottom_bar);
        bottomBar.setOnClickListener(this);
        comboBgView = (CircleView) rootView.findViewById(R.id.combo_bg_view);
        comboText = (TextView) rootView.findViewById(R.id.tv_combo);
        comboLayout = (RelativeLayout) rootView.findViewById(R.id.combo_layout);
        comboLayout.setOnClickListener(this);
        loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        backButton = (ImageView) rootView.findViewById(R.id.prop_back_layout);
        backButton.setOnClickListener(this);
        backRecycler = (RecyclerView) rootView.findViewById(R.id.prop_back_recycler);
        // setPadding takes raw pixels, not dp.
        backRecycler.setPadding(10, 0, 10, 0);
        backRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        backAdapter = new PropLandscapeAdapter(context,1);
        backRecycler.setAdapter(backAdapter);
        sendPropButton = (TextView) rootView.findViewById(R.id.send_prop);
        sendPropButton.setOnClickListener(this);
        goldCountView = (TextView) rootView.findViewById(R.id.tv_gold_count);
        chargeButton = (TextView) rootView.findViewById(R.id.tv_charge);
        chargeButton.setOnClickListener(this);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        noDataView = (NoDataViewChat) rootView.findViewById(R.id.no_data_view);
        // The sign button inside noDataView is sent to the sign_btn branch of onClick.
        noDataView.getSignBtn().setOnClickListener(this);
    }

    /**
     * Must be called once before setPropControler's callbacks fire and before attachTo, because it
     * creates firstAdapter and secondAdapter; each call appends another set of pages to pageViews
     * and tabTitles.
     */
    public void setAgainst(boolean isAgainst) {
        this.isAgainst = isAgainst;
        if (!this.isAgainst) {
            // Only hides the tab row; a true value leaves its visibility as the layout set it, and
            // setPropLists shows tabLayout later.
            tabParentLayout.setVisibility(GONE);
        }
        setupPager();
    }

    /**
     * One grid page is always built; a second grid with its own adapter is added only in against
     * mode. attachTo replaces the titles with team names.
     */
    private void setupPager() {
        firstRecycler = new RecyclerView(context);
        firstRecycler.setPadding(10, 0, 10, 0);
        firstRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        firstAdapter = new PropLandscapeAdapter(context, 1);
        firstRecycler.setAdapter(firstAdapter);
        pageViews.add(firstRecycler);
        tabTitles.add("");
        if (isAgainst) {
            secondRecycler = new RecyclerView(context);
            secondRecycler.setPadding(10, 0, 10, 0);
            secondRecycler.setLayoutManager(new GridLayoutManager(context, 2));
            secondAdapter = new PropLandscapeAdapter(context, 2);
            secondRecycler.setAdapter(secondAdapter);
            tabTitles.add("");
            pageViews.add(secondRecycler);
        }
        pagerAdapter = new PorpPagerAdapter(pageViews, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager makes one tab per adapter page, so getTabAt returns a tab for each
        // title index in setupTabs.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
        // Listeners are bound here, after the adapters exist; secondAdapter exists only in against
        // mode, and bindAdapterListeners checks the same flag.
        bindAdapterListeners();
        setupTabs();
    }

    /**
     * Gives each tab the prop_tab custom view and tags it with its index; onTabSelected reads that
     * tag and ignores tabs that have none.
     */
    private void setupTabs() {
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = LayoutInflater.from(context).inflate(R.layout.prop_tab, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_tab);
            textView.setText("" + tabTitles.get(i));
            tab.setTag(i);
            tab.setCustomView(view);
        }
    }

    /**
     * Rewrites the text in each custom tab view, then selects the tab given by
     * propController.getSendMode(), or tab 0 when that index is out of range: sendMode 2 with two
     * tabs gives tab 0. propController must already be set.
     */
    private void refreshTabTitles() {
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = tab.getCustomView();
            TextView textView = (TextView) view.findViewById(R.id.tv_tab);
            textView.setText("" + tabTitles.get(i));
        }
        int sendMode = propController.getSendMode();
        if(sendMode < tabLayout.getTabCount()){
            setTabStyle(sendMode);
            viewPager.setCurrentItem(sendMode);
        }else{
            setTabStyle(0);
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * True when the current user's vip collection is not empty.
     */
    private boolean isVipUser() {
        return !CollectionUtils.isCollectionEmpty(PPUserAccessManager.getUser().getVips());
    }

    /**
     * Adds back what a send took. For items whose from passes the test here, count is added to num
     * of the matching back-list entry ("3" plus 2 gives "5"). For every other item, count times
     * gold goes back into goldBalance. Both commitSend (with no network) and the ChatPresenter
     * listener call it.
     */
    private void onPropSent(PropInfo propInfo) {
        if (TextUtils.equals("", propInfo.from)) {
            String propId = propInfo.propId;
            if (propController != null && !CollectionUtils.isCollectionEmpty(propController.getBackProps())) {
                for (int i = 0; i < propController.getBackProps().size(); i++) {
                    PropInfoList next = propController.getBackProps().get(i);
                    String currentId = next.getPropId();
                    if (TextUtils.equals(propId, currentId)) {
                        int count = ParseUtil.parseInt(next.num);
                        next.num = "" + (count + propInfo.count);
                        break;
                    }
                }
            }
            // Called whether or not a matching back item was found.
            backAdapter.notifyDataSetChanged();
        } else {
            // The compound assignment narrows the double result to int: balance 5, count 3, gold
            // "1.5" gives 5 + 4.5 = 9.5, stored as 9.
            goldBalance += propInfo.count * ParseUtil.parseDouble(propInfo.gold);
            refreshGoldCount();
        }
    }

    private void refreshGoldCount() {
        goldCountView.setText(goldBalance + "");
    }

    /**
     * Keeps the lists by reference and hands them to the adapters; in single mode the second list
     * is ignored and the tab row stays as it is.
     */
    public void setPropLists(List<PropInfoList> firstList, List<PropInfoList> secondList) {
        this.firstList = firstList;
        firstAdapter.setData(this.firstList);
        if (isAgainst) {
            tabLayout.setVisibility(VISIBLE);
            this.secondList = secondList;
            secondAdapter.setData(this.secondList);
        }
    }

    /**
     * Sets the controller and registers this view's TabListener on it. Main-list callbacks drive
     * loadingView and noDataView, back-list callbacks act only while the back grid is shown, and
     * gold callbacks update the label.
     */
    public void setPropControler(PropManager controller) {
        this.propController = controller;
        propController.setTabTwoListener(new PropManager.TabListener() {
            @Override
            public void onPropListLoaded() {
                // Clears the failure flag so that leaving the back list later does not bring back
                // an old error view.
                loadFailed = false;
                loadingView.setVisibility(GONE);
                noDataView.setVisibility(GONE);
                setPropLists(propController.getGeneralProps(), propController.getSpecialProps());
            }

            @Override
            public void onPropListEmpty() {
                loadFailed = true;
                // While the back grid is on screen, noDataView belongs to it, so a main-list
                // failure only sets loadFailed; the prop_back_layout branch shows the error when
                // the user goes back.
                if (!isBackListShown) {
                    loadingView.setVisibility(GONE);
                    noDataView.setNoDataType(NoDataViewChat.NoDataType.TYPE_DATA_LOAD_FAIL);
                    noDataView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onPropListError() {
                loadFailed = true;
                if (!isBackListShown) {
                    loadingView.setVisibility(GONE);
                    noDataView.setNoDataType(NoDataViewChat.NoDataType.TYPE_DATA_LOAD_FAIL);
                    noDataView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onGoldUpdated(String gold) {
                // Double.parseDouble throws NumberFormatException on non-numeric text and
                // NullPointerException on null; the cast drops any fraction, so "12.9" becomes 12.
                goldBalance = (int) Double.parseDouble(gold);
                refreshGoldCount();
            }

            @Override
            public void onGoldError() {

            }

            @Override
            public void onBackListLoaded() {
                // A response that arrives after the user has left the back grid is dropped.
                if (isBackListShown) {
                    backList = propController.getBackProps();
                    backAdapter.setData(backList);
                    loadingView.setVisibility(GONE);
                    // Registers the click listeners on all grids again; the handlers read the
                    // backList field, so they see the list just set.
                    bindAdapterListeners();
                }
            }

            @Override
            public void onBackListEmpty() {
                if (isBackListShown) {
                    loadingView.setVisibility(GONE);
                    // An empty back list shows the sign type, whose button goes to the sign_btn
                    // branch of onClick.
                    noDataView.setNoDataType(NoDataViewChat.NoDataType.TYPE_SIGN_CHAT_ROOM);
                    noDataView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onBackListError() {
                if (isBackListShown) {
                    loadingView.setVisibility(GONE);
                    noDataView.setNoDataType(NoDataViewChat.NoDataType.TYPE_DATA_LOAD_FAIL);
                    noDataView.setVisibility(VISIBLE);
                }
            }
        });
    }

    private void requestGold() {
        propController.requestGold(1);
    }

    private void startLoading() {
        loadingView.setVisibility(VISIBLE);
        propController.requestPropList(1);
    }

    /**
     * Each grid's handler acts only when nothing is pending or the tapped prop has a different
     * propId. It commits any open combo, clears every checked flag, checks the tapped item, makes
     * it selectedProp, sets its target team and from fields, and lights up the send button.
     * Tapping the prop of an open combo does nothing, so the combo keeps running.
     */
    private void bindAdapterListeners() {
        firstAdapter.setOnPropClickListener(new PropLandscapeAdapter.OnPropClickListener() {
            @Override
            public void onPropClick(int position) {
                // Compares by propId, so the same prop in another list also counts as the pending
                // one.
                if (currentModel == null || !currentModel.propId.equals(firstList.get(position).getPropId())) {
                    resetPendingSend();
                    clearCheckedStates();
                    firstList.get(position).isChecked = true;
                    firstAdapter.notifyDataSetChanged();
                    selectedProp = firstList.get(position);
                    if (isAgainst) {
                        selectedProp.toWhatTeam = "";
                    } else {
                        selectedProp.toWhatTeam = "";
                    }
                    // The from value set here is what onClick and onPropSent later read to choose
                    // between spending item count and spending gold.
                    selectedProp.from = "";
                    sendPropButton.setBackgroundResource(R.drawable.live_send_prop_bg);
                    StatisticTracker.trackClickVideo("", "" + sectionId, selectedProp.getName(), context);
                }
            }
        });
        if (isAgainst) {
            secondAdapter.setOnPropClickListener(new PropLandscapeAdapter.OnPropClickListener() {
                @Override
                public void onPropClick(int position) {
                    if (currentModel == null || !currentModel.propId.equals(secondList.get(position).getPropId())) {
                        resetPendingSend();
                        clearCheckedStates();
                        secondList.get(position).isChecked = true;
                        secondAdapter.notifyDataSetChanged();
                        selectedProp = secondList.get(position);
                        selectedProp.toWhatTeam = "";
                        selectedProp.from = "";
                        sendPropButton.setBackgroundResource(R.drawable.live_send_prop_bg);
                        StatisticTracker.trackClickVideo("", "" + sectionId, selectedProp.getName(), context);
                    }

                }
            });
        }
        backAdapter.setOnPropClickListener(new PropLandscapeAdapter.OnPropClickListener() {
            @Override
            public void onPropClick(int position) {
                if (currentModel == null || !currentModel.propId.equals(backList.get(position).getPropId())) {
                    resetPendingSend();
                    clearCheckedStates();
                    backList.get(position).isChecked = true;
                    backAdapter.notifyDataSetChanged();
                    selectedProp = backList.get(position);
                    selectedProp.from = "";
                    // In against mode the team target follows the tab last selected, because back
                    // items are not tied to a team page.
                    if (isAgainst) {
                        if (selectedTab == 0) {
                            selectedProp.toWhatTeam = "";

                        } else {
                            selectedProp.toWhatTeam = "";
                        }
                    } else {
                        selectedProp.toWhatTeam = "";
                    }
                    sendPropButton.setBackgroundResource(R.drawable.live_send_prop_bg);
                }

            }
        });
    }

    /**
     * Cancels the timer first so onFinish cannot fire and commit a second time, then restores the
     * send button and commits currentModel; with nothing pending, commitSend does nothing.
     */
    private void resetPendingSend() {
        comboTimer.cancel();
        hideCombo();
        commitSend(currentModel);
    }

    /**
     * Unchecks every item in all three lists but notifies no adapter; callers notify the adapter
     * of the grid they just changed.
     */
    private void clearCheckedStates() {
        if (firstList != null && !CollectionUtils.isCollectionEmpty(firstList)) {
            for (int i = 0; i < firstList.size(); i++) {
                firstList.get(i).isChecked = false;
            }
        }
        if (secondList != null && !CollectionUtils.isCollectionEmpty(secondList)) {
            for (int i = 0; i < secondList.size(); i++) {
                secondList.get(i).isChecked = false;
            }
        }
        if (backList != null && !CollectionUtils.isCollectionEmpty(backList)) {
            for (int i = 0; i < backList.size(); i++) {
                backList.get(i).isChecked = false;
            }
        }
    }

    /**
     * Acts only while the view has no parent, so repeated calls while it is shown do nothing;
     * after hideLanView removes it, the next call reloads lists and gold. setAgainst and
     * setPropControler must come first, and the controller's chat listener must be a ChatPresenter
     * for the cast.
     */
    public void attachTo(RelativeLayout parent) {
        if (rootView.getParent() == null) {
            ((ChatPresenter) propController.getChatListener()).setPropListener(new ChatPresenter.ChatPropListener() {
                @Override
                public void onPropSent(PropInfo propInfo) {
                    PropLanView.this.onPropSent(propInfo);
                }

                @Override
                public void onPropResult(PropInfo propInfo) {
                    // Removes the first back item whose propId matches and whose num, read from
                    // the controller's back list at the same index, passes the test; it clears the
                    // selection if that item was selected, then stops.
                    if (!CollectionUtils.isCollectionEmpty(backList)) {
                        for (int i = 0; i < backList.size(); i++) {
                            String clickId = backList.get(i).propId;
                            String propId = propInfo.propId;
                            if (TextUtils.equals(propId, clickId) && TextUtils.equals("", propController.getBackProps().get(i).num)) {
                                backList.remove(i);
                                if (selectedProp != null) {
                                    if (TextUtils.equals(propId, selectedProp.propId)) {
                                        clearSelection(); //清除选中状态
                                    }
                                }
                                backAdapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
            });
            // Team names replace the titles in both the pager adapter and the custom tab views,
            // then the controller's send mode picks the starting tab.
            if (isAgainst) {
                tabTitles.clear();
                tabTitles.add(propController.getHomeTeamName());
                tabTitles.add(propController.getAwayTeamName());
                pagerAdapter.setTitles(tabTitles);
                refreshTabTitles();
            }
            // Both requests start before the view is added; their results come back through the
            // TabListener set in setPropControler.
            startLoading();
            requestGold();
            // Wraps its width, fills the parent's height and is pinned to the parent's right edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            parent.addView(rootView, params);
        }
    }

    /**
     * Resets the panel fully: empties the first and second lists in place, drops the selection and
     * error views, switches back from the back grid to the pager, and commits any open combo
     * before zeroing gold and removing the view from its parent.
     */
    public void hideLanView() {
        clearLists();
        if (selectedProp != null) {
            selectedProp = null;
        }
        if (noDataView != null) {
            if (noDataView.getVisibility() == VISIBLE) {
                noDataView.setVisibility(GONE);
            }
        }
        if (tabLayout != null) {
            tabLayout.setVisibility(GONE);
        }
        isBackListShown = false;
        backButton.setImageResource(R.drawable.prop_back_lan);
        loadingView.setVisibility(GONE);
        viewPager.setVisibility(VISIBLE);
        backRecycler.setVisibility(GONE);
        // Commits an open combo here so that items or gold already taken locally are still
        // reported when the panel closes.
        resetPendingSend();
        sendPropButton.setBackgroundResource(R.color.color_ABB2BD);
        // The balance stays zero until requestGold runs again on the next attachTo.
        goldBalance = 0;
        refreshGoldCount();
        ViewParent parent = rootView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(rootView);
        }
    }

    /**
     * Clears the first and second lists in place and redraws their grids; the back list is left
     * alone, and the back grid is hidden or cleared elsewhere.
     */
    private void clearLists() {
        if (firstList != null) {
            firstList.clear();
        }
        if (secondList != null) {
            secondList.clear();
        }
        if (firstAdapter != null) {
            firstAdapter.notifyDataSetChanged();
        }
        if (secondAdapter != null) {
            secondAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets every tab to the unselected look (left-edge background for tab 0, right-edge background
     * for the last tab, orange text, hidden triangle), then gives the tab at position the selected
     * look. With a single page, tab 0 is first and last, and the i == 0 check wins. position must
     * be a valid index: getTabAt returns null otherwise, and getCustomView would then throw.
     */
    private void setTabStyle(int position) {
        for (int i = 0; i < pageViews.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                if (tab.getCustomView() != null) {
                    TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                    TriangleView imageView = (TriangleView) tab.getCustomView().findViewById(R.id.img_indi);
                    if (i == 0) {
                        textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.live_tab_prop_unselected_bg));
                    } else {
                        if (i == tabLayout.getTabCount() - 1) {
                            textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.live_tab_prop_unselected_bg_right));
                        }
                    }
                    textView.setTextColor(context.getResources().getColor(R.color.color_ff7701));
                    imageView.setVisibility(INVISIBLE);
                }
            }
        }
        TabLayout.Tab selectTab = tabLayout.getTabAt(position);
        View selectedTabView = selectTab.getCustomView();
        if (selectedTabView != null) {
            TextView textView = (TextView) selectedTabView.findViewById(R.id.tv_tab);
            TriangleView imageView = (TriangleView) selectedTabView.findViewById(R.id.img_indi);
            if (position == 0) {
                textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.live_tab_prop_selected_bg));
            } else {
                if (position == tabLayout.getTabCount() - 1) {
                    textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.live_tab_prop_selected_bg_right));
                }
            }
            textView.setTextColor(context.getResources().getColor(R.color.white));
            imageView.setVisibility(VISIBLE);
        }
    }

    /**
     * Reads the index tag set by setupTabs. Switching tabs commits any open combo and clears the
     * selection, so a prop chosen under one team is not carried over to the other.
     */
    @Override
    public void onTabSelected(TabLayout.Tab e) {
        if (e.getTag() != null) {
            selectedTab = (int) e.getTag();
            lastTabIndex = selectedTab;
            setTabStyle(selectedTab);
            resetPendingSend();// 重置状态上报礼物
            clearSelection();
            if (selectedTab == 0) {
                StatisticTracker.trackClickUpi("", "" + sectionId, context);
            } else if (selectedTab == 1) {
                StatisticTracker.trackClickUpi("", "" + sectionId, context);
            }
        }
    }

    /**
     * Unchecks at most the first checked item in each list, since the click handlers leave one
     * checked at a time; the back list is touched only while shown. It then clears selectedProp,
     * redraws all grids and greys out the send button.
     */
    private void clearSelection() {
        if (!CollectionUtils.isCollectionEmpty(firstList)) {
            for (int i = 0; i < firstList.size(); i++) {
                PropInfoList currentItem = firstList.get(i);
                if (currentItem.isChecked) {
                    currentItem.isChecked = false;
                    break;
                }
            }
        }
        if (!CollectionUtils.isCollectionEmpty(secondList)) {
            for (int i = 0; i < secondList.size(); i++) {
                PropInfoList currentItem = secondList.get(i);
                if (currentItem.isChecked) {
                    currentItem.isChecked = false;
                    break;
                }
            }
        }
        if (isBackListShown) {
            if (!CollectionUtils.isCollectionEmpty(backList)) {
                for (int i = 0; i < backList.size(); i++) {
                    PropInfoList currentItem = backList.get(i);
                    if (currentItem.isChecked) {
                        currentItem.isChecked = false;
                        break;
                    }
                }
            }
        }
        selectedProp = null;
        if (firstAdapter != null) {
            firstAdapter.notifyDataSetChanged();
        }
        if (secondAdapter != null) {
            secondAdapter.notifyDataSetChanged();
        }
        if (backAdapter != null) {
            backAdapter.notifyDataSetChanged();
        }
        sendPropButton.setBackgroundResource(R.color.color_ABB2BD);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab e) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab e) {

    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        // First send tap. Member-only props for users without a vip entry open the member dialog
        // with a null balance, whose right button opens MEMBER_URL.
        if (resId == R.id.send_prop) {
            if (selectedProp != null) {
                if (TextUtils.equals(selectedProp.memberFlag, "") && !isVipUser()) {
                    showConfirmDialog(null, "", "", "");
                } else {
                    comboCount = 1;
                    // The timestamp is set before buildPendingModel so the new model's groupId is
                    // this send's time.
                    sendTimestamp = System.currentTimeMillis();
                    buildPendingModel();
                    int num = ParseUtil.parseInt(selectedProp.num);
                    // Count path: num must be at least 1 and is lowered by one ("3" becomes "2");
                    // at zero a toast shows and the model is dropped. Gold path: the price is
                    // truncated, so "9.9" costs 9; a balance of 8 opens the low-balance dialog
                    // instead.
                    if (TextUtils.equals("", selectedProp.from)) {
                        if (num < 1) {
                            ToastUtils.showShortToast("");
                            currentModel = null;
                            return;
                        } else {
                            selectedProp.num = "" + --num;
                            backAdapter.notifyDataSetChanged();
                        }
                    } else {
                        int price = (int) ParseUtil.parseDouble(currentModel.gold);
                        if (goldBalance < price) {
                            showConfirmDialog("" + goldBalance, "", "","");
                            currentModel = null;
                            return;
                        }
                        goldBalance -= price;
                        refreshGoldCount();
                    }
                    // The false argument marks the first unit of a send; combo taps pass true.
                    propController.addProp(currentModel, false,true);
                    // Props of the type tested here enter combo mode; every other prop is
                    // committed at once and the panel closes.
                    if ("".equals(currentModel.propType)) {// 连击期间不上报，连击结束后上报
                        // When the send just used the last counted item, no combo can follow, so
                        // it is committed at once.
                        if (TextUtils.equals("", currentModel.from) && ParseUtil.parseInt(selectedProp.num) < 1) {
                            resetPendingSend();
                            return;
                        }
                        sendPropButton.setVisibility(GONE);
                        showComboAnimation();
                        comboTimer.start();
                    } else {
                        commitSend(currentModel);
                        hideLanView();
                    }
                    StatisticTracker.trackClickUpi("", "" + sectionId, context);
                }
            }
        } else if (resId == R.id.combo_layout) {
            // Combo tap: rebuilds the model (same groupId, since sendTimestamp is unchanged),
            // spends one more unit, raises comboCount and restarts the three-second window.
            // Running out of items commits the current count; running out of gold cancels the
            // timer and calls onFinish directly, so the combo closes and commits at once before
            // the dialog opens.
            if (selectedProp != null) {
                buildPendingModel();
                int num = ParseUtil.parseInt(selectedProp.num);
                if (TextUtils.equals("", selectedProp.from)) {
                    if (num < 1) {
                        resetPendingSend();
                        ToastUtils.showShortToast("");
                        return;
                    } else {
                        selectedProp.num = "" + --num;
                        backAdapter.notifyDataSetChanged();
                    }
                } else {
                    int price = (int) ParseUtil.parseDouble(currentModel.gold);
                    if (goldBalance < price) {
                        comboTimer.cancel();
                        comboTimer.onFinish();
                        showConfirmDialog("" + goldBalance, "", "","");
                        return;
                    }
                    goldBalance -= price;
                    refreshGoldCount();
                }
                playPressAnimation();
                comboCount++;
                propController.addProp(currentModel, true,true);
                comboTimer.cancel();
                comboTimer.start();
                StatisticTracker.trackClickUpi("", "" + sectionId, context);
            }
        } else if (resId == R.id.tv_charge) {
            sendPropMessage("");
            StatisticTracker.trackClickUpi("", "" + sectionId, context);
        } else if (resId == R.id.prop_back_layout) {
            // Runs before the flag flips, so leaving the back grid also unchecks its items.
            // Leaving clears the back adapter and restores the pager, showing the error again if
            // the main load failed. Entering shows loading and requests the back list, whose
            // callbacks fill the grid. Either way, an open combo is committed.
            clearSelection();
            if (isBackListShown) {
                isBackListShown = false;
                backAdapter.clearData();
                backRecycler.setVisibility(GONE);
                if (loadFailed) {
                    noDataView.setVisibility(VISIBLE);
                } else {
                    noDataView.setVisibility(GONE);
                }
                loadingView.setVisibility(GONE);
                viewPager.setVisibility(VISIBLE);
                backButton.setImageResource(R.drawable.prop_back_lan);
            } else {
                isBackListShown = true;
                loadingView.setVisibility(VISIBLE);
                noDataView.setVisibility(GONE);
                propController.requestBackPropList(1);
                backRecycler.setVisibility(VISIBLE);
                viewPager.setVisibility(GONE);
                backButton.setImageResource(R.drawable.prop_icon_item_lan);
            }
            resetPendingSend();
        } else if (resId == R.id.sign_btn) {
            sendPropMessage(CommonConstants.SIGN_URL);
            StatisticTracker.trackClickUpi("", "" + sectionId, context);
        } else if (resId == R.id.empty_view) {
            // Tapping the empty area outside the panel closes it.
            hideLanView();
        }
    }

    /**
     * With no network, a toast shows and the panel stays open; otherwise the page opens through
     * PushJumpHelper and the panel closes.
     */
    private void sendPropMessage(String url) {
        if (!NetworkUtils3.isNetworkAvailable()) {
            ToastUtils.showToastRes(R.string.network_unconnect);
        } else {
            PushJumpHelper.openWebViewIfValid(url, context, "", false);
            hideLanView();
        }
    }

    private void playPressAnimation() {
        // Press feedback: scales the combo button from 1.0 to 0.9 and back.
        ViewAnimUtils.createScale(comboLayout, 1.0f, 0.9f, 1.0f).start();
    }

    /**
     * 控制显示连击动画
     */
    private void showComboAnimation() {
        comboLayout.setVisibility(VISIBLE);
        // Pop-in: scales from 0.7 up to 1.2 and settles at 1.0 over 200 ms.
        ViewAnimUtils.createScaleWithDuration(comboLayout, 0.7f, 1.2f, 1.0f, 200).start();
    }


    /**
     * A null or empty blance means the member prompt, whose right button opens MEMBER_URL; a
     * non-empty blance is the low-gold prompt, which shows the balance as the title and whose
     * right button opens the other page and tracks the click.
     */
    private void showConfirmDialog(final String blance, String conent, String leftstr, String rightstr) {
        DialogUtil dialog = new DialogUtil(context);
        dialog.setContent(conent);
        dialog.setLeftButton(leftstr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setRightButton(rightstr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(blance)) {
                    sendPropMessage(CommonConstants.MEMBER_URL);
                } else {
                    sendPropMessage("");
                    StatisticTracker.trackClickUpi("", "" + sectionId, context);
                }
            }
        });
        if (!TextUtils.isEmpty(blance)) {
            dialog.setTitle(blance);
        }
        dialog.show();
    }

    /**
     * Copies selectedProp into a new PropModel with count 1, replacing currentModel; selectedProp
     * must not be null. When promotionFlag passes the test here the unit price is promotionPrice,
     * otherwise price.
     */
    private void buildPendingModel() {
        currentModel = new PropModel();
        currentModel.propName = selectedProp.getName();
        currentModel.propId = selectedProp.getPropId();
        currentModel.sendIcon = selectedProp.getSendIcon();
        currentModel.sendEffect = selectedProp.getSendEffect();
        currentModel.propType = selectedProp.getPropType();
        currentModel.count = 1;
        if (TextUtils.equals("", selectedProp.promotionFlag)) {
            currentModel.gold = selectedProp.promotionPrice;
        } else {
            currentModel.gold = selectedProp.price;
        }
        currentModel.username = PPUserAccessManager.getUser().getName();
        currentModel.userNickName = PPUserAccessManager.getUser().getNickname();
        currentModel.superCode = selectedProp.getSuperCode();
        currentModel.to = selectedProp.toWhatTeam;
        // Every model built during one run shares this groupId, because sendTimestamp changes only
        // on a first send tap and in commitSend.
        currentModel.groupId = sendTimestamp;
        currentModel.from = selectedProp.from;
        currentModel.promotionFlag = selectedProp.promotionFlag;
    }

    /**
     * Sends the total comboCount in one PropInfo. With no network it calls onPropSent, which adds
     * back the item count or gold taken locally. Both branches then clear currentModel,
     * sendTimestamp and comboCount, so a second call does nothing.
     */
    private void commitSend(PropModel model) {
        if (model != null) {
            PropInfo info = new PropInfo();
            info.propId = model.propId;
            info.gold = model.gold;
            info.to = model.to;
            info.count = comboCount;
            info.from = model.from;
            info.isPromotion = model.promotionFlag;
            if (!NetworkUtils3.isNetworkAvailable()) {
                onPropSent(info);
                currentModel = null;
                sendTimestamp = 0;
                comboCount = 0;
            } else {
                ((ChatPresenter) propController.getChatListener()).sendProp(info);
                currentModel = null;
                sendTimestamp = 0;
                comboCount = 0;
            }
        }
    }

    /**
     * Swaps the combo circle back for the send button; it does not stop the timer.
     */
    private void hideCombo() {
        comboLayout.setVisibility(GONE);
        sendPropButton.setVisibility(VISIBLE);
    }

    /**
     * Passed into every tracking call as "" + sectionId, so if it is never set the text "null" is
     * sent.
     */
    public void setSectionId(String id) {
        this.sectionId = id;
    }
}
