/*
 * Hosts a live or video detail screen whose content is a single LiveDetailFragment. Its static
 * launchers pack a VideoModel as JSON into the intent extras, along with a live type, a tab
 * position and an optional source or secure code. The fragment is built from those extras in
 * onResumeFragments, or rebuilt in onNewIntent. Most other methods go through that fragment when
 * it is not null: touch events, orientation layout, system UI flags, activity results and the
 * bottom snapshot. Back handling runs in layers: registered BackKeyListeners first, then the
 * orientation, popup and quiz checks in onBackPressedSupport.
 */
package com.mivaro.live2.logic.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.pp.sports.utils.ScreenUtils;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoModel;
import com.mivaro.baseui.log.LogUtils;
import com.mivaro.baseui.log.Logger;
import com.mivaro.live.R;
import com.mivaro.live2.config.Checkable;
import com.mivaro.live2.model.DefaultBanner;
import com.mivaro.live2.detail.LiveDetailFragment;
import com.mivaro.live2.detail.LiveInfoFragment;
import com.mivaro.live2.view.GuessStarAnswering;
import com.mivaro.push.handler.NotificationHelper;
import com.mivaro.sports.modulepublic.base.BaseActivity;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.utils.GsonUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

/**
 * 视频播放器Activity
 */

public class VideoPlayerDetailActivity extends BaseActivity implements Checkable {
    public static final String EXTRA_VIDEO_MODEL = "extraVideoModel";
    /**
     * Key for the Gson JSON of the VideoModel; every static launcher in this class writes it.
     */
    public static final String EXTRA_VIDEO_MODEL_JSON = "extraVideoModel_jsonstr";
    /**
     * Holds the location value; only startActivityWithModelAndTab and startActivityForReview set
     * it.
     */
    public static final String EXTRA_VIDEO_SOURCE = "extraVideoSource";
    public static final String EXTRA_SECURE_CODE = "shardSecureCode";
    /**
     * RxBus tag that receiveSetSystemUiVisibility subscribes to; posting any String under it
     * reapplies the system UI flags for the current requested orientation.
     */
    public static final String TAG_SYSTEM_UI_VISIBILITY = "tag_livedetail_set_systemuivisibity";

    /**
     * Its value is LIVE_TYPE_MATCH or LIVE_TYPE_VIDEO, depending on which launcher built the
     * intent.
     */
    private static final String EXTRA_LIVE_TYPE = "extraLiveType";
    private static final String EXTRA_FROM_REVIEW = "from_review";
    /**
     * Tab index for the detail screen; launchers that take no tab either pass -1 or leave the key
     * out.
     */
    private static final String EXTRA_SELECT_TAB_POSITION = "extra_select_tab_position";
    private static final String TAG = "VideoPlayerDetailActivity";

    public static final int LIVE_TYPE_MATCH = 1; // 赛事直播
    public static final int LIVE_TYPE_VIDEO = 2; // 视频直播


    /**
     * Null until onResumeFragments or onNewIntent creates it, so every use of it in this class
     * checks for null first.
     */
    private LiveDetailFragment liveDetailFragment;
    /**
     * Set in initData; both fragment transactions in this class read it, so it must be assigned
     * before onResumeFragments or onNewIntent runs.
     */
    private FragmentManager fragmentManager;

    //底部内容视图
    private ImageView bottomContentView;

    //返回键监听
    private ArrayList<BackKeyListener> backKeyListeners;

    /**
     * Callback for the hardware back key, run by onKeyDown ahead of the normal back handling.
     */
    public static interface BackKeyListener {
        public void onBackKeyClick();
    }

    /**
     * Creates the list lazily and ignores null; it does not check for duplicates, so a listener
     * added twice is called twice per back press.
     */
    public void addBackKeyListener(BackKeyListener backKeyListener) {
        if (backKeyListener != null) {
            if (backKeyListeners == null) {
                backKeyListeners = new ArrayList<BackKeyListener>();
            }
            backKeyListeners.add(backKeyListener);
        }
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a listener added twice must be
     * removed twice.
     */
    public void removeBackKeyListener(BackKeyListener backKeyListener) {
        if (backKeyListener != null && backKeyListeners != null) {
            backKeyListeners.remove(backKeyListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before the extras check, so an activity that finishes early
        // still has its layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_detail);
        Intent intent = getIntent();
        // Without an intent or extras there is no VideoModel to show, so the activity finishes at
        // once and skips RxBus registration.
        if (intent == null) {
            finish();
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            finish();
            return;
        }
        // Registration enables receiveSetSystemUiVisibility; it is paired with the unregister in
        // onDestroy.
        RxBus.get().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The early-finish paths in onCreate never register, so onDestroy may unregister an object
        // that was never registered; the try keeps any exception from that out of the lifecycle.
        try {
            RxBus.get().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent swaps in a fresh fragment built from the new extras, replacing whatever
        // was showing.
        loadDetailFragment(intent);
    }

    private void loadDetailFragment(Intent intent) {
        try {
            Logger.info(TAG, "onNewIntent");
            // A null intent yields an empty Bundle, so the fragment is still created but has no
            // model.
            liveDetailFragment = LiveDetailFragment.newInstance(intent != null ? intent.getExtras() : new Bundle());
            // commitAllowingStateLoss lets the replace go ahead even after state was saved. The
            // fragment goes into R.id.root_view under its simple class name, the same tag
            // onResumeFragments uses. Any failure, including fragmentManager not yet being set, is
            // caught and printed.
            fragmentManager.beginTransaction().replace(R.id.root_view, liveDetailFragment, LiveDetailFragment.class.getSimpleName()).commitAllowingStateLoss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The fragment sees every touch before normal dispatch; its handling does not change the
        // value returned here.
        if (liveDetailFragment != null) {
            liveDetailFragment.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once any listener is registered, back is consumed here, so onBackPressedSupport is never
        // reached. A listener may remove itself (the scale window does when it closes).
        if (keyCode == KeyEvent.KEYCODE_BACK && backKeyListeners != null && backKeyListeners.size() > 0) {
            // Iterates over a copy, so a listener can remove itself inside onBackKeyClick without
            // a ConcurrentModificationException on the live list.
            for (BackKeyListener backKeyListener : new ArrayList<>(backKeyListeners)) {
                backKeyListener.onBackKeyClick();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressedSupport() {
        // Only one step is taken per back press, in this order. For example, in landscape with the
        // info popup open, the first press forces portrait and the second posts DefaultBanner. The
        // default back handling runs only when the screen is portrait, no popup is open and no
        // answering is in progress.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // Goes through the overridden setRequestedOrientation, so the fullscreen flags are
            // cleared as well.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (LiveInfoFragment.isPopupShowing) {
            RxBus.get().post(new DefaultBanner());
        } else if (GuessStarAnswering.isAnswering) {
            // Posts under a string tag with an empty Object payload; the subscribers to that tag
            // decide what happens.
            RxBus.get().post("guess_answering_back_event", new Object());
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        try {
            Logger.info(TAG, "onResumeFragments");
            // Builds the fragment only on a resume where none exists yet; later resumes keep it,
            // and a new intent replaces it through loadDetailFragment instead.
            if (liveDetailFragment == null) {
                liveDetailFragment = LiveDetailFragment.newInstance(getIntent() != null ? getIntent().getExtras() : new Bundle());
                fragmentManager.beginTransaction().replace(R.id.root_view, liveDetailFragment, LiveDetailFragment.class.getSimpleName()).commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void showDefaultDialog() {
        try {
            // Uses managed dialog id 0, the same id removeDefaultDialog removes; errors from
            // either call are printed and swallowed.
            showDialog(0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void removeDefaultDialog() {
        try {
            removeDialog(0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void startPlayerByIds(Context context, boolean isLive, String sectionId, String channelId
            , String videoId, long startTimePosition, String pushId, String secureCode) {
        // An id of "0" becomes an empty string. For example, videoId "0" with channelId "12"
        // yields videoId "" and channelId "12". The other id-based launchers repeat the same rule.
        if ("0".equals(videoId)) {
            videoId = "";
        }

        if ("0".equals(channelId)) {
            channelId = "";
        }

        VideoModel videoModel = new VideoModel();
        videoModel.videoId = videoId;
        videoModel.channelId = channelId;
        videoModel.sectionId = sectionId;
        videoModel.isLive = isLive;
        videoModel.startTimePosition = startTimePosition;
        videoModel.pushId = pushId;
        // The secureCode argument travels as the location, so it lands under EXTRA_VIDEO_SOURCE,
        // and the tab is -1.
        startActivityWithModelAndTab(context, videoModel, secureCode, -1);
    }


    public static void startPlayer(Context context, boolean isLive, String sectionId,
                                   String channelId, String videoId, long startTimePosition, String pushId) {
        // Passes no section list and tab -1; startPlayerWithTab differs only by passing its own
        // tab.
        startPlayerWithSectionsNoSource(context, isLive, sectionId, channelId, videoId, startTimePosition, pushId, null, -1);
    }

    public static void startPlayerWithTab(Context context, boolean isLive, String sectionId,
                                          String channelId, String videoId, long startTimePosition, String pushId, int selectTabPosition) {
        startPlayerWithSectionsNoSource(context, isLive, sectionId, channelId, videoId, startTimePosition, pushId, null, selectTabPosition);
    }

    public static void startPlayerWithTabAndSource(Context context, boolean isLive, String sectionId,
                                                   String channelId, String videoId, long startTimePosition, String pushId, int selectTabPosition, String secureCode) {
        // Unlike the other public id launchers, this one reaches launchPlayerWithSecureCode, which
        // stores the code under EXTRA_SECURE_CODE.
        launchPlayerWithSecureCode(context, isLive, sectionId, channelId, videoId, startTimePosition, pushId, null, selectTabPosition, secureCode);
    }

    public static void startPlayerWithMultiSections(Context context, boolean isLive, String sectionId,
                                                    String channelId, String videoId, long startTimePosition, String pushId, String multiSections, int selectTab) {
        startPlayerWithSectionsNoSource(context, isLive, sectionId, channelId, videoId, startTimePosition, pushId, multiSections, selectTab);
    }

    /**
     * Normalizes "0" ids, also copies multiSections into the model, and passes an empty string as
     * the source.
     */
    private static void startPlayerWithSectionsNoSource(Context context, boolean isLive, String sectionId,
                                                        String channelId, String videoId, long startTimePosition, String pushId, String multiSections, int selectTab) {
        if ("0".equals(videoId)) {
            videoId = "";
        }

        if ("0".equals(channelId)) {
            channelId = "";
        }
        VideoModel videoModel = new VideoModel();
        videoModel.videoId = videoId;
        videoModel.channelId = channelId;
        videoModel.sectionId = sectionId;
        videoModel.isLive = isLive;
        videoModel.startTimePosition = startTimePosition;
        videoModel.pushId = pushId;
        videoModel.multiSections = multiSections;
        startActivityWithModelAndTab(context, videoModel, "", selectTab);
    }


    /**
     * Builds a model with only the section, the live flag and the review id; it sets no video or
     * channel id and writes no tab position.
     */
    public static void startReviewPlayer(Context context, boolean isLive, String sectionId, String reviewId, String location, boolean fromReview) {
        VideoModel videoModel = new VideoModel();
        videoModel.sectionId = sectionId;
        videoModel.isLive = isLive;
        videoModel.reviewId = reviewId;
        startActivityForReview(context, videoModel, location, fromReview);
    }

    /**
     * 启动播放器
     */
    public static void launchPlayer(Context context, boolean isLive, String sectionId,
                                    String channelId, String videoId, long startTimePosition, String pushId, int selectTab) {
        if ("0".equals(videoId)) {
            videoId = "";
        }

        if ("0".equals(channelId)) {
            channelId = "";
        }

        VideoModel videoModel = new VideoModel();
        videoModel.videoId = videoId;
        videoModel.channelId = channelId;
        videoModel.sectionId = sectionId;
        videoModel.isLive = isLive;
        videoModel.startTimePosition = startTimePosition;
        videoModel.pushId = pushId;

        // Unlike startActivityWithModelAndTab, this path writes no source extra and leaves
        // NotificationHelper.currentPushInfo as it is.
        Intent intent = new Intent(context, VideoPlayerDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_VIDEO_MODEL_JSON, GsonUtils.toJson(videoModel));
        bundle.putInt(EXTRA_SELECT_TAB_POSITION, selectTab);
        bundle.putInt(EXTRA_LIVE_TYPE, LIVE_TYPE_VIDEO);
        intent.putExtras(bundle);
        // setFlags replaces any flags on the intent, leaving only FLAG_ACTIVITY_NEW_TASK, which
        // lets a non-Activity context start the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    private static void launchPlayerWithSecureCode(Context context, boolean isLive, String sectionId,
                                                   String channelId, String videoId, long startTimePosition, String pushId, String multiSections, int selectTab, String secureCode) {
        if ("0".equals(videoId)) {
            videoId = "";
        }

        if ("0".equals(channelId)) {
            channelId = "";
        }

        VideoModel videoModel = new VideoModel();
        videoModel.videoId = videoId;
        videoModel.channelId = channelId;
        videoModel.sectionId = sectionId;
        videoModel.isLive = isLive;
        videoModel.startTimePosition = startTimePosition;
        videoModel.pushId = pushId;
        videoModel.multiSections = multiSections;

        Intent intent = new Intent(context, VideoPlayerDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_VIDEO_MODEL_JSON, GsonUtils.toJson(videoModel));
        bundle.putInt(EXTRA_SELECT_TAB_POSITION, selectTab);
        bundle.putInt(EXTRA_LIVE_TYPE, LIVE_TYPE_VIDEO);
        // A null secureCode is stored as a null String extra.
        bundle.putString(EXTRA_SECURE_CODE, secureCode);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    private static void startActivityWithModelAndTab(Context context, VideoModel videoModel, String location, int selectTab) {
        // Clears the shared push info before launching.
        NotificationHelper.currentPushInfo = null;
        Intent intent = new Intent(context, VideoPlayerDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_VIDEO_MODEL_JSON, GsonUtils.toJson(videoModel));
        bundle.putString(EXTRA_VIDEO_SOURCE, location);
        bundle.putInt(EXTRA_SELECT_TAB_POSITION, selectTab);
        bundle.putInt(EXTRA_LIVE_TYPE, LIVE_TYPE_VIDEO);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    private static void startActivityForReview(Context context, VideoModel videoModel, String location, boolean fromReview) {
        NotificationHelper.currentPushInfo = null;

        Intent intent = new Intent(context, VideoPlayerDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_FROM_REVIEW, fromReview);
        bundle.putString(EXTRA_VIDEO_MODEL_JSON, GsonUtils.toJson(videoModel));
        bundle.putString(EXTRA_VIDEO_SOURCE, location);
        bundle.putInt(EXTRA_LIVE_TYPE, LIVE_TYPE_VIDEO);
        intent.putExtras(bundle);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    /**
     * Match launch: the model carries only matchId, the live flag and pushId, and no tab extra is
     * written.
     */
    public static void startMatchLive(final Context context, boolean isLive, String matchId, String pushId) {
        VideoModel videoModel = new VideoModel();
        videoModel.matchId = matchId;
        videoModel.isLive = isLive;
        videoModel.pushId = pushId;

        Intent intent = new Intent(context, VideoPlayerDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_VIDEO_MODEL_JSON, GsonUtils.toJson(videoModel));
        // The live type goes straight onto the intent and the bundle is merged after it; the
        // bundle has no live type key, so nothing is overwritten.
        intent.putExtra(EXTRA_LIVE_TYPE, LIVE_TYPE_MATCH);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    public static void startMatchLiveWithTab(final Context context, boolean isLive, String matchId, String pushId, int selectTab) {
        VideoModel videoModel = new VideoModel();
        videoModel.matchId = matchId;
        videoModel.isLive = isLive;
        videoModel.pushId = pushId;

        Intent intent = new Intent(context, VideoPlayerDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_VIDEO_MODEL_JSON, GsonUtils.toJson(videoModel));
        intent.putExtra(EXTRA_LIVE_TYPE, LIVE_TYPE_MATCH);
        // The tab goes into the bundle, which putExtras then merges into the intent alongside the
        // live type.
        bundle.putInt(EXTRA_SELECT_TAB_POSITION, selectTab);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    public static void startActivityWithModel(Context context, VideoModel videoModel) {
        NotificationHelper.currentPushInfo = null;
        Intent intent = new Intent(context, VideoPlayerDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_VIDEO_MODEL_JSON, GsonUtils.toJson(videoModel));
        // Every model launched through here is marked LIVE_TYPE_MATCH, whatever ids it holds; no
        // tab or source extra is written.
        bundle.putInt(EXTRA_LIVE_TYPE, LIVE_TYPE_MATCH);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    /**
     * Same as startMatchLiveWithSections with no section list.
     */
    public static void startMatchLiveDefault(Context context, boolean isLive, String matchId, String pushId) {
        startMatchLiveWithSections(context, isLive, matchId, pushId, null);
    }

    public static void startMatchLiveWithSections(Context context, boolean isLive, String matchId, String pushId, String multiSections) {
        VideoModel videoModel = new VideoModel();
        videoModel.matchId = matchId;
        videoModel.isLive = isLive;
        videoModel.pushId = pushId;
        videoModel.multiSections = multiSections;
        startActivityWithModel(context, videoModel);
    }

    /**
     * Always returns null.
     */
    protected View getPlaceholderView() {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing is resized until the fragment exists and returns a container.
        View playSurfaceView = liveDetailFragment == null ? null : liveDetailFragment.getVideoContainer();
        if (playSurfaceView != null) {
            boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
            ViewGroup.LayoutParams layoutParams = playSurfaceView.getLayoutParams();
            if (isPortrait) {
                // In portrait the container fills its parent and the player is set to 16:9.
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    playSurfaceView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                setVideoRatio(16.f / 9);
            } else {
                if (layoutParams == null) {
                    // With no layout params yet, the full screen size from ScreenUtils is used.
                    layoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                    playSurfaceView.setLayoutParams(layoutParams);
                } else {
                    // The gap between the visible frame width and the screen width is treated as
                    // bar space and subtracted. For example, a screen width of 2340 and a visible
                    // frame of 2220 give a gap of 120 and a container width of 2220. Equal widths
                    // give a gap of 0.
                    Rect rect = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    int statusBarHeight = 0;
                    int windowWidth = rect.width();
                    if (windowWidth != ScreenUtils.getScreenWidth()) {
                        statusBarHeight = Math.abs(windowWidth - ScreenUtils.getScreenWidth());
                    }
                    layoutParams.width = ScreenUtils.getScreenWidth() - statusBarHeight;
                    // Height comes from CollectionUtils.getScreenHeight(this) rather than from
                    // ScreenUtils.
                    layoutParams.height = CollectionUtils.getScreenHeight(this);
                }
                //恢复原始比例
                setVideoRatio(0.f);
            }
        }
        LogUtils.debug("VideoPlayerDetailActivity", "onConfigurationChanged: ");
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Flags are set before super, so the window already matches the requested orientation when
        // the rotation happens.
        setSystemUiFlags(requestedOrientation);
        super.setRequestedOrientation(requestedOrientation);
    }

    @Subscribe(tags = {@Tag(TAG_SYSTEM_UI_VISIBILITY)}, thread = EventThread.MAIN_THREAD)
    public void receiveSetSystemUiVisibility(String event) {
        // The event string is ignored; only the current requested orientation decides the flags.
        setSystemUiFlags(getRequestedOrientation());
    }

    /**
     * 横屏时设置全屏并隐藏status和navigator
     */
    private void setSystemUiFlags(int orientation) {
        // Stays SYSTEM_UI_FLAG_VISIBLE in the non-landscape branch, so hide flags set earlier on
        // the container are cleared.
        int flag = View.SYSTEM_UI_FLAG_VISIBLE;
        // Only these two exact values count as landscape; any other requested orientation,
        // including sensor-based landscape, takes the other branch.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

            flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // From Jelly Bean on, the navigation-only flag is replaced by a combined set that lays
            // out behind the status and navigation bars and hides both.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // This extra bit is added only from KitKat on, on top of the combined flags.
                flag |= 0x00001000;
            }

        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Clears the fullscreen flag that the landscape branch sets.
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }
        View surfaceContainer = liveDetailFragment == null ? null : liveDetailFragment.getVideoContainer();
        if (surfaceContainer != null) {
            // Flags go on the fragment's video container only; with no fragment or no container,
            // only the window flags change.
            surfaceContainer.setSystemUiVisibility(flag);
        }
    }

    public LiveDetailFragment getDetailFragment() {
        return liveDetailFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share API first; only request codes 201 and 233 are also passed
        // to the fragment, and only when it exists.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 201 ||
                requestCode == 233) && liveDetailFragment != null) {
            liveDetailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Fixed answers: immersive mode is off and swipe-back is on.
     */
    public boolean isImmersiveEnabled() {
        return false;
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void updateBottomContent(View view, boolean close) {
        // The ImageView is looked up once and hidden on first use. Nothing more changes unless the
        // fragment exists and allows bottom content. With close true, a snapshot of the given view
        // is shown only while the image is hidden, so a second close keeps the first snapshot.
        // With close false, the image is hidden.
        if (bottomContentView == null) {
            bottomContentView = (ImageView) findViewById(R.id.iv_bottom_content);
            bottomContentView.setVisibility(View.GONE);
        }
        if (liveDetailFragment != null && liveDetailFragment.canShowBottomContent()) {
            if (close) {
                if (view != null && bottomContentView.getVisibility() == View.GONE) {
                    bottomContentView.setImageBitmap(CollectionUtils.captureView(view));
                    bottomContentView.setVisibility(View.VISIBLE);
                }
            } else {
                bottomContentView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isValid() {
        // False until the fragment exists; after that it is whatever the fragment reports.
        return liveDetailFragment != null && liveDetailFragment.isDetailValid();
    }
}
