/*
 * Shows a rules page in a full-screen dialog: an empty top area, sized from the screen width,
 * above a web view that starts loading the given URL while the dialog is being built. Tapping the
 * top area or the close icon cancels, with taps throttled through ClickUtils. Cancelling destroys
 * the web view and detaches it from its parent, and a configuration change also cancels.
 */
package com.mivaro.live2.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.ScreenUtils;
import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.web.BaseWebView;

public class RedPocketRuleDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private BaseWebView ruleWebView;
    private View topEmptyView;

    private String ruleUrl;

    /**
     * The URL load starts inside initViews, before show() is ever called.
     */
    public RedPocketRuleDialog(Context context, String ruleUrl) {
        this.context = context;
        this.ruleUrl = ruleUrl;
        initViews(context);
    }

    private void initViews(Context context) {
        RuleContainerLayout ruleContainerLayout = new RuleContainerLayout(context);
        // Attaching to RuleContainerLayout lets its configuration-change hook close the dialog.
        LayoutInflater.from(context).inflate(R.layout.red_pocket_rule_dialog, ruleContainerLayout, true);
        dialog = new Dialog(context, R.style.Chat_Room_Input) {
            @Override
            public void cancel() {
                // The web view is destroyed and removed from its parent, then the field is nulled,
                // so a later cancel skips this block.
                if (ruleWebView != null) {
                    ruleWebView.destroy();
                    if (ruleWebView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) ruleWebView.getParent()).removeView(ruleWebView);
                    }
                }
                ruleWebView = null;
                super.cancel();

            }

            @Override
            public void show() {
                super.show();
            }

            @Override
            public void onBackPressed() {
                // Back first runs the web view cleanup in cancel, then the default back handling.
                cancel();
                super.onBackPressed();
            }

        };
        topEmptyView = ruleContainerLayout.findViewById(R.id.top_empty);
        topEmptyView.setOnClickListener(this);
        ruleContainerLayout.findViewById(R.id.close_ic).setOnClickListener(this);
        topEmptyView.setOnClickListener(this);
        // The top area spans the screen width, and its height is the width divided by 1.778. For
        // example, 1080 px wide gives 607 px tall after the int cast.
        ViewGroup.LayoutParams topcontentParams = topEmptyView.getLayoutParams();
        topcontentParams.width = ScreenUtils.getScreenWidth();
        topcontentParams.height = (int) (topcontentParams.width / 1.778);
        topEmptyView.setLayoutParams(topcontentParams);

        dialog.setContentView(ruleContainerLayout);

        WindowManager.LayoutParams wmLp = dialog.getWindow().getAttributes();
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        wmLp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmLp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(wmLp);
        // Looked up after the content is set; the cast assumes the layout's wv_rule is a
        // BaseWebView.
        ruleWebView = (BaseWebView) ruleContainerLayout.findViewById(R.id.wv_rule);
        ruleWebView.loadUrl(ruleUrl);
    }


    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Taps that arrive before ClickUtils reports the 1000 interval has passed are dropped, so
        // a double tap cannot reach the cancel path twice.
        if (!ClickUtils.isIntervalPassed(1000)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.top_empty || id == R.id.close_ic) {
            dialog.cancel();
        }
    }


    private class RuleContainerLayout extends LinearLayout {

        public RuleContainerLayout(Context context) {
            super(context);
        }

        public RuleContainerLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public RuleContainerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            // A configuration change closes the dialog, so the web view cleanup in cancel runs.
            dialog.cancel();
            super.onConfigurationChanged(newConfig);
        }
    }
}
