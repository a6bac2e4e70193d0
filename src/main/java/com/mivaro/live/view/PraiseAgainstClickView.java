package com.mivaro.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;

/**
 * A team's support ("praise") button: a thumb icon and the team's support count. It shows the
 * praised state once the user has supported this team.
 */
public class PraiseAgainstClickView extends LinearLayout {

    protected ImageView praiseIcon;
    protected TextView praiseTotalText;
    private boolean praised;

    public PraiseAgainstClickView(Context context) {
        this(context, null);
    }

    public PraiseAgainstClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        praiseIcon = new ImageView(context);
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                getResources().getDisplayMetrics());
        addView(praiseIcon, new LayoutParams(iconSize, iconSize));
        praiseTotalText = new TextView(context);
        praiseTotalText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        praiseTotalText.setPadding(iconSize / 4, 0, 0, 0);
        addView(praiseTotalText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showState(false);
    }

    /** The count as the server words it (e.g. "1.2万"); empty shows "0". */
    public void setPraiseTotal(String total) {
        praiseTotalText.setText(TextUtils.isEmpty(total) ? "0" : total);
    }

    public String getPraiseTotal() {
        return praiseTotalText.getText().toString();
    }

    /** Shows that the user supports this team. */
    public void showPraised() {
        showState(true);
    }

    public boolean isPraised() {
        return praised;
    }

    protected void showState(boolean praised) {
        this.praised = praised;
        praiseIcon.setImageResource(praised ? R.drawable.praise_icon_praised : R.drawable.praise_icon_normal);
        praiseTotalText.setTextColor(getResources().getColor(praised ? R.color.praise_praised_text
                : R.color.praise_normal_text));
    }

    /**
     * Adds delta to a count that is a plain number; a worded count ("1.2万") stays as it is. The
     * count never goes below 0.
     */
    protected void addToTotal(int delta) {
        String text = getPraiseTotal();
        try {
            int value = Integer.parseInt(text.trim());
            praiseTotalText.setText(String.valueOf(Math.max(0, value + delta)));
        } catch (NumberFormatException e) {
            // a worded count is left to the next server refresh
        }
    }
}
