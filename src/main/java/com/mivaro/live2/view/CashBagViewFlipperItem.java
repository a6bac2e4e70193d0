/*
 * One reward row for the cash flipper, made of a round avatar and a line of text. setReward fills
 * both, and it may be called many times on the same instance as the flipper reuses the row.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.widget.CircleImageView;

public class CashBagViewFlipperItem extends LinearLayout {
    private TextView titleView;
    private CircleImageView avatarView;
    private Context context;
    private String text;

    /**
     * The given text shows until the first setReward call replaces it. The other constructors
     * leave text null.
     */
    public CashBagViewFlipperItem(Context context, String text) {
        super(context);
        this.context = context;
        this.text = text;
        initView();
    }

    public CashBagViewFlipperItem(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CashBagViewFlipperItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CashBagViewFlipperItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.cashbag_viewflipper_item, this, true);

        titleView = (TextView) findViewById(R.id.tv);
        avatarView = (CircleImageView) findViewById(R.id.user_face);

        titleView.setText(text);

    }

    public void setReward(String avatarResource, String price) {
        if(ActivityUtils.isContextAlive(context)){
            // The avatar loads only for a non-empty URL while the context is alive. Otherwise the
            // previous image stays, which matters when the row is reused for another entry. A
            // failed load shows the default avatar.
            if (!TextUtils.isEmpty(avatarResource)) {
                com.bumptech.glide.Glide.with(context).load(avatarResource).asBitmap().error(R.drawable.ic_avatar_null).into(avatarView);
            }
        }

        // The title is always replaced, so price "8" gives "抢了8元现金".
        titleView.setText("抢了" + price + "元现金");
    }

}
