/*
 * A LinearLayout showing one fixed-choice guess with up to three choice rows, plus a title, a
 * participant count and a multiplier badge. bind fills the rows from a GuessListBean. When the
 * status is "0" it greys the rows out; it shows only as many rows as there are choices, then
 * clears any selection and replays a click on the requested row. onClick stores the tapped
 * choice's cid in selectedChoiceId, notifies the listener and shows a check mark on that row
 * alone. refreshOdds updates the count, the odds and, on request, the choice titles and line in
 * place, but only for a bean with the same gid.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pp.sports.utils.NetworkUtils2;
import com.pp.sports.utils.SafeNumberParser;
import com.mivaro.live.R;
import com.mivaro.live.entity.result.GuessListBean;

/**
 * 固定选项竞猜View，最多3个选项
 */

public class NormalTypeGuessView extends LinearLayout implements View.OnClickListener {
    private TextView titleView;
    private TextView joinNumberView;
    private GoldenDoubleView goldenDoubleView;
    private ImageView guessImg;
    private LinearLayout choice1Layout;
    private TextView choiceTitle1;
    private TextView choiceBet1;
    private LinearLayout choice2Layout;
    private TextView choiceTitle2;
    private TextView choiceBet2;
    private LinearLayout choice3Layout;
    private TextView choiceTitle3;
    private TextView choiceBet3;
    private ImageView choiceImg1;
    private ImageView choiceImg2;
    private ImageView choiceImg3;
    /**
     * Original row backgrounds, captured in initViews so bind can restore them after switching to
     * unable_choice_bg.
     */
    private Drawable choice1Bg;
    private Drawable choice2Bg;
    private Drawable choice3Bg;
    private Context context;

    /**
     * Null until the first selection, set by onClick, and reset to an empty string by
     * resetSelection.
     */
    public String selectedChoiceId; // 竞猜选项id
    /**
     * The bean from the last bind; onClick reads its choiceList by row index.
     */
    private GuessListBean guessBean;
    /**
     * Copied from bean.gid in bind; refreshOdds ignores any bean whose gid differs.
     */
    public String guessId;
    /**
     * Set from the bean in bind; refreshOdds may overwrite it with a choice's line.
     */
    public String line;
    private OnGuessTitleClickListener titleClickListener;

    public void setOnGuessTitleClickListener(OnGuessTitleClickListener listener) {
        this.titleClickListener = listener;
    }

    public NormalTypeGuessView(Context context) {
        super(context);
        this.context = context;
        // The stored context is used for inflation and for the network check in onClick.
        initViews();
    }

    public NormalTypeGuessView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public NormalTypeGuessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated straight into this view, so every id looked up below must exist in that layout.
        LayoutInflater.from(context).inflate(R.layout.normal_type_guess_view, this, true);
        titleView = (TextView) findViewById(R.id.guess_title);
        joinNumberView = (TextView) findViewById(R.id.join_number);
        goldenDoubleView = (GoldenDoubleView) findViewById(R.id.golden_double_view);
        guessImg = (ImageView) findViewById(R.id.guess_img);
        choice1Layout = (LinearLayout) findViewById(R.id.choice_1);
        choiceTitle1 = (TextView) findViewById(R.id.choice_title_1);
        choiceBet1 = (TextView) findViewById(R.id.choice_bet_1);
        choiceImg1 = (ImageView) findViewById(R.id.choice_img_1);
        choice2Layout = (LinearLayout) findViewById(R.id.choice_2);
        choiceTitle2 = (TextView) findViewById(R.id.choice_title_2);
        choiceBet2 = (TextView) findViewById(R.id.choice_bet_2);
        choiceImg2 = (ImageView) findViewById(R.id.choice_img_2);
        choice3Layout = (LinearLayout) findViewById(R.id.choice_3);
        choiceTitle3 = (TextView) findViewById(R.id.choice_title_3);
        choiceBet3 = (TextView) findViewById(R.id.choice_bet_3);
        choiceImg3 = (ImageView) findViewById(R.id.choice_img_3);
        // Captured before any bind can replace the backgrounds.
        choice1Bg = choice1Layout.getBackground();
        choice2Bg = choice2Layout.getBackground();
        choice3Bg = choice3Layout.getBackground();
        // All three rows share this listener; onClick tells them apart by view id.
        choice1Layout.setOnClickListener(this);
        choice2Layout.setOnClickListener(this);
        choice3Layout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // With no network the tap is dropped completely: no selection, no callback and no check
        // mark. This includes the click that bind replays.
        if (!NetworkUtils2.isNetworkAvailable(context))
            return;

        if (guessBean == null || guessBean.choiceList == null)
            return;
        int id = v.getId();
        // Each branch reads choiceList by a fixed index. bind hides the rows past the end of a
        // one- or two-item list, so those rows can't be tapped.
        if (id == R.id.choice_1) {
            selectedChoiceId = guessBean.choiceList.get(0).getCid();
            if (titleClickListener != null) {
                titleClickListener.onChoiceSelected(selectedChoiceId);
            }
            // Marks from every row are cleared first so only the tapped row ends up checked.
            hideChoiceImages();
            choiceImg1.setVisibility(VISIBLE);

        } else if (id == R.id.choice_2) {
            selectedChoiceId = guessBean.choiceList.get(1).getCid();

            hideChoiceImages();
            if (titleClickListener != null) {
                titleClickListener.onChoiceSelected(selectedChoiceId);
            }
            choiceImg2.setVisibility(VISIBLE);

        } else if (id == R.id.choice_3) {
            selectedChoiceId = guessBean.choiceList.get(2).getCid();

            hideChoiceImages();
            if (titleClickListener != null) {
                titleClickListener.onChoiceSelected(selectedChoiceId);
            }
            choiceImg3.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏所有选项的选中标记
     */
    public void hideChoiceImages() {
        // Called before a single mark is shown, and by bind to drop marks left from an earlier
        // bean.
        choiceImg1.setVisibility(GONE);
        choiceImg2.setVisibility(GONE);
        choiceImg3.setVisibility(GONE);
    }

    /**
     * selectedPos of -1 selects nothing; 0 to 2 replays a click on that row, and any other value
     * is ignored.
     */
    public void bind(GuessListBean bean, int selectedPos, String accumFlag) {
        guessId = bean.gid;
        line = bean.line;
        guessBean = bean;
        // The image is shown only for an accumFlag of exactly "0"; null, empty or any other value
        // hides it.
        if (!TextUtils.isEmpty(accumFlag) && accumFlag.equals("0")) {
            guessImg.setVisibility(VISIBLE);
        } else {
            guessImg.setVisibility(GONE);
        }
        // No badge when winNTimes is empty or "1". Otherwise it is shown, grey for status "0" and
        // red for any other status, with the parsed multiplier; for example, "3" calls
        // setBeishu(3).
        if (TextUtils.isEmpty(bean.winNTimes) ||
                "1".equals(bean.winNTimes)) {
            if (goldenDoubleView.getVisibility() == VISIBLE) {
                goldenDoubleView.setVisibility(GONE);
            }
        } else {
            // getStatus() must not be null here, as equals is called on it.
            if (bean.getStatus().equals("0")) {
                goldenDoubleView.setBackgroundColor(Color.rgb(174, 174, 174));
            } else {
                goldenDoubleView.setBackgroundColor(Color.rgb(253, 86, 83));

            }
            goldenDoubleView.setVisibility(VISIBLE);

            goldenDoubleView.setBeishu(SafeNumberParser.parseInt(bean.winNTimes));
        }

        // Status "0": text alpha drops from 0xFF to 0x7a and rows get the disabled background and
        // lose clickability and focus. View.performClick still calls the listener, though, so the
        // replay below can still select a row.
        if (bean.getStatus().equals("0")) {
            choiceTitle1.setTextColor(Color.argb(0x7a, 0x90, 0x90, 0x90));
            choiceTitle2.setTextColor(Color.argb(0x7a, 0x90, 0x90, 0x90));
            choiceTitle3.setTextColor(Color.argb(0x7a, 0x90, 0x90, 0x90));
            choiceBet1.setTextColor(Color.argb(0x7a, 0xff, 0xa1, 0x00));
            choiceBet2.setTextColor(Color.argb(0x7a, 0xff, 0xa1, 0x00));
            choiceBet3.setTextColor(Color.argb(0x7a, 0xff, 0xa1, 0x00));
            choice1Layout.setBackgroundResource(R.drawable.unable_choice_bg);
            choice2Layout.setBackgroundResource(R.drawable.unable_choice_bg);
            choice3Layout.setBackgroundResource(R.drawable.unable_choice_bg);
            choice1Layout.setClickable(false);
            choice1Layout.setFocusable(false);
            choice1Layout.setFocusableInTouchMode(false);
            choice2Layout.setClickable(false);
            choice2Layout.setFocusable(false);
            choice2Layout.setFocusableInTouchMode(false);
            choice3Layout.setClickable(false);
            choice3Layout.setFocusable(false);
            choice3Layout.setFocusableInTouchMode(false);

        } else {
            // Any other status restores full-alpha colours, the original backgrounds and click and
            // focus on all three rows.
            choiceTitle1.setTextColor(Color.argb(0xFF, 0x90, 0x90, 0x90));
            choiceTitle2.setTextColor(Color.argb(0xFF, 0x90, 0x90, 0x90));
            choiceTitle3.setTextColor(Color.argb(0xFF, 0x90, 0x90, 0x90));
            choiceBet1.setTextColor(Color.argb(0xFF, 0xff, 0xa1, 0x00));
            choiceBet2.setTextColor(Color.argb(0xFF, 0xff, 0xa1, 0x00));
            choiceBet3.setTextColor(Color.argb(0xFF, 0xff, 0xa1, 0x00));
            choice1Layout.setBackgroundDrawable(choice1Bg);
            choice2Layout.setBackgroundDrawable(choice2Bg);
            choice3Layout.setBackgroundDrawable(choice3Bg);
            choice1Layout.setClickable(true);
            choice2Layout.setClickable(true);
            choice3Layout.setClickable(true);
            choice1Layout.setEnabled(true);
            choice2Layout.setEnabled(true);
            choice3Layout.setEnabled(true);
            choice1Layout.setClickable(true);
            choice1Layout.setFocusable(true);
            choice1Layout.setFocusableInTouchMode(false);
            choice2Layout.setClickable(true);
            choice2Layout.setFocusable(true);
            choice2Layout.setFocusableInTouchMode(false);
            choice3Layout.setClickable(true);
            choice3Layout.setFocusable(true);
            choice3Layout.setFocusableInTouchMode(false);
        }

        // 按选项个数显示选项
        if (bean.getChoiceList().size() == 1) {
            choice2Layout.setVisibility(View.GONE);
            choice3Layout.setVisibility(View.GONE);
        } else if (bean.getChoiceList().size() == 2) {
            choice2Layout.setVisibility(View.VISIBLE);
            choice3Layout.setVisibility(View.GONE);
        } else if (bean.getChoiceList().size() >= 3) {
            choice1Layout.setVisibility(View.VISIBLE);
            choice2Layout.setVisibility(View.VISIBLE);
            choice3Layout.setVisibility(View.VISIBLE);
        }
        titleView.setText(bean.getTitle());
        joinNumberView.setText(bean.joinNum + "人参与");
        // Fills at most three rows; rows beyond the list size keep text from an earlier bind.
        for (int i = 0; i < bean.getChoiceList().size(); i++) {
            switch (i) {
                case 0:
                    choiceTitle1.setText(bean.choiceList.get(0).getText());
                    choiceBet1.setText(bean.choiceList.get(0).getOdds());
                    break;
                case 1:
                    choiceTitle2.setText(bean.choiceList.get(1).getText());
                    choiceBet2.setText(bean.choiceList.get(1).getOdds());

                    break;
                case 2:
                    choiceTitle3.setText(bean.choiceList.get(2).getText());
                    choiceBet3.setText(bean.choiceList.get(2).getOdds());
                    break;
            }
        }
        // Clears both the marks and the stored id before replaying, so a reused view doesn't carry
        // the previous bean's choice.
        hideChoiceImages();
        resetSelection();
        // The replayed click goes through onClick, so it sets selectedChoiceId, calls the listener
        // and shows the mark, just like a tap.
        if (selectedPos != -1) {

            if (selectedPos == 0) {
                choice1Layout.performClick();
            } else if (selectedPos == 1) {
                choice2Layout.performClick();
            } else if (selectedPos == 2) {
                choice3Layout.performClick();
            }
        }

    }

    /**
     * 清空上一次的选择
     */
    public void resetSelection() {
        // Empty string, not null, so a check for "no choice" must test for emptiness.
        selectedChoiceId = "";
    }

    /**
     * 刷新界面赔率
     */
    public void refreshOdds(GuessListBean newInfo) {
        // getGid() must not be null. Before any bind, guessId is null, equals returns false and
        // the refresh is ignored.
        if (!newInfo.getGid().equals(guessId)) {
            return;
        }

        if (!newInfo.getJoinNum().equals(joinNumberView.getText().toString())) {
            joinNumberView.setText(newInfo.getJoinNum() + "人参与");
        }
        // Each row is touched only if the new list reaches it, and odds are rewritten only when
        // the text differs; for example, a two-item refresh leaves row 3 as it was.
        if (newInfo.getChoiceList().size() >= 1) {
            if (!newInfo.getChoiceList().get(0).getOdds().equals(choiceBet1.getText().toString())) {
                choiceBet1.setText(newInfo.getChoiceList().get(0).getOdds());
            }

            // With refreshChoiceFlag "1", a non-empty line and text from each choice replace the
            // current values. Rows are processed in order, so the last non-empty line wins; for
            // example, if all three have a line, the third is kept.
            if ("1".equals(newInfo.refreshChoiceFlag)) {
                if (!TextUtils.isEmpty(newInfo.getChoiceList().get(0).line)) {
                    line = newInfo.getChoiceList().get(0).line;
                }

                if (!TextUtils.isEmpty(newInfo.getChoiceList().get(0).getText())) {
                    choiceTitle1.setText(newInfo.getChoiceList().get(0).getText());
                }
            }

        }
        if (newInfo.getChoiceList().size() >= 2) {
            if (!newInfo.getChoiceList().get(1).getOdds().equals(choiceBet2.getText().toString())) {
                choiceBet2.setText(newInfo.getChoiceList().get(1).getOdds());
            }
            if ("1".equals(newInfo.refreshChoiceFlag)) {
                if (!TextUtils.isEmpty(newInfo.getChoiceList().get(1).line)) {
                    line = newInfo.getChoiceList().get(1).line;
                }
                if (!TextUtils.isEmpty(newInfo.getChoiceList().get(1).getText())) {
                    choiceTitle2.setText(newInfo.getChoiceList().get(1).getText());
                }
            }

        }
        if (newInfo.getChoiceList().size() >= 3) {
            if (!newInfo.getChoiceList().get(2).getOdds().equals(choiceBet3.getText().toString())) {
                choiceBet3.setText(newInfo.getChoiceList().get(2).getOdds());
            }
            if ("1".equals(newInfo.refreshChoiceFlag)) {
                if (!TextUtils.isEmpty(newInfo.getChoiceList().get(2).line)) {
                    line = newInfo.getChoiceList().get(2).line;
                }
                if (!TextUtils.isEmpty(newInfo.getChoiceList().get(2).getText())) {
                    choiceTitle3.setText(newInfo.getChoiceList().get(2).getText());
                }
            }

        }
    }

    /**
     * Receives the cid of the chosen row, from a tap or from bind's replay.
     */
    public interface OnGuessTitleClickListener {
        void onChoiceSelected(String content);
    }
}
