/*
 * Renders one quiz answer option as a row of title, odds and join rate, and styles its colors,
 * background and check icon from the question state and the viewer's mode. Each constructor
 * inflates the same layout. bindData then writes the bean's text and picks a style. After the draw
 * it colors the row by whether the option won. While guessing, it highlights the option if it
 * appears in the comma-separated list of chosen options. Speaker mode, set only through the
 * two-argument constructor, replaces these styles with its own palette.
 */
package com.mivaro.live.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live.entity.ChoiceListBean;

public class TopicItemView extends LinearLayout implements View.OnClickListener {

    private TextView titleText;
    private TextView oddsText;
    private TextView joinRateText;
    private LinearLayout statusLayout;
    private ImageView checkedIcon;
    /**
     * Stays false when the view is built from XML, because only the two-argument constructor
     * assigns it; every bind reads it.
     */
    private boolean isSpeakerMode;
    /**
     * Holds the latest split of optionsText; each bind clears it first, and only the guessing
     * branch fills it.
     */
    private String[] optionArray;
    private String optionsText;


    /**
     * initViews runs before the mode is stored; it only inflates and looks up children, so the
     * mode is in place before any bind.
     */
    public TopicItemView(Context context, boolean isSpeakerMode) {
        super(context);
        initViews(context);
        this.isSpeakerMode = isSpeakerMode;
    }

    public TopicItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TopicItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * Inflates with this view as the root, so the lookups search this view's own children;
     * bindData uses all five without null checks.
     */
    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.topic_item_view, this);
        titleText = (TextView) view.findViewById(R.id.tv_text);
        oddsText = (TextView) view.findViewById(R.id.tv_odds);
        joinRateText = (TextView) view.findViewById(R.id.tv_joinRate);
        statusLayout = (LinearLayout) view.findViewById(R.id.ll_status);
        checkedIcon = (ImageView) view.findViewById(R.id.iv_guess_checked);

    }

    /**
     * Sets the text first, then colors by questionState: "1" is the draw, "0" is guessing, and any
     * other value keeps the previous colors, background and icon. joinRate gets a fixed suffix, so
     * 35 is shown as "35%人选择".
     */
    public void bindData(Context context, ChoiceListBean bean, String questionState, String choiceList) {

        optionArray = null;
        this.optionsText = choiceList;

        titleText.setText(bean.text);
        oddsText.setText(bean.odds);
        joinRateText.setText(bean.joinRate + "%人选择");

        if ("1".equals(questionState)) {//开奖
            // A choiceStatus of "1" marks a winning option and "0" a losing one in gray; any other
            // value keeps the previous text colors.
            if ("1".equals(bean.getChoiceStatus())) {//中奖
                titleText.setTextColor(context.getResources().getColor(R.color.common_30));
                oddsText.setTextColor(context.getResources().getColor(R.color.color_FD4440));
                joinRateText.setTextColor(context.getResources().getColor(R.color.common_90));
            } else if ("0".equals(bean.getChoiceStatus())) {//未中奖
                titleText.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
                oddsText.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
                joinRateText.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
            }
            // Runs after the win/lose coloring and overwrites it, so speakers see one style
            // whatever the result. Outside speaker mode this branch never changes the background
            // or the check icon.
            if (isSpeakerMode) {
                titleText.setTextColor(context.getResources().getColor(R.color.common_30));
                oddsText.setTextColor(context.getResources().getColor(R.color.common_30));
                joinRateText.setTextColor(context.getResources().getColor(R.color.common_60));
                statusLayout.setBackgroundResource(R.drawable.live_speeker_bg);
                checkedIcon.setVisibility(View.GONE);
            }
        } else if ("0".equals(questionState)) {//竞猜中
            // A null or empty choice list skips the loop and falls through to the unpicked default
            // style below.
            if (!TextUtils.isEmpty(this.optionsText)) {
                optionArray = this.optionsText.split(",");
                // Example: choiceList "A,C" with option "C". The entry "A" applies the unpicked
                // style, then "C" applies the picked style and returns. If nothing matches, the
                // unpicked style from the last entry stays.
                for (int i = 0; i < optionArray.length; i++) {
                    if (TextUtils.equals(optionArray[i], bean.getQuestionOption())) {
                        titleText.setTextColor(context.getResources().getColor(R.color.white));
                        oddsText.setTextColor(context.getResources().getColor(R.color.white));
                        joinRateText.setTextColor(context.getResources().getColor(R.color.common_60));
                        statusLayout.setBackgroundResource(R.drawable.live_quiz_bg);
                        checkedIcon.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        if (isSpeakerMode) {
                            titleText.setTextColor(context.getResources().getColor(R.color.common_30));
                            oddsText.setTextColor(context.getResources().getColor(R.color.common_30));
                            joinRateText.setTextColor(context.getResources().getColor(R.color.common_60));
                            statusLayout.setBackgroundResource(R.drawable.live_speeker_bg);
                            checkedIcon.setVisibility(View.GONE);
                        } else {
                            titleText.setTextColor(context.getResources().getColor(R.color.common_d6));
                            oddsText.setTextColor(context.getResources().getColor(R.color.common_d6));
                            joinRateText.setTextColor(context.getResources().getColor(R.color.common_d6));
                            statusLayout.setBackgroundResource(R.drawable.live_speeker_bg);
                            checkedIcon.setVisibility(View.GONE);
                        }
                    }
                }
                // Returns so that the default style below applies only when there is no choice
                // list. For speakers that default uses lighter colors than the unmatched style
                // inside the loop.
                return;
            }

            if (isSpeakerMode) {
                titleText.setTextColor(context.getResources().getColor(R.color.common_90));
                oddsText.setTextColor(context.getResources().getColor(R.color.common_90));
                joinRateText.setTextColor(context.getResources().getColor(R.color.common_90));
                statusLayout.setBackgroundResource(R.drawable.live_speeker_bg);
                checkedIcon.setVisibility(View.GONE);
            } else {
                titleText.setTextColor(context.getResources().getColor(R.color.common_d6));
                oddsText.setTextColor(context.getResources().getColor(R.color.common_d6));
                joinRateText.setTextColor(context.getResources().getColor(R.color.common_d6));
                statusLayout.setBackgroundResource(R.drawable.live_speeker_bg);
                checkedIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
