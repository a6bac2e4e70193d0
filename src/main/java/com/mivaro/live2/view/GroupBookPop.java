/*
 * Shows a full-screen popup for opening a group purchase, with the price on the pay button and a
 * countdown of the remaining time. It also shows the number of other members and the current
 * user's avatar. When the countdown finishes, the button changes to an "ended" style. Every
 * dismissal cancels the countdown. A pay tap closes the popup and, if time was left when it was
 * built, calls the PayListener.
 */
package com.mivaro.live2.view;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.widget.CircleImageView;

public class GroupBookPop extends PopupWindow implements View.OnClickListener {

    private static String joinGroupUrl = "http://dev.example/vip/single.html?joinGroup=1&sectionid=";

    private Activity activity;
    private View contentView;
    private String price;
    private long remainingTime = 0;
    private Button payButton;
    private CountDownView countDownView;
    private TextView pinNumView;
    private int memberCount = 1;
    private PayListener listener;

    /**
     * inflateView must run before initViews, because initViews looks up its views inside
     * contentView.
     */
    public GroupBookPop(Activity activity, long remainingTime, String price, int memberCount) {
        this.activity = activity;
        this.price = price;
        this.memberCount = memberCount;
        this.remainingTime = remainingTime;
        inflateView();
        initViews();
    }

    private void initViews() {
         ImageView dismissPop = (ImageView) contentView.findViewById(R.id.dismiss_pop);
         payButton = (Button) contentView.findViewById(R.id.btn_pay);
        // The price string is put between fixed text as it is, with no formatting.
        payButton.setText("支付" + price + "元开团");
        countDownView = (CountDownView) contentView.findViewById(R.id.count_down_layout);
        countDownView.setTime(remainingTime);
        // The arguments are red, green and blue components.
        countDownView.setSecondaryColor(253, 68, 68);
        pinNumView = (TextView) contentView.findViewById(R.id.pin_num);
        TextView title = (TextView) contentView.findViewById(R.id.title);
        // Shows the other members, not counting the current user: memberCount 3 shows "2", and the
        // default of 1 shows "0".
        pinNumView.setText(""+(memberCount - 1));
        countDownView.setOnFinishListener(new CountDownView.OnFinishListener() {
            @Override
            public void onFinish() {
                // Only the button's look and text change here; what a tap does still depends on
                // remainingTime.
                payButton.setBackgroundResource(R.drawable.group_book_pop_bg_btn_end);
                payButton.setText("本场拼团已结束");
            }
        });
        CircleImageView user1Image = (CircleImageView) contentView.findViewById(R.id.username_1);
        // The avatar loads only when ActivityUtils allows it and the user's avatar URL is
        // non-empty. A failed load shows the default avatar drawable.
        if (ActivityUtils.canLoadImage(activity) && !TextUtils.isEmpty(PPUserAccessManager.getUser().getAvatar())) {
            com.bumptech.glide.Glide.with(activity).load(PPUserAccessManager.getUser().getAvatar()).asBitmap().error(R.drawable.ic_avatar_null).into(user1Image);
        }
        dismissPop.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }


    private void inflateView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.group_book_pop, null);
        this.setContentView(contentView);
        this.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        this.setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // A color of 0 gives a fully transparent background.
        this.setBackgroundDrawable(new ColorDrawable(0));
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dismiss_pop) {
            dismiss();
        } else if (id == R.id.btn_pay) {
            // remainingTime is the value passed to the constructor; the running countdown does not
            // change it. A popup built with zero or negative time just closes, and any other
            // closes and then notifies.
            if (remainingTime <= 0) {
                dismiss();
            } else {
                dismiss();
                if( listener != null){
                    listener.onPay();
                }
            }
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        if (countDownView != null) {
            countDownView.cancel();
        }
    }

    public void setOnPayListener(PayListener listener) {
        this.listener = listener;
    }

    public interface PayListener {
        void onPay();
    }

}
