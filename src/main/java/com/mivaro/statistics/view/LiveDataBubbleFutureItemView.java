/*
 * Data bubble comparing home and guest for one statistic. setData selects the first future item
 * flagged for popup, stores its item code for clicks and reports it through the callback. It then
 * loads both team logos and shows each side's value with a percent sign on either side of the item
 * name. A private lookup maps known statistic codes to display names.
 */
package com.mivaro.statistics.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.MatchActionEntity;
import com.mivaro.sports.modulepublic.utils.TypefaceManager;

public class LiveDataBubbleFutureItemView extends LiveDataBubbleBaseView {

    private ImageView ivHomeLogo;
    private TextView tvHomeValue;
    private TextView tvEventName;
    private TextView tvGuestValue;
    private ImageView ivGuestLogo;


    public LiveDataBubbleFutureItemView(Context context) {
        this(context, null);
    }

    public LiveDataBubbleFutureItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveDataBubbleFutureItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected long setShowAnimationTime() {
        return 0;
    }

    protected long setHideAnimationTime() {
        return 0;
    }

    @Override
    protected void show(ViewGroup rootView) {
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_data_bubble_kongqiu_type, this, true);
        mPopContentLayout = findViewById(R.id.ll_pop_content);
        ivHomeLogo = (ImageView) findViewById(R.id.iv_home_logo);
        tvHomeValue = (TextView) findViewById(R.id.tv_home_value);
        tvEventName = (TextView) findViewById(R.id.tv_event_name);
        tvGuestValue = (TextView) findViewById(R.id.tv_guest_value);
        ivGuestLogo = (ImageView) findViewById(R.id.iv_guest_logo);
    }

    public void setData(MatchActionEntity matchActionEntity, showCallBack callBack) {
        MatchActionEntity.TechnicalStatisticEntity2.FutureItem currentInfo = null;
        // Only the first item with popShowFlag "1" is used; if none matches, nothing is displayed
        // and the callback is not called.
        for (MatchActionEntity.TechnicalStatisticEntity2.FutureItem item : matchActionEntity.statistics2.futureItems) {
            if ("1".equals(item.popShowFlag)) {
                currentInfo = item;
                mItemCode = item.itemCode;
                callBack.onShow(item.itemCode);
                break;
            }
        }
        if (currentInfo != null) {
            if (ActivityUtils.isActivityValid(getContext())) {

                // Returning here also skips the value texts, so missing baseinfo leaves the bubble
                // without data. An invalid activity, by contrast, skips only the logos.
                if (matchActionEntity.baseinfo == null) {
                    return;
                }
                Glide.with(getContext())
                        .load(matchActionEntity.baseinfo.home.teamLogo)
                        .placeholder(R.drawable.ic_scene_ic_team_default)
                        .into(ivHomeLogo);

                Glide.with(getContext())
                        .load(matchActionEntity.baseinfo.guest.teamLogo)
                        .placeholder(R.drawable.ic_scene_ic_team_default)
                        .into(ivGuestLogo);
            }
            // A percent sign is added to every value, whatever the item; for example, homeValue
            // "55" becomes "55%".
            String homeValue = currentInfo.homeValue + "%";
            tvHomeValue.setText(homeValue);
            tvHomeValue.setTypeface(TypefaceManager.getInstance().getTypeface(getContext()));
            tvEventName.setText(currentInfo.itemName);
            String gustValue = currentInfo.guestValue + "%";
            tvGuestValue.setText(gustValue);
            tvGuestValue.setTypeface(TypefaceManager.getInstance().getTypeface(getContext()));
        }

    }

    /**
     * Returns an empty string for a null or empty code and for any code not listed in the switch.
     */
    private String getEventNameByCode(String itemCode) {
        String eventName = "";
        if (TextUtils.isEmpty(itemCode)) {
            return eventName;
        }

        switch (itemCode) {

            case ("possessionRate"):
                eventName = "控球率";
                break;
            case ("shotsNum"):
                eventName = "射门";
                break;
            case ("shotsTargetNum"):
                eventName = "射正";
                break;
            case ("passNum"):
                eventName = "传球";
                break;
            case ("foulsNum"):
                eventName = "犯规";
                break;
            case ("passPossession"):
                eventName = "传球成功率";
                break;
            case ("totalRun"):
                eventName = "跑动距离";
                break;
            case ("redCardsNum"):
                eventName = "红牌";
                break;
            case ("yellowCardsNum"):
                eventName = "黄牌";
                break;
            default:
                break;
        }
        return eventName;
    }
}
