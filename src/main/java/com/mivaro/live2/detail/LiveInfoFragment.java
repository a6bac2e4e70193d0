/*
 * Builds the room's lower half from the live detail held in the activity-scoped view model.
 * onViewCreated copies the non-null tab entries into tabs, and the pager's adapter turns each
 * position's code into a page through createTabFragment the first time the pager reaches it. RxBus
 * events on the main thread open or close the leader board over the pages and switch to the
 * big-guess tab. Other callers find pages by code through indexOf and findTab, which rely on the
 * adapter's tag scheme and on pages never being dropped. onCreate must run first, since it sets
 * viewModel, presenter and the bus registration that later calls use.
 */
package com.mivaro.live2.detail;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.mivaro.live.R;
import com.mivaro.live.logic.fragment.LiveAfterQuizFragment;
import com.mivaro.live.logic.fragment.LiveQuizFragment;
import com.mivaro.live.logic.fragment.NoDataFragment;
import com.mivaro.live2.base.LiveCateBaseFragment;
import com.mivaro.live2.config.LiveConstants;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.LiveMatchOverviewEntityResult;
import com.mivaro.live2.entity.TabInfoBean;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.logic.chatroom.ChatRoomController;
import com.mivaro.live2.logic.chatroom.LiveCateView;
import com.mivaro.live2.logic.chatroom.LiveDataView;
import com.mivaro.live2.logic.fragment.LiveNewsFragment2;
import com.mivaro.live2.logic.fragment.LivePicTextFragment;
import com.mivaro.live2.logic.fragment.LiveWebFragment;
import com.mivaro.live2.model.DefaultBanner;
import com.mivaro.live2.model.DefaultTimer;
import com.mivaro.live2.model.TitleInfo;
import com.mivaro.live2.view.BottomInfoScrollViewPager;
import com.mivaro.live2.view.GuessLeaderBoardView;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's lower half: the tab strip and the pager of the tabs that the live detail's
 * configData.tabsInfo lists. The tab fragments are this fragment's children, so their
 * getParentFragment().getParentFragment() is the LiveDetailFragment. The tab codes and the one
 * table that maps a code to its fragment are here. Over the tabs it shows the guessing leader
 * board (its popup, which the room's back key closes).
 */
public class LiveInfoFragment extends Fragment {

    /** Whether the info popup is showing (one room at a time). */
    public static boolean isPopupShowing;

    /** The tab codes of configData.tabsInfo.list (the first commit names none; chosen here). */
    public static final String TAB_OVERVIEW = "overview";
    public static final String TAB_CHAT = "chat";
    public static final String TAB_QUIZ = "quiz";
    public static final String TAB_BIG_GUESS = "bigGuess";
    public static final String TAB_MVP = "mvp";
    public static final String TAB_ODDS = "odds";
    public static final String TAB_PIC_TEXT = "picText";
    public static final String TAB_NEWS = "news";
    public static final String TAB_DATA = "data";

    /**
     * The inflated layout root, which the leader board is added to and removed from; it is null
     * before onCreateView, and showLeaderBoard ignores events until then.
     */
    private ViewGroup rootView;
    private GuessLeaderBoardView leaderBoardView;
    private TabLayout tabStrip;
    private BottomInfoScrollViewPager pager;
    /**
     * Pager position i shows tabs.get(i), so every lookup by code goes through this list; it is
     * refilled on each onViewCreated.
     */
    private final List<TabInfoBean.TabInfo> tabs = new ArrayList<>();
    private LiveDetailViewModel viewModel;
    /**
     * Null when the parent fragment does not implement LiveDataView; it is only handed to the
     * overview page.
     */
    private LiveDataView presenter;
    /**
     * A 1-based tab position from the arguments; -1 means none was given.
     */
    private int selectTabPosition = -1;

    /**
     * A position inside the TAB_POSITION_1..TAB_POSITION_6 range opens that tab, with 1 meaning
     * the first; any other value falls back to the focus tab.
     */
    public static LiveInfoFragment newInstance(int selectTabPosition) {
        LiveInfoFragment fragment = new LiveInfoFragment();
        Bundle args = new Bundle();
        args.putInt(LiveConstants.EXTRA_SELECT_TAB_POSITION, selectTabPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the detail and overview read here are the same objects the
        // rest of the room uses.
        viewModel = ViewModelProviders.of(getActivity()).get(LiveDetailViewModel.class);
        if (getArguments() != null) {
            selectTabPosition = getArguments().getInt(LiveConstants.EXTRA_SELECT_TAB_POSITION, -1);
        }
        if (getParentFragment() instanceof LiveDataView) {
            presenter = (LiveDataView) getParentFragment();
        }
        // An overview tab created after the overview arrived gets it at once.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                // Any LiveCateView child counts, not only the overview tab; false means only this
                // fragment's direct children are watched. Together with refreshOverview(), a page
                // gets the overview whether it is created before or after the overview arrives.
                if (f instanceof LiveCateView && viewModel.getLiveMatchOverviewEntity().getValue() != null) {
                    ((LiveCateView) f).refreshOverview();
                }
            }
        }, false);
        // Lets the three @Subscribe handlers receive TitleInfo, DefaultBanner and DefaultTimer
        // posts; onDestroy undoes it.
        RxBus.get().register(this);
    }

    @Override
    public void onDestroy() {
        // Runs first so the static isPopupShowing is cleared even when no close event ever came.
        hideLeaderBoard();
        // Any exception from unregistering is printed and swallowed, so super.onDestroy() still
        // runs.
        try {
            RxBus.get().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /** The big-guess ranking asks for its leader board: the page (title) and the points text (subtitle). */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void showLeaderBoard(TitleInfo titleInfo) {
        if (rootView == null) {
            return;
        }
        // One board at a time: a board already shown is removed before the new one is added.
        hideLeaderBoard();
        leaderBoardView = new GuessLeaderBoardView(getActivity());
        leaderBoardView.setWebUrl(titleInfo.title);
        leaderBoardView.setPointDesc(titleInfo.subtitle);
        FrameLayout.LayoutParams below = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        below.topMargin = tabStrip.getHeight(); // over the tab's page, below the tab strip
        rootView.addView(leaderBoardView, below);
        // The flag is static, so it is shared by every instance.
        isPopupShowing = true;
    }

    /** The leader board's close button, or the back key while it shows. */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void closeLeaderBoard(DefaultBanner banner) {
        // The banner's content is unused; only the event type routes the post here.
        hideLeaderBoard();
    }

    /**
     * Can be called any number of times, and clears the flag even when no board is showing.
     */
    private void hideLeaderBoard() {
        if (leaderBoardView != null && rootView != null) {
            rootView.removeView(leaderBoardView);
        }
        leaderBoardView = null;
        isPopupShowing = false;
    }

    /** A big-guess entry in the room: the big-guess tab. */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void showBigGuess(DefaultTimer timer) {
        // Does nothing when the room lists no big-guess tab or the pager is not built yet.
        selectTab(TAB_BIG_GUESS);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_info, container, false);
        rootView = (ViewGroup) view;
        tabStrip = (TabLayout) view.findViewById(R.id.live_info_tabs);
        pager = (BottomInfoScrollViewPager) view.findViewById(R.id.live_info_pager);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LiveDetailEntity detail = viewModel.getLiveDetailEntity();
        // The list is final and outlives the view, so a recreated view would otherwise add the
        // tabs twice.
        tabs.clear();
        if (detail != null && detail.configData != null && detail.configData.tabsInfo != null
                && detail.configData.tabsInfo.list != null) {
            for (TabInfoBean.TabInfo tab : detail.configData.tabsInfo.list) {
                // Null entries are skipped, so positions stay contiguous and no page is made for
                // them.
                if (tab != null) {
                    tabs.add(tab);
                }
            }
        }
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Called only when no child fragment with this position's tag exists yet, so each
                // code is turned into a page once per child manager.
                return createTabFragment(tabs.get(position).code);
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position).name;
            }

            // Because super is not called, every page made so far stays in the child manager,
            // which is what lets findTab and setRefreshEnabled reach pages that are off screen.
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // a page is made when the pager first comes near it and kept: none is dropped and made again
            }
        });
        // The strip takes its tab count and titles from the adapter's getCount and getPageTitle.
        tabStrip.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                hideLeaderBoard(); // the leader board lies over the big-guess page only
            }
        });
        // Must follow setAdapter, because the pager ignores the position without an adapter.
        pager.setCurrentItem(firstTab(detail));
    }

    /** extra_select_tab_position when 1..6 (one subtracted), else the focusTabCode's tab, else the first. */
    private int firstTab(LiveDetailEntity detail) {
        // The position must lie in the 1..6 range and must not pass the tab count. For example, 3
        // with five tabs gives index 2, while 4 with three tabs falls through to the focus code.
        if (selectTabPosition >= LiveConstants.TAB_POSITION_1 && selectTabPosition <= LiveConstants.TAB_POSITION_6
                && selectTabPosition <= tabs.size()) {
            return selectTabPosition - 1;
        }
        boolean hasFocus = detail != null && detail.configData != null && detail.configData.tabsInfo != null;
        // An unknown or absent focus code makes indexOf return -1, which Math.max turns into 0,
        // the first tab.
        return Math.max(0, hasFocus ? indexOf(detail.configData.tabsInfo.focusTabCode) : 0);
    }

    /** The position of the tab with that code, or -1. */
    public int indexOf(String code) {
        for (int i = 0; i < tabs.size(); i++) {
            // TextUtils.equals treats two nulls as equal. With duplicate codes, the first position
            // wins.
            if (TextUtils.equals(code, tabs.get(i).code)) {
                return i;
            }
        }
        return -1;
    }

    /** Shows the tab with that code, when the room lists one. */
    public void selectTab(String code) {
        int index = indexOf(code);
        // The pager is null until onCreateView runs.
        if (index >= 0 && pager != null) {
            pager.setCurrentItem(index);
        }
    }

    /** The code of the tab on screen ("" before the tabs exist). */
    public String getCurrentTabCode() {
        // Without the isEmpty guard, tabs.get(0) would throw when no tab is listed.
        return pager == null || tabs.isEmpty() ? "" : tabs.get(pager.getCurrentItem()).code;
    }

    /** Switches the pages' pull-to-refresh: the room allows it only while its header is fully shown. */
    public void setRefreshEnabled(boolean enabled) {
        // Only pages already created are reached, because findTab returns null for the rest. Each
        // page type names its switch differently.
        for (TabInfoBean.TabInfo tab : tabs) {
            Fragment page = findTab(tab.code);
            if (page instanceof LiveCateView) {
                ((LiveCateView) page).setRefreshEnabled(enabled);
            } else if (page instanceof LiveOddsFragment) {
                ((LiveOddsFragment) page).setRefreshEnabled(enabled);
            } else if (page instanceof LiveAfterQuizFragment) {
                ((LiveAfterQuizFragment) page).setRefreshEnabled(enabled);
            } else if (page instanceof LiveMVPFragment) {
                ((LiveMVPFragment) page).setPullEnabled(enabled);
            } else if (page instanceof LiveNewsFragment2) {
                ((LiveNewsFragment2) page).setPullEnabled(enabled);
            }
        }
    }

    /** The created tab fragment of that code, or null. */
    public Fragment findTab(String code) {
        int index = indexOf(code);
        // Keeps the child fragment manager from being asked while this fragment is not added.
        if (index < 0 || !isAdded()) {
            return null;
        }
        // FragmentPagerAdapter's tag for the page at index.
        return getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.live_info_pager + ":" + index);
    }

    /** The overview arrived: the overview tab, when it exists, rebuilds its cards. */
    public void refreshOverview() {
        Fragment cate = findTab(TAB_OVERVIEW);
        // A page whose view is not made yet is skipped; the lifecycle callback from onCreate
        // refreshes it once its view exists.
        if (cate instanceof LiveCateView && cate.getView() != null) {
            ((LiveCateView) cate).refreshOverview();
        }
    }

    /**
     * The one table from a tab code to its fragment, with the data each takes from the live detail
     * in the view model; a tab whose data is missing gets a NoDataFragment.
     */
    Fragment createTabFragment(String code) {
        // Read at each page creation, so a page reflects the detail as it was when the pager first
        // reached it.
        LiveDetailEntity detail = viewModel.getLiveDetailEntity();
        String sectionId = detail.sectionInfo != null ? detail.sectionInfo.id : "";
        String matchId = detail.sectionInfo != null ? detail.sectionInfo.sdspMatchId : "";
        String liveStatus = LiveCateBaseFragment.getLiveStatus(detail);
        // A live status of "2" counts as finished, which chooses the after-match variants below.
        boolean finished = "2".equals(liveStatus);
        // Stays null when a branch's data is missing or switched off, and the page then falls to
        // NoDataFragment.
        Fragment fragment = null;
        if (TAB_OVERVIEW.equals(code)) {
            LiveCateFragment cate = LiveCateFragment.newInstance();
            cate.setPresenter(presenter);
            // The overview reads this only as the selected video of its preview and replay cards.
            LiveDetailFragment host = getParentFragment() instanceof LiveDetailFragment ? (LiveDetailFragment) getParentFragment() : null;
            cate.setMatchId(host != null && host.getPlayingModel() != null ? host.getPlayingModel().channelId : "");
            fragment = cate;
        } else if (TAB_CHAT.equals(code)) {
            ChatRoomController chat = getParentFragment() instanceof LiveDetailFragment
                    ? ((LiveDetailFragment) getParentFragment()).getChatRoomController() : null;
            // The chat page needs the room's controller, chat data and a commentFlag of "1".
            if (chat != null && detail.chat != null && "1".equals(detail.chat.commentFlag)) {
                LiveChatFragment page = LiveChatFragment.newInstance();
                page.setChatRoomController(chat);
                fragment = page;
            }
        } else if (TAB_QUIZ.equals(code)) {
            String goldUrl = detail.actGoldGuessData != null && "1".equals(detail.actGoldGuessData.showFlag) ? detail.actGoldGuessData.url : "";
            String realUrl = "";
            String ruleUrl = "";
            if (detail.actRealGuessData != null && "1".equals(detail.actRealGuessData.showFlag) && detail.actRealGuessData.data != null) {
                realUrl = detail.actRealGuessData.data.realGuessUrl;
                ruleUrl = detail.actRealGuessData.data.goldGuessRuleUrl;
            }
            // Read once: an overview that arrives after this page is created does not change
            // lotteryUrl, because the page is never made again.
            LiveMatchOverviewEntityResult.LiveMatchOverviewEntity overview = viewModel.getLiveMatchOverviewEntity().getValue();
            String lotteryUrl = overview != null && overview.spreadData != null && overview.spreadData.lotterySolutions != null
                    ? overview.spreadData.lotterySolutions.requestUrl : "";
            // Either the gold URL or the real-guess URL is enough to make the quiz page.
            if (!TextUtils.isEmpty(goldUrl) || !TextUtils.isEmpty(realUrl)) {
                // A finished match gets the after-quiz page; otherwise the quiz page gets the
                // status as a number through parseStatus.
                fragment = finished
                        ? LiveAfterQuizFragment.newInstance(matchId, sectionId, goldUrl, realUrl, lotteryUrl, ruleUrl)
                        : LiveQuizFragment.newInstance(matchId, sectionId, false, parseStatus(liveStatus), goldUrl, realUrl, lotteryUrl, ruleUrl);
            }
        } else if (TAB_BIG_GUESS.equals(code)) {
            // The same check the player add-ons use, so the tab, the entry and the landscape guess
            // appear together.
            if (LivePlayerAddOns.hasGuessStar(detail)) {
                fragment = LiveBigGuessFragment.newInstance();
                Bundle args = new Bundle();
                args.putString("sectionId", sectionId);
                // The page state is "1" for a finished match and "0" otherwise; the raw status
                // string is passed too.
                args.putString(LiveBigGuessFragment.PAGE_STATE_KEY, finished ? "1" : "0");
                args.putString(LiveBigGuessFragment.LIVE_STATE_KEY, liveStatus);
                fragment.setArguments(args);
            }
        } else if (TAB_MVP.equals(code)) {
            if (detail.actData != null && detail.actData.mvpGuess != null && "1".equals(detail.actData.mvpGuess.showFlag)) {
                LiveMVPFragment mvp = LiveMVPFragment.newInstance();
                mvp.setDetailEntity(detail);
                fragment = mvp;
            }
        } else if (TAB_ODDS.equals(code)) {
            if (detail.matchData != null && detail.matchData.oddsData != null && "1".equals(detail.matchData.oddsData.showFlag)) {
                fragment = LiveOddsFragment.newInstance(detail.matchData.oddsData.requestUrl, sectionId, liveStatus);
            }
        } else if (TAB_PIC_TEXT.equals(code)) {
            if (detail.spreadData != null && detail.spreadData.illustrate != null && "1".equals(detail.spreadData.illustrate.showFlag)
                    && detail.spreadData.illustrate.channel != null) {
                fragment = LivePicTextFragment.newInstance(detail.spreadData.illustrate.channel.channelId, finished, liveStatus);
            }
        } else if (TAB_NEWS.equals(code)) {
            if (detail.spreadData != null && detail.spreadData.newsInfo != null && "1".equals(detail.spreadData.newsInfo.showFlag)) {
                fragment = LiveNewsFragment2.newInstance(detail.spreadData.newsInfo.requestUrl);
            }
        } else if (TAB_DATA.equals(code)) {
            if (detail.matchData != null && detail.matchData.matchPlayers != null && "1".equals(detail.matchData.matchPlayers.showFlag)
                    && !TextUtils.isEmpty(detail.matchData.matchPlayers.wapUrl)) {
                Bundle args = new Bundle();
                args.putString("url", detail.matchData.matchPlayers.wapUrl);
                // The URL travels in the arguments under the "url" key.
                LiveWebFragment web = LiveWebFragment.newInstanceWithGoBack(args, true);
                web.setInjuryListener(new LiveWebFragment.InjuryListener() {
                    @Override
                    public void onInjuryClicked(final String playerId) {
                        // The page calls from its own thread.
                        pager.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getParentFragment() instanceof LiveDetailFragment) {
                                    ((LiveDetailFragment) getParentFragment()).showPlayerInjury(playerId);
                                }
                            }
                        });
                    }
                });
                fragment = web;
            }
        }
        if (fragment == null) {
            NoDataFragment noData = NoDataFragment.newInstance();
            // Inside a tab, the no-data page shows without its own top bar.
            noData.setShowTopBar(false);
            fragment = noData;
        }
        return fragment;
    }

    /**
     * "1" gives 1, while null or a non-numeric status such as "abc" gives -1, because parseInt
     * throws NumberFormatException for both.
     */
    private static int parseStatus(String status) {
        try {
            return Integer.parseInt(status);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
