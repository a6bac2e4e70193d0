/*
 * Shows a data bubble with a single message line. Each constructor calls initView, which tags the
 * view with the item code "score_board", inflates its layout and sets the message font. setData
 * then puts the entry's ohterMatchNum into the message.
 */
package com.mivaro.statistics.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.font.FontManager;
import com.mivaro.live.R;
import com.mivaro.live.entity.MatchActionEntity;

/**
 * 比分板数据气泡
 */
public class ScoreBoardBubbleView extends LiveDataBubbleBaseView {

    /**
     * Item code that initView assigns to mItemCode for every instance.
     */
    public static String SCORE_BORAD_ITEM_CODE = "score_board";
    private Context mContext;
    private TextView mTvMsg;

    public ScoreBoardBubbleView(Context context) {
        super(context);
        initView(context);
    }

    public ScoreBoardBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScoreBoardBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @Override
    protected void show(ViewGroup container) {

    }

    private void initView(Context context) {
        mItemCode = SCORE_BORAD_ITEM_CODE;
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_score_board_bubble_layout, this, true);
        mPopContentLayout = findViewById(R.id.ll_pop_content);
        mTvMsg = (TextView) findViewById(R.id.tv_msg);
        Typeface typeface = FontManager.getInstance().getTypeface(context);
        mTvMsg.setTypeface(typeface);
    }

    /**
     * A null entry or an empty ohterMatchNum leaves the previous text in place.
     */
    public void setData(MatchActionEntity.LiveMatchs other) {
        if (other != null && !TextUtils.isEmpty(other.ohterMatchNum)) {
            mTvMsg.setText(other.ohterMatchNum);
        }
    }
}
