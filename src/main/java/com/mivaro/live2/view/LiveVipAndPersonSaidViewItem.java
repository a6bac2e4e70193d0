/*
 * Binds one list row that shows a VIP promotion line and a rotating set of star quotes, both read
 * from the LiveDetailEntity held by the activity's LiveDetailViewModel. Each bind fetches that
 * view model from the holder's activity, refreshes the two tracking strings kept in fields, then
 * fills the VIP text and the ViewFlipper. Tapping the VIP text logs a click. For a logged-in user
 * it then opens a web page built from the first paid section, or a fixed detail page when no
 * section is paid. A logged-out user is sent to login instead.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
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
import com.mivaro.sports.modulepublic.widget.CircleImageView;
import com.mivaro.view.webview.UniformWebViewActivity;

import java.util.List;

public class LiveVipAndPersonSaidViewItem extends BaseItem {
    private LiveDetailViewModel liveDetailViewModel;
    private Activity mActivity;
    /**
     * Tracking strings are recomputed on every bind; the click listener reads these fields at tap
     * time, so it sees the values from the latest bind.
     */
    private String annotationForMD = "";
    private String contentIdForMD = "";

    public LiveVipAndPersonSaidViewItem(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_vip_personsaid_view;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return new PersonSaidViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only holders made by getViewHolder are bound; any other holder type is left untouched.
        if (holder instanceof PersonSaidViewHolder) {
            PersonSaidViewHolder personHolder = (PersonSaidViewHolder) holder;
            AppCompatActivity activity = (AppCompatActivity) personHolder.context;
            if (null == activity) {
                return;
            }
            // The view model is scoped to the holder's activity, so every item in that activity
            // gets the same view model instance and its LiveDetailEntity.
            liveDetailViewModel = ViewModelProviders.of(activity).get(LiveDetailViewModel.class);
            annotationForMD = LiveDetailUtils.getLiveStatusDesc(liveDetailViewModel.getLiveDetailEntity());
            contentIdForMD = LiveDetailUtils.getSectionKey(liveDetailViewModel.getLiveDetailEntity());
            if (null == liveDetailViewModel || null == liveDetailViewModel.getLiveDetailEntity()) {
                return;
            }
            if (liveDetailViewModel.getLiveDetailEntity().promotionData != null) {
                // The VIP line is filled only when a vip block exists and its showFlag equals the
                // expected flag; otherwise the text view is hidden. When promotionData itself is
                // null this whole branch is skipped and the view keeps its current visibility.
                if (liveDetailViewModel.getLiveDetailEntity().promotionData.vip != null && "".equals(liveDetailViewModel.getLiveDetailEntity().promotionData.vip.showFlag)) {
                    LiveDetailEntity.Vip vip = liveDetailViewModel.getLiveDetailEntity().promotionData.vip;
                    // An empty vipDesc leaves whatever text the layout or an earlier bind set.
                    if (!TextUtils.isEmpty(vip.vipDesc)) {
                        personHolder.vipDesText.setText(vip.vipDesc);
                    }
                    personHolder.vipDesText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //埋点
                            StatisticTracker.trackClickVideo("", annotationForMD, contentIdForMD, activity);
                            //去跳转
                            if (PPUserAccessManager.isLogin()) {
                                //跳转
                                String sectionId = "";
                                // The entity is read again at tap time rather than captured at
                                // bind time, so a later update to the view model is seen here.
                                LiveDetailEntity detailEntity = liveDetailViewModel.getLiveDetailEntity();
                                if (null == detailEntity || null == detailEntity.sectionInfo || null == detailEntity.sectionInfo.getLives()) {
                                    sectionId = "";
                                } else {
                                    // Scans lives in order and keeps the sectionId of the first
                                    // one whose isPay() is true; e.g. lives [free, paid A, paid B]
                                    // give A's id. If none is paid, sectionId keeps its initial
                                    // value and the fixed detail URL is used.
                                    for (int i = 0; i < detailEntity.sectionInfo.getLives().size(); i++) {
                                        if (detailEntity.sectionInfo.getLives().get(i).isPay()) {
                                            sectionId = detailEntity.sectionInfo.getLives().get(i).sectionId;
                                            break;
                                        }
                                    }
                                }
                                if (TextUtils.isEmpty(sectionId)) {
                                    openWebPage(LiveApiUrls.OPEN_DETAIL_URL);
                                } else {
                                    VipPay vipPay = new VipPay(sectionId, true);
                                    openWebPage(vipPay.generateUrl());
                                }
                            } else {
                                // The callback ignores both outcomes, so after logging in the user
                                // must tap again to reach the payment page; the view id is passed
                                // as the callback's request code.
                                LoginStubActivity.start(activity, new LoginStubActivity.LoginCallback(R.id.tv_vip_des) {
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
                } else {
                    personHolder.vipDesText.setVisibility(View.GONE);
                }
            }

            if (liveDetailViewModel.getLiveDetailEntity().spreadData != null) {
                LiveDetailEntity.StarShow starData = liveDetailViewModel.getLiveDetailEntity().spreadData.starShow;
                // A missing star block, a null list or an empty list hides the flipper; when
                // spreadData is null the flipper is not touched at all.
                if (starData == null || starData.list == null || starData.list.size() <= 0) {
                    personHolder.flipper.setVisibility(View.GONE);
                } else {
                    setData(starData.list, personHolder.context, personHolder.flipper);
                }
            }


        }
    }


    /**
     * Opens the page through the activity given to the constructor, not the holder's context, with
     * request code 201 so that activity can receive the result.
     */
    private void openWebPage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("", url);
        bundle.putBoolean("", false);
        bundle.putBoolean("", false);
        UniformWebViewActivity.start3(mActivity, bundle, 201);
    }

    public void setData(List<LiveDetailEntity.Star> mInfoList, Context mContext, ViewFlipper mFlipper) {
        // Clearing first keeps a rebind from stacking duplicate children in the flipper.
        mFlipper.removeAllViews();
        for (LiveDetailEntity.Star datas : mInfoList) {
            // Inflated with no parent, so the item layout's own root layout params are not
            // applied; the flipper adds each view with default params.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_person_said, null);
            TextView name = (TextView) view.findViewById(R.id.person_name);
            name.setText(datas.name);
            TextView content = (TextView) view.findViewById(R.id.person_said_content);
            content.setText(datas.slogan);
            CircleImageView iconImage = (CircleImageView) view.findViewById(R.id.person_said_image);
            Glide.with(mContext).load(datas.avatar).into(iconImage);
            mFlipper.addView(view);
        }
        // With a single star the flipper is filled but not set to auto-start, so it shows just
        // that one view; two or more stars rotate every 3 seconds.
        if (mInfoList.size() > 1) {
            mFlipper.setAutoStart(true);
            mFlipper.setFlipInterval(3000);// 设置间隔时间3秒
        }
    }

    /**
     * Looks up its views once at construction; the context comes from the item view and is cast to
     * AppCompatActivity during binding.
     */
    public static class PersonSaidViewHolder extends RecyclerView.ViewHolder {
        Context context;
        TextView vipDesText;
        ViewFlipper flipper;

        PersonSaidViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            vipDesText = (TextView) itemView.findViewById(R.id.tv_vip_des);
            flipper = (ViewFlipper) itemView.findViewById(R.id.viewFlipper);
        }
    }
}
