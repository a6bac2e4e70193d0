/*
 * Overlays a video player and turns taps into one of three listener callbacks: plain click, retry
 * or replay. Which one fires depends on player state reported through the IVideoPlayerStatusView
 * callbacks: onPlayEnd and the error-layer callbacks set two flags that onClick reads, and
 * onPlayerReturnStartSuccess clears both. A title bar slides in or out with a 350 ms translation,
 * and a handler message hides it again five seconds after it is shown. The replay button is
 * rescaled to the reciprocal of the attached player view's scale at construction and whenever the
 * type is set.
 */
package com.mivaro.statistics.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.DensityUtils;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView;
import com.mivaro.live.R;
import com.mivaro.statistics.util.WeakHandlerTemplate;

/**
 * 顶部的覆盖层
 * 重试播放功能
 */
public class PlayerTopCoverView extends LinearLayout implements View.OnClickListener,IVideoPlayerStatusView {

    private View mCenterView;
    private TextView mTvTitle;
    private View mLayoutTitle;
    private View mBtnPointReplay;
    private View mLayoutPointReplay;//整个重播框
    private ImageView mIvVodCover;
    private PIPCoverViewClickListener mPIPCoverViewClickListener;
    /**
     * Passed back with every listener callback; in onClick only the value 65282 gets the
     * ended/error handling for taps outside the center view.
     */
    private int mCurrentType = 65281;
    /**
     * Set and cleared by the error-layer callbacks and also cleared on start success; a center tap
     * with this true goes to the retry callback unless playback has ended.
     */
    private boolean mErrorLayerViewAdded = false;
    /**
     * Set by onPlayEnd and cleared only by onPlayerReturnStartSuccess, so it stays true after a
     * replay tap until the player reports a new start.
     */
    private boolean mPlayerEnd = false;
    /**
     * True while the title slide runs; setTitleVisiableWithAnimation drops any request made during
     * that time.
     */
    private boolean mIsLayoutTitleAnimationing = false;
    /**
     * Only the three-argument constructor sets it; resetPointReplaySize reads its scale.
     */
    private VideoPlayerView mVideoPlayerView;
    public PlayerTopCoverView(Context context) {
        super(context);
        initView(context, 65281);
    }

    /**
     * Attaches the player view before initView runs, so the first resetPointReplaySize call
     * already sees the player's scale.
     */
    public PlayerTopCoverView(Context context, int currentType, VideoPlayerView pipVideoPlayerView) {
        super(context);
        this.mVideoPlayerView = pipVideoPlayerView;
        initView(context, currentType);
    }



    public PlayerTopCoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, 65281);
    }

    public PlayerTopCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, 65281);
    }

    /**
     * Both the center view and this view use this as click listener, and onClick tells them apart
     * by id. The center view keeps its own branch, and any other tap reaching this view goes to
     * the else branch.
     */
    private void initView(Context context, int currentType) {
        this.mCurrentType = currentType;
        LayoutInflater.from(context).inflate(R.layout.pip_player_top_cover_view_layout, this);
        mCenterView = findViewById(R.id.view_cover_center);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mLayoutTitle = findViewById(R.id.ll_title);
        mBtnPointReplay = findViewById(R.id.point_replay);
        mLayoutPointReplay = findViewById(R.id.layout_point_replay);
        mIvVodCover = (ImageView) findViewById(R.id.iv_vod_cover_picture);

        mCenterView.setOnClickListener(this);
        setOnClickListener(this);
        // Applied at construction so the replay button matches the player's scale before it is
        // first shown.
        resetPointReplaySize();
    }

    public boolean isTitleVisiable() {
        return mLayoutTitle.getVisibility() == View.VISIBLE;
    }

    /**
     * Re-reads the player's scale each time the type changes and applies it to the replay button.
     */
    public void setCurrentType(int type) {
        this.mCurrentType = type;
        resetPointReplaySize();
    }

    /**
     * Sets the replay button's scale to the reciprocal of the player view's scale; for a player
     * scaleX of 0.5 the button gets scaleX 2, so the two multiply to 1. A zero-duration
     * AnimatorSet applies X and Y together from their current values as soon as it starts.
     */
    private void resetPointReplaySize() {
        float scaleX = 0,scaleY = 0;
        if (mVideoPlayerView != null) {
            scaleX = mVideoPlayerView.getScaleX();
            scaleY = mVideoPlayerView.getScaleY();
        }
        if (mBtnPointReplay != null) {
            Log.i("ljp", "   setCurrentType :" + scaleX + "   " + (1 / scaleX) + "  y:" + scaleY + "   " + 1 / scaleY);
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(mBtnPointReplay, "scaleX", mBtnPointReplay.getScaleX(), 1 / scaleX);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(mBtnPointReplay, "scaleY", mBtnPointReplay.getScaleY(), 1 / scaleY);
            animatorSet.play(animatorX).with(animatorY);
            animatorSet.setDuration(0);
            animatorSet.start();
        }
    }

    public int getCurrentType() {
        return mCurrentType;
    }

    public void setPIPCoverViewClickListener(PIPCoverViewClickListener pipCoverViewClickListener) {
        this.mPIPCoverViewClickListener = pipCoverViewClickListener;
    }

    /**
     * A new start clears both flags, so the next center tap is an ordinary click again.
     */
    @Override
    public void onPlayerReturnStartSuccess() {
        mErrorLayerViewAdded = false;
        mPlayerEnd = false;
    }


    @Override
    public void onPlayerReturnNetWorkError() {

    }

    @Override
    public void onPlayerReturnError() {

    }

    @Override
    public void onPlayerErrorLayerViewAdded() {
        mErrorLayerViewAdded = true;
    }

    @Override
    public void onPlayerErrorLayerViewRemoved() {
        mErrorLayerViewAdded = false;
    }

    /**
     * Shows the replay button, its frame and the VOD cover image; a later replay tap in onClick
     * hides all three again.
     */
    @Override
    public void onPlayEnd() {
        mPlayerEnd = true;
        mBtnPointReplay.setVisibility(View.VISIBLE);
        mLayoutPointReplay.setVisibility(View.VISIBLE);
        mIvVodCover.setVisibility(View.VISIBLE);
    }

    /**
     * Taps for which ClickUtils.isFastClick returns true are ignored. On the center view the order
     * is fixed: ended playback wins over a shown error layer, which wins over a plain click, so
     * after the end a tap means replay even while the error flag is still set.
     */
    @Override
    public void onClick(View v) {
        if( !ClickUtils.isFastClick() ){
            Log.i("ljp", "    topcoverview onclick:" +mErrorLayerViewAdded +"    playend:"+ mPlayerEnd);

            if (v.getId() == R.id.view_cover_center) {
                if (mPIPCoverViewClickListener != null) {
                    if (mPlayerEnd) {
                        mPIPCoverViewClickListener.onConverViewPlayerRePlayAreaClick(PlayerTopCoverView.this, mCurrentType);
                        mBtnPointReplay.setVisibility(View.GONE);
                        mLayoutPointReplay.setVisibility(View.GONE);
                        mIvVodCover.setVisibility(View.GONE);
                    } else if (mErrorLayerViewAdded) {
                        mPIPCoverViewClickListener.onConverViewPlayerRetryAreaClick(PlayerTopCoverView.this, mCurrentType);
                    } else {
                        mPIPCoverViewClickListener.onCoverViewClicked(PlayerTopCoverView.this, mCurrentType);
                    }
                }
            } else {
                // Taps outside the center view follow the same ended/error/plain order only when
                // the type is 65282; any other type always gets onCoverViewClicked.
                if (mPIPCoverViewClickListener != null) {
                    if (mCurrentType == 65282) {
                        if (mPlayerEnd) {
                            mPIPCoverViewClickListener.onConverViewPlayerRePlayAreaClick(PlayerTopCoverView.this, mCurrentType);
                            mBtnPointReplay.setVisibility(View.GONE);
                            mLayoutPointReplay.setVisibility(View.GONE);
                            mIvVodCover.setVisibility(View.GONE);
                        } else if (mErrorLayerViewAdded) {
                            mPIPCoverViewClickListener.onConverViewPlayerRetryAreaClick(PlayerTopCoverView.this, mCurrentType);
                        } else {
                            mPIPCoverViewClickListener.onCoverViewClicked(PlayerTopCoverView.this, mCurrentType);
                        }
                    } else {
                        mPIPCoverViewClickListener.onCoverViewClicked(PlayerTopCoverView.this, mCurrentType);
                    }
                }
            }
        }
    }

    /**
     * Does nothing if the title is already in the requested state or a slide is running, so
     * repeated calls during the 350 ms slide are dropped rather than queued.
     */
    public void setTitleVisiableWithAnimation(boolean visiable, boolean animation) {
        boolean isVisiable = mLayoutTitle.getVisibility() == View.VISIBLE;
        if( isVisiable == visiable ) return;

        if( mIsLayoutTitleAnimationing ){
            return;
        }

        // The immediate path clears pending messages and, when showing, schedules the five-second
        // auto-hide, which calls back into this method with animation on.
        if ( !animation ) {
            mIsLayoutTitleAnimationing = false;
            mLayoutTitle.setVisibility(visiable ? View.VISIBLE : View.GONE);
            mHandle.removeCallbacksAndMessages(null);
            if( visiable ){
                mHandle.sendEmptyMessageDelayed(MSG_WHAT_DIMISS_WITH_ANIMATION, 5 * 1000); //5 秒自动消失
            }
            return;
        }

        if( !mIsLayoutTitleAnimationing ) {
            // Made visible before the slide in both directions so a hide is seen sliding out; the
            // animator listener sets the final visibility when the animation ends or is cancelled.
            mLayoutTitle.setVisibility(View.VISIBLE);
            // Both branches come to a 100 dp slide: showing moves from -100 dp to 0 and hiding
            // from 0 to -100 dp, in pixels from DensityUtils.dp2px.
            int mTitleHeight = -DensityUtils.dp2px(100);
            int startY = 0;
            int enY = 0;
            if (visiable) {
                startY = startY + mTitleHeight;
                enY = enY + startY - mTitleHeight;
            } else {
                startY = 0;
                enY = startY + mTitleHeight;
            }

            ObjectAnimator animator = ObjectAnimator.ofFloat(mLayoutTitle, "translationY", startY, enY);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsLayoutTitleAnimationing = false;
                    mLayoutTitle.setVisibility( visiable ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mIsLayoutTitleAnimationing = false;
                    mLayoutTitle.setVisibility( visiable ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.setDuration(350);
            animator.start();
            // Set right after start and cleared in both onAnimationEnd and onAnimationCancel.
            mIsLayoutTitleAnimationing = true;
            // Clearing every pending message restarts the auto-hide countdown, so the title stays
            // up five seconds after the latest show.
            mHandle.removeCallbacksAndMessages(null);
            if( visiable ){
                mHandle.sendEmptyMessageDelayed(MSG_WHAT_DIMISS_WITH_ANIMATION, 5 * 1000); //5 秒自动消失
            }
        }
    }

    public void setTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    /**
     * Loads the image from the given string as a bitmap through Glide with this view's context;
     * whether it shows is governed by onPlayEnd and the replay tap.
     */
    public void setVodCover(String attentionImg) {
        if (mIvVodCover != null) {
            com.bumptech.glide.Glide.with(getContext()).load(attentionImg).asBitmap().into(mIvVodCover);
        }
    }

    private static final int MSG_WHAT_DIMISS_WITH_ANIMATION = 0xff01;
    /**
     * Field initializers run before the constructor body, so the handler exists before any title
     * method can use it.
     */
    private MyHandle mHandle = new MyHandle(this);
    
    /**
     * Handles the auto-hide message by sliding the title out with animation; when getObject
     * returns null the message is skipped.
     */
    static class MyHandle extends WeakHandlerTemplate<PlayerTopCoverView>{
        public MyHandle(PlayerTopCoverView playerTopCoverView) {
            super(playerTopCoverView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(getObject() == null) return;
            switch ( msg.what ){
                case MSG_WHAT_DIMISS_WITH_ANIMATION:
                    getObject().setTitleVisiableWithAnimation(false, true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each callback receives this view and its current type, so one listener can tell several
     * overlays apart.
     */
    public interface PIPCoverViewClickListener {
        void onCoverViewClicked(View view, int currentType);

        void onConverViewPlayerRetryAreaClick(View view, int currentType);
        void onConverViewPlayerRePlayAreaClick(View view, int currentType);
    }
}
