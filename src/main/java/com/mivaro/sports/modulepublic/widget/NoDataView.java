/*
 * Builds a vertical, centred column in code (icon, grey message, refresh button) and switches all
 * three together by state; the host reaches the button and text through getters to attach its own
 * click and wording.
 */
package com.mivaro.sports.modulepublic.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;

/**
 * Empty/error state of a page: an icon, a message and a refresh button whose click the host sets
 * (getRefrushBtn). The state is chosen with setNoDataType.
 */
public class NoDataView extends LinearLayout {

    public enum NoDataType {
        TYPE_NO_DATA, // 空白(无数据)
        TYPE_NET_ERROR, // 网络异常
        TYPE_LOAD_FAIL // 页面加载失败
    }

    private ImageView noDataIcon;
    private TextView noDataText;
    private Button refreshButton;
    private NoDataType type;

    public NoDataView(Context context) {
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Margins are given in dp and converted with the screen density: at density 3, 12 dp
        // becomes 36 px and 16 dp becomes 48 px.
        float d = getResources().getDisplayMetrics().density;
        noDataIcon = new ImageView(context);
        addView(noDataIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        noDataText = new TextView(context);
        noDataText.setTextColor(ContextCompat.getColor(context, R.color.mp_text_grey));
        noDataText.setTextSize(14);
        noDataText.setGravity(Gravity.CENTER);
        LayoutParams tp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tp.topMargin = (int) (12 * d);
        addView(noDataText, tp);
        refreshButton = new Button(context);
        refreshButton.setText(R.string.mp_refresh);
        LayoutParams bp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bp.topMargin = (int) (16 * d);
        addView(refreshButton, bp);
        // Every new view starts in the empty state with the button hidden.
        setNoDataType(NoDataType.TYPE_NO_DATA);
    }

    public void setNoDataType(NoDataType mode) {
        type = mode;
        // Network error and load failure show the button so the user can retry; any other value,
        // null included, falls to the empty state with the button gone.
        if (mode == NoDataType.TYPE_NET_ERROR) {
            noDataText.setText(R.string.mp_net_error);
            noDataIcon.setImageResource(R.drawable.mp_nodata_net);
            refreshButton.setVisibility(View.VISIBLE);
        } else if (mode == NoDataType.TYPE_LOAD_FAIL) {
            noDataText.setText(R.string.mp_load_fail);
            noDataIcon.setImageResource(R.drawable.mp_nodata_fail);
            refreshButton.setVisibility(View.VISIBLE);
        } else {
            noDataText.setText(R.string.mp_no_data);
            noDataIcon.setImageResource(R.drawable.mp_nodata_empty);
            refreshButton.setVisibility(View.GONE);
        }
    }

    public NoDataType getNoDataType() {
        return type;
    }

    public TextView getNoDataTv() {
        return noDataText;
    }

    public Button getRefrushBtn() {
        return refreshButton;
    }

    /**
     * Overrides only the icon of the current state; the next setNoDataType call replaces it again.
     */
    public void setNoDataImage(int resId) {
        noDataIcon.setImageResource(resId);
    }

    /**
     * Overrides only the message; the next setNoDataType call puts back the state's own text.
     */
    public void setNoDataText(String text) {
        noDataText.setText(text);
    }
}
