/*
 * A RecyclerView item that shows person quotes in a ViewFlipper. On bind, if the flipper is still
 * empty, it fetches the LiveDetailViewModel scoped to the hosting activity and reads
 * spreadData.starShow.list. For each star it inflates one page with name, slogan and a
 * Glide-loaded avatar. With more than one star, the flipper is set to start flipping on its own
 * every 3 seconds.
 */
package com.mivaro.live2.view;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.mivaro.live.R;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.sports.modulepublic.widget.CircleImageView;

import java.util.List;

/**
 * 人物语录轮播view
 */

public class PersonSaidViewItem extends BaseItem {
    private LiveDetailViewModel liveDetailViewModel;
    private boolean mDataInit = false;


    @Override
    public int getLayoutId() {
        return R.layout.item_person_said_flipper;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(final View view) {
        return new PersonSaidViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only an empty flipper is filled, so rebinding a holder adds no duplicate pages, and a
        // reused holder keeps the pages it already has.
        if (holder instanceof PersonSaidViewHolder && ((PersonSaidViewHolder) holder).flipper.getChildCount() == 0) {
            final PersonSaidViewHolder holder1 = (PersonSaidViewHolder) holder;
            // The holder's context must be an AppCompatActivity, or this cast throws.
            AppCompatActivity activity = (AppCompatActivity) holder1.context;
            if (activity != null) {
                // Scoped to the activity, so this returns the same LiveDetailViewModel instance
                // any other user in that activity gets.
                liveDetailViewModel = ViewModelProviders.of(activity).get(LiveDetailViewModel.class);
                if (liveDetailViewModel.getLiveDetailEntity() != null && liveDetailViewModel.getLiveDetailEntity().spreadData != null) {
                    LiveDetailEntity.StarShow starShow = liveDetailViewModel.getLiveDetailEntity().spreadData.starShow;
                    // An empty or missing star list leaves the flipper empty, so the next bind
                    // tries again.
                    if (starShow != null && starShow.list != null && starShow.list.size() > 0) {
                        setData(starShow.list, holder1.context, holder1.flipper);
                        mDataInit = true;
                    }
                }
            }
        }
    }


    public static class PersonSaidViewHolder extends RecyclerView.ViewHolder {
        ViewFlipper flipper;
        Context context;

        /**
         * Caches the view's context and the flipper for onBindViewHolder.
         */
        PersonSaidViewHolder(View view) {
            super(view);
            context = view.getContext();
            flipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);
        }
    }

    public void setData(List<LiveDetailEntity.Star> datas, Context context, ViewFlipper flipper) {
        for (LiveDetailEntity.Star star : datas) {
            // Inflated without a parent, so the page root's layout_ attributes are not applied;
            // addView gives it default params.
            View view = LayoutInflater.from(context).inflate(R.layout.item_person_said, null);
            TextView name = (TextView) view.findViewById(R.id.person_name);
            name.setText(star.name);
            TextView slogen = (TextView) view.findViewById(R.id.person_said_content);
            slogen.setText(star.slogan);
            CircleImageView imageView = (CircleImageView) view.findViewById(R.id.person_said_image);
            // The avatar load is skipped when ActivityUtils reports the context is no longer
            // alive.
            if (ActivityUtils.isContextAlive(context)) {
                Glide.with(context).load(star.avatar).placeholder(R.drawable.user_default_icon).into(imageView);
            }
            flipper.addView(view);
        }
        // A single star stays as a static page; with more, auto start makes the flipper begin
        // flipping at 3000 ms intervals once it is attached to a window.
        if (datas.size() > 1) {
            flipper.setAutoStart(true);
            flipper.setFlipInterval(3000);
            //begin automatic scrolling
        }
    }
}
