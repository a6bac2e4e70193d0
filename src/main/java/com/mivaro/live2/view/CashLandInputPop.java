/*
 * An input popup for the cash event. It shows either the cash the user has already grabbed or the
 * prize pool, styles its texts and logo from a CashGiftEntity, and reports pay taps through
 * PayClickListener. While shown with showAtLocation, the popup is registered on RxBus, so a
 * "hide_input" event closes it. dismiss unregisters it and hides the keyboard.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.pp.sports.utils.DensityUtils;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.font.FileBitmapLoader;
import com.mivaro.live.R;
import com.mivaro.live.entity.CashGiftEntity;
import com.mivaro.sports.modulepublic.utils.KeyboardUtils;

import java.io.File;

public class CashLandInputPop extends PopupWindow implements View.OnClickListener {
    private View rootView;
    private Activity activity;
    private EditText inputEdit;
    private Button payButton;
    private ConfirmGroupBookPop.GroupBookCallback groupBookCallback;
    private PayClickListener payListener;
    private LinearLayout rootLayout;
    private ImageView cancelIcon;
    private String cashPool;
    private String cashAmount;
    private TextView cashNum;
    private TextView cashTitle;
    private CashGiftEntity gift;
    private TextView titleView;
    private ImageView adLogo;

    public CashLandInputPop(Activity activity, String cashPool, String cashAmount, CashGiftEntity gift) {
        this.activity = activity;
        this.cashPool = cashPool;
        this.cashAmount = cashAmount;
        this.gift = gift;
        // initPopup must run first, because bindViews looks up its views in the rootView that
        // initPopup inflates.
        initPopup();
        bindViews();
    }

    private void bindViews() {
        inputEdit = (EditText) rootView.findViewById(R.id.et);
        cashTitle = (TextView) rootView.findViewById(R.id.cash_title);
        titleView = (TextView) rootView.findViewById(R.id.title);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.root);
        cancelIcon = (ImageView) rootView.findViewById(R.id.cancel);
        adLogo = (ImageView) rootView.findViewById(R.id.ad_logo);

        cashNum = (TextView) rootView.findViewById(R.id.cash_num);
        payButton = (Button) rootView.findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        fillContent();
    }

    private void fillContent() {
        try {

            // The grabbed amount shows only for a logged-in user whose amount is non-empty and not
            // "0", so "3.5" becomes "3.5元". In every other case, including "0", the pool text
            // shows instead.
            if (PPUserAccessManager.isLogin() && !(TextUtils.isEmpty(cashAmount)||"0".equals(cashAmount))) {
                cashTitle.setText("本场已抢:");
                if (TextUtils.isEmpty(cashAmount)) {
                    cashNum.setText("0");
                } else {
                    cashNum.setText(cashAmount + "元");
                }

            } else {
                cashTitle.setText("本场奖池:");
                cashNum.setText(cashPool);
            }
            // Colours may come with or without a leading "#", so "FF3300" is parsed as "#FF3300".
            // docColor styles both the label and the number.
            if(gift!=null){

                //设置文案
             if (!TextUtils.isEmpty(gift.actDoc)) {
                 titleView.setText(gift.actDoc);
                 }
                 if (!TextUtils.isEmpty(gift.actDocColor)) {
                  if(gift.actDocColor.startsWith("#")){
                       titleView.setTextColor(Color.parseColor(gift.actDocColor));

                  }else{
                   titleView.setTextColor(Color.parseColor("#"+gift.actDocColor));

                  }

                 }
                if (!TextUtils.isEmpty(gift.docColor)) {
                    if(gift.docColor.startsWith("#")){
                        cashTitle.setTextColor(Color.parseColor(gift.docColor));

                    }else{
                        cashTitle.setTextColor(Color.parseColor("#"+gift.docColor));

                    }

                }
                if (!TextUtils.isEmpty(gift.docColor)) {
                    if(gift.docColor.startsWith("#")){
                        cashNum.setTextColor(Color.parseColor(gift.docColor));

                    }else{
                        cashNum.setTextColor(Color.parseColor("#"+gift.docColor));

                    }

                }

            }
            // The brand logo loads through Glide only when it is set and the activity is alive.
            // Otherwise the default land icon is used.
            if(!TextUtils.isEmpty(gift.brandLogo)&&ActivityUtils.isContextAlive(activity)){
                com.bumptech.glide.Glide.with(activity).load(gift.brandLogo).asBitmap().error(R.drawable.pp_land_icon).into((adLogo));
            }else{
                adLogo.setImageResource(R.drawable.pp_land_icon);

            }




        } catch (Exception e) {
            // Any exception, such as an unparsable colour from Color.parseColor, is printed and
            // ends fillContent early. The remaining texts, colours and logo then stay as the
            // layout had them.
            e.printStackTrace();

        }

    }

    private void initPopup() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.input_cash_land, null);
        setContentView(rootView);
        // The window is full width, 90dp high and focusable, and it asks for the soft keyboard
        // with resize so the EditText can take input.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(DensityUtils.dp2px(90));
        setFocusable(true);
        // A transparent background is set because PopupWindow needs a background drawable to
        // handle outside touches and the back key on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

    }

    public EditText getInputEdit() {
        return inputEdit;
    }

    @Override
    public void dismiss() {
        try {
            // Any error from unregistering is ignored, so dismiss still completes when this object
            // was never registered.
            RxBus.get().unregister(this);
        } catch (Exception e) {
        }
        // The keyboard is hidden before the window closes.
        KeyboardUtils.hideKeyboard(new View[]{inputEdit});
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int i1 = v.getId();
        // Pay taps are only passed on, and the popup stays open. The cancel icon closes it through
        // dismiss, which also ends the RxBus registration.
        if (i1 == R.id.btn_pay) {
            if (payListener != null) {
                payListener.onPayClick();
            }

        } else if (i1 == R.id.cancel) {
            dismiss();
        }

    }
    public void setPayListener(PayClickListener payListener) {
        this.payListener = payListener;
    }

    public void showAmount(String cashPool,String cashAmount){
        // Unlike fillContent, this checks only the login state and shows the amount as passed,
        // without the "元" suffix.
        if (PPUserAccessManager.isLogin()) {
            cashTitle.setText("本场已抢:");
            cashNum.setText(cashAmount);


        } else {
            cashTitle.setText("本场奖池:");
            cashNum.setText(cashPool);
        }


    }


    public void setRootBackground(File file){
        // A null file leaves the current background as it is. setPayBackground works the same way.
        if(file!=null){
            rootLayout.setBackgroundDrawable(FileBitmapLoader.loadDrawable(activity,file.getAbsolutePath()));
        }

    }

    public void setPayBackground(File file){
        if(file!=null){
            payButton.setBackgroundDrawable(FileBitmapLoader.loadDrawable(activity,file.getAbsolutePath()));
        }

    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        try {
            // Registration follows the show, and any error from it is ignored.
            RxBus.get().register(this);
        } catch (Exception e) {
        }
    }

    /**
     * Any "hide_input" event posted on RxBus while the popup is registered closes it on the main
     * thread. The String payload is not read.
     */
    @Subscribe(
            tags = {
                    @Tag("hide_input")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void hideSoftInput(String hide) {
        this.dismiss();
    }

    public interface PayClickListener {
        void onPayClick();
    }

}
