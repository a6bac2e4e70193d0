/*
 * Shows a non-cancelable guess-win popup with a participant count, a question count and a prize
 * amount. newInstance stores the two strings and the double prize in the arguments. onCreateView
 * fills the text views, sets the portrait flag from the current configuration and places the
 * number block by orientation, and onStart then sizes the window from that flag. Two clickable
 * views dismiss the dialog and then call the optional OnResultListener: the prize tip calls
 * onPrizeClick and the OK button calls onConfirm.
 */
package com.mivaro.live2.view.dialog;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.utils.CountFormatter;

/**
 * 竞猜结果是胜利情况下的弹窗
 */
public class GuessResultWinDialog extends DialogFragment implements View.OnClickListener {
    private static final String ARG_PERSON_NUMBER = "guess_person_number";
    private static final String ARG_QUESTION_NUMBER = "question_number";
    private static final String ARG_WIN_PRIZE = "win_prize";

    /**
     * This is read from the current configuration when the view is created and then follows
     * onConfigurationChanged.
     */
    private boolean portrait;
    private OnResultListener listener;

    public void setListener(OnResultListener listener) {
        this.listener = listener;
    }
    public static GuessResultWinDialog newInstance(String guessPersonNum,String questionNum,double winCoin) {
        GuessResultWinDialog dialog = new GuessResultWinDialog();
        Bundle args = new Bundle();
        args.putString(ARG_PERSON_NUMBER,guessPersonNum);
        args.putString(ARG_QUESTION_NUMBER,questionNum);
        // The prize is kept as a double rather than text, so it is formatted at display time
        // through CountFormatter.
        args.putDouble(ARG_WIN_PRIZE,winCoin);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window=getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Landscape uses a fixed 316 x 328 dp box; at density 3 that is 948 x 984 pixels.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 316, dm);
        int height= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,328,dm);
        // Portrait width is the screen width less 18 dp, e.g. 1080 - 54 = 1026 pixels at density
        // 3, and the height keeps whatever the window already has.
        int horizontalWidth = (int) (dm.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,18,dm));
        WindowManager.LayoutParams params=window.getAttributes();
        // This relies on onCreateView having set portrait first, which holds because the view is
        // created before onStart runs.
        if(portrait){
            params.width=horizontalWidth;
        }else{
            params.width=width;
            params.height=height;
        }
        window.setAttributes(params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait and landscape change the flag; a null config or any other orientation
        // value leaves it as it was. The window size and the margin are not reapplied here.
        if(newConfig!=null&&newConfig.orientation== Configuration.ORIENTATION_PORTRAIT){
            portrait=true;
        }else if(newConfig!=null&&newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
            portrait=false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        View view = inflater.inflate(R.layout.app_dialog_guess_win, null);
        TextView personNumTv= (TextView) view.findViewById(R.id.tv_guess_person_number);
        TextView questionNumTv= (TextView) view.findViewById(R.id.tv_question_number);
        TextView winCoinTv= (TextView) view.findViewById(R.id.tv_win_prize);
        LinearLayout numberLayout= (LinearLayout) view.findViewById(R.id.ll_guess_win_number);
        //设置布局层属性
        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) numberLayout.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, dm);
        int horizontalMargin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 116, dm);
        portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Portrait pushes the number block 130 dp down and landscape 116 dp, e.g. 390 versus 348
        // pixels at density 3.
        if(portrait){
            params.topMargin=margin;
        }else{
            params.topMargin=horizontalMargin;

        }
        numberLayout.setLayoutParams(params);
        personNumTv.setText(getArguments().getString(ARG_PERSON_NUMBER));
        questionNumTv.setText(getArguments().getString(ARG_QUESTION_NUMBER));
        winCoinTv.setText(CountFormatter.formatCount(getArguments().getDouble(ARG_WIN_PRIZE)));
        view.findViewById(R.id.tv_tip_toshow_prize).setOnClickListener(this);
        view.findViewById(R.id.btn_guess_result_ok).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Both branches dismiss before the callback, and a missing listener makes either click
        // just close the dialog.
        if(R.id.tv_tip_toshow_prize==v.getId()){
            dismiss();
            if(listener!=null){
                listener.onPrizeClick();
            }
        }else if(R.id.btn_guess_result_ok==v.getId()){
            dismiss();
            if(listener!=null){
                listener.onConfirm();
            }
        }
    }

    public interface OnResultListener {
        void onConfirm();

        void onPrizeClick();
    }
}
