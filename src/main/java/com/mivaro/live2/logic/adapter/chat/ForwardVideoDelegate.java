/*
 * Ties NewsEntity items to the live_forward_video_layout layout, but isForwardVideo returns false
 * for every item, so this delegate is never chosen and its empty bind method is not reached
 * through it.
 */
package com.mivaro.live2.logic.adapter.chat;

import android.content.Context;

import com.mivaro.live.R;
import com.mivaro.live2.entity.result.NewsEntity;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 视频直播详情分享视频流delegate
 */
public class ForwardVideoDelegate implements ItemViewDelegate<NewsEntity> {

    private Context context;

    @Override
    public void convert(ViewHolder holder, NewsEntity newsEntity, int position) {
        bindForwardVideo(holder, newsEntity, position);
    }

    @Override
    public boolean isForViewType(NewsEntity item, int position) {
        return isForwardVideo(item, position);
    }

    public ForwardVideoDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.live_forward_video_layout;
    }

    /**
     * Position and item are both ignored; the result depends on nothing passed in.
     */
    public boolean isForwardVideo(NewsEntity newsEntity, int position) {
        return false;
    }

    public void bindForwardVideo(ViewHolder holder, NewsEntity newsEntity, int position) {

    }

}
