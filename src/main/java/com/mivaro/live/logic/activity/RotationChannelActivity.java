/*
 * Runs a rotation-channel screen with a video player fragment at the top and a two-tab pager below
 * it, one tab for the channel list and one for program details. The tab fragments call back
 * through host interfaces to select or play a channel, and this activity then sets up and starts
 * the player. A player status listener, bound in onPostCreate and removed when finishing, sends
 * play start, progress and completion events only to the fragment of the selected tab. A small
 * notice naming the next program is attached to the player near the end of playback. The channel
 * id, title, tab index and entry type survive recreation through the saved-state bundle, and
 * orientation changes switch fullscreen flags on the player container.
 */
package com.mivaro.live.logic.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pp.sports.utils.DateStyle;
import com.pp.sports.utils.DateUtils;
import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.StatusBarUtils;
import com.zalnera.androidphone.sport.ui.videoplayer.PlayerVideoModel;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoModel;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerFragment;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView;
import com.zalnera.androidphone.sport.widget.video.VideoPlayerControllerNew;
import com.zalnera.videoplayer.utils.ParseUtil;
import com.mivaro.baseui.utils.ScreenUtils;
import com.mivaro.common.ClockSync;
import com.mivaro.live.R;
import com.mivaro.live.entity.LiveRotationProgram;
import com.mivaro.live.entity.LiveRotationProgramItemData;
import com.mivaro.live.logic.PlayerEventListener;
import com.mivaro.live.logic.adapter.RotationChannelPagerAdapter;
import com.mivaro.live.logic.fragment.RotationChannelFragment;
import com.mivaro.live.logic.fragment.RotationDetailFragment;
import com.mivaro.live.logic.model.base.ListEntity;
import com.mivaro.live.logic.model.RotationChannelItem;
import com.mivaro.live.view.RotationProgramSelectView;
import com.mivaro.sport.dlna.DlnaLogicManager;
import com.mivaro.sport.player.BaseVideoModel;
import com.mivaro.sport.player.base.SNPlayerStatusListener;
import com.mivaro.sports.modulepublic.base.BaseActivity;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.widget.AspectFillView;
import com.mivaro.sports.modulepublic.widget.FlingLeftViewPager;
import com.mivaro.statistics.view.EventPointView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播频道
 */
public class RotationChannelActivity extends BaseActivity implements PlayerEventListener, RotationChannelFragment.PlayerHost, RotationDetailFragment.RotationHost {

    /**
     * Prepended to the video id written into the player parameters in playVideo2; for example,
     * video id "123" becomes "tv_123".
     */
    public static final String VIDEO_ID_PREFIX = "tv_";
    /**
     * Values of the "from" intent extra, which choose the starting tab; when the extra is absent,
     * FROM_CHANNEL is used.
     */
    public static final int FROM_CHANNEL = 1;
    public static final int FROM_DETAIL = 2;

    /**
     * Tab positions, which must match the order of tabFragments in initTabs: index 0 is the
     * channel fragment and index 1 is the detail fragment.
     */
    private static final int TAB_CHANNEL = 0;
    private static final int TAB_PROGRAM = 1;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RelativeLayout titleBar;
    private ImageView backButton;

    private String[] tabTitles;
    private Fragment[] tabFragments;

    private RotationChannelPagerAdapter pagerAdapter;

    private AspectFillView aspectFillView;
    private VideoPlayerFragment playerFragment;
    private RotationChannelFragment channelFragment;
    private RotationDetailFragment detailFragment;
    /**
     * Inflated once by showNotice and reused after that. Its tag holds a Boolean that is true once
     * the user has closed it, and while it is true attachNoticeToPlayer does nothing.
     */
    private View noticeView;
    /**
     * Updated from the player's controller layer visibility callback; the notice is set to GONE
     * while this is true.
     */
    private boolean controllerShowing = false;

    private String tvTitle;
    /**
     * The selected tab, which decides which fragment receives player events; it is saved under
     * "state".
     */
    private int tabIndex = TAB_CHANNEL;
    /**
     * Id of the last model passed to playVideo2. selectRotation compares it with the chosen
     * channel id to avoid reloading programs; it starts empty so that comparison works before
     * anything has played.
     */
    private String currentVideoId = "";
    private String currentTvId;
    /**
     * Kept so that unbindPlayerListener can remove the same instance that bindPlayerListener
     * added.
     */
    private SNPlayerStatusListener playerEventListener;
    private RotationProgramSelectView programSelectView;

    private int fromType; // 来源类型
    private LiveRotationProgram currentProgram;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotation_channel);
        // The status bar height is read here and later used as the title bar's top margin on
        // Lollipop and above, so the 44dp bar sits below the status bar.
        int statusHeight = ScreenUtils.getStatusBarHeight(this);
        StatusBarUtils.resetStatusBar(this);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.pager);
        // A left fling on the pager closes the activity.
        if (viewPager != null && viewPager instanceof FlingLeftViewPager) {
            ((FlingLeftViewPager) viewPager).setOnFlingLeftViewPagerListener(new FlingLeftViewPager.FlingLeftListener() {
                @Override
                public void onFlingLeft() {
                    finish();
                }
            });
        }

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same path as the system back key, so in landscape the first press only
                // returns to portrait.
                onBackPressedSupport();
            }
        });
        titleBar = findViewById(R.id.title_bar);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(44.0F));
            params.setMargins(0, statusHeight, 0, 0);
            titleBar.setLayoutParams(params);
        }

        // These keys match the ones written in onSaveInstanceState; a restored instance ignores
        // the intent.
        if (savedInstanceState != null) {
            tvTitle = savedInstanceState.getString("tv_title");
            currentTvId = savedInstanceState.getString("tvId");
            tabIndex = savedInstanceState.getInt("state");
            fromType = savedInstanceState.getInt("from");
        } else {
            tvTitle = getIntent().getStringExtra("tv_title");
            currentTvId = getIntent().getStringExtra("tvId");

            // A "from" value other than 1 or 2 leaves tabIndex at its initial TAB_CHANNEL.
            fromType = getIntent().getIntExtra("from", FROM_CHANNEL);
            if (fromType == FROM_CHANNEL) {
                //从频道点击过来
                tabIndex = TAB_CHANNEL;
            } else if (fromType == FROM_DETAIL) {
                tabIndex = TAB_PROGRAM;
            }
        }

        // initFragments must run after the state above is read, because on a fresh start it passes
        // tvTitle and currentTvId to the detail fragment when fromType is FROM_DETAIL. initTabs
        // comes after it because it puts those fragments into the pager.
        initFragments(savedInstanceState);
        initTabs();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets a new intent to the existing instance switch channels without recreating the
        // activity.
        updateFromIntent(intent);
    }

    /**
     * Returns without change if the fragments are not built yet. Unlike selectRotation, it reloads
     * the program source every time, even for the channel already playing, and it always moves to
     * the program tab.
     */
    private void updateFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        if (channelFragment == null || detailFragment == null) {
            return;
        }

        tvTitle = intent.getStringExtra("tv_title");
        currentTvId = intent.getStringExtra("tvId");
        // 选中频道
        channelFragment.selectRotation(currentTvId);
        tabIndex = TAB_PROGRAM;
        detailFragment.initProgramSource(currentTvId, tvTitle);
        viewPager.setCurrentItem(tabIndex);
        tabLayout.getTabAt(tabIndex);
    }

    /**
     * Builds the notice text as "HH:mm name" from the detail fragment's next program, or from the
     * channel fragment's selected program when there is none. For example, a section starting at
     * 20:30 named "News" gives "20:30 News". If neither program has a start time, the text stays
     * empty. It then sets the player parameters and arguments, starts playback, and finally hands
     * the text to showNotice.
     */
    public void playVideo2(VideoModel videoModel) {
        String start = "";
        if (detailFragment.getNextProgram() != null) {
            LiveRotationProgram liveRotationProgram = detailFragment.getNextProgram();

            if (liveRotationProgram != null && liveRotationProgram.sectionStartTime != null) {
                start = DateUtils.formatDate(liveRotationProgram.sectionStartTime, DateStyle.HH_MM);
                start += " ";
                start += liveRotationProgram.sectionName;
            }
        } else {
            LiveRotationProgram liveRotationProgram = channelFragment.getSelectedProgram();
            if (liveRotationProgram != null && liveRotationProgram.sectionStartTime != null) {
                start = DateUtils.formatDate(liveRotationProgram.sectionStartTime, DateStyle.HH_MM);
                start += " ";
                start += liveRotationProgram.sectionName;
            }
        }
        playerFragment.getVideoPlayerParams().o = VIDEO_ID_PREFIX + videoModel.videoId;
        playerFragment.getVideoPlayerParams().c = false;
        if (videoModel != null) {
            // Records the played id so selectRotation can tell whether the chosen channel is
            // already playing.
            videoModel.videoSource = 4;
            currentVideoId = videoModel.videoId;
            // 转入正在加载
            playerFragment.setArgs(videoModel, null);
            // The program-list button appears only if the detail fragment already has section
            // items at this point.
            showProgramButton();
        }
        playerFragment.getVideoPlayerParams().i = false;
        playerFragment.getVideoPlayerParams().j = false;
        playerFragment.getVideoPlayerParams().v = true;
        // Called after every parameter and argument above is set, so playback starts with them.
        playerFragment.prepareAndPlay();

        // Only fills in the notice text; the notice is attached later by onProgressChanged when
        // the next section is close.
        showNotice(start);
    }

    /**
     * Inflates the notice on first use and sets its close handler and text. Resetting the tag to
     * false lets a notice the user closed for an earlier video appear again for this one.
     */
    private void showNotice(String text) {
        if (noticeView == null) {
            noticeView = View.inflate(this, R.layout.view_rotation_channel_notice, null);
        }
        TextView tvText = noticeView.findViewById(R.id.title);
        noticeView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RotationChannelActivity.this.dismissNotice(true);
            }
        });
        tvText.setText(text);
        noticeView.setTag(false);
    }

    /**
     * @param byUser 是否手动按了关闭按钮
     */
    private void dismissNotice(boolean byUser) {
        if (noticeView == null) {
            return;
        }
        if (noticeView.getParent() != null) {
            noticeView.setTag(byUser);
            ViewGroup group = (ViewGroup) noticeView.getParent();
            if (group != null) {
                group.removeView(noticeView);
            }
        }
    }

    /**
     * Expects showNotice to have created noticeView. It returns early while the player fragment is
     * not resumed or the user has closed the notice. The view is added to the player only when it
     * has no parent, placed bottom-end with a 5dp bottom margin, so repeated progress calls only
     * refresh its visibility.
     */
    private void attachNoticeToPlayer() {
        if (!playerFragment.isResumed()) {
            return;
        }
        Object tag = noticeView.getTag();
        if (tag instanceof Boolean && (Boolean) tag) {
            return;
        }

        View playerView = playerFragment.getView();
        // 不显示控制台
        noticeView.setVisibility(controllerShowing ? View.GONE : View.VISIBLE);
        if (playerView instanceof VideoPlayerView && noticeView.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.END | Gravity.BOTTOM;
            params.bottomMargin = ScreenUtils.dip2px(5.0F);
            ((VideoPlayerView) playerView).addView(noticeView, params);
        }
    }

    /**
     * Handles the channel fragment's pick; entities of any other type are ignored. It stores the
     * id and title and, if the detail fragment exists, switches to the program tab. For example,
     * with currentVideoId "5" and a chosen channel "5", it only switches tabs and does not reload.
     */
    public void selectRotation(ListEntity entity) {
        if (entity instanceof RotationChannelItem.RotationChannelData) {
            currentTvId  = ((RotationChannelItem.RotationChannelData) entity).getRotationId();
            tvTitle = ((RotationChannelItem.RotationChannelData) entity).getRotationTitle();

            if (detailFragment != null) {
                tabIndex = TAB_PROGRAM;
                // 当前播放的不是该频道时才重新加载节目
                if (!TextUtils.equals(currentVideoId,currentTvId)){
                    detailFragment.initProgramSource(currentTvId, tvTitle);
                }
                viewPager.setCurrentItem(tabIndex);
                tabLayout.getTabAt(tabIndex);
            }
        }
    }

    /**
     * On restore, it reuses fragments the fragment manager already holds so they are not
     * duplicated, and creates new ones only when a lookup returns null. On a fresh start, the
     * detail fragment receives the title and id when opened from detail; otherwise it is created
     * empty.
     */
    private void initFragments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            channelFragment = findFragment(RotationChannelFragment.class);
            if (channelFragment == null) {
                channelFragment = RotationChannelFragment.newInstance();
            }

            detailFragment = findFragment(RotationDetailFragment.class);
            if (detailFragment == null) {
                detailFragment = RotationDetailFragment.create();
            }

            // The player fragment is looked up by its container id rather than by class.
            playerFragment = (VideoPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.video_detail_player);
            if (playerFragment == null) {
                playerFragment = VideoPlayerFragment.newIns();
            }
        } else {
            if (fromType == FROM_DETAIL) {
                detailFragment = RotationDetailFragment.newInstance(tvTitle, currentTvId);
            } else {
                detailFragment = RotationDetailFragment.create();
            }
            channelFragment = RotationChannelFragment.newInstance();
            playerFragment = VideoPlayerFragment.newIns();
        }

        //设置轮播标识
        playerFragment.isRotation = true;
        playerFragment.getVideoPlayerParams().f = true;

        // Only the controller layer is handled here. The flag is always updated, but visibility is
        // applied again only while the notice is attached.
        playerFragment.setOnVideoPlayerListener(new VideoPlayerFragment.LayerVisibilityListener() {
            @Override
            public void onLayerVisibilityChanged(boolean visible, String tag) {
                if ("player.layer.controller".equals(tag)) {
                    controllerShowing = visible;
                    if (noticeView == null || noticeView.getParent() == null) {
                        return;
                    } else {
                        attachNoticeToPlayer();
                    }
                }
            }
        });

        playerFragment.getVideoPlayerParams().a = R.drawable.player_icon_more;
        aspectFillView = findViewById(R.id.video_detail_player);

        // Placed into the same container that aspectFillView refers to; commitAllowingStateLoss
        // avoids a failure if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.video_detail_player, playerFragment).commitAllowingStateLoss();

        // Runs only when the player view already exists, such as after a restore, and gives the
        // controller an EventPointView for its landscape layout.
        if (playerFragment.mPlayerView != null && (VideoPlayerControllerNew) playerFragment.mPlayerView.getVideoLayer(VideoPlayerControllerNew.class) != null) {
            VideoPlayerControllerNew controller = (VideoPlayerControllerNew) playerFragment.mPlayerView.getVideoLayer(VideoPlayerControllerNew.class);
            if (controller != null) {
                EventPointView pointView = new EventPointView(this);
                controller.refreshLandscapeView(pointView);
            }
        }
    }

    /**
     * Tab views and styling are set after the pager is linked. The selected tab is styled by hand
     * before the listener is added, because the listener only reacts to later changes.
     */
    private void initTabs() {
        tabTitles = new String[]{getResources().getString(R.string.rotation_tab_channel), getResources().getString(R.string.rotation_tab_program)};

        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabTitles[i]);
            tabLayout.addTab(tab);
        }

        tabFragments = new Fragment[]{channelFragment, detailFragment};
        pagerAdapter = new RotationChannelPagerAdapter(this, getSupportFragmentManager(), tabTitles, tabFragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(tabIndex);
        tabLayout.getTabAt(tabIndex);
        initTabViews();
        updateTabStyle(tabLayout.getTabAt(tabIndex), true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Changing tabIndex here also changes which fragment receives player events.
                tabIndex = tab.getPosition();
                updateTabStyle(tab, true);

                // Returning to the channel tab scrolls the list back to the selected channel.
                if (tabIndex == TAB_CHANNEL && channelFragment != null) {
                    channelFragment.scrollToSelection();
                }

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


    /**
     * Gives each tab a custom view in the unselected style, with colour common_60 and a hidden
     * indicator; updateTabStyle then marks the selected tab.
     */
    private void initTabViews() {
        for (int i = 0; i < tabTitles.length; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.rotation_channel_tab, null);
            TextView tabTitle = view.findViewById(R.id.tab_title);
            tabTitle.setText(tabTitles[i]);

            TabLayout.Tab item = tabLayout.getTabAt(i);
            if (item != null) {
                item.setCustomView(view);
                tabTitle.setTextColor(ContextCompat.getColor(RotationChannelActivity.this.getContext(), R.color.common_60));
                view.findViewById(R.id.view_indicator).setVisibility(View.GONE);
            }
        }
    }


    /**
     * Does nothing for a null tab or a tab without a custom view. A selected tab uses common_30,
     * fake bold text and a visible indicator; an unselected tab returns to common_60, regular
     * weight and a hidden indicator.
     */
    private void updateTabStyle(TabLayout.Tab item, boolean selected) {
        if (item == null) {
            return;
        }

        View view = item.getCustomView();
        if (view == null) {
            return;
        }

        TextView tabTitle = view.findViewById(R.id.tab_title);
        if (selected) {
            tabTitle.setTextColor(ContextCompat.getColor(RotationChannelActivity.this.getContext(), R.color.common_30));
            tabTitle.getPaint().setFakeBoldText(true);
        } else {
            tabTitle.setTextColor(ContextCompat.getColor(RotationChannelActivity.this.getContext(), R.color.common_60));
            tabTitle.getPaint().setFakeBoldText(false);
        }
        view.findViewById(R.id.view_indicator).setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the fields onCreate reads back; the keys must stay the same as there.
        outState.putString("tvId", currentTvId);
        outState.putString("tv_title", tvTitle);
        outState.putInt("state", tabIndex);
        outState.putInt("from", fromType);
        super.onSaveInstanceState(outState);
    }

    /**
     * Any orientation other than SCREEN_ORIENTATION_PORTRAIT, reverse portrait included, switches
     * on fullscreen and hides navigation. The full immersive flag set is used from API 16 and
     * sticky immersive from API 19. Portrait clears fullscreen and shows the system UI. The flags
     * go to the player container before the orientation is applied.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        int uiOptions;
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

            uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }

        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
        }
        if (aspectFillView != null) {
            aspectFillView.setSystemUiVisibility(uiOptions);
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In portrait, the title bar is shown and, on the program tab, the detail list is scrolled
        // back. In landscape, the title bar is hidden and the controller is told to show rotation,
        // which requires mPlayerView to be set.
        boolean portait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (portait) {
            titleBar.setVisibility(View.VISIBLE);
            if (tabIndex == TAB_PROGRAM && detailFragment != null) {
                detailFragment.resetScroll();
            }
        } else {
            titleBar.setVisibility(View.GONE);
            VideoPlayerControllerNew playerController = (VideoPlayerControllerNew) playerFragment.mPlayerView.getVideoLayer(VideoPlayerControllerNew.class);
            if (playerController != null) {
                playerController.setShouldShowRotation(true);
            }
        }
    }

    @Override
    public void onBackPressedSupport() {
        // In any non-portrait orientation, back first returns to portrait; only a press in
        // portrait leaves the screen.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    public void onChannelSelected(ListEntity entity) {
        selectRotation(entity);
    }


    @Override
    public void playVideo(VideoModel videoModel) {
        playVideo2(videoModel);
    }

    @Override
    public LiveRotationProgram getCurrentProgram() {
        return currentProgram;
    }

    @Override
    public void playChannelItem(ListEntity entity) {
        if (detailFragment != null && entity instanceof RotationChannelItem.RotationChannelData) {
            currentTvId  = ((RotationChannelItem.RotationChannelData) entity).getRotationId();
            tvTitle = ((RotationChannelItem.RotationChannelData) entity).getRotationTitle();
            detailFragment.initProgramList(currentTvId, tvTitle, false);
        }
    }

    @Override
    public void onPlayStart() {
        dismissNotice(false);
        // 频道开始播放
        if (tabIndex == TAB_PROGRAM) {
            detailFragment.onPlayStart();
        } else if (tabIndex == TAB_CHANNEL) {
            channelFragment.onPlayStart();
        }
    }

    @Override
    public void onProgressChanged(long position, long duration) {
        if (getLiveProgram() != null && (getSectionProgram() != null) && !TextUtils.isEmpty(getLiveProgram().status) && "1".equals(getLiveProgram().status)) {
            long difference = 0;
            if (getSectionProgram().sectionStartTimestamp != null) {
                // If the start timestamp is null, difference stays 0 and the notice is dismissed.
                difference = (ParseUtil.parseLong(getSectionProgram().sectionStartTimestamp) - System.currentTimeMillis()) / 1000;
            }
            if ((difference > 0 && difference <= 2 * 60)) {
                attachNoticeToPlayer();
            } else {
                dismissNotice(false);
            }
        } else {
            if (duration != position && (duration - position) <= 2 * 60) {
                attachNoticeToPlayer();
            } else {
                dismissNotice(false);
            }
        }


        if (tabIndex == TAB_PROGRAM) {
            detailFragment.onProgressChanged(position, duration);
        } else if (tabIndex == TAB_CHANNEL) {
            channelFragment.onProgressChanged(position, duration);
        }
    }

    @Override
    public void onViewVisibilityChanged(View view, boolean isFullScreen) {
        if (tabIndex == TAB_PROGRAM) {
            detailFragment.onViewVisibilityChanged(view, isFullScreen);
        } else if (tabIndex == TAB_CHANNEL) {
            channelFragment.onViewVisibilityChanged(view, isFullScreen);
        }
    }


    @Override
    public void onPlayEnd() {
        if (detailFragment != null) {
            detailFragment.onPlayEnd();
        }
    }


    /**
     * Returns the detail fragment's current program, or null when there is no detail fragment.
     */
    public LiveRotationProgram getLiveProgram() {
        if (detailFragment != null) {
            return detailFragment.getCurrentProgram();
        }
        return null;
    }

    /**
     * Returns the detail fragment's next program, which gives the notice's section start.
     */
    public LiveRotationProgram getSectionProgram() {
        if (detailFragment != null) {
            return detailFragment.getNextProgram();
        }
        return null;
    }


    /**
     * 播单列表
     */
    public List<LiveRotationProgramItemData> getProgramItems() {
        // Returns null, never an empty list, when the detail fragment is missing or has no items,
        // so callers need only a null check.
        if (detailFragment != null && !CollectionUtils.isCollectionEmpty(detailFragment.getCurrentSectionItems())) {
            return detailFragment.getCurrentSectionItems();
        }
        return null;
    }

    /**
     * Turns each program item into a player model with a rotation parameter stamped with the
     * synced server time in seconds. Items with status "1" get endTime -1 and no start time.
     * Others get start and end parsed and divided by 1000, so 5,500 ms becomes 5. Returns null
     * when there are no items.
     */
    public List<PlayerVideoModel> getPlayerVideoModels() {

        List<PlayerVideoModel> playerVideoModels = null;

        List<LiveRotationProgramItemData> models = getProgramItems();
        if (models != null && models.size() != 0) {
            playerVideoModels = new ArrayList<>();
            for (LiveRotationProgramItemData programItemData : models) {

                PlayerVideoModel videoModel = new PlayerVideoModel();

                BaseVideoModel.RotationParam param = new BaseVideoModel.RotationParam();
                param.serverTime = ClockSync.getServerTimeSeconds();
                if ("1".equals(programItemData.getStatus())) {
                    param.endTime = -1;
                } else {
                    param.startTime = DateUtils.parseDate(programItemData.getStartTime()).getTime() / 1000;
                    param.endTime = DateUtils.parseDate(programItemData.getEndTime()).getTime() / 1000;
                }

                videoModel.rotationParam = param;
                videoModel.videoId = programItemData.getId();

                playerVideoModels.add(videoModel);
            }
        }
        return playerVideoModels;
    }
    /**
     * 设置systembar模式
     */
    private void setSystemBarMode(int mode) {
        playerFragment.setHidePlayerBack(mode == 0);
        switch (mode) {
            case 0:
                StatusBarUtils.resetStatusBar(this);
                break;
            case 1:
                StatusBarUtils.setStatusBarTranslucent(this);
                break;
            default:
                break;
        }
    }

    protected View getAspectView() {
        return aspectFillView;
    }

    @Override
    protected void setAspectRatio(float ratio) {
        if (getAspectView() != null && getAspectView() instanceof AspectFillView) {
            ((AspectFillView) getAspectView()).setWidthHeigthRatio(ratio);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Bound here, after onCreate has committed the player fragment. If the fragment's view is
        // not a VideoPlayerView at this point, no listener is added.
        super.onPostCreate(savedInstanceState);
        bindPlayerListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unbinds only when finishing, so an ordinary pause keeps receiving player events.
        if (isFinishing()) {
            unbindPlayerListener();
        }
    }

    // 播单列表全屏按钮
    private void showProgramButton() {
        // Only ever makes the button visible, and only when program items exist; the player view
        // is cast without a type check.
        View playerView = playerFragment.getView();
        if (getProgramItems() != null && getProgramItems().size() > 0) {
            VideoPlayerControllerNew controllerNew = (VideoPlayerControllerNew) ((VideoPlayerView) playerView).getVideoLayer(VideoPlayerControllerNew.class);
            if (controllerNew != null) {
                controllerNew.getmProgramButton().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Captures the player view once and maps its events to this activity: init starts play
     * handling, progress updates feed onProgressChanged, and completion calls onPlayEnd. A
     * configuration change dismisses the program picker. The program-list click opens a picker
     * with the current items, the share click reports a visibility change with a portrait flag,
     * and a new DLNA layer receives the playlist.
     */
    private void bindPlayerListener() {

        final View playerView = playerFragment.getView();

        playerEventListener = new SNPlayerStatusListener() {
            @Override
            public void onVideoViewConfigurationChanged(boolean isLandscape) {
                super.onVideoViewConfigurationChanged(isLandscape);
                if (programSelectView != null) {
                    programSelectView.dismiss();
                }
            }

            @Override
            public void onClick(int clickId) {
                super.onClick(clickId);
                if (clickId == R.id.program_list) {

                    if (playerView instanceof VideoPlayerView) {
                        VideoPlayerControllerNew controller = (VideoPlayerControllerNew) ((VideoPlayerView) playerView).getVideoLayer(VideoPlayerControllerNew.class);
                        if (controller != null) {
                            // A new picker is built on each click and kept in the field so that a
                            // configuration change can dismiss it.
                            programSelectView = new RotationProgramSelectView(RotationChannelActivity.this, controller);
                            programSelectView.show(controller, getProgramItems());

                        }
                    }
                } else if (clickId == R.id.iv_share) {
                    // Both portrait and reverse portrait count as portrait here.
                    boolean isPortrait = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                            getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    onViewVisibilityChanged(null, isPortrait);
                }
            }

            @Override
            public void onInitPlay() {
                super.onInitPlay();
                onPlayStart();
            }

            @Override
            public void onProgressUpdate(int current, int max) {
                super.onProgressUpdate(current, max);

                onProgressChanged(current, max);
            }

            @Override
            public void onCompletion() {
                super.onCompletion();
                onPlayEnd();
            }

            @Override
            public void onDlnaLayerCreated() {
                super.onDlnaLayerCreated();
                if (playerView instanceof VideoPlayerView) {
                    DlnaLogicManager layer = (DlnaLogicManager) (((VideoPlayerView) playerView).getVideoLayer(DlnaLogicManager.class));
                    // The playlist is computed when the layer is created, so it reflects the
                    // detail fragment's items at that moment.
                    layer.setPlayList(getPlayerVideoModels());
                }
            }
        };

        if (playerView instanceof VideoPlayerView) {
            ((VideoPlayerView) playerView).addOnPlayerStatusListener(playerEventListener);
        }

    }

    private void unbindPlayerListener() {
        // Removes the same listener instance stored by bindPlayerListener.
        View playerView = playerFragment.getView();

        if (playerView instanceof VideoPlayerView) {
            ((VideoPlayerView) playerView).removeOnPlayerStatusListener(playerEventListener);
        }
    }
}
