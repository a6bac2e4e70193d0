/*
 * An image view that shows the cash red-bag entrance, passes taps on to a registered listener, and
 * takes a default size of 52 by 63 dp unless its parent gives exact dimensions. The image comes
 * from a CashGiftEntity: a remote URL is loaded through Glide, with the bundled bag drawable used
 * if the load fails, and that drawable is set directly when no URL is given.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DensityUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.CashGiftEntity;

public class CashRedBagView extends AppCompatImageView {

    /**
     * Register the listener before the view can be tapped, because the click handler calls it
     * directly.
     */
    public void setCashListener(CashRedBagListener listener) {
        this.listener = listener;
    }

    public interface CashRedBagListener {

        void onBagClicked();

        void onBagClosed();
    }

    private Context mContext;
    private CashRedBagListener listener;

    public CashRedBagView(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public CashRedBagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }

    public CashRedBagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
    }


    /**
     * Shared by all three constructors. FIT_XY stretches the image to fill the measured bounds
     * whatever its aspect ratio.
     */
    private void initView(Context context) {
        // 设置点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBagClicked();
            }
        });

        setScaleType(ImageView.ScaleType.FIT_XY);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any mode other than EXACTLY, such as AT_MOST for wrap_content or UNSPECIFIED, falls back
        // to these defaults even when the parent offers less room. A fixed layout_width of 40dp
        // keeps its 40dp in pixels.
        int defaultWidth = DensityUtils.toPx(52.0F);
        int defaultHeight = DensityUtils.toPx(63.0F);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : defaultWidth;
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : defaultHeight;
        setMeasuredDimension(width, height);
    }

    /**
     * A null entity leaves the current image unchanged. If a URL is present but the activity
     * behind the context is not valid, nothing is loaded and the previous image stays.
     */
    public void setCashEnterData(CashGiftEntity entity) {
        if (entity == null) {
            return ;
        }
        boolean isContextValid = ActivityUtils.isActivityValid(mContext);
        if (!TextUtils.isEmpty(entity.entranceImg)) {
            if (isContextValid) {
                com.bumptech.glide.Glide.with(mContext).load(entity.entranceImg).error(R.drawable.live_detail_icon_portrait_cash_bag).into(this);
            }
        } else {
            setImageResource(R.drawable.live_detail_icon_portrait_cash_bag);
        }
    }
}
