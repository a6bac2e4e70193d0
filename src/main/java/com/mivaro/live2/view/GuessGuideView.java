/*
 * Inflates a guide image inside this LinearLayout, picks one of two drawables by type, pushes the
 * image down by a top margin the caller gives and reports taps on the root layout to an optional
 * listener.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.live.R;

/**
 * 引导根布局视图
 */

public class GuessGuideView extends LinearLayout {

    private Context context;
    private LinearLayout rootLayout;
    private int guideType;
    private int topMargin;
    private GuideClickListener listener;

    /**
     * Only this constructor inflates the layout; the other three leave the view empty and store no
     * context.
     */
    public GuessGuideView(Context context, int type, int topMargin) {
        super(context);
        this.context = context;
        this.guideType = type;
        this.topMargin = topMargin;
        initView();
    }

    public GuessGuideView(Context context) {
        super(context);
    }

    public GuessGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GuessGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.guess_guide_view, this, true);
        ImageView logoView = (ImageView) findViewById(R.id.guess_guide_iv);
        rootLayout = (LinearLayout) findViewById(R.id.root);
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (listener != null) {
                    listener.onGuideClick();
                }
            }
        });
        // Type 1 selects the first guide image; any other value, including 0, selects the second.
        if (guideType == 1) {
            logoView.setBackgroundResource(R.drawable.guess_guide_one);
        } else {
            logoView.setBackgroundResource(R.drawable.guess_guide_two);
        }

        // New params replace the image's own: full width, wrapped height and the given top margin.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        logoView.setLayoutParams(params);
    }

    public void setOnRootViewClick(GuideClickListener listener) {
        this.listener = listener;
    }

    public interface GuideClickListener {
        void onGuideClick();
    }
}
