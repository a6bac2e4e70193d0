/*
 * Binds a list row that advertises VIP membership using the promotionData.vip block of the
 * LiveDetailEntity kept in the activity's LiveDetailViewModel. The first successful bind sets the
 * description text and a click listener on the whole row, then sets mDataInit so later binds
 * return at once. A tap logs a click. For a logged-in user it then opens the payment page for the
 * first paid section, or a fixed detail page when no section is paid. Logged-out users go to
 * login.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.VipPay;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.utils.LiveDetailUtils;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.view.webview.UniformWebViewActivity;

public class LiveVipViewItem extends BaseItem{
    private Activity context;
    private LiveDetailViewModel liveDetailViewModel;
    public LiveVipViewItem(Activity context) {
        this.context = context;
    }
    private String annotationForMD = "";
    private String contentIdForMD = "";
    /**
     * Set only after a bind completes; the early returns leave it false so the next bind tries
     * again. Once true, every later bind returns without touching the views, even if a different
     * holder is passed in.
     */
    private boolean mDataInit = false;

    @Override
    public int getLayoutId() {
        return R.layout.live_vip_item_view;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return new VipViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VipViewHolder) {
            if (mDataInit){
                return;
            }
            final VipViewHolder vipHolder = (VipViewHolder) holder;
            // The holder's context is cast to AppCompatActivity so the activity-scoped view model
            // can be fetched; the null check only stops a null context.
            AppCompatActivity activity = (AppCompatActivity) vipHolder.context;
            if (null == activity){
                return;
            }
            liveDetailViewModel = ViewModelProviders.of(activity).get(LiveDetailViewModel.class);
            // Any missing link in entity, promotionData or vip ends the bind without setting
            // mDataInit.
            if (null==liveDetailViewModel.getLiveDetailEntity() || null == liveDetailViewModel.getLiveDetailEntity().promotionData || null == liveDetailViewModel.getLiveDetailEntity().promotionData.vip){
                return;
            }
            LiveDetailEntity.Vip vip = liveDetailViewModel.getLiveDetailEntity().promotionData.vip;
            if (!TextUtils.isEmpty(vip.vipDesc)){
                vipHolder.vipDesText.setText(vip.vipDesc);
            }
            // Tracking values are fixed at the first successful bind, since later binds return
            // early and never refresh them.
            annotationForMD = LiveDetailUtils.getLiveStatusDesc(liveDetailViewModel.getLiveDetailEntity());
            contentIdForMD = LiveDetailUtils.getSectionKey(liveDetailViewModel.getLiveDetailEntity());
            vipHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //埋点
                    StatisticTracker.trackClickVideo("", annotationForMD, contentIdForMD, activity);
                    if (PPUserAccessManager.isLogin()){
                        //跳转
                        String sectionId = "";
                        // Read at tap time, so section data loaded after binding is still used.
                        LiveDetailEntity detailEntity = liveDetailViewModel.getLiveDetailEntity();
                        if (null==detailEntity || null==detailEntity.sectionInfo || null == detailEntity.sectionInfo.getLives()){
                            sectionId = "";
                        }else {
                            // Picks the first live whose isPay() is true; e.g. with lives [free,
                            // paid X] the sectionId of X is used. With no paid live or no section
                            // data, sectionId keeps its initial value and the detail URL opens.
                            for (int i =0 ;i<detailEntity.sectionInfo.getLives().size();i++){
                                if(detailEntity.sectionInfo.getLives().get(i).isPay()){
                                    sectionId = detailEntity.sectionInfo.getLives().get(i).sectionId;
                                    break;
                                }
                            }
                        }
                        if (TextUtils.isEmpty(sectionId)){
                            openWebPage(LiveApiUrls.OPEN_DETAIL_URL,context);
                        } else {
                            VipPay vipPay = new VipPay(sectionId,true);
                            openWebPage(vipPay.generateUrl(),context);
                        }
                    }else {
                        // The login result is ignored, so after logging in the user taps the row
                        // again to continue; the row's id is passed as the callback's request
                        // code.
                        LoginStubActivity.start(activity, new LoginStubActivity.LoginCallback(R.id.ll_vip_root) {
                            @Override
                            public void onLoginSuccess(int requestCode) {
                                //不用去处理
                            }

                            @Override
                            public void onLoginFailure(int requestCode) {
                                //不用去处理
                            }
                        });
                    }
                }
            });
            mDataInit = true;
        }
    }

    /**
     * Starts the web page on the activity given to the constructor, with request code 201 so that
     * activity can receive the result.
     */
    private void openWebPage(String vipUrl,Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("", vipUrl);
        bundle.putBoolean("", false);
        bundle.putBoolean("", false);
        bundle.putBoolean("",false);
        UniformWebViewActivity.start3(activity, bundle, 201);
    }

    public static class VipViewHolder extends RecyclerView.ViewHolder {

        Context context;
        TextView vipDesText;
        LinearLayout rootLayout;

        VipViewHolder(View itemView) {
            super(itemView);

            // Context is taken from the item view; binding later casts it to an activity.
            context = itemView.getContext();
            vipDesText = (TextView) itemView.findViewById(R.id.tv_vip_des);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_vip_root);

        }
    }
}
