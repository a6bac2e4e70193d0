/*
 * Inflates one team cell into a given container and switches it between the team's name and its
 * logo, keeping the other view hidden. Building the holder adds the cell to the container right
 * away. Each later initView call adds another cell and points the fields at the newest one.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.live.R;

/**
 * desc   : 球队名（信息、Logo）容器
 *          1、显示球队Logo
 *          2、显示球队名
 */
public class TeamNameHolder {
    /**
     * 球队名显示View
     */
    private TextView nameView;
    private ImageView logoView;
    private Context context;

    public TeamNameHolder(Context context, ViewGroup teamAreaView) {
        initView(context, teamAreaView);
    }

    public void initView(Context context, ViewGroup teamAreaView) {
        this.context = context;
        // Inflated with the container as parent but not attached, so its layout params fit the
        // container's type; it is then added explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.live_detailed_score_vertical_item, teamAreaView, false);
        logoView = (ImageView) view.findViewById(R.id.live_bkb_team_name_img);
        nameView = (TextView) view.findViewById(R.id.live_bkb_team_name_tv);
        teamAreaView.addView(view);
    }

    /**
     * 展示球队名
     *
     * @param name 球队名
     */
    public void showText(String name) {
        // A null or empty name leaves the cell unchanged, including any logo shown before.
        if (!TextUtils.isEmpty(name)) {
            nameView.setTextColor(Color.parseColor("#303030"));
            nameView.setText(name);
            nameView.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示球队Logo
     */
    public void showLogo(String teamLogoUrl, String tipTitle) {
        logoView.setVisibility(View.VISIBLE);
        nameView.setVisibility(View.GONE);
        // Shows the default team icon while the logo loads.
        com.bumptech.glide.Glide.with(context).load(teamLogoUrl).placeholder(R.drawable.default_icon_team).into(logoView);
    }
}
