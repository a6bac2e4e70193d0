/*
 * Hosts the live section's top-level pager, which holds two fixed pages (attention and hot lists)
 * plus one league page per competition that CompetitionTabPresenter loads. Each page has a tab in
 * a TabLayout whose text styling follows skin colors from StartupConfig or from RxBus skin events.
 * onCreateView builds the views and fixed pages first, then creates the presenter, whose
 * showStatus callback appends league titles and fragments and then refreshes the adapter and tabs.
 * The "more" button opens a full competition list, and onActivityResult maps the returned
 * competition id back to a page index; the data button opens a separate data screen. fragments and
 * tabTitles must stay index-aligned, because tab styling and page lookup use the same index for
 * both.
 */
package com.mivaro.live.logic.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.StatusBarUtils;
import com.pp.sports.utils.ViewPagerUtils;
import com.zalnera.androidphone.sport.common.LoadDataStatus;
import com.zalnera.androidphone.sport.ui.home.ui.fragment.BetterLifecycleFragment;
import com.mivaro.common.StartupConfig;
import com.mivaro.font.FileBitmapLoader;
import com.mivaro.live.R;
import com.mivaro.live.entity.CompetitionListHeaderItem;
import com.mivaro.live.entity.CompetitionListItem;
import com.mivaro.live.logic.activity.AllMatchActivity;
import com.mivaro.live.logic.presenter.CompetitionTabPresenter;
import com.mivaro.live.logic.presenter.list.ListContract;
import com.mivaro.live2.logic.fragment.LiveMatchReviewFragment;
import com.mivaro.personal.entity.UiSkinRefereshBean;
import com.mivaro.sports.modulepublic.base.ViewPagerAdapter;
import com.mivaro.sports.modulepublic.bean.StartupResult;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.timing.SportsApp;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.live2.entity.ABStrategyResult;
import com.mivaro.strategy.logic.StrategyManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LiveFragment2 extends BetterLifecycleFragment implements View.OnClickListener {

    // 所有的Fragment
    private List<Fragment> fragments = new ArrayList<>();

    // 最热Fragment
    private LiveHotFragment hotFragment;

    // 关注Fragment
    private LiveAttentionFragment attentionFragment;

    // 当前选中的Tab
    private int currentTabIndex;

    private String hotImgFile;
    private String navImgFile;

    /**
     * Set when switchToHot runs before the views exist; initViews fires the ready callback once
     * the pager is built and then clears the flag.
     */
    private boolean callbackPending = false;

    /**
     * Lets the owner learn that a switchToHot request made too early can now be repeated, because
     * the pager exists.
     */
    public interface ReadyListener {
        void onReady();
    }

    private ReadyListener callback;

    private ViewPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Tab captions kept index-aligned with fragments; the two fixed pages get placeholder entries
     * so that league titles start at index 2.
     */
    private List<String> tabTitles = new ArrayList<>();
    private TabLayout tabLayout;
    private RelativeLayout rootLayout;
    private RelativeLayout titleLayout;
    private ImageView dataButton;
    private TextView newBadge;
    private FrameLayout moreContainer;

    private BitmapDrawable titleBarBackground;
    /**
     * Layout mode read from StartupConfig; only mode 1 applies the skinned title bar background
     * during setup.
     */
    private int skinMode;

    /**
     * Color strings in the form Color.parseColor accepts, taken from the startup skin or a skin
     * refresh event; they stay null until a skin supplies them and are also forwarded to the data
     * screen.
     */
    private String selectedTitleColor;
    private String unselectedTitleColor;

    private CompetitionTabPresenter presenter;

    /**
     * Raw presenter list mixing header and competition entries; it builds the league pages, is
     * passed to the all-matches screen and is searched in onActivityResult. It is null until the
     * first showStatus call.
     */
    private List<Object> matchItems;

    private int pendingPosition;

    /**
     * Ties the all-matches screen's result to onActivityResult.
     */
    private int requestCode = 10001;

    public static LiveFragment2 newInstance() {
        return new LiveFragment2();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for RxBus events such as skinRefersh; onDestroy unregisters.
        RxBus.get().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_layout2, null);
        // initViews must run before initPresenter, because the presenter's showStatus callback
        // uses pagerAdapter and tabLayout, which are created there.
        initViews(view, savedInstanceState);
        initPresenter();
        return view;
    }

    /**
     * Selects page 1, the hot list. If it is called before onCreateView, it only records the
     * request; initViews then notifies the callback instead of switching, so a second call from
     * onReady is what performs the switch.
     */
    public void switchToHot() {
        if (viewPager == null) {
            callbackPending = true;
        } else {
            viewPager.setCurrentItem(1);
        }
    }

    private void initViews(View view, Bundle saved) {
        viewPager = (ViewPager) view.findViewById(R.id.vp_live_fragment);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_live_title);
        dataButton = (ImageView) view.findViewById(R.id.iv_data);
        newBadge = (TextView) view.findViewById(R.id.img_new);
        moreContainer = (FrameLayout) view.findViewById(R.id.fl_more);

        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);

        moreContainer.setOnClickListener(this);

        dataButton.setOnClickListener(this);

        // Must come before the pages are created below, because the attention and league pages
        // receive the image paths read here.
        readArguments();

        applyTitleSkin();

        titleBarBackground = loadTitleBackground();

        skinMode = StartupConfig.getLayoutMode();

        // The skin background is applied only when an image loaded and the layout mode is 1.
        if (titleBarBackground != null && skinMode == 1) {
            titleLayout.setBackgroundDrawable(titleBarBackground);
        }

        // On each selection, a list page is told whether it is the hot page and is asked to load,
        // while a review page refreshes only after it has loaded once.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Fragment tmpFragment = fragments.get(position);
                if (tmpFragment instanceof LiveListBaseFragment) {
                    ((LiveListBaseFragment) tmpFragment).isHotFragment = tmpFragment instanceof LiveHotFragment;
                    ((LiveListBaseFragment) tmpFragment).updateToLoad();
                } else if (tmpFragment instanceof LiveMatchReviewFragment) {
                    LiveMatchReviewFragment matchReviewFragment = (LiveMatchReviewFragment) tmpFragment;
                    if (matchReviewFragment.isLoaded()) {
                        matchReviewFragment.refreshIfStale();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ViewPagerUtils.disableOverScroll(viewPager);

        // On a fresh start the attention page gets the background paths. After recreation a bare
        // attention page is made, and the hot page restored in the child fragment manager is
        // reused when found.
        if (saved == null) {
            attentionFragment = LiveAttentionFragment.newInstance(hotImgFile, navImgFile);
            hotFragment = new LiveHotFragment();
        } else {
            if (attentionFragment == null) {
                attentionFragment = new LiveAttentionFragment();
            }
            hotFragment = findChildFragment(LiveHotFragment.class);
            if (hotFragment == null) {
                hotFragment = new LiveHotFragment();
            }
        }

        // Clearing first keeps the fixed pages at indices 0 and 1.
        fragments.clear();
        fragments.add(attentionFragment);
        fragments.add(hotFragment);

        tabTitles.add("");
        tabTitles.add("");

        // showStatus later appends to fragments and then calls notifyDataSetChanged on this
        // adapter.
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        // Keeps one page on each side alive; when the pager starts on page 1, both fixed pages
        // stay created.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        // If the strategy manager reports this experiment as active, the pager opens on the
        // attention page; otherwise it opens on the hot page.
        ABStrategyResult.Experiment experiment = StrategyManager.getInstance().getExperiment("sports-app201900002");

        // 设置Tab布局
        tabLayout.setupWithViewPager(viewPager);
        // Restyles tabs on selection changes; refreshTabs below gives each tab its initial look.
        tabLayout.addOnTabSelectedListener(tabSelectListener);

        // 命中实验时默认显示关注
        if (experiment != null && StrategyManager.getInstance().hasExperiment(experiment.experimentCode, experiment.strategyCode)) {
            // The page and currentTabIndex are set together so that refreshTabs styles the same
            // tab the pager shows.
            viewPager.setCurrentItem(0);
            currentTabIndex = 0;
            refreshTabs();
        } else {
            viewPager.setCurrentItem(1);
            currentTabIndex = 1;
            refreshTabs();
        }

        // Delivers a switchToHot request that arrived before the views existed; with no callback
        // set, nothing fires and the flag stays set.
        if (callbackPending && callback != null) {
            callback.onReady();
            callbackPending = false;
        }
    }

    /**
     * Reads the two background image file paths from the fragment arguments.
     */
    private void readArguments() {
        Bundle args = getArguments();
        hotImgFile = args.getString("bgHotImgFile");
        navImgFile = args.getString("bgNavImgFile");
    }

    /**
     * Builds the view callbacks for the presenter and starts the first load with setLoadStatus(0).
     */
    private void initPresenter() {
        ListContract.ContentView view = new ListContract.ContentView() {
            @Override
            public void showStatus(@LoadDataStatus.Status int status) {
                // Each CompetitionListItem that is not a header adds one title and one league
                // page. For example, items [header, A, B] add titles A and B, with league pages at
                // indices 2 and 3.
                matchItems = presenter.getItems();
                for (int i = 0; i < matchItems.size(); i++) {
                    Object tmpObj = matchItems.get(i);
                    if (!(tmpObj instanceof CompetitionListHeaderItem) && tmpObj instanceof CompetitionListItem) {
                        CompetitionListItem competition = (CompetitionListItem) tmpObj;
                        tabTitles.add(competition.competitionName);
                        LeagueFragment leagueFragment = LeagueFragment.newInstance(competition, hotImgFile);
                        fragments.add(leagueFragment);
                    }
                }
                pagerAdapter.notifyDataSetChanged();
                refreshTabs();
            }

            @Override
            public void updateStatus(@LoadDataStatus.Status int status) {

            }

            @Override
            public void resetStatus(@LoadDataStatus.Status int status) {
                // Replaces any pending retry with a new Timer that calls setLoadStatus(0) after
                // 5000 ms; cancelling first keeps at most one reload scheduled. The task runs on
                // the Timer's own thread, not the main thread.
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                }
                refreshTimer = new Timer();
                if (refreshTask != null) {

                    refreshTask.cancel();
                }
                refreshTask = new TimerTask() {
                    @Override
                    public void run() {
                        presenter.setLoadStatus(0);
                    }
                };
                refreshTimer.schedule(refreshTask, 5000);
            }

            @Override
            public void onRetry() {

            }
        };
        // presenter is assigned before setLoadStatus so that callbacks reading presenter find it
        // set.
        presenter = new CompetitionTabPresenter(view);
        presenter.setLoadStatus(0);
    }

    /**
     * In layout mode 1, reads the skin's selected and unselected title colors and tints the data
     * button icon with the selected one. A missing entity, skin or either color returns early and
     * leaves the defaults in place.
     */
    private void applyTitleSkin() {
        if (StartupConfig.getLayoutMode() == 1) {
            StartupResult.StartupEntity entity = StartupConfig.getStartupEntity();
            if (entity == null || entity.uiSkin == null || entity.uiSkin.topTitleColor == null) return;

            selectedTitleColor = entity.uiSkin.topTitleColor.selectedColor;
            unselectedTitleColor = entity.uiSkin.topTitleColor.unselectColor;

            if (TextUtils.isEmpty(selectedTitleColor) || TextUtils.isEmpty(unselectedTitleColor)) {
                return;
            }

            try {
                int color = Color.parseColor(selectedTitleColor);
                // mutate() gives this drawable its own state, so the tint does not change other
                // uses of the same resource.
                Drawable mainDrawable = getContext().getResources().getDrawable(R.drawable.icon_rotation_enter).mutate();
                Drawable dropDrawable = DrawableCompat.wrap(mainDrawable);
                DrawableCompat.setTint(dropDrawable, color);

                Drawable dropDrawable2 = DrawableCompat.wrap(getContext().getResources().getDrawable(R.drawable.icon_data).mutate());
                DrawableCompat.setTint(dropDrawable2, color);
                dataButton.setImageDrawable(dropDrawable2);
            } catch (Throwable e) {
                // Any color parse or resource failure is logged, and the icon keeps its untinted
                // look.
                e.printStackTrace();
            }
        }

    }

    /**
     * Rebuilds the custom view of every tab from tabTitles. The tab at currentTabIndex is drawn as
     * selected (bold, 18sp, full opacity) and the rest as unselected (normal, 16sp, alpha 0.8).
     * Nothing happens while the fragment is not added, because inflation needs getContext().
     */
    private void refreshTabs() {
        if (this.isAdded()) {
            for (int i = 0; i < tabTitles.size(); i++) {
                View tabItem = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_live, null);
                TextView title = (TextView) tabItem.findViewById(R.id.tab_text);
                if (i == tabTitles.size() - 1) {
                    //最后一个标签多加空格
                    title.setText(tabTitles.get(i) + "   ");
                } else {
                    title.setText(tabTitles.get(i));
                }
                // getTabAt returns null when there are fewer tabs than titles, and that title is
                // then skipped.
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setTag(tabTitles.get(i));
                    tab.setCustomView(tabItem);
                    if (i == currentTabIndex) {
                        title.setAlpha(1.0f);
                        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        try {
                            if (TextUtils.isEmpty(selectedTitleColor)) {
                                title.setTextColor(Color.parseColor(""));
                            } else {
                                title.setTextColor(Color.parseColor(selectedTitleColor));
                            }
                        } catch (IllegalArgumentException e) {
                            // An invalid color string leaves the tab text at the color from its
                            // layout.
                            e.printStackTrace();
                        }
                    } else {
                        title.setAlpha(0.8f);
                        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        try {
                            if (TextUtils.isEmpty(unselectedTitleColor)) {
                                title.setTextColor(Color.parseColor(""));
                            } else {
                                title.setTextColor(Color.parseColor(unselectedTitleColor));
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the selected and unselected looks in step with refreshTabs as the user changes pages;
     * reselecting a tab changes nothing.
     */
    private TabLayout.OnTabSelectedListener tabSelectListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            updateTabStyle(tab, true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            updateTabStyle(tab, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Applies the same size, opacity, weight and color rules as refreshTabs to one existing tab
     * view; tabs without a custom view are left alone.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean isSelected) {
        if (tab != null) {
            View view = tab.getCustomView();
            if (view != null) {
                TextView title = (TextView) view.findViewById(R.id.tab_text);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelected ? 18 : 16);
                title.setAlpha(isSelected ? 1.0f : 0.8f);
                title.setTypeface(isSelected ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
                try {
                    if (isSelected) {
                        if (TextUtils.isEmpty(selectedTitleColor)) {
                            title.setTextColor(Color.parseColor(""));
                        } else {
                            title.setTextColor(Color.parseColor(selectedTitleColor));
                        }
                    } else {
                        if (TextUtils.isEmpty(unselectedTitleColor)) {
                            title.setTextColor(Color.parseColor(""));
                        } else {
                            title.setTextColor(Color.parseColor(unselectedTitleColor));
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons ignore rapid repeat taps through ClickUtils.isFastClick.
        switch (view.getId()) {
            case R.id.fl_more:
                if (!ClickUtils.isFastClick()) {
                    Intent moreIntent = new Intent(getContext(), AllMatchActivity.class);
                    // Passes the presenter's mixed item list; before the first showStatus call
                    // this extra is null.
                    moreIntent.putExtra("list", (Serializable) matchItems);
                    StatisticTracker.trackPageClick(getContext(), "", "");
                    // Starts through the app's current activity when one is recorded, otherwise
                    // through this fragment, with requestCode marking the result.
                    if (SportsApp.currentActivity != null) {
                        SportsApp.currentActivity.startActivityForResult(moreIntent, requestCode);
                    } else {
                        startActivityForResult(moreIntent, requestCode);
                    }
                }
                break;
            case R.id.iv_data:
                if (!ClickUtils.isFastClick()) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Passes -1 for sport, competition and position and forwards the current title
                    // colors.
                    bundle.putInt("sport_id", -1);
                    bundle.putInt("competition_id", -1);
                    bundle.putInt("position", -1);
                    bundle.putString("titleBg", "");
                    bundle.putString("titleSelectColor", selectedTitleColor);
                    bundle.putString("titleUnselectColor", unselectedTitleColor);
                    intent.putExtras(bundle);
                    // The data screen is named by a string, so this module does not reference its
                    // class.
                    intent.setClassName(getActivity(), "com.mivaro.data.logic.activity.DataActivity");
                    getActivity().startActivity(intent);
                    StatisticTracker.trackClickUpi("", "", getActivity());
                }
                break;
        }
    }

    /**
     * On later resumes, only a loaded review page refreshes. On the first resume on API 19 and
     * above, the title bar grows by the status bar height.
     */
    @Override
    protected void onFragmentResume(boolean isFirstInit, boolean isCreated) {
        if (!isFirstInit && !isCreated) {
            if (viewPager != null) {
                int selectionIndex = viewPager.getCurrentItem();
                if (!CollectionUtils.isCollectionEmpty(fragments) && selectionIndex < fragments.size()) {
                    Fragment selectionFragment = fragments.get(selectionIndex);
                    if (selectionFragment instanceof LiveMatchReviewFragment) {
                        LiveMatchReviewFragment matchReviewFragment = (LiveMatchReviewFragment) selectionFragment;
                        if (matchReviewFragment.isLoaded()) {
                            matchReviewFragment.refreshIfStale();
                        }
                    }
                }
            }
        }
        if (isFirstInit && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 标题栏高度加上状态栏高度
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
            // Adds to the current height, and it runs only on the first init so the height is not
            // added twice. The cast requires titleLayout's parent to be a LinearLayout.
            params.height += StatusBarUtils.getStatusBarHeight();
            titleLayout.setLayoutParams(params);
        }
    }

    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
    }

    @Subscribe
    public void skinRefersh(UiSkinRefereshBean bean) {
        if (bean.isReferesh) {
            selectedTitleColor = bean.titleSelectColor;
            unselectedTitleColor = bean.titleUnSelectColor;
            titleBarBackground = bean.tbTitleBg;
            if (titleBarBackground != null) {
                titleLayout.setBackgroundDrawable(titleBarBackground);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        if(presenter != null){
            presenter.unsubscribe();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if(refreshTask != null){
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    public void setCallback(ReadyListener callback) {
        this.callback = callback;
    }

    /**
     * Returns the skin's title bar image, or null when there is no skin directory.
     */
    public BitmapDrawable loadTitleBackground() {
        if (StartupConfig.hasSkinDir()) {
            return FileBitmapLoader.loadDrawable(getActivity(), StartupConfig.getImagePath("bg_titlebar"));
        }
        return null;
    }

    private Timer refreshTimer;
    private TimerTask refreshTask;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && null != data) {
            String competitionId = data.getStringExtra("competitionId");
            int tmp = 2;
            for (int i = 0; i < matchItems.size(); i++) {
                Object object = matchItems.get(i);
                if ((object instanceof CompetitionListItem)) {
                    CompetitionListItem competitionListItem = (CompetitionListItem) object;
                    if (null != competitionId && competitionId.equals(competitionListItem.competitionId)) {
                        viewPager.setCurrentItem(tmp);
                        break;
                    }
                    tmp++;
                }
            }

        }
    }
}
