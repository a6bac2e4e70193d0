/*
 * A custom top bar that inflates its own layout with back and share icons and left, center and
 * right titles. Clicks on the back icon, the share icon and the center title are sent to listeners
 * the host sets. A single onClick dispatches them by view id, and a click whose listener is unset
 * does nothing. The other public methods only pass text, visibility and a trailing drawable to the
 * inflated views.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;

/**
 * 头部bar
 */
public class LiveTopBarView extends LinearLayout implements View.OnClickListener {

    private ImageView backIcon;
    private TextView centerTitle;
    private TextView leftTitle;
    private TextView rightTitle;
    private Context context;
    private View.OnClickListener backClickListener;
    private View.OnClickListener titleClickListener;
    private View.OnClickListener shareClickListener;
    private ImageView shareIcon;
    private ViewGroup titleContainer;

    public LiveTopBarView(Context context) {
        super(context);
        initView(context);
    }

    public LiveTopBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveTopBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this method. Inflating with attachToRoot true makes the layout's
     * views children of this LinearLayout, so findViewById works directly on this view.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.live_top_bar_view, this, true);
        backIcon = findViewById(R.id.iv_back);
        shareIcon = findViewById(R.id.iv_share);
        centerTitle = findViewById(R.id.center_title);
        leftTitle = findViewById(R.id.left_title);
        rightTitle = findViewById(R.id.right_title);
        titleContainer = findViewById(R.id.title_container);

        // The left and right titles get no click listener, so only these three ids ever reach
        // onClick.
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        centerTitle.setOnClickListener(this);
    }

    public void setBackClickedListener(View.OnClickListener listener) {
        backClickListener = listener;
    }

    public void setShareCallback(View.OnClickListener listener) {
        shareClickListener = listener;
    }

    public void setTitleClickListener(View.OnClickListener listener) {
        titleClickListener = listener;
    }

    public void setTitleDrawable(Drawable dr) {
        // setCompoundDrawables uses the drawable's existing bounds, so the caller must call
        // setBounds on it first or it will not be drawn; the drawable appears to the right of the
        // center title.
        centerTitle.setCompoundDrawables(null, null, dr, null);
    }

    /**
     * Takes one of the View visibility constants: VISIBLE, INVISIBLE or GONE.
     */
    public void setShareVisible(int visible) {
        shareIcon.setVisibility(visible);
    }

    public void setTitleVisible(int visible) {
        // Applies to the whole title container rather than to any single title.
        titleContainer.setVisibility(visible);
    }

    public void setBackVisible(int visible) {
        backIcon.setVisibility(visible);
    }

    /**
     * The three arguments are in left, center, right order, even though the center title is set
     * first.
     */
    public void setTitles(CharSequence leftTitleStr, CharSequence centerTitleStr, CharSequence rightTitleStr) {
        centerTitle.setText(centerTitleStr);
        leftTitle.setText(leftTitleStr);
        rightTitle.setText(rightTitleStr);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            if (backClickListener != null) {
                backClickListener.onClick(v);
            }
        } else if (id == R.id.iv_share) {
            if (shareClickListener != null) {
                shareClickListener.onClick(v);
            }
        } else if (id == R.id.center_title) {
            if (titleClickListener != null) {
                titleClickListener.onClick(v);
            }
        }
    }
}
