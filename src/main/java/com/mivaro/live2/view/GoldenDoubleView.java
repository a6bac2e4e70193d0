/*
 * A LinearLayout that inflates a single-text layout and shows a bonus multiplier in it. All three
 * constructors inflate the same layout, so setBeishu works however the view was created.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;

public class GoldenDoubleView extends LinearLayout {
    private Context context;
    private TextView textView;
    public GoldenDoubleView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public GoldenDoubleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public GoldenDoubleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.golden_double_view,this,true);
        textView = (TextView) findViewById(R.id.tv);
    }

    /**
     * Appends the multiplier to fixed prefix text: 2 gives the prefix followed by "x2". The value
     * is not range-checked, so 0 or a negative number shows as it is.
     */
    public void setBeishu(int beishu) {
        textView.setText("奖金x" + beishu);
    }


}
