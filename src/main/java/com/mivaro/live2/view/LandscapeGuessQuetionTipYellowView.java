/*
 * Shows a tip with an optional icon and two text parts, the second in its own highlighted text
 * view, on the landscape guessing screen. All of it is set through setTip.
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
 * 功能：横屏竞猜答题提示，带黄色文字部分
 */

public class LandscapeGuessQuetionTipYellowView extends LinearLayout {
    private Context context;
    private ImageView icon;
    private TextView contentText, yellowContentText;

    public LandscapeGuessQuetionTipYellowView(Context context) {
        this(context, null);
    }

    public LandscapeGuessQuetionTipYellowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.app_item_landscape_guess_question_tip_yellow, this, true);

        icon = (ImageView) findViewById(R.id.iv_landscape_answer_tip_pic);
        contentText = (TextView) findViewById(R.id.tv_landscape_answer_tip_content);
        yellowContentText = (TextView) findViewById(R.id.tv_landscape_answer_tip_content_yellow);
    }

    /**
     * -1 hides the icon, and any other value is loaded as its drawable resource. Each text part is
     * replaced only when non-empty, so null or "" leaves that part unchanged. For example,
     * setTip(-1, "", x) hides the icon and changes only the highlighted part.
     */
    public void setTip(int iconResourceId, String firstPart, String lastPart) {
        if (-1 ==  iconResourceId) {
            icon.setVisibility(GONE);
        } else {
            icon.setVisibility(VISIBLE);
            icon.setImageResource(iconResourceId);
        }
        if(!TextUtils.isEmpty(firstPart)){
            contentText.setText(firstPart);
        }
        if (!TextUtils.isEmpty(lastPart)) {
            yellowContentText.setText(lastPart);
        }
    }
}
