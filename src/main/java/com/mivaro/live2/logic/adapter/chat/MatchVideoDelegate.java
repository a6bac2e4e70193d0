/*
 * Binds one match-replay card: cover image, title, duration, match name, date, view count,
 * commentator count and category logo. It also routes taps on the card's views. convert casts the
 * item, fills each view and attaches one VideoItemClickListener built for that item. The listener
 * then decides by view id whether to call the external VideoClickListener, open the replay player,
 * or show a share popup. The popup is created on first use and shared by all rows.
 */
package com.mivaro.live2.logic.adapter.chat;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DateStyle;
import com.pp.sports.utils.DateUtils;
import com.zalnera.androidphone.sport.reminder.videoid.VideoNavigator;
import com.mivaro.live.R;
import com.mivaro.live2.entity.result.MatchVideoPlayListResult.MatchVideoPlayItem;
import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;
import com.mivaro.sports.modulepublic.bean.ShareEntity;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.widget.popwindow.SharePopupWindow;
import com.mivaro.videoplayer.util.ScreenUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class MatchVideoDelegate implements ItemViewDelegate {

    /**
     * Receives taps on the cover image. While it is null, those taps do nothing.
     */
    private VideoClickListener listener;
    /**
     * The activity that hosts the share popup. It is handed to SharePopupWindow when the popup is
     * first created.
     */
    private Activity activity;
    /**
     * Created lazily on the first share tap and reused for every later share from any row of this
     * delegate.
     */
    private SharePopupWindow sharePopup;

    public MatchVideoDelegate(Activity activity) {
        this.activity = activity;
    }

    public void setListener(VideoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_match_video_list_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof MatchVideoPlayItem;
    }

    @Override
    public void convert(ViewHolder holder, Object t, int position) {
        View videoParent = holder.getView(R.id.category_video_parent);
        ImageView videoImage = (ImageView) holder.getView(R.id.category_video_image);
        ImageView avatar = (ImageView) holder.getView(R.id.category_video_avatar);
        TextView videoName = (TextView) holder.getView(R.id.category_video_name);
        TextView videoTitle = (TextView) holder.getView(R.id.category_video_title);
        TextView date = (TextView) holder.getView(R.id.date);
        TextView playCount = (TextView) holder.getView(R.id.category_video_play_count);
        TextView videoDuration = (TextView) holder.getView(R.id.category_video_duration);
        TextView comment = (TextView) holder.getView(R.id.category_video_comment);
        ImageView share = (ImageView) holder.getView(R.id.category_video_share);
        // The cast result is stored in the shared field. Each click listener gets its own
        // reference below, so a tap acts on that row's item even after other rows have been bound.
        videoItem = (MatchVideoPlayItem) t;
        if (videoItem == null)
            return;
        // Text fields are written on every bind. An empty value clears whatever text the
        // view already had.
        if (videoItem.video != null) {
            videoDuration.setText(videoItem.video.duration);
            videoTitle.setText(videoItem.video.title);
        } else {
            videoDuration.setText("");
            videoTitle.setText("");
        }
        // Glide is only started for a live activity. When video is missing, a null source is
        // loaded, which leaves the black placeholder in place of an old cover.
        if (ActivityUtils.isActivityValid(videoImage.getContext())) {
            Glide.with(videoImage.getContext())
                    .load(videoItem.video != null ? videoItem.video.coverImg : null)
                    .skipMemoryCache(true)
                    .placeholder(R.color.black)
                    .centerCrop()
                    .into(videoImage);
        }
        if (videoItem.match == null) {
            videoName.setText("");
            date.setText("");
        } else {
            videoName.setText(videoItem.match.leftFooter);
            // The date is cleared first, so an empty datetime or a formatting exception leaves it
            // blank rather than showing a recycled value.
            date.setText("");
            try {
                if (!TextUtils.isEmpty(videoItem.match.matchDatetime)) {
                    date.setText(DateUtils.formatDate(videoItem.match.matchDatetime, DateStyle.YYYY_MM_DD));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        comment.setText(videoItem.commentatorNum);
        // A missing or "0" view count hides the label entirely. Any other value is shown with a
        // plays suffix.
        if (TextUtils.isEmpty(videoItem.viewerNum) || "0".equals(videoItem.viewerNum)) {
            playCount.setVisibility(View.GONE);
        } else {
            playCount.setVisibility(View.VISIBLE);
            playCount.setText(videoItem.viewerNum + "次播放");
        }
        // The category logo uses a white placeholder and bypasses the memory cache, the same as
        // the cover.
        if (ActivityUtils.isActivityValid(avatar.getContext())) {
            Glide.with(avatar.getContext())
                    .load(videoItem.cataLogo)
                    .skipMemoryCache(true)
                    .placeholder(R.color.white)
                    .centerCrop()
                    .into(avatar);
        }

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoImage.getLayoutParams();
        // The cover height keeps a 375:210 ratio to screen width. For example, a 1080px width
        // gives 1080*210/375 = 604 after integer division.
        lp.height = ScreenUtils.getScreenWidth() * 210 / 375;
        // A single listener instance serves all seven views. It tells them apart by view id in
        // onClick.
        VideoItemClickListener clickListener = new VideoItemClickListener(videoItem);
        videoParent.setOnClickListener(clickListener);
        videoImage.setOnClickListener(clickListener);
        avatar.setOnClickListener(clickListener);
        comment.setOnClickListener(clickListener);
        share.setOnClickListener(clickListener);
        videoName.setOnClickListener(clickListener);
        date.setOnClickListener(clickListener);
    }

    /**
     * Holds the last item bound by convert. Click handling uses the per-row copy in
     * VideoItemClickListener instead.
     */
    private MatchVideoPlayItem videoItem;

    /**
     * Dispatches taps for one row's views. It keeps the item it was built with, so tapping a
     * recycled view acts on the item bound at that time.
     */
    class VideoItemClickListener implements View.OnClickListener {
        private MatchVideoPlayItem videoItem;

        VideoItemClickListener(MatchVideoPlayItem videoItem) {
            this.videoItem = videoItem;
        }

        @Override
        public void onClick(View v) {
            if (videoItem == null)
                return;
            int i = v.getId();
            // Cover image taps are handed to the outside listener and do nothing while none is
            // set.
            if (i == R.id.category_video_image) {
                if (listener != null)
                    listener.onVideoClick(videoItem);

            } else if (i == R.id.date || i == R.id.category_video_name) {//播放视频
                // Playback needs both a sectionId and a channel id. The null check on video keeps
                // the channel_id read in the call from failing.
                if (!TextUtils.isEmpty(videoItem.sectionId) && !TextUtils.isEmpty(videoItem.video == null ? "" : videoItem.video.channel_id)) {
                    VideoPlayerDetailActivity.startReviewPlayer(v.getContext(), true, videoItem.sectionId, videoItem.video.channel_id, "live_7", false);
                }
            } else if (i == R.id.category_video_comment) {//评论
                // Same condition and player call as the name/date branch, except the final
                // argument is true and a click event is tracked first.
                if (!TextUtils.isEmpty(videoItem.sectionId) && !TextUtils.isEmpty(videoItem.video == null ? "" : videoItem.video.channel_id)) {
                    StatisticTracker.trackClickUpi("20000134", "直播模块-直播列表页-回顾", v.getContext());
                    VideoPlayerDetailActivity.startReviewPlayer(v.getContext(), true, videoItem.sectionId, videoItem.video.channel_id, "live_7", true);
                }
            } else if (i == R.id.category_video_share) {//分享
                // Sharing needs the video for its title and channel id. Without one, the tap is
                // ignored.
                if (videoItem.video != null) {
                    if (sharePopup == null) {
                        // First share from any row builds the popup once, with accuse buttons
                        // turned off.
                        sharePopup = new SharePopupWindow(activity);
                        sharePopup.addAccuseButtons(false);
                    }
                    StatisticTracker.trackClickUpi("20000135", "直播模块-直播列表页-回顾", v.getContext());
                    ShareEntity shareEntity = new ShareEntity();
                    shareEntity.title = videoItem.video.title;
                    // The shared url is the channel id passed through VideoNavigator.encodeId.
                    shareEntity.url = VideoNavigator.encodeId(videoItem.video.channel_id);
                    sharePopup.showWithEntity(shareEntity);
                }
            } else if (i == R.id.category_video_parent) {

            }
        }
    }


    /**
     * Implemented by the screen that shows this list. It is told which item's cover was tapped.
     */
    public interface VideoClickListener {
        void onVideoClick(MatchVideoPlayItem videoItem);
    }
}
