/*
 * Lists a section's external video links in a nested vertical RecyclerView, showing at most two
 * rows. A "more" view appears when there are more than two links. Clicking it hands the full list
 * to the LiveDataView set through setLiveCateClickListener, and the click does nothing when none
 * is set. The constructor only stores the links and the isLiving flag, which is passed on to the
 * adapter.
 */
package com.mivaro.live2.detail.items;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pp.sports.utils.DensityUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.base.LiveItemAdapter;
import com.mivaro.live2.logic.adapter.VideoOutLinkAdapter;
import com.mivaro.live2.logic.chatroom.LiveDataView;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

import java.util.List;

public class VideoOutLinkItem extends BaseItem {
    private List<SectionInfoBean.VideoOutLink> datas;
    private Context mContext;
    private LiveDataView mLiveCateClickListener;
    /**
     * Created on the first bind and reused for later binds of this item.
     */
    private VideoOutLinkAdapter mLiveOutLinkVideoAdapter;
    private boolean isLiving = false;
    public VideoOutLinkItem(Context context,List<SectionInfoBean.VideoOutLink> links,boolean isLiving) {
        this.datas = links;
        this.mContext = context;
        this.isLiving = isLiving;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_out_link_video;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return new OutLinkHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OutLinkHolder) {
            OutLinkHolder mHolder = (OutLinkHolder) holder;
            // With null or empty links the method returns before touching the holder.
            if (CollectionUtils.isCollectionEmpty(datas)) {
                return;
            }
            if (datas.size() <= 2) {
                mHolder.moreView.setVisibility(View.GONE);
            } else {
                mHolder.moreView.setVisibility(View.VISIBLE);
                mHolder.moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLiveCateClickListener != null) {
                            mLiveCateClickListener.onVideoLinks(datas);
                        }
                    }
                });
            }
            if (mLiveOutLinkVideoAdapter == null) {
                // The adapter is told to show min(size, 2) rows, e.g. 5 links give 2 rows and 1
                // link gives 1.
                mLiveOutLinkVideoAdapter = new VideoOutLinkAdapter(mContext, datas, datas.size() <= 2 ? datas.size() : 2,isLiving);
            }
            mHolder.outLinkRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            // The flag lives on the holder, so rebinding the same holder does not add a second 1dp
            // spacing decoration.
            if (!mHolder.spacingAdded) {
                mHolder.outLinkRecycler.addItemDecoration(new LiveItemAdapter.ItemSpacingDecoration(DensityUtils.dip2px(1.0F)));
                mHolder.spacingAdded = true;
            }
            mHolder.outLinkRecycler.setAdapter(mLiveOutLinkVideoAdapter);
        }
    }

    static class OutLinkHolder extends RecyclerView.ViewHolder {
        private TextView moreView;
        private RecyclerView outLinkRecycler;
        private boolean spacingAdded = false;

        public OutLinkHolder(View itemView) {
            super(itemView);
            moreView = itemView.findViewById(R.id.more_outlink);
            outLinkRecycler = itemView.findViewById(R.id.out_link_rv);
        }
    }

    public void setLiveCateClickListener(LiveDataView listener) {
        mLiveCateClickListener = listener;
    }
}
