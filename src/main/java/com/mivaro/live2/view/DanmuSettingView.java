/*
 * Builds a panel of four seek bars that tune danmaku display: line count, opacity, and two values
 * passed to the presenter's setDensity and setScrollSpeed. Stored values from DanmuSettings are
 * loaded into the bars after the listeners are bound. Each setProgress call then runs the same
 * path as a drag: update the label, push a mapped value to the presenter, and enable reset only
 * for user drags. The reset button restores all defaults. Setting the panel GONE, which a tap on
 * the empty area or a configuration change also does, reports dragged bars, saves the raw progress
 * values and detaches the view from its parent.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.config.DanmuSettings;
import com.mivaro.live2.logic.chatroom.DanmakuChatPresenter;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

public class DanmuSettingView extends RelativeLayout implements View.OnClickListener {
    private SeekBar lineBar, alphaBar, speedBar, sizeBar;
    private TextView lineValue, alphaValue, sizeValue, speedValue;
    private View rootView, emptyLayout;
    private Context context;
    private DanmakuChatPresenter listener;
    private TextView resetView;
    /**
     * Defaults are in progress units. With the label mappings below they show 4行, 100%, 7.0 and 17
     * for line, alpha, speed and size.
     */
    private final int defaultLine = 3, defaultSize = 4, defaultAlpha = 80, defaultSpeed = 30;
    /**
     * Current raw progress of each bar, written by the listeners and saved unmapped on hide.
     */
    private int line, size, alpha, speed;
    private String eventPrefix = "";
    private String matchId = "";
    //各进度条是否被用户拖动过，在隐藏时上报
    boolean lineChanged = false, speedChanged = false, sizeChanged = false, alphaChanged = false;

    /**
     * Neither this nor the next constructor inflates the layout or sets context and listener; only
     * the constructor taking a DanmakuChatPresenter builds the panel.
     */
    public DanmuSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmuSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DanmuSettingView(Context context, DanmakuChatPresenter listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        rootView = LayoutInflater.from(context).inflate(R.layout.live_danmu_setting_layout, this, true);
        initViews();
    }

    private void initViews() {
        lineBar = rootView.findViewById(R.id.line_bar);
        alphaBar = rootView.findViewById(R.id.alpha_bar);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        speedBar = rootView.findViewById(R.id.speed_bar);
        sizeBar = rootView.findViewById(R.id.size_bar);
        resetView = rootView.findViewById(R.id.reset_tv);
        lineValue = rootView.findViewById(R.id.line_value);
        alphaValue = rootView.findViewById(R.id.alpha_value);
        speedValue = rootView.findViewById(R.id.speed_value);
        sizeValue = rootView.findViewById(R.id.size_value);
        // Listeners must be bound first, so that setProgress in loadSettings fires them with
        // fromUser false, setting the labels and pushing stored values to the presenter.
        // setProgress fires only when the value differs from the current progress.
        bindListeners();
        loadSettings();
    }

    private void loadSettings() {
        line = DanmuSettings.getDanmuLine(context);
        size = DanmuSettings.getDanmuSize(context);
        alpha = DanmuSettings.getDanmuAlpha(context);
        speed = DanmuSettings.getDanmuSpeed(context);

        // Reset starts enabled only if any stored value differs from its default.
        if (line == defaultLine && size == defaultSize && alpha == defaultAlpha && speed == defaultSpeed) {
            setResetStytle(false);
        } else {
            setResetStytle(true);
        }
        lineBar.setProgress(line);
        alphaBar.setProgress(alpha);
        speedBar.setProgress(speed);
        sizeBar.setProgress(size);
    }

    private void setResetStytle(boolean enable) {
        if (enable) {//enable
            resetView.setEnabled(true);
            resetView.setTextColor(Color.parseColor("#FF8C4D"));
        } else {//disable
            resetView.setEnabled(false);
            // The eight-digit form is ARGB, so this is the same color with a lower alpha, which
            // dims the disabled text.
            resetView.setTextColor(Color.parseColor("#64FF8C4D"));
        }
    }

    private void bindListeners() {
        // A click listener makes the panel clickable, so taps on its background are consumed here
        // and ignored by onClick instead of reaching views beneath.
        setOnClickListener(this);
        resetView.setOnClickListener(this);

        lineBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
                // Progress p means p + 1 lines, so p = 0 shows 1行 and caps the presenter at one
                // line on screen.
                line = p;
                lineValue.setText((line + 1) + "行");
                if (listener != null) {
                    listener.setMaxOnScreen(line + 1);
                }
                // Programmatic changes from loadSettings or reset leave the reset style to their
                // caller.
                if (fromUser) {
                    setResetStytle(true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Set when a drag is released and not cleared again in this class; read when the
                // panel goes GONE.
                lineChanged = true;
            }
        });
        alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
                alpha = p;
                // Opacity is offset by 20; progress 80 shows 100% and passes 100 to setOpacity.
                alphaValue.setText((alpha + 20) + "%");
                if (listener != null) {
                    listener.setOpacity(alpha + 20);
                }
                if (fromUser) {
                    setResetStytle(true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                alphaChanged = true;
            }
        });

        speedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
                speed = p;
                // The cast keeps the fraction: progress 25 shows 6.5, where integer division would
                // show 6. The presenter receives the raw progress.
                speedValue.setText((double) (speed + 40) / 10 + "");
                if (listener != null) {
                    listener.setDensity(speed);
                }
                if (fromUser) {
                    setResetStytle(true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                speedChanged = true;
            }
        });

        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
                size = p;
                // Progress 4 shows 17 and passes 17 to setScrollSpeed.
                sizeValue.setText("" + (size + 13));
                if (listener != null) {
                    listener.setScrollSpeed(size + 13);
                }
                if (fromUser) {
                    setResetStytle(true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sizeChanged = true;
            }
        });

        emptyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the overridden setVisibility, so tapping outside the bars reports,
                // saves and detaches.
                setVisibility(GONE);
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.reset_tv) {
            // Each setProgress fires its listener with fromUser false, updating labels and
            // presenter; reset is then disabled explicitly.
            lineBar.setProgress(defaultLine);
            alphaBar.setProgress(defaultAlpha);
            speedBar.setProgress(defaultSpeed);
            sizeBar.setProgress(defaultSize);
            setResetStytle(false);
            StatisticTracker.trackClickVideo("20000382", "直播模块-直播详情页-直播中-" + eventPrefix, "matchID="+matchId,getContext());
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only GONE triggers reporting, saving and detaching; INVISIBLE keeps the panel attached
        // and unsaved.
        if (visibility == GONE) {
            if (lineChanged)
                StatisticTracker.trackClickVideo("20000378", "直播模块-直播详情页-直播中-" + eventPrefix, "matchID="+matchId,getContext());
            if (alphaChanged)
                StatisticTracker.trackClickVideo("20000380", "直播模块-直播详情页-直播中-" + eventPrefix, "matchID="+matchId,getContext());
            if (speedChanged)
                StatisticTracker.trackClickVideo("20000381", "直播模块-直播详情页-直播中-" + eventPrefix, "matchID="+matchId,getContext());
            if (sizeChanged)
                StatisticTracker.trackClickVideo("20000379", "直播模块-直播详情页-直播中-" + eventPrefix, "matchID="+matchId,getContext());
            // Raw progress values are saved, matching what loadSettings feeds back into
            // setProgress.
            DanmuSettings.setDanmuAlpha(context, alpha);
            DanmuSettings.setDanmuLine(context, line);
            DanmuSettings.setDanmuSize(context, size);
            DanmuSettings.setDanmuSpeed(context, speed);
            // Once removed, the panel has to be added to a parent again to be shown.
            ViewParent parent = this.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change, such as rotation, closes the panel through the same save path.
        setVisibility(GONE);
    }

    public void setMatchInfo(String eventPrefix, String matchId, boolean isLive){
        // Null inputs become empty strings so event labels never contain the text null. Later
        // reset and hide events reuse these values, so this must run before them to tag them with
        // the match.
        this.eventPrefix = (eventPrefix == null) ? "" : eventPrefix;
        this.matchId = (matchId == null) ? "" : matchId;
        if (isLive)
            StatisticTracker.trackClickVideo("20000376", "直播模块-直播详情页-直播中-" + this.eventPrefix, "matchID="+this.matchId,getContext());
        else
            StatisticTracker.trackClickVideo("20000377", "直播模块-直播详情页-直播中-" + this.eventPrefix, "matchID="+this.matchId,getContext());

    }

}
