/*
 * Shows one match-video card: a cover sized from the screen width with title, commentator count,
 * match text and avatar, and a bottom row that switches between a name area and share icons.
 * setVideoModule fills the views from an item. attachAndPlay moves the player view supplied by
 * VideoPlayerHolder into videoContainer and starts it, and stopPlayback pauses it, empties the
 * container and brings back the name row. videoAttached records whether this card holds the
 * player, so each of attach and stop acts once until the other runs. onClick routes taps by view
 * id to play, open VideoPlayerDetailActivity, or share. isVisibleOnScreen and scrollToCenter
 * measure and move the card inside a parent RecyclerView.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.pp.sports.utils.DateStyle;
import com.pp.sports.utils.DateUtils;
import com.pp.sports.utils.NetworkUtils3;
import com.pp.sports.utils.ScreenUtils;
import com.zalnera.androidphone.sport.reminder.videoid.VideoNavigator;
import com.zalnera.androidphone.sport.ui.videoplayer.ShortVideoPlayerView;
import com.mivaro.live.R;
import com.mivaro.live2.entity.result.MatchVideoPlayListResult;
import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;
import com.mivaro.live2.utils.ShareHelper;
import com.mivaro.sports.modulepublic.bean.ShareEntity;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.widget.popwindow.SharePopupWindow;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 比赛视频的展示、播放与分享
 */
public class MatchVideoPlayerView extends LinearLayout implements View.OnClickListener, ICallBackData {

    /**
     * The only message id the hideHandler reacts to.
     */
    private static final int MSG_HIDE_BOTTOM_LAYER = 999;
    /**
     * Delay in milliseconds before the queued message fires.
     */
    private static final int HIDE_DELAY_MILLIS = 3000;

    /**
     * The type passed to showShareDialog only selects which click event is tracked.
     */
    public static final int SHARE_TYPE_FULLSCREEN = 1;
    public static final int SHARE_TYPE_BOTTOM = 2;//右下角分享按钮

    // 顶部封面的最大高度，以及可见性判断所用的半高
    private int coverHeight;
    /**
     * Set in setVideoModule to half the applied top height. isVisibleOnScreen counts the cover as
     * visible only while this middle row lies inside its visible rect.
     */
    private int halfCoverHeight;

    private View topParent;
    private ImageView playerImage;
    private FrameLayout videoContainer;
    private LiveMatchReviewLayerView topLayer;
    private TextView titleView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView commentView;

    // 底部
    private View bottomParent;
    private LiveMatchReviewLayerView bottomLayer;
    private LinearLayout shareRoot;
    private LinearLayout nameRoot;
    private ImageView weixinCircleIcon;
    private ImageView weixinFriendIcon;
    private ImageView weiboIcon;
    private RadioButton radioButton;

    private VideoPlayerHolder videoPlayerHolder;
    private MatchVideoPlayListResult.MatchVideoPlayItem videoItem;
    private SharePopupWindow sharePopup;

    /**
     * True from a successful attachAndPlay until stopPlayback. It blocks a second attach and lets
     * stop skip the pause when nothing is attached.
     */
    private boolean videoAttached;
    /**
     * Filled lazily by ensureRecyclerParent. It stays null when the direct parent is not a
     * RecyclerView, and then scrollToCenter does nothing.
     */
    private RecyclerView recyclerParent;
    /**
     * Reused on every visibility check and overwritten each time.
     */
    private Rect visibleRect = new Rect();
    private Context context;

    /**
     * Bound to the Looper of the thread that creates the view. On MSG_HIDE_BOTTOM_LAYER it calls
     * bottomLayer.show(); it ignores other message ids.
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_BOTTOM_LAYER:
                    bottomLayer.show();
                    break;
            }
        }
    };

    /**
     * Every constructor stores the context field, which is passed to StatisticTracker.
     */
    public MatchVideoPlayerView(Context context) {
        super(context);
        this.context = context;
    }

    public MatchVideoPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MatchVideoPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        topParent = findViewById(R.id.intellect_player_top_parent);
        playerImage = (ImageView) findViewById(R.id.intellect_player_image);
        videoContainer = (FrameLayout) findViewById(R.id.intellect_player_video_container);
        topLayer = (LiveMatchReviewLayerView) findViewById(R.id.intellect_player_top_layer);
        titleView = (TextView) findViewById(R.id.intellect_player_title);
        avatarView = (ImageView) findViewById(R.id.intellect_player_avatar);
        nameView = (TextView) findViewById(R.id.intellect_player_name);
        commentView = (TextView) findViewById(R.id.intellect_player_comment);

        bottomParent = findViewById(R.id.intellect_player_bottom_parent);
        bottomLayer = (LiveMatchReviewLayerView) findViewById(R.id.intellect_player_bottom_layer);
        shareRoot = (LinearLayout) findViewById(R.id.ll_share_root);
        nameRoot = (LinearLayout) findViewById(R.id.ll_name_root);
        weixinCircleIcon = (ImageView) findViewById(R.id.icon_weixin_circle);
        weixinFriendIcon = (ImageView) findViewById(R.id.icon_weixin_friend);
        weiboIcon = (ImageView) findViewById(R.id.icon_weibo);

        findViewById(R.id.intellect_player_share).setOnClickListener(this);
        weixinCircleIcon.setOnClickListener(this);
        weixinFriendIcon.setOnClickListener(this);
        weiboIcon.setOnClickListener(this);

        titleView.setOnClickListener(this);
        playerImage.setOnClickListener(this);
        commentView.setOnClickListener(this);
        bottomParent.setOnClickListener(this);
        nameView.setOnClickListener(this);


        // Caps the cover at 56% of screen height. For example, a 2340-pixel screen gives 1310.
        coverHeight = (int) (ScreenUtils.getScreenHeight() * 0.56);
    }

    public void setVideoModule(MatchVideoPlayListResult.MatchVideoPlayItem item) {
        this.videoItem = item;
        // A null item only clears videoItem; the views keep whatever they showed before.
        if (this.videoItem != null) {
            // 设定topParent的大小
            LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topParent.getLayoutParams();
            topParams.width = ScreenUtils.getScreenWidth();
            // Gives a 16:9 height from the width. For example, a width of 1080 gives 1166400 /
            // 1920f = 607.5, truncated to 607; this is below a 1310 cap, so the height is 607 and
            // the half height is 303.
            int height = (int) (ScreenUtils.getScreenWidth() * 1080 / 1920f);
            topParams.height = height > coverHeight ? coverHeight : height;
            halfCoverHeight = topParams.height / 2;

            // commentator数目
            commentView.setText(item.commentatorNum);
            // 标题
            titleView.setText(item.video != null ? item.video.title : "");
            if (item.video != null) {
                // 封面图
                if (com.melbelix.photoPicker.utils.ActivityUtils.isValidContext(getContext())) {
                    com.bumptech.glide.Glide.with(getContext())
                            .load(item.video.coverImg)
                            .skipMemoryCache(true)
                            .placeholder(R.color.black)
                            .centerCrop()
                            .into(playerImage);
                }
            }

            if (item.match != null) {
                // 比赛信息与日期
                StringBuilder builder = new StringBuilder();
                String date = "";
                // A formatting failure is caught and printed, and date stays empty, so only
                // leftFooter is shown.
                try {
                    if (!TextUtils.isEmpty(item.match.matchDatetime))
                        date = DateUtils.formatDate(item.match.matchDatetime, DateStyle.YYYY_MM_DD);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The footer and date are joined by one space: footer "A" with date "D" gives "A
                // D", and an empty footer gives " D".
                if (!TextUtils.isEmpty(item.match.leftFooter))
                    builder.append(item.match.leftFooter);
                if (!TextUtils.isEmpty(date))
                    builder.append(" ").append(date);
                nameView.setText(builder.toString());
            } else {
                nameView.setText("");
            }
            // 头像
            if (com.melbelix.photoPicker.utils.ActivityUtils.isValidContext(getContext())) {
                // The avatar is cropped square. The transformation is cast through Object so it
                // fits the Transformation array that bitmapTransform takes.
                com.bumptech.glide.Glide.with(getContext())
                        .load(item.cataLogo)
                        .skipMemoryCache(true)
                        .bitmapTransform(new com.bumptech.glide.load.Transformation[]{(com.bumptech.glide.load.Transformation) (Object) new jp.wasabeef.glide.transformations.CropSquareTransformation(getContext())})
                        .into(avatarView);
            }
        }
    }

    /**
     * Any pending message is removed first, so at most one is queued and each call restarts the
     * 3-second delay.
     */
    private void scheduleHideBottomLayer() {
        hideHandler.removeMessages(MSG_HIDE_BOTTOM_LAYER);
        hideHandler.sendEmptyMessageDelayed(MSG_HIDE_BOTTOM_LAYER, HIDE_DELAY_MILLIS);
    }

    /**
     * Calls hide() on both layers; resetLayers goes through here.
     */
    private void showLayers() {
        topLayer.hide();
        bottomLayer.hide();
    }

    /**
     * Cancels the queued message first, so it cannot fire after the layers have been set here.
     */
    private void hideLayers() {
        hideHandler.removeMessages(MSG_HIDE_BOTTOM_LAYER);
        topLayer.show();
        bottomLayer.show();
    }

    public void resetTopLayer() {
        topLayer.hide();
    }

    /**
     * Scrolls so that this card's top meets the RecyclerView's visible top edge. For example, a
     * list top at y 200 and a card top at y 650 give smoothScrollBy(0, 450); a card above the list
     * gives a negative value. Both branches scroll by lrcenter.y - panelCenter.
     */
    public void scrollToCenter() {
        ensureRecyclerParent();
        if (recyclerParent != null) {
            Rect rv = new Rect();
            recyclerParent.getGlobalVisibleRect(rv);
            int panelCenter = rv.top;
            Point lrcenter = new Point();
            // Reuses rv; only lrcenter, which receives this view's global top-left offset, is read
            // afterwards.
            getGlobalVisibleRect(rv, lrcenter);

            if (lrcenter.y > panelCenter) {
                recyclerParent.smoothScrollBy(0, lrcenter.y - panelCenter);
            } else {
                recyclerParent.smoothScrollBy(0, -(panelCenter - lrcenter.y));
            }
        }
    }

    /**
     * Uses the cover's own coordinates. With halfCoverHeight 303, a visible rect from 0 to 400
     * counts as visible, but once scrolling moves its top to 350 it does not.
     */
    public boolean isVisibleOnScreen() {
        boolean visible = false;
        if (playerImage != null) {
            playerImage.getLocalVisibleRect(visibleRect);
            if (visibleRect.left < visibleRect.right && visibleRect.top < visibleRect.bottom
                    && halfCoverHeight >= visibleRect.top && halfCoverHeight <= visibleRect.bottom) {
                visible = true;
            }
        }
        return visible;
    }

    public void resetLayers() {
        showLayers();
    }

    public void showShareRoot() {
        nameRoot.setVisibility(GONE);
        // The animation plays only when the row was not already visible, so repeated calls do not
        // restart it.
        if (shareRoot.getVisibility() != VISIBLE) {
            shareRoot.setVisibility(VISIBLE);
            playScaleAnimation(shareRoot);
        }
    }

    private void playScaleAnimation(View view) {
        // Stretches the width from 0 to full over 500 ms with the height unchanged; the default
        // pivot is the left edge.
        ScaleAnimation anim = new ScaleAnimation(0f, 1f, 1f, 1f);
        anim.setDuration(500);
        view.startAnimation(anim);
    }

    public void showNameRoot() {
        nameRoot.setVisibility(VISIBLE);
        shareRoot.setVisibility(GONE);
    }

    /**
     * Supplies the player view that cards borrow and the Activity needed for sharing.
     */
    public interface VideoPlayerHolder {

        ShortVideoPlayerView getPlayer();

        Activity getActivity();

    }

    /**
     * Needs a holder with an Activity. The tracking event is sent only when a video is present,
     * but sharing goes ahead with getShareEntity even when its fields are unset.
     */
    private void shareVia(SHARE_MEDIA shareMedia) {
        if (videoPlayerHolder != null && videoPlayerHolder.getActivity() != null) {
            if (videoItem != null && videoItem.video != null)
                StatisticTracker.trackClickUpi("20000148", "直播模块-直播列表页-回顾左下角三个分享按钮-VIDEO_ID=" + videoItem.video.channel_id, context);
            ShareHelper shareHelper = new ShareHelper(videoPlayerHolder.getActivity());
            shareHelper.share(getShareEntity());
            shareHelper.shareTo(shareMedia);
        }
    }

    public void setVideoPlayerHolder(VideoPlayerHolder videoPlayerHolder) {
        this.videoPlayerHolder = videoPlayerHolder;
    }

    /**
     * The layers are reset on every call; pausing, emptying the container and restoring the name
     * row happen only when this card holds the player.
     */
    public void stopPlayback() {
        hideLayers();

        if (videoAttached) {
            pausePlayer();
            removeVideoViews();

            videoAttached = false;
            showNameRoot();
        }
    }

    /**
     * Removes every child of the container, not only the player.
     */
    public void removeVideoViews() {
        videoContainer.removeAllViews();
    }

    /**
     * Pauses only if the container's first child is the holder's player, so a player that has
     * moved to another card keeps playing.
     */
    private void pausePlayer() {
        boolean containsPlayer = false;
        if (videoContainer.getChildCount() > 0 && videoContainer.getChildAt(0) == videoPlayerHolder.getPlayer()) {
            containsPlayer = true;
        }
        if (containsPlayer) {
            videoPlayerHolder.getPlayer().pause(false);
        }
    }

    /**
     * Autoplay happens only when NetworkUtils3.isWifiConnected returns true; otherwise this call
     * does nothing.
     */
    public void playIfAllowed() {
        if (NetworkUtils3.isWifiConnected())
            attachAndPlay();
    }

    public void attachAndPlay() {
        // Nothing is attached unless videoItem and videoItem.video are set, because play() reads them.
        if (!videoAttached && videoPlayerHolder != null && videoPlayerHolder.getPlayer() != null
                && videoItem != null && videoItem.video != null) {
            // If the player sits in another container, that container is emptied of all children
            // before the player is added here; if it is already here, it is left in place.
            ShortVideoPlayerView player = videoPlayerHolder.getPlayer();
            if (player.getParent() == null) {
                videoContainer.addView(player);
            } else if (player.getParent() != videoContainer) {
                ((ViewGroup) player.getParent()).removeAllViews();
                videoContainer.addView(player);
            }
            // The page id, inline and autoplay flags are set on the player's params before play is
            // called.
            player.getVideoPlayerParams().pageId = "live_7";
            player.getVideoPlayerParams().floatWindowEnabled = false;
            player.getVideoPlayerParams().inlinePlay = true;
            player.getVideoPlayerParams().autoPlay = true;
            player.play(videoItem.video.channel_id, videoItem.video.title, false, videoItem.video.coverImg);
            // 1.78 is close to 16:9 (16 / 9 = 1.777…), the same ratio used for the cover height.
            player.setNewVideoWidthHeightRation(1.78f);
            videoAttached = true;
        }
    }

    /**
     * Always hides the bottom layer and returns whether it was showing. Callers act only on false,
     * so a tap on a showing layer just dismisses it.
     */
    private boolean toggleBottomLayer() {
        boolean showing = !bottomLayer.isHidden();
        bottomLayer.hide();
        return showing;
    }

    @Override
    public void onClick(View v) {
        // Any click while the top layer is not hidden first scrolls the card to the list's top
        // edge.
        if (!topLayer.isHidden()) {
            scrollToCenter();
        }

        int id = v.getId();
        if (id == R.id.intellect_player_image) {
            // A cover tap starts playback only while the top layer is hidden.
            if (topLayer.isHidden()) {
                attachAndPlay();
            }
        } else if (id == R.id.intellect_player_title || id == R.id.intellect_player_name) {
            // 跳转详情
            if (!toggleBottomLayer()) {
                // Opens the detail screen only when both sectionId and the video's channel_id are
                // non-empty. The last argument is false here and true for the comment button.
                if (!TextUtils.isEmpty(videoItem.sectionId) && !TextUtils.isEmpty(videoItem.video == null ? "" : videoItem.video.channel_id)) {
                    VideoPlayerDetailActivity.startReviewPlayer(v.getContext(), true, videoItem.sectionId,
                            videoItem.video.channel_id, "live_7", false);
                }
            }
        } else if (id == R.id.intellect_player_comment) {
            if (!toggleBottomLayer()) {
                // 跳转评论
                if (!TextUtils.isEmpty(videoItem.sectionId) && !TextUtils.isEmpty(videoItem.video == null ? "" : videoItem.video.channel_id)) {
                    VideoPlayerDetailActivity.startReviewPlayer(v.getContext(), true, videoItem.sectionId,
                            videoItem.video.channel_id, "live_7", true);
                }
            }
        } else if (id == R.id.intellect_player_share) {
            // The first tap on a showing bottom layer only hides it; a later tap opens the share
            // dialog.
            if (!toggleBottomLayer())
                showShareDialog(SHARE_TYPE_BOTTOM);
        } else if (id == R.id.intellect_player_bottom_parent) {
            // A tap on the bottom area only hides the bottom layer.
            toggleBottomLayer();
        } else if (id == R.id.icon_weixin_circle) {
            // 微信朋友圈
            shareVia(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (id == R.id.icon_weixin_friend) {
            // 微信好友
            shareVia(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.icon_weibo) {
            // 微博
            shareVia(SHARE_MEDIA.SINA);
        }
    }

    /**
     * Each type picks its own click event, and any other type tracks nothing but still shows the
     * dialog. The popup is created once with addAccuseButtons(false) and reused after that.
     */
    public void showShareDialog(int type) {
        if (videoPlayerHolder != null && videoPlayerHolder.getActivity() != null
                && videoItem != null && videoItem.video != null) {
            if (type == SHARE_TYPE_BOTTOM)
                StatisticTracker.trackClickUpi("20000149",
                        "直播模块-直播列表页-回顾右下角分享按钮-VIDEO_ID=" + videoItem.video.channel_id, context);
            else if (type == SHARE_TYPE_FULLSCREEN)
                StatisticTracker.trackClickUpi("20000135",
                        "直播模块-直播列表页-回顾全屏分享icon点击-VIDEO_ID=" + videoItem.video.channel_id, context);
            if (sharePopup == null) {
                sharePopup = new SharePopupWindow(videoPlayerHolder.getActivity());
                sharePopup.addAccuseButtons(false);
            }
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.title = videoItem.video.title;
            // The same title and url pair is built in getShareEntity.
            shareEntity.url = VideoNavigator.encodeId(videoItem.video.channel_id);
            sharePopup.showWithEntity(shareEntity);
        }
    }

    private void ensureRecyclerParent() {
        // Only the direct parent is checked, and only until a RecyclerView has been cached.
        if (recyclerParent == null && getParent() != null && getParent() instanceof RecyclerView) {
            recyclerParent = (RecyclerView) getParent();
        }
    }

    /**
     * Returns an entity with title and url unset when there is no item or video.
     */
    public ShareEntity getShareEntity() {
        ShareEntity shareEntity = new ShareEntity();
        if (videoItem != null && videoItem.video != null) {
            shareEntity.title = videoItem.video.title;
            shareEntity.url = VideoNavigator.encodeId(videoItem.video.channel_id);
        }
        return shareEntity;
    }


    /**
     * Both ICallBackData callbacks do nothing.
     */
    @Override
    public void resolveResultData(IResult iResult) {

    }

    @Override
    public void onRequestError(VolleyError error) {

    }
}
