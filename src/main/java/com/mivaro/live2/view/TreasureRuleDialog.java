/*
 * Wraps a full-screen Dialog that shows rule text inside an inflated layout. It closes on taps
 * anywhere except root_group, on the close icon, on Back and on any configuration change. The
 * constructor builds everything, and show only displays the prepared dialog.
 */
package com.mivaro.live2.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.live.R;

public class TreasureRuleDialog implements View.OnClickListener {
    private Context context;
    private TextView ruleTextView;
    private Dialog dialog;
    private String ruleText;

    public TreasureRuleDialog(Context context, String ruleText) {
        setupDialog(context, ruleText);
    }

    /**
     * Inflates into a custom RelativeLayout rather than a plain one, so the layout itself can
     * cancel the dialog when the configuration changes.
     */
    private void setupDialog(Context context, String showText) {
        this.context = context;
        ruleText = showText;

        RuleDetailLayout layout = new RuleDetailLayout(context);
        LayoutInflater.from(context).inflate(R.layout.treasur_rule_detail_layout, layout, true);
        layout.findViewById(R.id.close_ic).setOnClickListener(this);
        // root_group gets a listener so it consumes its taps; onClick ignores its id, so those
        // taps never reach the outer layout and never close the dialog.
        layout.findViewById(R.id.root_group).setOnClickListener(this);
        layout.setOnClickListener(this);

        layout.findViewById(R.id.close_ic).setOnClickListener(this);
        ruleTextView = (TextView) layout.findViewById(R.id.act_rule);
        dialog = new Dialog(context, R.style.Treasure_rule_box) {
            @Override
            public void cancel() {
                super.cancel();
            }

            @Override
            public void onBackPressed() {
                // Cancels explicitly before the default Back handling runs.
                cancel();
                super.onBackPressed();
            }
        };
        dialog.setContentView(layout);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        Window window = dialog.getWindow();
        // Removing the decor padding and setting MATCH_PARENT lets the layout reach the window
        // edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        // Null or empty text leaves whatever text the layout defines for act_rule.
        if (!TextUtils.isEmpty(showText)) {
            ruleTextView.setText(showText);
        }
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than root_group cancels the dialog: the close icon and the outer
        // layout.
        if (v.getId() != R.id.root_group) {
            dialog.cancel();
        }
    }


    public void show() {
        dialog.show();
    }

    /**
     * A non-static inner class, so it can reach the enclosing dialog field.
     */
    private class RuleDetailLayout extends RelativeLayout {

        public RuleDetailLayout(Context context) {
            super(context);
        }

        public RuleDetailLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public RuleDetailLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }


        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            // Cancels on any configuration change, such as a rotation, instead of laying out the
            // rules again.
            dialog.cancel();
            super.onConfigurationChanged(newConfig);
        }
    }
}
