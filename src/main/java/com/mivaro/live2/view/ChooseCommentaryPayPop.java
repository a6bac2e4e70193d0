package com.mivaro.live2.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.live.R;

/**
 * Full-screen pop of the live-room pay card when the user holds several ways to pay a match: pay
 * with a viewing ticket (the count is shown) or with a coupon. A choice or a tap outside closes
 * it; the choice goes to the OnChooseListener, which runs the payment (and its checks).
 */
public class ChooseCommentaryPayPop extends PopupWindow implements View.OnClickListener {

    private final Context context;
    private final TextView ticketView;
    private final TextView couponView;
    private OnChooseListener onChooseListener;

    public ChooseCommentaryPayPop(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.live_choose_commentary_pay_pop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.context = context;
        View root = getContentView();
        ticketView = (TextView) root.findViewById(R.id.live_choose_pay_ticket);
        couponView = (TextView) root.findViewById(R.id.live_choose_pay_coupon);
        ticketView.setOnClickListener(this);
        couponView.setOnClickListener(this);
        root.findViewById(R.id.live_choose_pay_cancel).setOnClickListener(this);
        root.findViewById(R.id.live_choose_pay_root).setOnClickListener(this);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    /** ticketNum: the tickets the user holds; couponTitle: the coupon's name, empty for none given. */
    public void setPayInfo(String ticketNum, String couponTitle) {
        ticketView.setText(context.getString(R.string.live_choose_pay_ticket, TextUtils.isEmpty(ticketNum) ? "0" : ticketNum));
        couponView.setText(TextUtils.isEmpty(couponTitle) ? context.getString(R.string.live_choose_pay_coupon)
                : context.getString(R.string.live_choose_pay_coupon_named, couponTitle));
    }

    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.onChooseListener = onChooseListener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (onChooseListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.live_choose_pay_ticket) {
            onChooseListener.onPayWithTicket();
        } else if (id == R.id.live_choose_pay_coupon) {
            onChooseListener.onPayWithCoupon();
        }
    }

    public interface OnChooseListener {
        void onPayWithTicket();

        void onPayWithCoupon();
    }
}
