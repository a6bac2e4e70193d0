/*
 * Binds the LiveMatchAgainstView header from the LiveDetailEntity held by the activity-scoped
 * LiveDetailViewModel, not from data given to the item. onBindViewHolder stores the holder and the
 * view model in fields. notifyRefresh and showOrHideBuyVipButton reuse those fields later, so
 * neither has an effect before the first bind. The buy button visibility comes from isVipUser,
 * which asks the hosting Context when it implements Checkable.
 */
package com.mivaro.live2.detail.items;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pp.sports.utils.SafeNumberParser;
import com.mivaro.live.R;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.config.Checkable;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.view.LiveMatchAgainstView;

/**
 * Description: 我是一个实况直播详情中的对阵信息基础item
 */
public class LiveMatchAgainstViewItem extends BaseItem {

    private MatchAgainstViewHolder liveMatchAgainstViewHolder;

    private LiveDetailViewModel liveDetailViewModel;

    @Override
    public int getLayoutId() {
        return R.layout.live_match_against_item_view;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new MatchAgainstViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof MatchAgainstViewHolder ){
            liveMatchAgainstViewHolder = (MatchAgainstViewHolder)viewHolder;
            // The item view's Context must be a FragmentActivity. ViewModelProviders returns one
            // instance per activity, so this item reads the same entity as the rest of the screen.
            liveDetailViewModel = ViewModelProviders.of((FragmentActivity) viewHolder.itemView.getContext()).get(LiveDetailViewModel.class);
            LiveDetailEntity liveDetailEntity = liveDetailViewModel.getLiveDetailEntity();
            if (liveDetailEntity!=null) {
                // Type "1" passes liveFlag and type "2" passes matchStatus as the status number.
                // Any other type skips setData but still reaches the support data and buy button
                // steps.
                if("1".equals(liveDetailEntity.type)){
                    liveMatchAgainstViewHolder.matchAgainstView.setData(liveDetailEntity,SafeNumberParser.parseInt(liveDetailEntity.liveFlag));
                }else if("2".equals(liveDetailEntity.type)){
                    liveMatchAgainstViewHolder.matchAgainstView.setData(liveDetailEntity,SafeNumberParser.parseInt(liveDetailEntity.matchStatus));
                }
                if(liveDetailEntity.matchSupportData!=null){
                    liveMatchAgainstViewHolder.matchAgainstView.setMatchSupportView(liveDetailEntity.matchSupportData);
                }
            }
            // Passes the isVipUser result straight through: the button is shown when the Checkable
            // context reports valid.
            showOrHideBuyVipButton(isVipUser());
        }
    }
    public static class MatchAgainstViewHolder extends RecyclerView.ViewHolder {
        LiveMatchAgainstView matchAgainstView;
        MatchAgainstViewHolder(View itemView) {
            super(itemView);
            matchAgainstView = (LiveMatchAgainstView) itemView.findViewById(R.id.live_match_against_view);
        }
    }

    /**
     * Updates only the section scores; both known types do the same thing. Any Throwable raised
     * while updating is swallowed, so a failed refresh leaves the scores already shown.
     */
    public void notifyRefresh(){
        try{
            if(liveDetailViewModel!=null){
                LiveDetailEntity liveDetailEntity = liveDetailViewModel.getLiveDetailEntity();
                if(liveDetailEntity!=null){
                    if("1".equals(liveDetailEntity.type)){
                        liveMatchAgainstViewHolder.matchAgainstView.setSectionScoreData(liveDetailEntity.sectionInfo);
                    }else if("2".equals(liveDetailEntity.type)){
                        liveMatchAgainstViewHolder.matchAgainstView.setSectionScoreData(liveDetailEntity.sectionInfo);
                    }
                }
            }
        }catch(Throwable throwable){
        }
    }

    public void showOrHideBuyVipButton(boolean isShow){
        if(liveMatchAgainstViewHolder!=null){
            liveMatchAgainstViewHolder.matchAgainstView.setBuyLiveVisible(isShow);
        }
    }

    /**
     * Returns false when the item is not yet bound or when the Context does not implement
     * Checkable.
     */
    private boolean isVipUser() {
        if (liveMatchAgainstViewHolder != null ) {
            Context context = liveMatchAgainstViewHolder.itemView.getContext();
            if (context instanceof Checkable) {
                return ((Checkable) context).isValid();
            }
        }
        return false;
    }
}
