/*
 * Shows a full-screen popup that renders a points description given as HTML, with a close icon.
 * The constructor inflates the content into a PointPopContentLayout root first and then configures
 * the window around it, so the content must exist before initPopupWindow runs. Both the close
 * click and any configuration change end in dismiss().
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.videoplayer.util.StringUtil2;

/**
 * 大猜神排行榜积分说明
 */
public class GuessLeaderBoardPointPop extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private PointPopContentLayout contentLayout;
    private TextView contentText;

    public GuessLeaderBoardPointPop(Activity activity, String pointDesc) {
        super(activity);
        this.activity = activity;
        initContent(activity, pointDesc);
        initPopupWindow();
    }

    private void initPopupWindow() {
        setContentView(contentLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A non-null background is what lets outside touches and the back key dismiss a
        // PopupWindow on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    private void initContent(Activity activity, String pointDesc) {
        // With a non-null root, inflate attaches the layout to that root and returns the root
        // itself, which is why the cast to PointPopContentLayout holds.
        contentLayout = (PointPopContentLayout) LayoutInflater.from(activity).inflate(R.layout.layout_guess_leader_board_point_pop, new PointPopContentLayout(activity));
        ImageView closeview = contentLayout.findViewById(R.id.iv_guess_point_desc_close);
        closeview.setOnClickListener(this);
        setFocusable(true);
        contentText = contentLayout.findViewById(R.id.tv_point_content);
        // A null or empty description leaves whatever text the layout defines.
        if (StringUtil2.isNotEmpty(pointDesc)) {
            contentText.setText(Html.fromHtml(pointDesc));
        }
    }


    /**
     * 自定义一个内容，出现屏幕旋转状态变化的时候，消失弹窗
     */
    private class PointPopContentLayout extends LinearLayout {

        public PointPopContentLayout(Context context) {
            super(context);
        }

        public PointPopContentLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public PointPopContentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            // Dismissing first closes the popup on any configuration change, such as rotation,
            // before the layout processes the new configuration.
            dismiss();
            super.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_guess_point_desc_close) {
            this.dismiss();
        }
    }
}
