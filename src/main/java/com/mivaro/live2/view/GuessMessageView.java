/*
 * Compact view that inflates guess_message_view into itself and shows a pushed guess message's
 * question number and gold number in two text views. Every constructor runs the same inflation, so
 * setData works however the view was created.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.entity.GuessMessage;

public class GuessMessageView extends LinearLayout {
    private TextView questionNumView;
    private TextView goldNumView;

    public GuessMessageView(Context context) {
        super(context);
        initView(context);
    }

    public GuessMessageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GuessMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.guess_message_view, this, true);
        questionNumView = (TextView) findViewById(R.id.question_num);
        goldNumView = (TextView) findViewById(R.id.gold_num);
    }


    /**
     * The bean must be non-null; its two values go straight into the text views with no
     * formatting.
     */
    public void setData(GuessMessage.DataBean.PushUserMsgBean.ContentBean.ValueBean bean) {
        questionNumView.setText(bean.questionNum);
        goldNumView.setText(bean.goldNum);
    }
}
