/*
 * Shows one row of an MVP ranking list: a rank label, the user's avatar, the user's name and a
 * gold count. bind fills the row from one list entry. setRankTextColor then swaps the rank label
 * for a badge background and a fixed number. Because both methods write the rank text, the one
 * called last decides what the label shows.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.mivaro.live.R;
import com.mivaro.live2.entity.LiveMVPRankEntity;
import com.mivaro.sports.modulepublic.widget.CircleImageView;

public class MvpPopItemView extends LinearLayout {
    private Context context;
    private TextView rankView;
    private CircleImageView faceView;
    private TextView nameView, goldView;
    private LinearLayout rootLayout;

    public MvpPopItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MvpPopItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public MvpPopItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Inflates into this view (attachToRoot true), so the found children belong to this row.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.mvp_pop_item, this, true);
        rankView = findViewById(R.id.rank);
        faceView = findViewById(R.id.user_face);
        nameView = findViewById(R.id.user_name);
        goldView = findViewById(R.id.gold_num);
        rootLayout = findViewById(R.id.item_root);
    }

    /**
     * The avatar is loaded only when headImg is non-empty and ActivityUtils reports the context
     * alive. Otherwise faceView keeps whatever image it already had. The gold value is turned into
     * text by string concatenation.
     */
    public void bind(LiveMVPRankEntity.DataBean.ListBean listBean, String rank) {
        this.rankView.setText(rank);
        if (!TextUtils.isEmpty(listBean.headImg) && ActivityUtils.isContextAlive(this.context)) {
            Glide.with(this.context).load(listBean.headImg).asBitmap().into(this.faceView);
        }
        this.nameView.setText(listBean.username);
        this.goldView.setText(listBean.gold + "");
    }

    /**
     * Index 2 gives the second-place badge and the text "2"; every other index gives the
     * third-place badge and "3". This overwrites the rank text set by bind.
     */
    public void setRankTextColor(int index) {
        if(index == 2) {
            rankView.setBackgroundResource(R.drawable.mvp_rank_second);
            rankView.setText("2");
        } else {
            rankView.setBackgroundResource(R.drawable.mvp_rank_third);
            rankView.setText("3");
        }
    }
}
