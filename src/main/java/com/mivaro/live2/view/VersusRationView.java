/*
 * Shows a head-to-head bar: two team icons, each side's gold count, and a DisputeView split by the
 * home side's share of the two ratios. Each constructor inflates the layout and looks up the child
 * views through initView. loadIcons and setScoreAndRatio can then be called separately and in any
 * order.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.font.GlideImageLoader;
import com.mivaro.live.R;

public class VersusRationView extends LinearLayout {

    /**
     * Kept for the Glide loader calls in loadIcons.
     */
    private Context context;

    private ImageView homeIcon;
    private ImageView awayIcon;

    private TextView homeGoldCount;
    private TextView awayGoldCount;

    private DisputeView disputeView;

    public VersusRationView(Context context) {
        super(context);
        initView(context);
    }

    public VersusRationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VersusRationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.versus_chatroom_layout, this, true);
        homeIcon = (ImageView) findViewById(R.id.home_tean_icon);
        awayIcon = (ImageView) findViewById(R.id.away_tean_icon);
        homeGoldCount = (TextView) findViewById(R.id.home_gold_cnt);
        awayGoldCount = (TextView) findViewById(R.id.away_gold_cnt);
        disputeView = (DisputeView) findViewById(R.id.dispute_view);
    }

    /**
     * 加载队伍icon
     */
    public void loadIcons(String homeIconUrl, String awayIconUrl) {
        // An empty or null URL is skipped, so that icon keeps whatever it showed before.
        if (!TextUtils.isEmpty(homeIconUrl)) {
            GlideImageLoader.loadUrlDefault(context, homeIcon, homeIconUrl,  R.drawable.placeholder_circle);
        }
        if (!TextUtils.isEmpty(awayIconUrl)) {
            GlideImageLoader.loadUrlDefault(context, awayIcon, awayIconUrl, R.drawable.placeholder_circle);
        }
    }

    /**
     * 设置金币个数，设置金币比赔率
     */
    public void setScoreAndRatio(String homeGoldCnt, String awayGoldCnt, float homeRatio, float awayRatio) {
        // An empty or null count is shown as 0.
        homeGoldCount.setText(TextUtils.isEmpty(homeGoldCnt) ? "0" : homeGoldCnt);
        awayGoldCount.setText(TextUtils.isEmpty(awayGoldCnt) ? "0" : awayGoldCnt);
        // If both ratios are 0, the sum would be 0 and the division 0/0, so an even 0.5 is used.
        // Otherwise 3 and 1 give 3 / (3 + 1) = 0.75 as the home share.
        if (homeRatio == 0 && awayRatio == 0) {
            setRatio(0.5f);
        } else {
            setRatio(homeRatio / (homeRatio + awayRatio));
        }
    }

    private void setRatio(float ratio) {
        // Skips the update when the inflated layout has no dispute_view.
        if (disputeView != null) {
            disputeView.setRatio(ratio, true);
        }
    }
}
