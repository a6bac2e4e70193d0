/*
 * Shows a bottom popup for spending coins as votes on a player, where each vote costs 100 coins.
 * updateCoinInfo sets the coin balance and derives maxVote from it. The edit box, the minus and
 * plus icons and the "all" text change the vote count, and each change keeps the support amount
 * label at votes times 100. When the vote button is pressed with a count between 1 and maxVote,
 * the popup closes and passes the count text and the player id from setPlayer to the VoteListener.
 * Every dismiss clears the input and hides the keyboard, so updateCoinInfo and setPlayer need to
 * be called before each show.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live2.entity.MvpEntity;
import com.mivaro.sports.modulepublic.common.CommonConstants;
import com.mivaro.sports.modulepublic.utils.KeyboardUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.push.handler.PushJumpHelper;

public class LiveSupportPop extends PopupWindow implements View.OnClickListener {

    private TextView coinText, allText, supportVoteText, playerNameText;
    private Button voteButton, cancelButton;
    private ImageView minusIcon;
    private ImageView plusIcon;
    private EditText voteEdit;
    private RelativeLayout rootLayout;
    private RelativeLayout viewLayout;
    private View contentView;
    private VoteListener listener;
    /**
     * Recomputed on each vote button press, and true only when the entered count is between 1 and
     * maxVote.
     */
    private boolean voteValid = false;
    private Activity activity;
    /**
     * The number of whole votes the balance can pay for; it stays zero until updateCoinInfo runs.
     */
    private int maxVote;
    private String playerId;

    /**
     * The views are built before the window is configured, because initPopupWindow installs the
     * contentView that initViews inflates.
     */
    public LiveSupportPop(Activity activity) {
        this.activity = activity;
        initViews();
        initPopupWindow();
    }

    public void setVoteListener(VoteListener voteListener) {
        listener = voteListener;
    }

    private void initViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.my_support_pop_view, null);
        rootLayout = contentView.findViewById(R.id.rl_root);
        rootLayout.setOnClickListener(this);
        viewLayout = contentView.findViewById(R.id.rl_view);
        viewLayout.setOnClickListener(this);
        coinText = contentView.findViewById(R.id.tv_cion);
        playerNameText = contentView.findViewById(R.id.tv_player_name);
        voteEdit = contentView.findViewById(R.id.et_vote);
        voteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is compared against maxVote on every keystroke, using SafeNumberParser
                // to turn the text into a number.
                if (SafeNumberParser.parseInt(s.toString()) > maxVote) {
                    voteButton.setText("");
                } else {
                    voteButton.setText("");
                }
                // An empty box skips the amount update here, and afterTextChanged clears the
                // amount label instead.
                if (!TextUtils.isEmpty(s.toString())) {
                    updateSupportAmount(SafeNumberParser.parseInt(s.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    supportVoteText.setText("");
                }
            }
        });
        minusIcon = contentView.findViewById(R.id.iv_minus);
        minusIcon.setOnClickListener(this);
        plusIcon = contentView.findViewById(R.id.iv_plus);
        plusIcon.setOnClickListener(this);
        allText = contentView.findViewById(R.id.tv_all);
        allText.setOnClickListener(this);
        voteButton = contentView.findViewById(R.id.bt_vote);
        voteButton.setOnClickListener(this);
        cancelButton = contentView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        supportVoteText = contentView.findViewById(R.id.tv_support_vote);
    }

    /**
     * Makes the window full screen and focusable so that the edit box can take keyboard input, and
     * resizes the window while the soft keyboard is up.
     */
    private void initPopupWindow() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    public void show() {
        // Slides the panel up from one full panel height below its resting place over 400 ms. The
        // animation is attached only to viewLayout, so the root layout stays in place.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(400);
        viewLayout.setAnimation(animation);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void updateCoinInfo(String value) {
        coinText.setText(value);
        // For example, "250" coins gives floor(2.5) = 2 votes and "99" gives 0. The value is
        // parsed from the text coinText now holds.
        maxVote = (int) Math.floor(SafeNumberParser.parseDouble(coinText.getText().toString()) / 100.0);
        if (maxVote == 0) {
            voteButton.setText("");
        } else {
            voteButton.setText("");
        }
    }

    /**
     * A missing name clears the label, and the player id is kept so it can be passed to
     * onVoteSubmit.
     */
    public void setPlayer(MvpEntity.PlayerListEntity entity) {
        if (!TextUtils.isEmpty(entity.playerName)) {
            playerNameText.setText(entity.playerName);
        } else {
            playerNameText.setText("");
        }
        playerId = entity.playerId;
    }


    @Override
    public void onClick(View v) {
        String voteValue;
        int id = v.getId();
        // Minus acts only when the result stays above zero, so the count never drops below 1, for
        // example "1" stays "1". Afterwards the caret is moved to the end of the text.
        if (id == R.id.iv_minus) {
            voteValue = voteEdit.getText().toString();
            if (SafeNumberParser.parseInt(voteValue) - 1 > 0) {
                voteEdit.setText(SafeNumberParser.parseInt(voteValue) - 1 + "");
                updateSupportAmount(SafeNumberParser.parseInt(voteValue) - 1);
                if (SafeNumberParser.parseInt(voteValue) - 1 <= maxVote) {
                    voteButton.setText("");
                } else {
                    voteButton.setText("");
                }
                voteValue = SafeNumberParser.parseInt(voteValue) - 1 + "";
            }
            if (!TextUtils.isEmpty(voteValue)) {
                voteEdit.setSelection(voteValue.length());
            }
        } else if (id == R.id.iv_plus) {
            voteValue = voteEdit.getText().toString();
            // Plus requires login. At 9999 or more it only sets the amount label to 9999 times 100
            // and returns, which caps the count. Below that it increments even past maxVote, so
            // with maxVote 2 the text "2" becomes "3".
            if (!PPUserAccessManager.isLogin()) {
                ToastUtils.showToast("");
            } else {
                if (SafeNumberParser.parseInt(voteValue) >= 9999) {
                    updateSupportAmount(9999);
                    ToastUtils.showToast("");
                    return;
                }
                if (SafeNumberParser.parseInt(voteValue) + 1 <= maxVote) {
                    voteEdit.setText(SafeNumberParser.parseInt(voteValue) + 1 + "");
                    updateSupportAmount(SafeNumberParser.parseInt(voteValue) + 1);
                } else {
                    voteEdit.setText(SafeNumberParser.parseInt(voteValue) + 1 + "");
                    updateSupportAmount(SafeNumberParser.parseInt(voteValue) + 1);
                    voteButton.setText("");
                }
                voteValue = SafeNumberParser.parseInt(voteValue) + 1 + "";
            }
            if (!TextUtils.isEmpty(voteValue)) {
                voteEdit.setSelection(voteValue.length());
            }
        } else if (id == R.id.tv_all) {
            // "All" fills in maxVote, capped at 9999; when maxVote is 0 the box is left untouched.
            if (maxVote >= 9999) {
                voteEdit.setText(9999 + "");
                voteEdit.setSelection(voteEdit.getText().toString().length());
                updateSupportAmount(9999);
                ToastUtils.showToast("");
            } else {
                if (maxVote > 0) {
                    voteEdit.setText(maxVote + "");
                    updateSupportAmount(maxVote);
                    voteEdit.setSelection(voteEdit.getText().toString().length());
                } else {
                    voteButton.setText("");
                }
                if (!TextUtils.isEmpty(voteEdit.getText().toString())) {
                    voteEdit.setSelection(voteEdit.getText().toString().length());
                }
            }
        } else if (id == R.id.bt_vote) {
            // Empty input stops here with a toast.
            voteValue = voteEdit.getText().toString();
            if ("".equals(voteValue)) {
                ToastUtils.showToast("");
                return;
            }
            if (!TextUtils.isEmpty(voteButton.getText().toString())) {
                if (voteButton.getText().toString().equals("")) {
                    String url = CommonConstants.PAY_PAGE_URL;
                    PushJumpHelper.openPayWebView(activity, url, true);
                    return;
                }
            }
            // With maxVote 5, "3" is valid and submitted, while "0" or "6" is not and the popup
            // stays open.
            voteValid = SafeNumberParser.parseInt(voteValue) > 0 && SafeNumberParser.parseInt(voteValue) <= maxVote;
            if (TextUtils.isEmpty(voteValue)) {
                ToastUtils.showToast("");
            } else {
                if (voteValid) {
                    // dismiss clears the edit box before the callback runs, so the value is passed
                    // from the string captured in voteValue, not read from the box again.
                    dismiss();
                    // A listener must have been set through setVoteListener before a valid vote is
                    // submitted.
                    listener.onVoteSubmit(voteValue, playerId);
                } else {
                    voteButton.setText("");
                }
            }
        } else if (id == R.id.cancel) {
            // The cancel button, the panel and the root layout all close the popup.
            dismiss();
        } else if (id == R.id.rl_view) {
            dismiss();
        } else if (id == R.id.rl_root) {
            dismiss();
        }
    }

    /**
     * Shows the coins spent, so 3 votes display "300".
     */
    private void updateSupportAmount(int amount) {
        supportVoteText.setText(amount * 100 + "");
    }

    public void resetVoteInput() {
        voteEdit.setText("");
        voteEdit.setSelection(voteEdit.getText().toString().length());
    }

    public interface VoteListener {
        void onVoteSubmit(String votes, String playerId);

        void onPopupClosed();
    }

    /**
     * Every close path in this class goes through this override, which clears the input and hides
     * the keyboard before the window goes away.
     */
    @Override
    public void dismiss() {
        voteEdit.setText("");
        voteEdit.setSelection(voteEdit.getText().toString().length());
        KeyboardUtils.hideKeyboard(voteEdit);
        super.dismiss();
    }
}
