/*
 * Shows a web page in a fragment and can lay a native video player over it. onCreate takes the URL
 * from one of three extras keys and makes the status bar translucent for fullscreen pages. It then
 * adds a UniformWebFragment built from the same extras and wires up the close button. Lifecycle
 * callbacks send page pause and resume statistics for three known page details, refresh the web
 * view on resume and pass activity results on to the fragment. playVideo creates or reuses a
 * WebVideoPlayerFragment, closeVideo removes it, and onConfigurationChanged moves the video
 * container and close button when the orientation changes.
 */
package com.mivaro.view.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.StatusBarUtils;
import com.zalnera.androidphone.sport.ui.videoplayer.PlayerVideoModel;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerParams;
import com.mivaro.live.R;
import com.mivaro.sport.player.base.SNPlayerStatusListener;
import com.mivaro.sports.modulepublic.base.BaseActivity;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.StringUtils;
import com.mivaro.sports.modulepublic.web.UniformWebFragment;
import com.mivaro.sports.modulepublic.widget.AspectFillView;
import com.umeng.socialize.UMShareAPI;

public class UniformWebViewActivity extends BaseActivity {
    private static final String TAG = UniformWebViewActivity.class.getSimpleName();

    /**
     * Web content fragment added in onCreate; resume, destroy and activity results are all passed
     * on to it.
     */
    private UniformWebFragment webFragment;

    /**
     * Always false here.
     */
    public boolean isVideoAllowed() {
        return false;
    }

    /**
     * Does nothing on a null context. FLAG_ACTIVITY_NEW_TASK is added so a non-activity context
     * can launch the screen, and every entry in args becomes an intent extra for onCreate to read.
     */
    public static void start(Context context, Bundle args) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtras(args);
        intent.setClass(context, UniformWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Uses setFlags rather than addFlags, which replaces all flags; on a fresh intent the result
     * is the same as start.
     */
    public static void start2(Context context, Bundle args) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtras(args);
        intent.setClass(context, UniformWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The result comes back to this activity's onActivityResult under requestCode; no task flag is
     * set because an activity context is used.
     */
    public static void start3(Activity activity, Bundle args, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtras(args);
        intent.setClass(activity, UniformWebViewActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses the fragment's context and sends the result to the fragment itself rather than to its
     * host activity.
     */
    public static void start4(Fragment fragment, Bundle args, int requestCode) {
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtras(args);
        intent.setClass(fragment.getContext(), UniformWebViewActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // mainTabFlag is read before super.onCreate, so isNotMainTab already gives the right
        // answer during the base class setup.
        if (getIntent().getExtras() != null) {
            mainTabFlag = getIntent().getExtras().getBoolean("main_tab_flag");
        }
        super.onCreate(savedInstanceState);
        // Tries the keys in order "webview_url", "URL", "url"; a blank value falls through to the
        // next key. The extras must not be null at this point.
        String url = getIntent().getExtras().getString("webview_url");
        if (StringUtils.isBlank(url)) {
            url = getIntent().getExtras().getString("URL");
            if (StringUtils.isBlank(url)) {
                url = getIntent().getExtras().getString("url");
            }
        }
        // Plain substring test: a URL such as "page?fullscreen=true&a=1" gets a translucent status
        // bar, and so does any longer text that contains the phrase.
        if (url != null && url.contains("fullscreen=true")) {
            StatusBarUtils.setStatusBarTranslucent(this);
        }
        // This layout must contain fragment_container, av_video_container and iv_close_video,
        // since the lines below look them up.
        setContentView(2130968939);
        FragmentManager fm = getSupportFragmentManager();
        // The whole extras bundle, URL keys included, is handed to the fragment.
        webFragment = UniformWebFragment.newInstance(this.getIntent().getExtras());
        fm.beginTransaction().add(R.id.fragment_container, webFragment).commit();
        aspectView = (AspectFillView) findViewById(R.id.av_video_container);
        closeButton = (ImageView) findViewById(R.id.iv_close_video);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeVideo();
            }
        });
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onSetup() {
        super.onSetup();
    }

    @Override
    protected void loadPageDetail() {
        super.loadPageDetail();
        //H5页面统计时，H5传递的页面统计参数
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Defaults to an empty string, which matches none of the tracked pages in onPause or
            // onResume.
            pageDetail = getIntent().getExtras().getString("H5_PAGE_DETAIL", "");
        }
    }

    String pageDetail;

    @Override
    protected void onPause() {
        super.onPause();
        // Pause tracking mirrors onResume; only these three exact page details are reported, and
        // any other value sends nothing.
        if (TextUtils.equals("我的模块-我的竞猜-盈利榜", pageDetail)) {
            StatisticTracker.trackPagePause("我的模块-我的竞猜-盈利榜", this);
        } else if (TextUtils.equals("我的模块-云钻商城", pageDetail)) {
            StatisticTracker.trackPagePause("我的模块-云钻商城", this);
        } else if (TextUtils.equals("我的模块-签到抽奖", pageDetail)) {
            StatisticTracker.trackPagePause("我的模块-签到抽奖", this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webFragment != null) {
            // Resets the fragment's refresh state when the activity is torn down.
            webFragment.reSetRefreshTag();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.equals("我的模块-我的竞猜-盈利榜", pageDetail)) {
            StatisticTracker.trackPageResume("我的模块-我的竞猜-盈利榜", this);
        } else if (TextUtils.equals("我的模块-云钻商城", pageDetail)) {
            StatisticTracker.trackPageResume("我的模块-云钻商城", this);
        } else if (TextUtils.equals("我的模块-签到抽奖", pageDetail)) {
            StatisticTracker.trackPageResume("我的模块-签到抽奖", this);
        }
        // Runs on every resume, including the first one after onCreate, so the page reloads when
        // the user comes back from another screen.
        if (webFragment != null) {
            webFragment.refreshWebView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK gets the result first, then the web fragment.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        webFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // The base class handling runs first, then the web fragment sees the same result.
        webFragment.onActivityResult(requestCode, resultCode, data);
    }

    private SNPlayerStatusListener playerListener;
    private AspectFillView aspectView;
    private ImageView closeButton;
    private WebVideoPlayerFragment videoFragment;
    private String currentVideoId;
    private long startTime;
    private boolean mainTabFlag;

    /**
     * 判断当前页面是不是主页面
     */
    protected boolean isNotMainTab() {
        // True unless the launch extras held main_tab_flag set to true; if the extra is missing,
        // the flag stays false, so this returns true.
        return !mainTabFlag;
    }

    private void playVideo(String id) {
        // Ignores taps that come too quickly after the previous one.
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (playerListener == null) {
            // Built once and kept for later videos; loadVideo attaches it to each load.
            playerListener = new SNPlayerStatusListener() {

                @Override
                public void onLoading(boolean isBuffering) {

                }

                @Override
                public void onError(int error) {
                    // On KitKat and later any error closes the player. On older versions, a
                    // visible player shows a retry button instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        closeVideo();
                    } else if (videoFragment != null && getVideoContainer() != null && getVideoContainer().getVisibility() == View.VISIBLE) {
                        videoFragment.onLoadingCompleted();
                        videoFragment.showRetryButton(true);
                    }
                }

                @Override
                public void onTimeout() {
                    super.onTimeout();
                }

                @Override
                public void onLoadingCompleted() {

                }

                @Override
                public void onLoadingStarted() {
                    super.onLoadingStarted();
                }

                @Override
                public void onTimeToRelease() {

                }
            };
        }

        // Example: with no player, playVideo("a") creates one and shows the container and close
        // button. A later playVideo("b") loads into the same player, while a repeated
        // playVideo("b") does nothing.
        if (videoFragment == null) {
            createVideoPlayer(id);
            getVideoContainer().setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            currentVideoId = id;
        } else if (!TextUtils.equals(id, currentVideoId)) {
            loadVideo(id);
            currentVideoId = id;
        }
    }

    private void createVideoPlayer(String videoId) {
        videoFragment = WebVideoPlayerFragment.newInstance();
        VideoPlayerParams playerParams = new VideoPlayerParams();
        playerParams.controllerEnabled = true;
        playerParams.adEnabled = false;
        videoFragment.setPlayerParams(playerParams);
        videoFragment.setTopRightVisible(false);
        // commitNow attaches the fragment right away, so loadVideo can use it on the next line;
        // state loss is allowed so this works after onSaveInstanceState.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_video_container, videoFragment)
                .commitNowAllowingStateLoss();

        loadVideo(videoId);
    }

    private void loadVideo(String id) {
        PlayerVideoModel model = new PlayerVideoModel();
        model.videoId = id;
        // Sets the listener before loading the model, so errors from this load reach onError.
        videoFragment.setPlayerListener(playerListener);
        videoFragment.loadModel(model);
        videoFragment.playWithEndAd();
    }

    protected void closeVideo() {
        // Only acts while the close button is visible. In landscape onConfigurationChanged hides
        // the button, so a call there leaves the player running.
        if (closeButton != null && closeButton.getVisibility() == View.VISIBLE) {
            getVideoContainer().setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            if (videoFragment != null) {
                videoFragment.stopPlayback();
                videoFragment.releasePlayer();
                getSupportFragmentManager().beginTransaction().remove(videoFragment).commitNowAllowingStateLoss();
            }
            // Cleared so the next playVideo builds a new player even if it asks for the same id as
            // before.
            videoFragment = null;
        }
    }

    /**
     * Subclasses can override this; onError and closeVideo toggle the view it returns.
     */
    protected View getVideoContainer() {
        return aspectView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only matters while a player exists. Portrait shows the close button and sets a 44dp top
        // margin; landscape hides the button and sets the margin to zero.
        boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (videoFragment != null) {
            if (isPortrait) {
                closeButton.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) aspectView.getLayoutParams();
                lp.topMargin = DensityUtils.dpToPx(44.0F);
                aspectView.setLayoutParams(lp);
            } else {
                closeButton.setVisibility(View.GONE);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) aspectView.getLayoutParams();
                lp.topMargin = 0;
                aspectView.setLayoutParams(lp);
            }
        }

    }
}
