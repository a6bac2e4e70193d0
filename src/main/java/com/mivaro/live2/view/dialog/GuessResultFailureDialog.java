/*
 * Shows a non-cancelable guess-failure popup with two caller-supplied strings, a correct-guess
 * count and a percent figure. newInstance packs both into the fragment arguments, and onCreateView
 * reads them back into the layout. The OK button dismisses the dialog and then notifies the
 * optional OkListener, which setListener has to attach before that click.
 */
package com.mivaro.live2.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mivaro.live.R;

/**
 * 竞猜结果是失败情况下的弹窗
 * 包括猜中人数和超越人数
 */
public class GuessResultFailureDialog extends DialogFragment implements View.OnClickListener {
    private static final String ARG_GUESS_CORRECT_NUMBER = "guess_correct_number";
    private static final String ARG_OVERSTEP_PERCENT = "overstep_person_percent";

    private OkListener listener;

    /**
     * Both values are shown as given, with no parsing, and the percent is passed without its sign.
     */
    public static GuessResultFailureDialog newInstance(String correctPerson, String overstepPercent) {
        GuessResultFailureDialog dialog= new GuessResultFailureDialog();
        Bundle args = new Bundle();
        args.putString(ARG_GUESS_CORRECT_NUMBER,correctPerson);
        args.putString(ARG_OVERSTEP_PERCENT,overstepPercent);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window=getDialog().getWindow();
        // A transparent window background leaves only the inflated layout's own drawing visible.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancel off, the back key and outside touches do not close the dialog, so closing
        // goes through the OK button handler.
        setCancelable(false);
        View view = inflater.inflate(R.layout.app_dialog_guess_failure, null);
        TextView correctNumberTv= (TextView) view.findViewById(R.id.tv_guess_correct_number);
        TextView percentTv= (TextView) view.findViewById(R.id.tv_guess_overstep_person_percent);
        correctNumberTv.setText(getArguments().getString(ARG_GUESS_CORRECT_NUMBER));
        // A % sign is appended here, so a value of "85" displays as 85%.
        percentTv.setText(getArguments().getString(ARG_OVERSTEP_PERCENT)+"%");
        view.findViewById(R.id.btn_guess_result_ok).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        if(R.id.btn_guess_result_ok==v.getId()){
            // Dismissal happens before the callback, and with no listener set the click just
            // closes the dialog.
            dismiss();
            if(listener!=null){
                listener.onOk();
            }
        }
    }

    public interface OkListener {
        void onOk();
    }
}
