/*
 * Builds a title bar in code from two 48dp square side areas and a title centred in the whole bar.
 * Each side area is a FrameLayout that centres its image, so the tap target is the full square
 * while the image keeps its own size. The left area finishes the host activity by default, and
 * hosts replace that by setting their own listener on getLeftLayout(). The right area starts GONE
 * with no image; hosts fill and show it through getRightImg() and getRightLayout().
 */
package com.mivaro.sports.modulepublic.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.live.R;

/**
 * Title bar: a back area on the left (closes the activity unless the host sets its own click), a
 * centred title and a right area (hidden until the host shows it).
 */
public class TopBarView extends RelativeLayout {

    private final FrameLayout leftLayout;
    private final ImageView leftImg;
    private final TextView titleView;
    private final FrameLayout rightLayout;
    private final ImageView rightImg;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        int side = (int) (48 * d);
        leftLayout = new FrameLayout(context);
        leftImg = new WordImageView(context, "返回");
        leftImg.setImageResource(R.drawable.mp_back_arrow);
        leftLayout.addView(leftImg, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LayoutParams lp = new LayoutParams(side, side);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, lp);
        // finish() closes the activity directly, without going through onBackPressed. The
        // instanceof check skips the call when the context is not an Activity.
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });

        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setSingleLine(true);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.mp_text_dark));
        LayoutParams tp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centres the title both ways within the bar itself, independent of the
        // side areas.
        tp.addRule(CENTER_IN_PARENT);
        addView(titleView, tp);

        rightLayout = new FrameLayout(context);
        rightImg = new ImageView(context);
        rightLayout.addView(rightImg, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LayoutParams rp = new LayoutParams(side, side);
        rp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, rp);
        rightLayout.setVisibility(GONE);
        // Set after the children are added, so the bar is always at least one side area tall, even
        // when the title is shorter.
        setMinimumHeight(side);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Takes a colour value such as Color.WHITE, not a resource id.
     */
    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    public ImageView getLeftImg() {
        return leftImg;
    }

    public View getLeftLayout() {
        return leftLayout;
    }

    public ImageView getRightImg() {
        return rightImg;
    }

    public View getRightLayout() {
        return rightLayout;
    }
}
