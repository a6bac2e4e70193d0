/*
 * Shows a short list of news and forwarded videos inside one row of the outer list, plus a
 * more-news link. Each bind gives the inner RecyclerView a fresh vertical LinearLayoutManager and
 * a NewsListAdapter built from the two lists passed to the constructor. The more-news click calls
 * onShowLoading on the LiveDataView set through setOnMoreNewsClick.
 */
package com.mivaro.live2.detail.items;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pp.sports.utils.DensityUtils;
import com.mivaro.live.R;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.base.LiveItemAdapter;
import com.mivaro.live2.entity.ForwardVideoEntity;
import com.mivaro.live2.entity.result.NewsEntity;
import com.mivaro.live2.logic.adapter.NewsListAdapter;
import com.mivaro.live2.logic.chatroom.LiveDataView;

import java.util.List;

/**
 * Description: 新闻item
 */
public class LiveNewsItem extends BaseItem {
    private List<NewsEntity> newsEntityList;
    private List<ForwardVideoEntity> forwardVideoEntityList;
    private Context mContext;
    private LiveDataView mLiveCateClickListener;

    public LiveNewsItem(Context mContext, List<NewsEntity> newsEntityList, List<ForwardVideoEntity> forwardVideoEntityList) {
        this.mContext = mContext;
        this.newsEntityList = newsEntityList;
        this.forwardVideoEntityList=forwardVideoEntityList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_news_item_layout;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new NewsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsHolder) {
            NewsHolder newsHolder = (NewsHolder) holder;
            // A new manager on every bind replaces the previous one, so a recycled holder never
            // shares a manager with another list.
            newsHolder.newsList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            newsHolder.newsList.setFocusableInTouchMode(false); //去掉RecyclerView对焦
            // The forward videos are passed before the news list; both are the exact lists given
            // to the constructor.
            NewsListAdapter newsListAdapter=new NewsListAdapter(mContext,forwardVideoEntityList,newsEntityList);
            newsHolder.newsList.setAdapter(newsListAdapter);
            newsHolder.moreNews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mLiveCateClickListener!=null){
                        // Nothing happens on tap when no callback has been set.
                        mLiveCateClickListener.onShowLoading();
                    }
                }
            });
        }
    }

    static class NewsHolder extends RecyclerView.ViewHolder {
        private RecyclerView newsList;
        private TextView moreNews;
        public NewsHolder(View itemView) {
            super(itemView);
            newsList = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            moreNews = (TextView) itemView.findViewById(R.id.more_news);
            // Nested scrolling is off so the inner list scrolls with the outer list instead of by
            // itself.
            newsList.setNestedScrollingEnabled(false);
            //添加间隔
            newsList.addItemDecoration(new LiveItemAdapter.ItemSpacingDecoration(DensityUtils.dpToPx(1.0F)));
        }
    }

    /**
     * 从外部绑定点击回调
     */
    public void setOnMoreNewsClick(LiveDataView cycleClickListener) {
        this.mLiveCateClickListener = cycleClickListener;
    }
}
