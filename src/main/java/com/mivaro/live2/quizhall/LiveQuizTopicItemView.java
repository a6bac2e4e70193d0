/*
 * A row view for one quiz choice that shows the choice's text, odds and join rate. Each
 * constructor inflates the layout once, and bindData fills the texts and picks normal or grey
 * colours from two status strings.
 */
package com.mivaro.live2.quizhall;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live.entity.ChoiceListBean;

public class LiveQuizTopicItemView extends LinearLayout implements View.OnClickListener {

    private TextView titleView;
    private TextView odds;
    private TextView joinRate;

    public LiveQuizTopicItemView(Context context) {
        super(context);
        initViews(context);
    }

    public LiveQuizTopicItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LiveQuizTopicItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        // Inflating with this as root attaches the layout's views under this LinearLayout, so the
        // lookups below find them in this view.
        View view = LayoutInflater.from(context).inflate(R.layout.topic_item_view, this);
        titleView = (TextView) view.findViewById(R.id.tv_text);
        odds = (TextView) view.findViewById(R.id.tv_odds);
        joinRate = (TextView) view.findViewById(R.id.tv_joinRate);
    }

    public void bindData(Context context,ChoiceListBean choiceListBean, String status) {
        // Colours follow status and choiceStatus. Status "1" with choiceStatus "1" gives the
        // normal colours, and with choiceStatus "0" all grey. Status "0" greys all three whatever
        // choiceStatus is. Any other value, such as null or "2", leaves the colours from a
        // previous bind untouched.
        if ("1".equals(status)) {
            if ("1".equals(choiceListBean.choiceStatus)) {
                titleView.setTextColor(context.getResources().getColor(R.color.common_30));
                odds.setTextColor(context.getResources().getColor(R.color.color_FFA110));
                joinRate.setTextColor(context.getResources().getColor(R.color.common_90));
            } else if ("0".equals(choiceListBean.choiceStatus)) {
                titleView.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
                odds.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
                joinRate.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
            }
        } else if ("0".equals(status)) {
            titleView.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
            odds.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
            joinRate.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
        }
        titleView.setText(choiceListBean.text);
        odds.setText(choiceListBean.odds);
        // The join rate is shown with a percent suffix, so a joinRate of 35 displays as "35%人选择".
        joinRate.setText(choiceListBean.joinRate + "%人选择");
    }

    @Override
    public void onClick(View v) {

    }
}
