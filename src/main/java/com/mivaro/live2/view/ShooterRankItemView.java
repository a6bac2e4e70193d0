/*
 * Builds one statistics row in code: a text line of home, name and guest weighted 1:2:1, and under
 * it two bars 4 dp tall. The entity overload turns empty values into "0" and parses them. It then
 * calls the general overload, which sets the texts, gives the bars layout weights proportional to
 * the values, and highlights the larger side.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live.entity.MatchActionEntity;
import com.pp.sports.utils.SafeNumberParser;

/**
 * One row of the technical statistics cards: the item name between the home and guest values,
 * and below it a bar split between home and guest in proportion to the two values (the larger
 * side highlighted).
 */
public class ShooterRankItemView extends LinearLayout {

    private final TextView homeText;
    private final TextView nameText;
    private final TextView guestText;
    private final View homeBar;
    private final View guestBar;

    public ShooterRankItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The same 4 dp value is used for the row's vertical padding and for the bar height.
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);

        LinearLayout texts = new LinearLayout(context);
        homeText = new TextView(context);
        nameText = new TextView(context);
        nameText.setGravity(Gravity.CENTER);
        guestText = new TextView(context);
        guestText.setGravity(Gravity.END);
        texts.addView(homeText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        texts.addView(nameText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        texts.addView(guestText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout bars = new LinearLayout(context);
        homeBar = new View(context);
        guestBar = new View(context);
        // Both bars start at equal weight until setData sets the real ones.
        bars.addView(homeBar, new LayoutParams(0, pad, 1));
        bars.addView(guestBar, new LayoutParams(0, pad, 1));
        addView(bars, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** A statistics item of the live data (values as the server sends them). */
    public void setData(MatchActionEntity.TechnicalStatisticEntity2.ItemsBean item) {
        String home = TextUtils.isEmpty(item.homeValue) ? "0" : item.homeValue;
        String guest = TextUtils.isEmpty(item.guestValue) ? "0" : item.guestValue;
        // The strings stay as the shown text while the parsed numbers drive the bars.
        setData(item.itemName, SafeNumberParser.parseDouble(home), SafeNumberParser.parseDouble(guest), home, guest);
    }

    /** The shown texts default to the numbers when empty. */
    public void setData(String name, double home, double guest, String showHome, String showGuest) {
        nameText.setText(name);
        homeText.setText(TextUtils.isEmpty(showHome) ? format(home) : showHome);
        guestText.setText(TextUtils.isEmpty(showGuest) ? format(guest) : showGuest);
        // Negative values count as 0. If both are 0, the weights become 1:1 so the bar is split
        // evenly. Example: home 3 and guest 1 give the home bar three quarters of the width.
        float homeWeight = (float) Math.max(home, 0);
        float guestWeight = (float) Math.max(guest, 0);
        if (homeWeight + guestWeight == 0) {
            homeWeight = 1;
            guestWeight = 1;
        }
        ((LayoutParams) homeBar.getLayoutParams()).weight = homeWeight;
        ((LayoutParams) guestBar.getLayoutParams()).weight = guestWeight;
        // A tie colors the home bar blue and the guest bar gray.
        homeBar.setBackgroundResource(home >= guest ? R.drawable.bg_match_data_blue : R.drawable.bg_match_data_gray);
        guestBar.setBackgroundResource(home >= guest ? R.drawable.bg_match_data_gray : R.drawable.bg_match_data_blue);
        // Both bars share one parent, so this single request lays out the new weights of both.
        homeBar.requestLayout();
    }

    private static String format(double value) {
        // Whole numbers drop the decimal part: 12.0 becomes "12", while 12.5 stays "12.5".
        return value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
