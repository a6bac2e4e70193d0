/*
 * Shows one statistic for a home player and an away player side by side: avatars, names, shirt
 * numbers, both values as text and a HistogramRationView bar comparing them. The constructors
 * chain to initView, which inflates the layout into this LinearLayout and caches the child views.
 * setData fills every child from a PlayerInfoComparsion, or hides the row when given null.
 * setDividerVisible toggles the separator.
 */
package com.mivaro.live2.detail.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.mivaro.font.FontManager;
import com.mivaro.live.R;
import com.mivaro.live2.entity.PlayerInfoComparsion;
import com.mivaro.live2.view.HistogramRationView;
import com.mivaro.sports.modulepublic.widget.CircleImageView;
import com.mivaro.videoplayer.util.NumberParser;

/**
 * 球员数据分析单个item
 */
public class PlayerDataAnalysisItem extends LinearLayout {
    /**
     * Kept for the Glide loads and the activity-validity check in setData.
     */
    private Context context;
    private CircleImageView hostAvatar;
    private TextView hostNameView;
    private TextView hostNumView;
    private TextView hostDataView;
    private View dividerView;
    private CircleImageView guestAvatar;
    private TextView guestNameView;
    private TextView guestNumView;
    private TextView guestDataView;
    private TextView comparisonNameView;
    private HistogramRationView ratioView;

    public PlayerDataAnalysisItem(Context context) {
        this(context, null);
    }

    public PlayerDataAnalysisItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerDataAnalysisItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.live_player_data_ayalysis_item, this, true);
        hostAvatar = findViewById(R.id.left_player);
        hostNameView = findViewById(R.id.left_player_name);
        hostNumView = findViewById(R.id.left_num);
        hostDataView = findViewById(R.id.left_data);
        dividerView = findViewById(R.id.divider);
        guestAvatar = findViewById(R.id.right_player);
        guestNameView = findViewById(R.id.right_player_name);
        guestNumView = findViewById(R.id.right_num);
        guestDataView = findViewById(R.id.right_data);
        comparisonNameView = findViewById(R.id.comparison_name);
        ratioView = findViewById(R.id.ratio_data);

        // Num type字体
        hostDataView.setTypeface(FontManager.getInstance().getTypeface(context));
        guestDataView.setTypeface(FontManager.getInstance().getTypeface(context));
    }

    public void setData(PlayerInfoComparsion data) {
        if (data == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            // A missing team counts as an empty value. itemValue itself may still be null, so the
            // null checks below are needed.
            String hostValue = data.hostTeam != null ? data.hostTeam.itemValue : "";
            String guestValue = data.guestTeam != null ? data.guestTeam.itemValue : "";
            // The bar gets the values before they are shortened for display, so the ratio uses
            // their full precision.
            ratioView.setValues(NumberParser.parseDouble(hostValue), NumberParser.parseDouble(guestValue));

            if (hostValue != null) {
                // With a decimal point, keep at most one digit after it: "12.345" (point at index
                // 2, cut at 4) becomes "12.3", and "12." stays as is. Without a point, keep the
                // first three characters, so "1234" becomes "123".
                if (hostValue.contains(".")) {
                    hostValue = hostValue.substring(0, Math.min(hostValue.indexOf(".") + 2, hostValue.length()));
                } else {
                    if (hostValue.length() > 3) {
                        hostValue = hostValue.substring(0, 3);
                    }
                }
            }

            if (guestValue != null) {
                if (guestValue.contains(".")) {
                    guestValue = guestValue.substring(0, Math.min(guestValue.indexOf(".") + 2, guestValue.length()));
                } else {
                    if (guestValue.length() > 3) {
                        guestValue = guestValue.substring(0, 3);
                    }
                }
            }

            // An empty or null value shows "-". Names and numbers below use the same fallback,
            // also when the team is absent.
            hostDataView.setText(TextUtils.isEmpty(hostValue) ? "-" : hostValue);
            guestDataView.setText(TextUtils.isEmpty(guestValue) ? "-" : guestValue);

            hostNameView.setText(data.hostTeam != null ? (TextUtils.isEmpty(data.hostTeam.playerName) ? "-" : data.hostTeam.playerName) : "-");
            guestNameView.setText(data.guestTeam != null ? (TextUtils.isEmpty(data.guestTeam.playerName) ? "-" : data.guestTeam.playerName) : "-");

            hostNumView.setText(data.hostTeam != null ? (TextUtils.isEmpty(data.hostTeam.playerNo) ? "-" : data.hostTeam.playerNo) : "-");
            guestNumView.setText(data.guestTeam != null ? (TextUtils.isEmpty(data.guestTeam.playerNo) ? "-" : data.guestTeam.playerNo) : "-");

            // Avatars change only while ActivityUtils reports the context's activity as valid;
            // otherwise they keep what they showed before. A present team loads its logo with the
            // default icon as placeholder, and a missing team gets the default icon directly.
            if (ActivityUtils.isActivityValid(context)) {
                if (data.hostTeam != null) {
                    Glide.with(context).load(data.hostTeam.playerLogo).asBitmap().placeholder(R.drawable.user_default_icon).into(hostAvatar);
                } else {
                    hostAvatar.setImageDrawable(getResources().getDrawable(R.drawable.user_default_icon));
                }
                if (data.guestTeam != null) {
                    Glide.with(context).load(data.guestTeam.playerLogo).asBitmap().placeholder(R.drawable.user_default_icon).into(guestAvatar);
                } else {
                    guestAvatar.setImageDrawable(getResources().getDrawable(R.drawable.user_default_icon));
                }
            }

            comparisonNameView.setText(data.itemName);
        }
    }

    /**
     * GONE, rather than INVISIBLE, also frees the divider's space.
     */
    public void setDividerVisible(boolean visible) {
        dividerView.setVisibility(visible ? VISIBLE : GONE);
    }
}
