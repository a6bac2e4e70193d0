/*
 * Lists video out-links as tappable rows and keeps the selected link in the out-link LiveData of
 * the activity's LiveDetailViewModel. The constructor adds an observer that rebinds every row when
 * the selection changes, and each bind styles its row from the current selection. Once the match
 * has started, a click stores the tapped link, possibly notifying an OnOutLinkClickListener first,
 * then sends a statistic with the match id and the previously selected line name. The context must
 * be a FragmentActivity, because every view model lookup casts it.
 */
package com.mivaro.live2.logic.adapter;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.ToastUtils;

import java.util.List;

public class VideoOutLinkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SectionInfoBean.VideoOutLink> outLinks;
    /**
     * The caller supplies this row count instead of it being taken from outLinks. Binding indexes
     * outLinks by position, so the count must not exceed outLinks.size().
     */
    private int itemCount = 0;
    private OnOutLinkClickListener outLinkListener;
    /**
     * Set at construction: a click changes the selection only when this is true; otherwise the
     * click shows a toast.
     */
    private boolean matchStarted = false;


    public VideoOutLinkAdapter(Context context, List<SectionInfoBean.VideoOutLink> videoOutLinks, int itemCount,boolean matchStarted) {
        this.outLinks = videoOutLinks;
        this.context = context;
        this.itemCount = itemCount;
        this.matchStarted = matchStarted;
        observeVideoOutLinks();
    }

    /**
     * Registers, through the view model's addVideoOutLinkObserver, an observer whose only action
     * is a full notifyDataSetChanged.
     */
    private void observeVideoOutLinks() {
        LiveDetailViewModel mViewModel = ViewModelProviders.of((FragmentActivity) context).get(LiveDetailViewModel.class);
        mViewModel.addVideoOutLinkObserver(new Observer<SectionInfoBean.VideoOutLink>() {
            @Override
            public void onChanged(@Nullable SectionInfoBean.VideoOutLink videoOutLink) {
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VideoOutLinkViewHolder videoOutLinkViewHolder = new VideoOutLinkViewHolder(LayoutInflater.from(context).inflate(R.layout.live_video_out_link_item_layout,parent,false));
        return videoOutLinkViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VideoOutLinkViewHolder){
            VideoOutLinkViewHolder outLinkViewHolder = (VideoOutLinkViewHolder) holder;
            outLinkViewHolder.nameText.setText(outLinks.get(position).lineName);
            outLinkViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // This reads the selection as it stands before the click; it is reused
                        // below for the statistic, so the statistic carries the previous line
                        // name.
                        LiveDetailViewModel mViewModel = ViewModelProviders.of((FragmentActivity) context).get(LiveDetailViewModel.class);
                        SectionInfoBean.VideoOutLink selectVideoOutLink = mViewModel.getVideoOutLinkMutableLiveData().getValue();
                        if (matchStarted) {
                            // When the stored selection and the clicked link both pass the same
                            // source-type check and share a linkAddress, the click returns here,
                            // which also skips the statistic below.
                            if ((selectVideoOutLink != null && "".equals(selectVideoOutLink.videoSourceType)) &&
                                    ("".equals(outLinks.get(position).videoSourceType)) &&
                                    selectVideoOutLink.linkAddress.equals(outLinks.get(position).linkAddress)) {
                                return;
                            }else if ("".equals(outLinks.get(position).videoSourceType) && outLinkListener != null) {
                                outLinkListener.onLinkSelected();
                            }
                            // The new value reaches the observer registered in
                            // observeVideoOutLinks, which can then rebind all rows with the new
                            // highlight.
                            mViewModel.getVideoOutLinkMutableLiveData().setValue(outLinks.get(position));
                        }else{
                            // Before the match starts, the selection stays as it is, and the
                            // statistic below is still sent.
                            ToastUtils.showToast("该比赛暂未开始");
                        }
                        //数据打点
                        LiveDetailEntity liveDetailEntity = mViewModel.getLiveDetailEntity();
                        // The statistic is sent only when the detail entity and its section info
                        // exist. Its label is matchId= followed by the match id, then the previous
                        // line name when a selection existed.
                        if(liveDetailEntity != null && liveDetailEntity.sectionInfo != null){
                            String matchId = liveDetailEntity.sectionInfo.sdspMatchId;
                            StringBuilder sb = new StringBuilder();
                            sb.append("matchId=");
                            sb.append(matchId);
                            sb.append("");
                            if(selectVideoOutLink != null){
                                sb.append(selectVideoOutLink.lineName);
                            }
                            StatisticTracker.trackClickVideo("", "", sb.toString(), context);
                        }
                }
            });

            // Styling is recomputed from the current selection on every bind, and both branches
            // set all three properties, so a recycled row never keeps another row's highlight. A
            // row counts as selected when its linkAddress equals the non-empty stored one and the
            // stored link passes the source-type check.
            LiveDetailViewModel mViewModel = ViewModelProviders.of((FragmentActivity) context).get(LiveDetailViewModel.class);
            SectionInfoBean.VideoOutLink selectVideoOutLink = mViewModel.getVideoOutLinkMutableLiveData().getValue();
            if (selectVideoOutLink != null && !TextUtils.isEmpty(selectVideoOutLink.linkAddress) && selectVideoOutLink.linkAddress.equals(outLinks.get(position).linkAddress)
                    && "".equals(selectVideoOutLink.videoSourceType)) {
                outLinkViewHolder.livingIcon.setVisibility(View.VISIBLE);
                    outLinkViewHolder.nameText.setTextColor(Color.rgb(0xfe,0x4a,0x46));
                    outLinkViewHolder.rootLayout.setBackgroundColor(Color.rgb(0xfa,0xfa,0xfa));
            }else{
                outLinkViewHolder.livingIcon.setVisibility(View.GONE);
                outLinkViewHolder.nameText.setTextColor(Color.rgb(0x33,0x33,0x33));
                outLinkViewHolder.rootLayout.setBackgroundColor(Color.rgb(0xff,0xff,0xff));
            }
        }
    }


    @Override
    public int getItemCount() {
        return itemCount;
    }


    /**
     * Holds the row's name text, living icon and root layout, which is also the click target.
     */
    public static class VideoOutLinkViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootLayout;
        private ImageView livingIcon;
        private TextView nameText;

        public VideoOutLinkViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.outlink_name);
            rootLayout = itemView.findViewById(R.id.video_root);
            livingIcon = itemView.findViewById(R.id.living_outlink);
        }
    }

    public interface OnOutLinkClickListener {
        void onLinkSelected();
    }

    /**
     * This listener is optional; when it is unset, selecting a link skips the callback but still
     * updates the selection.
     */
    public void setOutLinkListener(OnOutLinkClickListener listener){
        outLinkListener = listener;
    }

}
