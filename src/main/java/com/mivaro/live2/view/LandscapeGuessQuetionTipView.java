/*
 * Shows one tip line with an optional icon on the landscape guessing screen. The layout is
 * inflated in the constructor and then filled through setTip.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;

/**
 * 功能：横屏竞猜答题提示
 */

public class LandscapeGuessQuetionTipView extends LinearLayout {
    private Context context;
    private ImageView icon;
    private TextView contentText;

    public LandscapeGuessQuetionTipView(Context context) {
        this(context, null);
    }

    public LandscapeGuessQuetionTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.app_item_landscape_guess_question_tip, this, true);

        icon = (ImageView) findViewById(R.id.iv_landscape_answer_tip_pic);
        contentText = (TextView) findViewById(R.id.tv_landscape_answer_tip_content);
    }

    /**
     * Passing -1 hides the icon, and any other value is set as its drawable resource. A null or
     * empty tip keeps the previous text, so this method cannot blank it.
     */
    public void setTip(int iconResourceId, String tip) {
        if (-1 ==  iconResourceId) {
            icon.setVisibility(GONE);
        } else {
            icon.setVisibility(VISIBLE);
            icon.setImageResource(iconResourceId);
        }
        if(!TextUtils.isEmpty(tip)){
            contentText.setText(tip);
        }
    }


    public void setTipExtra(int iconResourceId, String lastPart, String currentPart) {

    }
}
