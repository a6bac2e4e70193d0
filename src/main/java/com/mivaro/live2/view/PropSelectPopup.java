/*
 * Runs a full-screen dialog where the user picks a gift prop from one or two tabbed grids, or from
 * a backpack grid, and sends it, optionally as a timed combo. PropManager loads the lists and gold
 * balance and reports back through a TabListener that fills the pagers and toggles the loading and
 * empty views. A send tap takes gold or a backpack count off locally, and for some prop types
 * starts a three-second countdown that further combo taps restart. When the countdown ends or the
 * combo is cancelled, one PropInfo carrying the total tap count goes to ChatPresenter.
 * ChatPresenter's callbacks then adjust backpack counts or gold through applySentProp.
 */
package com.mivaro.live2.view;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mivaro.live2.logic.adapter.PropGridAdapter;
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
 * Handles its own tab changes and clicks, so every clickable view in the layout routes through
 * onClick below.
 */
public class PropSelectPopup implements TabLayout.OnTabSelectedListener, View.OnClickListener {
    private Context context;
    private PropManager propPresenter;
    /**
     * Set once from PropManager.isPropEnabled(); when false the luxury pager is never created and
     * stays null, so each use of it is guarded by this flag or a null check.
     */
    private boolean hasLuxuryTab; // have two tabs
    /**
     * Index of the current tab, taken from the tab's tag in onTabSelected; read when a backpack
     * prop is selected.
     */
    private int selectedTab = 0; // index of selected tab
    private Dialog dialog;
    private PropViewPager normalPropPager;
    private PropViewPager luxuryPropPager;
    private PropViewPager backPropPager;
    private LinearLayout tabParentLayout;
    private TextView sendButton;
    private RelativeLayout comboLayout;
    private TextView comboText;
    private TextView chargeText;
    /**
     * The prop whose grid cell is currently checked; null means nothing is selected, and the send
     * and combo clicks then do nothing.
     */
    private PropInfoList selectedProp;
    private TextView goldCountText;
    /**
     * Flat list of every grid adapter across all pagers, rebuilt by setupAdapterListeners after
     * each list load; used to refresh all grids at once.
     */
    private List<BasePropAdapter> adapters;
    /**
     * Local gold balance, set from the server value in onGoldUpdated and then lowered or raised
     * locally on sends and send results.
     */
    private int goldCount; // count of gold
    private RelativeLayout emptyLayout;
    private NoDataViewChat noDataView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<View> pagerViews = new ArrayList<View>();
    private List<String> tabTitles = new ArrayList<String>();
    private ImageView propBackIcon;
    private LoadingView loadingView;
    /**
     * True while the backpack pager is shown in place of the tabbed ViewPager; the TabListener
     * callbacks check it so results meant for the hidden view leave the screen alone.
     */
    private boolean isPropBackShown;
    private String firstTabTitle; // title
    private String secondTabTitle;
    /**
     * Remembers whether the last main list load failed or came back empty, so leaving the backpack
     * view can restore the error view.
     */
    private boolean isLoadError;

    private CircleView comboBgView;

    /**
     * Time of the first tap of the current combo; copied into each PropModel's groupId so every
     * tap of one combo shares a group id.
     */
    private long comboStartTime;
    /**
     * Taps counted in the current combo: set to 1 on send and raised on each combo tap; it becomes
     * PropInfo.count when the combo is flushed.
     */
    private int comboCount;
    private String roomId;
    /**
     * Model built for the latest tap; sendPropModel sends it and then sets it to null, so a later
     * flush with nothing pending does nothing.
     */
    private PropModel pendingProp;

    private View contentView;

    /**
     * Inflates the layout and wires all views and callbacks at once, so the PropManager must
     * already know whether props are enabled and what the team names are.
     */
    public PropSelectPopup(Context context, PropManager propPresenter) {
        this.propPresenter = propPresenter;
        this.context = context;
        this.adapters = new ArrayList<BasePropAdapter>();
        // Decides whether a second tab exists; initViews reads this when building pagers and
        // titles.
        this.hasLuxuryTab = this.propPresenter.isPropEnabled();
        // tab titles
        this.firstTabTitle = this.propPresenter.getHomeTeamName();
        this.secondTabTitle = this.propPresenter.getAwayTeamName();

        // The dialog is created once and reused; show() only adjusts its window and reloads data.
        dialog = new Dialog(context, R.style.Chat_Room_Input);
        contentView = LayoutInflater.from(this.context).inflate(R.layout.prop_select_popup, null);
        dialog.setContentView(contentView);
        initViews();
    }

    /**
     * Builds the pagers and custom tab views, selects the starting tab, and registers the list and
     * send-result callbacks with PropManager and ChatPresenter.
     */
    private void initViews() {
        // views
        tabParentLayout = (LinearLayout) contentView.findViewById(R.id.tab_parent_layout);
        sendButton = (TextView) contentView.findViewById(R.id.tv_send);
        sendButton.setOnClickListener(this);
        comboLayout = (RelativeLayout) contentView.findViewById(R.id.combo_layout);
        comboLayout.setOnClickListener(this);
        comboText = (TextView) contentView.findViewById(R.id.tv_combo);
        chargeText = (TextView) contentView.findViewById(R.id.tv_charge);
        chargeText.setOnClickListener(this);
        noDataView = (NoDataViewChat) contentView.findViewById(R.id.no_data_view);
        noDataView.getSignBtn().setOnClickListener(this);
        comboBgView = (CircleView) contentView.findViewById(R.id.combo_bg_view);

        goldCountText = (TextView) contentView.findViewById(R.id.tv_gold_count);
        loadingView = (LoadingView) contentView.findViewById(R.id.loading_view);
        // back
        propBackIcon = (ImageView) contentView.findViewById(R.id.prop_back_layout);
        propBackIcon.setOnClickListener(this);
        emptyLayout = (RelativeLayout) contentView.findViewById(R.id.empty_layout);
        emptyLayout.setOnClickListener(this);

        // tabs
        tabLayout = (TabLayout) contentView.findViewById(R.id.tab);
        backPropPager = (PropViewPager) contentView.findViewById(R.id.prop_back_pager);
        // The pager views and tab titles are added in matching order, so tab i and page i describe
        // the same list.
        normalPropPager = new PropViewPager(context, 1);
        tabTitles.add(firstTabTitle);
        pagerViews.add(normalPropPager);
        if (hasLuxuryTab) {
            luxuryPropPager = new PropViewPager(context, 2);
            pagerViews.add(luxuryPropPager);
            tabTitles.add(secondTabTitle);
        }

        // setupWithViewPager creates one tab per adapter page, so the getTabAt(i) calls in the
        // loop below find a tab for each title.
        PorpPagerAdapter pagerAdapter = new PorpPagerAdapter(pagerViews, tabTitles);
        viewPager = (ViewPager) contentView.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);

        // create tabs
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabView = LayoutInflater.from(context).inflate(R.layout.prop_tab, null);
            TextView tabButton = (TextView) tabView.findViewById(R.id.tv_tab);
            TriangleView tabIndicatorView = (TriangleView) tabView.findViewById(R.id.img_indi);
            if (i == 0) {
                tabButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.live_tab_prop_selected_bg));
                tabButton.setTextColor(context.getResources().getColor(R.color.white));
                tabIndicatorView.setVisibility(View.VISIBLE);
            } else {
                tabButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.live_tab_prop_selected_bg_right));
                tabButton.setTextColor(context.getResources().getColor(R.color.color_ff7701));
                tabIndicatorView.setVisibility(View.INVISIBLE);
            }

            tabButton.setText("" + tabTitles.get(i));
            // The tag holds the tab index; onTabSelected reads it back and skips tabs without one.
            tab.setTag(i);
            tab.setCustomView(tabView);
        }

        // Clamps a stored send mode that points past the last tab; for example a mode of 1 with
        // only one tab becomes 0.
        int sendMode = propPresenter.getSendMode();
        if (sendMode >= tabLayout.getTabCount()) {
            sendMode = 0;
        }
        // Styles the tab first and then moves the pager, so the custom tab views already match the
        // page that will be shown.
        selectTab(sendMode);
        viewPager.setCurrentItem(sendMode);

        // listener, refresh data
        propPresenter.setTabOneListener(new PropManager.TabListener() {

            @Override
            public void onPropListEmpty() {
                // Records the failure even while the backpack is open; only the visible views are
                // left alone in that case, so closing the backpack can still show the error.
                isLoadError = true;
                if (!isPropBackShown) {
                    loadingView.setVisibility(View.GONE);
                    noDataView.setNoDataType(NoDataViewChat.NoDataType.TYPE_DATA_LOAD_FAIL);
                    noDataView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPropListLoaded() {
                // Fills the grids with the freshly loaded props and then reattaches click
                // listeners, because the pagers may hold new adapters after setData.
                isLoadError = false;
                normalPropPager.setData(propPresenter.getGeneralProps());
                if (hasLuxuryTab) {
                    luxuryPropPager.setData(propPresenter.getSpecialProps());
                    tabLayout.setVisibility(View.VISIBLE);
                }
                // Must run after setData on every pager so that the adapter list includes the new
                // grids.
                setupAdapterListeners();
                loadingView.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
            }

            @Override
            public void onPropListError() {
                isLoadError = true;
                if (!isPropBackShown) {
                    loadingView.setVisibility(View.GONE);
                    noDataView.setNoDataType(NoDataViewChat.NoDataType.TYPE_DATA_LOAD_FAIL);
                    noDataView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onGoldError() {

            }

            @Override
            public void onGoldUpdated(String gold) {
                // Truncates the server value to whole gold, e.g. "12.9" becomes 12.
                goldCount = (int) Double.parseDouble(gold);
                refreshGoldCount();
            }

            @Override
            public void onBackListLoaded() {
                // Ignores backpack results that arrive after the user has already left the
                // backpack view.
                if (isPropBackShown) {
                    backPropPager.setData(propPresenter.getBackProps());
                    loadingView.setVisibility(View.GONE);
                    setupAdapterListeners();
                }
            }

            @Override
            public void onBackListEmpty() {
                if (isPropBackShown) {
                    loadingView.setVisibility(View.GONE);
                    noDataView.setNoDataType(NoDataViewChat.NoDataType.TYPE_SIGN_CHAT_ROOM);
                    noDataView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onBackListError() {
                if (isPropBackShown) {
                    loadingView.setVisibility(View.GONE);
                    noDataView.setNoDataType(NoDataViewChat.NoDataType.TYPE_DATA_LOAD_FAIL);
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        });

        ((ChatPresenter) propPresenter.getChatListener()).setPropListener(new ChatPresenter.ChatPropListener() {
            @Override
            public void onPropSent(PropInfo prop) {
                // ChatPresenter's sent-prop callback takes the same path as the offline case in
                // sendPropModel.
                applySentProp(prop);
            }

            @Override
            public void onPropResult(PropInfo prop) {
                // Only acts on backpack props; with no presenter or an empty backpack list there
                // is nothing to remove.
                if (propPresenter == null || CollectionUtils.isCollectionEmpty(propPresenter.getBackProps())) {
                    return;
                }

                for (int i = 0; i < propPresenter.getBackProps().size(); i++) {
                    // Matches the prop by id and by a fixed count value; the first match is
                    // removed, and the loop stops right after removing so the shifted indices are
                    // never read.
                    if (TextUtils.equals(prop.propId, propPresenter.getBackProps().get(i).propId)
                            && TextUtils.equals("", propPresenter.getBackProps().get(i).num)) {
                        // remove from list
                        propPresenter.getBackProps().remove(i);
                        // If the removed prop was the selected one, the selection is cleared so a
                        // later send cannot use the removed entry.
                        if (selectedProp != null && TextUtils.equals(prop.propId, selectedProp.propId)) {
                            clearSelection();
                        }
                        // notify
                        notifyAdapters();
                        break;
                    }
                }
            }
        });
    }

    /**
     * True when the current user's VIP collection has any entries; the send click uses this to
     * gate props whose memberFlag matches the fixed value.
     */
    private boolean isVipUser() {
        return !CollectionUtils.isCollectionEmpty(PPUserAccessManager.getUser().getVips());
    }

    /**
     * Turns the pending model into a PropInfo whose count is the whole combo's tap count, hands it
     * on, and resets the combo state; called with null it does nothing.
     */
    private void sendPropModel(PropModel selectedProp) {
        if (selectedProp != null) {
            PropInfo prop = new PropInfo();
            prop.propId = selectedProp.propId;
            prop.gold = selectedProp.gold;
            prop.to = selectedProp.to;
            prop.count = comboCount;
            prop.from = selectedProp.from;
            prop.isPromotion = selectedProp.promotionFlag;

            // Without a network, the PropInfo goes straight to applySentProp instead of
            // ChatPresenter; both branches then reset the pending model and combo counters.
            if (!NetworkUtils3.isNetworkAvailable()) {
                // notify listener
                applySentProp(prop);
                // clear
                pendingProp = null;
                comboStartTime = 0;
                comboCount = 0;
            } else {
                // send
                ((ChatPresenter) propPresenter.getChatListener()).sendProp(prop);
                // clear
                pendingProp = null;
                comboStartTime = 0;
                comboCount = 0;
            }
        }
    }

    /**
     * Adds prop.count back to what was deducted when the user tapped, on the side the from field
     * picks.
     */
    private void applySentProp(PropInfo prop) {
        // Backpack branch: finds the first backpack entry with the same id and raises its num by
        // the count, e.g. "2" plus 3 gives "5". Gold branch: adds count times unit price to
        // goldCount, e.g. 100 plus 3 × "10" gives 130, with the double result narrowed back into
        // the int field.
        if (TextUtils.equals("", prop.from)) {
            // card count change
            String sentPropId = prop.propId;
            if (propPresenter != null && !CollectionUtils.isCollectionEmpty(propPresenter.getBackProps())) {
                for (int i = 0; i < propPresenter.getBackProps().size(); i++) {
                    PropInfoList currentProp = propPresenter.getBackProps().get(i);
                    if (TextUtils.equals(sentPropId, currentProp.getPropId())) {
                        currentProp.num = "" + (ParseUtil.parseInt(currentProp.num) + prop.count);
                        break;
                    }
                }
            }
            notifyAdapters();
        } else {
            // gold change
            goldCount += prop.count * ParseUtil.parseDouble(prop.gold);
            refreshGoldCount();
        }
    }

    /**
     * refresh gold count
     */
    private void refreshGoldCount() {
        // Shows the local balance as a plain integer.
        goldCountText.setText("" + goldCount);
    }

    /**
     * Returns the bottom bar from the combo countdown to the normal send button.
     */
    private void showSendButton() {
        comboLayout.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the adapter list from all pagers and gives each grid a click listener that keeps
     * one prop checked across all grids.
     */
    private void setupAdapterListeners() {
        adapters.clear();
        // get all adapters under viewpage
        adapters.addAll(normalPropPager.getAdapters());
        if (hasLuxuryTab) {
            adapters.addAll(luxuryPropPager.getAdapters());
        }
        adapters.addAll(backPropPager.getAdapters()); // back
        for (int i = 0; i < adapters.size(); i++) {
            // The cast assumes each adapter in every pager is a PropGridAdapter.
            final PropGridAdapter adapter = (PropGridAdapter) adapters.get(i);
            adapter.setOnItemClickListener(new BasePropAdapter.OnPropSelectListener() {
                @Override
                public void onPropSelected(int position) {
                    // While a combo is pending, a tap whose prop id equals the pending prop's id
                    // returns early, so the running combo keeps going.
                    PropInfoList tapped = pendingProp != null ? normalPropPager.selectProp(position) : null;
                    boolean isRepeated = tapped != null && pendingProp.propId.equals(tapped.getPropId());
                    if (isRepeated) return;
                    // reset
                    cancelCombo();
                    normalPropPager.clearChecked();
                    if (hasLuxuryTab) {
                        luxuryPropPager.clearChecked();
                    }
                    backPropPager.clearChecked();
                    // select
                    if (adapter.getSpanCount() == 1) { // common
                        // The adapter's span count decides which pager the tapped position is read
                        // from; each branch also sets the fixed recipient and source values that
                        // buildPendingProp later copies.
                        selectedProp = normalPropPager.selectProp(position);
                        if (hasLuxuryTab) {
                            selectedProp.toWhatTeam = "";
                        } else {
                            selectedProp.toWhatTeam = "";
                        }
                        selectedProp.from = "";
                    } else if (adapter.getSpanCount() == 2) { // luxury
                        selectedProp = luxuryPropPager.selectProp(position);
                        selectedProp.toWhatTeam = "";
                        selectedProp.from = "";
                    } else { //  back pack
                        selectedProp = backPropPager.selectProp(position);
                        selectedProp.from = "";
                        if (hasLuxuryTab) {
                            if (selectedTab == 0) {
                                selectedProp.toWhatTeam = "";
                            } else {
                                selectedProp.toWhatTeam = "";
                            }
                        } else {
                            selectedProp.toWhatTeam = "";
                        }
                    }

                    // Redraws every grid so only the new selection shows as checked, then switches
                    // the send button to its active background.
                    for (int i = 0; i < adapters.size(); i++) {
                        adapters.get(i).notifyDataSetChanged();
                    }
                    sendButton.setBackgroundResource(R.drawable.live_send_prop_bg);

                    StatisticTracker.trackClickVideo("", roomId + "", selectedProp.getName(), context);
                }
            });
        }
    }

    /**
     * Makes the window fill the screen with no padding before showing, then hides the empty view
     * and requests both the prop list and the gold balance; results arrive through the TabListener
     * registered in initViews.
     */
    public void show() {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.NO_GRAVITY;
        dialog.getWindow().setAttributes(lp);
        // resetState requests the prop list and requestPropList requests the gold balance, so both
        // requests are made on every show.
        resetState();
        requestPropList();
        dialog.show();
    }

    /**
     * performClick runs the backpack branch of onClick, which switches the view each time, so this
     * opens the backpack only if it was not already open.
     */
    public void showWithBackPage() {
        show();
        if (propBackIcon != null){
            propBackIcon.performClick();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * cancel() closes the dialog but keeps the object, so show() can reuse it.
     */
    public void dismiss() {
        dialog.cancel();
    }

    private void requestPropList() {
        propPresenter.requestGold(0);
    }

    private void resetState() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        propPresenter.requestPropList(0);
    }

    /**
     * Unchecks the first cell of each visible pager, drops the selected prop, redraws all grids
     * and greys out the send button; the backpack pager is only touched while it is shown.
     */
    public void clearSelection() {
        normalPropPager.deselectFirst();
        if (luxuryPropPager != null) {
            luxuryPropPager.deselectFirst();
        }
        if (isPropBackShown) {
            backPropPager.deselectFirst();
        }
        selectedProp = null;
        if (adapters != null && adapters.size() > 0) {
            for (int i = 0; i < adapters.size(); i++) {
                adapters.get(i).notifyDataSetChanged();
            }
        }
        sendButton.setBackgroundResource(R.color.color_ABB2BD);
    }

    /**
     * Gives every tab the unselected look, then gives the tab at index the selected look; index
     * must be a valid tab position.
     */
    private void selectTab(int index) {
        for (int i = 0; i < pagerViews.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // change style for unselected tab
            if (tab != null && tab.getCustomView() != null) {
                TextView tabButton = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                TriangleView tabIndicatorView = (TriangleView) tab.getCustomView().findViewById(R.id.img_indi);
                // Only the first and last tabs get a new background; with at most two tabs there
                // is no middle tab to miss.
                if (i == 0) {
                    tabButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.live_tab_prop_unselected_bg));
                } else if (i == tabLayout.getTabCount() - 1) {
                    tabButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.live_tab_prop_unselected_bg_right));
                }
                tabButton.setTextColor(context.getResources().getColor(R.color.color_ff7701));
                tabIndicatorView.setVisibility(View.INVISIBLE);
            }
        }

        // change style for selected tab
        View rootView = tabLayout.getTabAt(index).getCustomView();
        if (rootView != null) {
            TextView tabButton = (TextView) rootView.findViewById(R.id.tv_tab);
            TriangleView tabIndicatorView = (TriangleView) rootView.findViewById(R.id.img_indi);
            if (index == 0) {
                tabButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.live_tab_prop_selected_bg));
            } else if (index == tabLayout.getTabCount() - 1) {
                tabButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.live_tab_prop_selected_bg_right));
            }
            tabButton.setTextColor(context.getResources().getColor(R.color.white));
            tabIndicatorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only tabs tagged in initViews are handled; switching tabs restyles them, flushes any
        // pending combo and clears the selection.
        if (tab.getTag() != null) {
            selectedTab = (Integer) tab.getTag();
            selectTab(selectedTab);
            cancelCombo();
            clearSelection();
            // tag
            if (selectedTab == 0) {
                StatisticTracker.trackClickUpi("", roomId + "", context);
            } else if (selectedTab == 1) {
                StatisticTracker.trackClickUpi("", roomId + "", context);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        // Send: checks the membership gate, then deducts one unit locally, records the tap with
        // PropManager, and either starts a combo or sends at once and closes.
        if (v.getId() == R.id.tv_send) {
            // send button
            if (selectedProp != null) {
                // not super user and this prop is only for super user
                if (TextUtils.equals(selectedProp.memberFlag, "") && !isVipUser()) {
                    showConfirmDialog(null, "",
                            "",
                            "");
                } else {
                    // comboStartTime must be set before buildPendingProp, because the model copies
                    // it as its groupId.
                    comboCount = 1;
                    comboStartTime = System.currentTimeMillis();
                    buildPendingProp();
                    // Backpack count as a whole number; for example "2.0" gives 2.
                    int count = (int) ParseUtil.parseDouble(selectedProp.num);
                    if (TextUtils.equals("", selectedProp.from)) {
                        // With no units left the tap is refused and the pending model is dropped,
                        // so a later flush sends nothing.
                        if (count < 1) {
                            ToastUtils.showShortToast("");
                            pendingProp = null;
                            return;
                        }
                        // Takes one unit off locally at once; the grids are redrawn so the new
                        // count shows.
                        selectedProp.num = "" + (--count);
                        notifyAdapters();
                    } else {
                        // Gold branch: the unit price is truncated to an int and the tap is
                        // refused when the balance is lower, e.g. 5 gold against a price of 8.
                        int gold = (int) ParseUtil.parseDouble(pendingProp.gold);
                        if(goldCount < gold){ // show dialog
                            showConfirmDialog(goldCount + "", "",
                                    "",
                                    "");
                            pendingProp = null;
                            return;
                        }
                        goldCount -= gold;
                        refreshGoldCount();
                    }
                    propPresenter.addProp(pendingProp, false, true);
                    if ("".equals(pendingProp.propType)) {
                        // A backpack prop whose last unit was just used flushes right away,
                        // because there is nothing left to combo with.
                        if (TextUtils.equals("", pendingProp.from) && (ParseUtil.parseInt(selectedProp.num) < 1)) {
                            cancelCombo();
                            return;
                        }
                        // Combo-type props swap the send button for the combo button and start the
                        // three-second countdown; any other type is sent now and the dialog
                        // closes.
                        sendButton.setVisibility(View.GONE);
                        playSendAnim();
                        comboTimer.start();
                    } else {
                        sendPropModel(pendingProp);
                        dismiss();
                    }
                    // tag
                    StatisticTracker.trackClickUpi("", roomId + "", context);
                }
            }
        } else if (v.getId() == R.id.combo_layout) {
            // combo button
            if (selectedProp != null) {
                // Each combo tap rebuilds the pending model; groupId still equals comboStartTime,
                // so every tap belongs to the same combo.
                buildPendingProp();
                int count = ParseUtil.parseInt(selectedProp.num);
                if (TextUtils.equals("", selectedProp.from)) {
                    // Running out of units or gold ends the combo: cancelCombo first sends the
                    // taps counted so far, then the user is told why.
                    if (count < 1) {
                        cancelCombo(); // contains send logic
                        ToastUtils.showShortToast("");
                        return;
                    }
                    selectedProp.num = "" +(--count);
                    notifyAdapters();
                } else {
                    int gold = (int) ParseUtil.parseDouble(pendingProp.gold);
                    if(goldCount < gold){ // show dialog
                        cancelCombo(); // contains send logic
                        showConfirmDialog(goldCount + "", "",
                                "", "");
                        return;
                    }
                    goldCount -= gold;
                    refreshGoldCount();
                }
                playComboAnim();
                // For example a send tap followed by two combo taps gives comboCount 3, so one
                // PropInfo with count 3 is sent when the combo is flushed.
                ++comboCount;
                propPresenter.addProp(pendingProp, true, true);
                // Restarting the timer gives the user a fresh three seconds after every tap.
                comboTimer.cancel();
                comboTimer.start();

                // tag
                StatisticTracker.trackClickUpi("", roomId + "", context);
            }
        } else if (v.getId() == R.id.tv_charge) {
            sendMessage("");

            // tag
            StatisticTracker.trackClickUpi("", roomId + "", context);
            dismiss();
        } else if (v.getId() == R.id.prop_back_layout) {
            // prop back
            clearSelection();
            // Toggles between the tabbed grids and the backpack grid, clearing the selection first
            // and flushing any combo last.
            if (isPropBackShown) {
                isPropBackShown = false;
                // Leaving the backpack empties the backpack list and grid, and shows the error
                // view again only if the main list load had failed.
                propPresenter.clearBackPropList();
                backPropPager.setData(propPresenter.getBackProps());
                backPropPager.setVisibility(View.GONE);
                if (isLoadError) {
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.GONE);
                }
                loadingView.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                propBackIcon.setImageResource(R.drawable.prop_back);
            } else {
                isPropBackShown = true;
                // Opening the backpack shows the loading view until onBackListLoaded,
                // onBackListEmpty or onBackListError replaces it.
                propPresenter.requestBackPropList(0);
                loadingView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                backPropPager.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                propBackIcon.setImageResource(R.drawable.prop_icon_item);

                // tag
                StatisticTracker.trackClickUpi("", roomId + "", context);
            }
            cancelCombo();
        } else if (v.getId() == R.id.empty_layout) {
            dismiss();
        } else if (v.getId() == R.id.sign_btn) {
            sendMessage(CommonConstants.SIGN_URL);
            // tag
            StatisticTracker.trackClickUpi("", roomId + "", context);
        }
    }

    /**
     * Stops the countdown, restores the send button and sends whatever combo is pending; called
     * before any change of selection, tab or view so counted taps are not lost.
     */
    private void cancelCombo() {
        comboTimer.cancel();
        showSendButton();
        sendPropModel(pendingProp);
    }

    private void notifyAdapters() {
        if (adapters != null && adapters.size() > 0) {
            for (int i = 0; i < adapters.size(); i++) {
                adapters.get(i).notifyDataSetChanged();
            }
        }
    }

    /**
     * Without a network only a toast is shown and the dialog stays open; otherwise the URL is
     * handed to PushJumpHelper and the dialog closes.
     */
    private void sendMessage(String url){
        if (!NetworkUtils3.isNetworkAvailable()) {
            ToastUtils.showToastRes(R.string.network_unconnect);
        } else{
            PushJumpHelper.openWebViewIfValid(url, context, "", false);
            dismiss();
        }
    }

    /**
     * Short shrink-and-return pulse on the combo button for each combo tap.
     */
    private void playComboAnim() {
        ViewAnimUtils.createScale(comboLayout, 1.0f, 0.9f, 1.0f).start();
    }

    /**
     * Makes the combo button visible and scales it in over 200 ms when a combo starts.
     */
    private void playSendAnim() {
        comboLayout.setVisibility(View.VISIBLE);
        ViewAnimUtils.createScaleWithDuration(comboLayout, 0.7f, 1.2f, 1.0f, 200).start();
    }

    /**
     * With a null or empty remainingCoins the right button opens the VIP page; with a value it
     * shows the balance, and the right button calls sendMessage with the fixed string and logs a
     * click.
     */
    private void showConfirmDialog(final String remainingCoins, String content, String leftBtn, String rightBtn) {
        DialogUtil confirmDialog = new DialogUtil(context);
        confirmDialog.setContent(content);
        confirmDialog.setLeftButton(leftBtn, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        confirmDialog.setRightButton(rightBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(remainingCoins)){
                    sendMessage(CommonConstants.VIP_URL);
                } else{
                    sendMessage("");
                    // tag
                    StatisticTracker.trackClickUpi("", roomId + "", context);
                }
            }
        });
        if(!TextUtils.isEmpty(remainingCoins)){
            confirmDialog.setRemainingCoins(remainingCoins);
        }
        confirmDialog.show();
    }

    /**
     * Copies the selected prop into a new PropModel for a single tap; uses selectedProp, so it
     * must only run while a prop is selected.
     */
    private void buildPendingProp() {
        pendingProp = new PropModel();
        pendingProp.propName = selectedProp.getName();
        pendingProp.propId = selectedProp.getPropId();
        pendingProp.sendIcon = selectedProp.getSendIcon();
        pendingProp.sendEffect = selectedProp.getSendEffect();
        pendingProp.propType = selectedProp.getPropType();
        pendingProp.count = 1;
        // The promotion flag picks the promotion price or the normal price as the unit gold, which
        // the click handlers then deduct.
        if(TextUtils.equals("", selectedProp.promotionFlag)){
            pendingProp.gold = selectedProp.promotionPrice;
        } else {
            pendingProp.gold = selectedProp.price;
        }

        pendingProp.username = PPUserAccessManager.getUser().getName();
        pendingProp.userNickName = PPUserAccessManager.getUser().getNickname();

        pendingProp.superCode = selectedProp.getSuperCode();
        pendingProp.to = selectedProp.toWhatTeam;
        // Shared by all taps of one combo, since comboStartTime only changes on a new send tap.
        pendingProp.groupId = comboStartTime;
        pendingProp.from = selectedProp.from;
        pendingProp.promotionFlag = selectedProp.promotionFlag;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Three-second countdown ticking every 10 ms, created with the object and reused by every
     * combo through cancel and start.
     */
    private CountDownTimer comboTimer = new CountDownTimer(3 * 1000, 10) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Rounds up to whole seconds, so 2500 ms shows 3 and 999 ms shows 1.
            int sec = (int) Math.ceil(millisUntilFinished / 1000f);
            // Fraction of time left for the ring, e.g. 2500 / 3000 gives about 0.83.
            comboBgView.setPercent(millisUntilFinished / (float) (3 * 1000));
            comboText.setText(sec + "");
        }

        @Override
        public void onFinish() {
            // When the countdown ends with no further tap, the combo is sent as one PropInfo and
            // the send button comes back.
            showSendButton();
            sendPropModel(pendingProp);
        }
    };
}
