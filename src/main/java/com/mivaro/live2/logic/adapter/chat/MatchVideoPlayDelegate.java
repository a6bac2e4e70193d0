/*
 * Renders a playable match video row by handing the whole MatchVideoPlayItem to the row's
 * MatchVideoPlayerView. Any MatchVideoPlayItem is accepted, and the view handles everything it
 * displays.
 */
package com.mivaro.live2.logic.adapter.chat;

import com.mivaro.live.R;
import com.mivaro.live2.entity.result.MatchVideoPlayListResult.MatchVideoPlayItem;
import com.mivaro.live2.view.MatchVideoPlayerView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;

public class MatchVideoPlayDelegate implements ItemViewDelegate<Serializable> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_match_video_play_item;
    }

    @Override
    public boolean isForViewType(Serializable t, int position) {
        return acceptsItem(t,position);
    }

    @Override
    public void convert(ViewHolder holder, Serializable t, int position) {
        bindVideo(holder,t,position);
    }
    /**
     * isForViewType relies on this check. Items of other types go to the adapter's other
     * delegates.
     */
    public boolean acceptsItem(Serializable item, int position) {
        return item instanceof MatchVideoPlayItem;
    }
    /**
     * The layout's root view must be a MatchVideoPlayerView, because holder.itemView is cast to it
     * without a check.
     */
    public void bindVideo(ViewHolder holder,Serializable item, int position) {
        ((MatchVideoPlayerView)holder.itemView).setVideoModule((MatchVideoPlayItem)item);
    }
}
