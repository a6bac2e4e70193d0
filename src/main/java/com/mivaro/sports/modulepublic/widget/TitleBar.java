/*
 * Builds a fixed title bar in code, with no layout file: a square back image on the left, a
 * single-line title centred across the bar, a padded text button on the right and a thin grey line
 * along the bottom. All sizes come from the screen density, so the bar is 48dp tall on every
 * screen. The children are final and created once in the constructor. Callers change them only
 * through the setters, or by taking the title, back image or right button and styling them
 * directly.
 */
package com.mivaro.sports.modulepublic.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.live.R;

/**
 * The title bar BaseActivity puts above a screen that sets a title: back image on the left (closes
 * the activity), the title in the middle, a text button on the right (hidden until the screen shows it) and
 * a bottom line.
 */
public class TitleBar extends RelativeLayout {

    private final ImageView leftImg;
    private final TextView titleView;
    private final TextView rightBtn;
    private final View bottomView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp in pixels: at density 3.0 this is 144. It sets the bar's minimum height, the side
        // of the square back image and the height of the title and right button.
        float d = getResources().getDisplayMetrics().density;
        int height = (int) (48 * d);
        setMinimumHeight(height);
        leftImg = new WordImageView(context, "返回");
        leftImg.setImageResource(R.drawable.mp_back_arrow);
        leftImg.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams lp = new LayoutParams(height, height);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(leftImg, lp);
        leftImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check stops a cast failure when the bar is built with a context that is not
                // an Activity, and a tap then does nothing. Because onBackPressed is called rather
                // than finish, an activity that overrides it can intercept the tap.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setSingleLine(true);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.mp_text_dark));
        LayoutParams tp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        tp.addRule(CENTER_HORIZONTAL);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, tp);
        rightBtn = new TextView(context);
        rightBtn.setGravity(Gravity.CENTER);
        rightBtn.setPadding((int) (12 * d), 0, (int) (12 * d), 0);
        LayoutParams rp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightBtn, rp);
        // The right button starts GONE and takes no space. Screens set its text through
        // getRightBtn and then call setRightBtnVisibility(View.VISIBLE).
        rightBtn.setVisibility(GONE);
        bottomView = new View(context);
        bottomView.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        // The line is at least one pixel: at density 0.75 the cast gives 0, which would make the
        // line vanish, so Math.max raises it to 1.
        LayoutParams bp = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) d));
        bp.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomView, bp);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    /** Title colour from a colour resource. */
    public void setTitleColor(int colorRes) {
        // Unlike TopBarView.setTextColor, which takes a colour value, this resolves the id against
        // the current context before applying it.
        titleView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public ImageView getLeftImg() {
        return leftImg;
    }

    public TextView getRightBtn() {
        return rightBtn;
    }

    public void setRightBtnVisibility(int visibility) {
        rightBtn.setVisibility(visibility);
    }

    public void setBottomViewVisibility(int visibility) {
        bottomView.setVisibility(visibility);
    }
}
