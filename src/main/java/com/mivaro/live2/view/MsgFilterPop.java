/*
 * Shows a small popup with three message filters (all, home, away), which map to indexes 0, 1 and
 * 2. Each time the popup is shown, the remembered selection is tinted with the highlight color.
 * Dismissing the popup resets all three options to the normal color, so only the current choice is
 * highlighted. A click dismisses the popup, stores the new index, records a statistics event with
 * the match id, and reports the index to the listener. The content sits inside a layout that
 * closes the popup on configuration changes.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pp.sports.utils.DensityUtils;
import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

public class MsgFilterPop extends PopupWindow implements View.OnClickListener {
    private int selectedIndex;
    private Context context;
    private View contentView;
    TextView allTeamView, homeTeamView, awayTeamView;
    OnFilterSelectedListener listener;
    private String matchId;

    public MsgFilterPop(Context context) {
        super();
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.msg_option_layout, null);
        // The inner layout wraps the inflated content so that a configuration change, such as a
        // rotation, dismisses the popup.
        popLayout = new PopContentLayout(this.context);
        initViews();
        popLayout.addView(contentView);
        setContentView(popLayout);
        // Fixed size of 140 by 135 dp, converted to pixels through DensityUtils.
        setWidth(DensityUtils.dip2px(140.0F));
        setHeight(DensityUtils.dip2px(135.0F));
        setAnimationStyle(R.style.PopScaleAnimation);
        setFocusable(true);
        // A non-null background together with setFocusable(true) lets PopupWindow close on outside
        // touches and the back key.
        setBackgroundDrawable(new ColorDrawable());
    }

    private void initViews() {
        allTeamView = contentView.findViewById(R.id.all_team);
        homeTeamView = contentView.findViewById(R.id.home_team);
        awayTeamView = contentView.findViewById(R.id.away_team);

        allTeamView.setOnClickListener(this);
        homeTeamView.setOnClickListener(this);
        awayTeamView.setOnClickListener(this);
    }

    /**
     * Applies the highlight before showing the popup, so it opens with the stored choice already
     * tinted.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        highlightSelected(selectedIndex);
        super.showAtLocation(parent, gravity, x, y);

    }

    /**
     * Only indexes 0, 1 and 2 are tinted. Any other value leaves all options in the normal color,
     * which dismiss has already restored.
     */
    private void highlightSelected(int selectedIndex) {
        if (context != null) {
            switch (selectedIndex) {
                case 0:
                    allTeamView.setTextColor(ContextCompat.getColor(context, R.color.color_FD4440));
                    break;
                case 1:
                    homeTeamView.setTextColor(ContextCompat.getColor(context, R.color.color_FD4440));
                    break;
                case 2:
                    awayTeamView.setTextColor(ContextCompat.getColor(context, R.color.color_FD4440));
                    break;
            }
        }

    }

    /**
     * Resetting all three colors here is what lets highlightSelected tint only one option on the
     * next show.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (context != null) {
            allTeamView.setTextColor(ContextCompat.getColor(context, R.color.color_ff606060));
            homeTeamView.setTextColor(ContextCompat.getColor(context, R.color.color_ff606060));
            awayTeamView.setTextColor(ContextCompat.getColor(context, R.color.color_ff606060));
        }

    }

    /**
     * dismiss runs first, so colors are reset before the new index is stored. A click from any
     * other view id still notifies the listener, with the previous index.
     */
    @Override
    public void onClick(View v) {
        dismiss();
        int viewId = v.getId();
        if (viewId == R.id.all_team) {
            selectedIndex = 0;
            // matchId is joined into the event as text, so a null id is recorded as the string
            // "null".
            StatisticTracker.trackCustomEvent("",
                    "" + matchId,
                    "", context);
        } else if (viewId == R.id.home_team) {
            selectedIndex = 1;
            StatisticTracker.trackCustomEvent("",
                    "" + matchId,
                    "", context);
        } else if (viewId == R.id.away_team) {
            selectedIndex = 2;
            StatisticTracker.trackCustomEvent("",
                    "" + matchId,
                    "", context);
        }
        if (listener != null)
            listener.onFilterSelected(selectedIndex);
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(int filter);
    }

    public void setListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    public void setMatchId(String matchID) {
        this.matchId = matchID;
    }

    private PopContentLayout popLayout;
    private class PopContentLayout extends LinearLayout {
        public PopContentLayout(Context context) {
            super(context);
        }

        public PopContentLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public PopContentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            dismiss();
            super.onConfigurationChanged(newConfig);
        }
    }
}
