/*
 * Shows the real-guess and grounder-guess fragments for one match, either as two swipeable tabs or
 * as a single fragment in a plain container. initView reads the match id, the two availability
 * flags and the message from the launching intent and looks up the views. initData then builds
 * both fragments for that match id and picks the layout, so initView must have run first. In tab
 * mode the TabLayout is bound to a ViewPager whose custom tab views are restyled on each
 * selection. In single mode the tab strip and pager are hidden and the fragment replaces the
 * container's content.
 */
package com.mivaro.live.logic.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pp.sports.utils.DensityUtils;
import com.mivaro.live.R;
import com.mivaro.live.logic.adapter.CommonTabViewPagerAdapter;
import com.mivaro.live.logic.fragment.ThisMatchGrounderGuessFragment;
import com.mivaro.live.logic.fragment.ThisMatchRealGuessFragment;
import com.mivaro.sports.modulepublic.base.BaseActivity;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.widget.FlingLeftViewPager;
import com.mivaro.sports.modulepublic.widget.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class ThisMatchRealGuessActivity extends BaseActivity{
    /**
     * Intent extra keys read in initView; whoever starts this activity must put its values under
     * the same keys.
     */
    public static final String KEY_MATCH_ID = "matchId";
    public static final String KEY_HAS_REAL_GUESS = "isHasRealGuess";
    public static final String KEY_HAS_GROUNDER_GUESS = "isHasGrounderGuess";
    public static final String KEY_MESSAGE = "message";

    private String matchId;
    /**
     * Both default to false when the extra is missing, and together they choose between tab mode,
     * real-only mode and grounder-only mode.
     */
    private boolean hasGrounderGuess,hasRealGuess;
    private String message;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private List<String> titles;
    private Fragment grounderFragment ,realFragment;
    /**
     * Filled only in tab mode, with the real fragment first, so index 0 pairs with the first
     * title.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private FrameLayout flContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_this_match_real_guess);
    }

    @Override
    public boolean supportSlideBack() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        matchId = getIntent().getStringExtra(KEY_MATCH_ID);
        // getBooleanExtra falls back to false, so an intent without these extras ends up in
        // grounder-only mode.
        hasGrounderGuess = getIntent().getBooleanExtra(KEY_HAS_GROUNDER_GUESS,false);
        hasRealGuess = getIntent().getBooleanExtra(KEY_HAS_REAL_GUESS,false);
        message = getIntent().getStringExtra(KEY_MESSAGE);
        topBarView = (TopBarView) findViewById(R.id.layout_top_bar);
        topBarView.setTitle("");
        tabLayout = (TabLayout) findViewById(R.id.ll_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.vp_personal_fragments);
        flContainer = (FrameLayout) findViewById(R.id.fl_container);
        // The fling listener is attached only when the layout's pager is a FlingLeftViewPager; a
        // left fling then finishes the activity.
        if(viewPager instanceof FlingLeftViewPager){
            ((FlingLeftViewPager)viewPager).setOnFlingLeftViewPagerListener(new FlingLeftViewPager.FlingLeftListener() {
                @Override
                public void onFlingLeft() {

                    finish();
                }
            });
        }
    }

    @Override
    protected void initData() {
        initTitles();
        grounderFragment = ThisMatchGrounderGuessFragment.newInstance(matchId);
        realFragment = ThisMatchRealGuessFragment.newInstance(matchId);
        // Both fragments are built up front, but only the chosen mode attaches them. Real-only
        // mode needs the real flag set and the grounder flag clear. Every other case falls through
        // to grounder-only, including both flags false.
        if(hasRealGuess && hasGrounderGuess){
            setupTabs();
        }else if(hasRealGuess && !hasGrounderGuess){
            showRealGuessOnly();
        }else{
            showGrounderOnly();
        }


    }


    private void setupTabs(){
        flContainer.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        // The order of these adds sets the tab order: real at position 0 and grounder at position
        // 1, matching the titles list.
        fragments.add(realFragment);
        fragments.add(grounderFragment);
        // initTabViews runs only after the adapter is set, because it needs the tabs that
        // TabLayout builds from that adapter; any index that has no tab yet is skipped there.
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new CommonTabViewPagerAdapter(getSupportFragmentManager(),fragments,titles);
        viewPager.setAdapter(pagerAdapter);

        // A limit equal to the page count, here two, keeps both fragments alive while the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(fragments.size());

        initTabViews();

        // The first tab is already selected before the listener below is added, so its selected
        // style is applied here by hand.
        updateTabStyle(tabLayout.getTabAt(0), true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition()==0) {
                    // Tracking fires only when a non-empty message extra was supplied.
                    if (!TextUtils.isEmpty(message)) {
                        StatisticTracker.trackClickUpi("", ""+matchId, getContext());
                    }
                }else{
                    if (!TextUtils.isEmpty(message)) {
                        StatisticTracker.trackClickUpi("", ""+matchId, getContext());
                    }
                }
                // Selection and unselection each restyle only their own tab, so exactly one tab
                // looks selected at a time.
                updateTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });



    }

    private void showRealGuessOnly(){
        flContainer.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);

        // replace() swaps out whatever the container holds for this fragment; commit() schedules
        // the transaction rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,realFragment).commit();
    }

    private void showGrounderOnly(){
        flContainer.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);

        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,grounderFragment).commit();
    }
    /**
     * Gives each tab a custom view from common_tab that carries its title and starts in the
     * unselected look: color_e8 text and a hidden indicator. updateTabStyle later looks up the
     * same tab_title and view_indicator ids, so the layout must keep both.
     */
    private void initTabViews() {
        for (int i = 0; i < titles.size(); i++) {
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.common_tab, null);
            ((TextView) tabView.findViewById(R.id.tab_title)).setText(titles.get(i));

            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(tabView);

                ((TextView) tabView.findViewById(R.id.tab_title)).setTextColor(getResources().getColor(R.color.color_e8));
                tabView.findViewById(R.id.view_indicator).setVisibility(View.GONE);
            }
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    /**
     * Returns early when the tab or its custom view is missing, so it does nothing before
     * initTabViews has run. A selected tab gets common_20 bold text and a visible 29 by 2 dp
     * indicator pinned bottom-centre. An unselected tab gets common_90 regular text and a hidden
     * indicator.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean isSelected) {
        if (tab == null) {
            return;
        }
        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }
        TextView tabText = (TextView) customView.findViewById(R.id.tab_title);
        if (isSelected) {
            tabText.setTextColor(getResources().getColor(R.color.common_20));
            tabText.getPaint().setFakeBoldText(true);
        } else {
            tabText.setTextColor(getResources().getColor(R.color.common_90));
            tabText.getPaint().setFakeBoldText(false);
        }
        View viewIndicator = customView.findViewById(R.id.view_indicator);
        // Fresh layout params are built on every call, and the bottom and centre rules only take
        // effect if the indicator's parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(29.0F), DensityUtils.dp2px(2.0F));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewIndicator.setLayoutParams(params);
        viewIndicator.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true when the container is missing or not visible, which is tab mode, and false in
     * single-fragment mode.
     */
    @Override
    public boolean shouldInterceptSlideBack() {
        return flContainer == null || flContainer.getVisibility() != View.VISIBLE ;
    }

    /**
     * Provides one title per tab, in the same order as the fragments, because
     * CommonTabViewPagerAdapter reads both lists by position.
     */
    private void initTitles(){
        titles = new ArrayList<>();
        titles.add("");
        titles.add("");
    }
}
