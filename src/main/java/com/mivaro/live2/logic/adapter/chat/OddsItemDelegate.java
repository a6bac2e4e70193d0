/*
 * Binds one bookmaker row of odds. For each LiveOddsEntity.OddsList, bindOdds looks up the row's
 * name, opening-odds and current-odds views and writes their text. It then colours the three
 * current values and shows an up or down arrow according to homeFlag, drawFlag and guestFlag, and
 * makes the whole row clickable. A click reports the row's companyId and companyName to the
 * OddsClickListener held in listener. isForViewType always accepts, so this delegate renders every
 * item it is given.
 */
package com.mivaro.live2.logic.adapter.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.entity.result.LiveOddsEntity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class OddsItemDelegate implements com.zhy.adapter.recyclerview.base.ItemViewDelegate<LiveOddsEntity.OddsList> {
    /**
     * Only used here to resolve colour resources.
     */
    private Context context;
    /**
     * These view fields are reassigned on every bindOdds call, so between calls they point at
     * whichever row was bound last; only bindOdds reads them.
     */
    private TextView nameView, homeInitView, drawInitView, guestInitView;
    private TextView homeView, drawView, guestView;
    private ImageView homeFlagIcon, drawFlagIcon, guestFlagIcon;
    private LinearLayout rootLayout;

    /**
     * May stay null, in which case row clicks do nothing.
     */
    public OddsClickListener listener;

    public interface OddsClickListener {
        void onOddsClick(String companyId, String companyName);
    }

    public void setListener(OddsClickListener listener) {
        this.listener = listener;
    }

    public OddsItemDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.live_odds_adapter_item_view;
    }

    @Override
    public boolean isForViewType(LiveOddsEntity.OddsList oddsList, int position) {
        return matches(oddsList, position);
    }

    public boolean matches(LiveOddsEntity.OddsList item, int position) {

        return true;
    }

    @Override
    public void convert(ViewHolder holder, LiveOddsEntity.OddsList oddsList, int position) {
        bindOdds(holder, oddsList, position);
    }

    /**
     * 绑定胜平负数据
     */
    public void bindOdds(ViewHolder holder, final LiveOddsEntity.OddsList odds, int position) {
        // Views are looked up from the convert view on every bind rather than cached per holder.
        nameView = (TextView) holder.getConvertView().findViewById(R.id.tv_name);
        homeInitView = (TextView) holder.getConvertView().findViewById(R.id.tv_home_init);
        drawInitView = (TextView) holder.getConvertView().findViewById(R.id.tv_draw_init);
        guestInitView = (TextView) holder.getConvertView().findViewById(R.id.tv_guest_init);
        homeView = (TextView) holder.getConvertView().findViewById(R.id.tv_home);
        drawView = (TextView) holder.getConvertView().findViewById(R.id.tv_draw);
        guestView = (TextView) holder.getConvertView().findViewById(R.id.tv_guest);
        homeFlagIcon = (ImageView) holder.getConvertView().findViewById(R.id.iv_home);
        drawFlagIcon = (ImageView) holder.getConvertView().findViewById(R.id.iv_draw);
        guestFlagIcon = (ImageView) holder.getConvertView().findViewById(R.id.iv_guest);
        rootLayout = (LinearLayout) holder.getConvertView().findViewById(R.id.ll_odds_root);

        // Each text field is set to empty text when its value is null or empty, so a reused row
        // never shows the previous item's figure.
        if (!TextUtils.isEmpty(odds.companyName)) {
            nameView.setText(odds.companyName);
        } else {
            nameView.setText("");
        }
        if (!TextUtils.isEmpty(odds.homeInit)) {
            homeInitView.setText(odds.homeInit);
        } else {
            homeInitView.setText("");
        }
        if (!TextUtils.isEmpty(odds.drawInit)) {
            drawInitView.setText(odds.drawInit);
        } else {
            drawInitView.setText("");
        }
        if (!TextUtils.isEmpty(odds.guestInit)) {
            guestInitView.setText(odds.guestInit);
        } else {
            guestInitView.setText("");
        }
        if (!TextUtils.isEmpty(odds.home)) {
            homeView.setText(odds.home);
        } else {
            homeView.setText("");
        }
        if (!TextUtils.isEmpty(odds.draw)) {
            drawView.setText(odds.draw);
        } else {
            drawView.setText("");
        }
        if (!TextUtils.isEmpty(odds.guest)) {
            guestView.setText(odds.guest);
        } else {
            guestView.setText("");
        }


        // A code other than 0, 1 or 2, including null, matches no branch, so the colour and arrow
        // stay as the reused view last had them; the same holds for drawFlag and guestFlag below.
        if (TextUtils.equals(odds.homeFlag, "0")) {//不变
            homeView.setTextColor(context.getResources().getColor(R.color.color_e8));
            homeFlagIcon.setVisibility(View.GONE);
        } else if (TextUtils.equals(odds.homeFlag, "1")) {//上升
            homeView.setTextColor(context.getResources().getColor(R.color.red_1));
            homeFlagIcon.setVisibility(View.VISIBLE);
            // The arrow drawable is applied as the view's background, not as its image source.
            homeFlagIcon.setBackgroundResource(R.drawable.odds_up);
        } else if (TextUtils.equals(odds.homeFlag, "2")) {//下降
            homeView.setTextColor(context.getResources().getColor(R.color.green1));
            homeFlagIcon.setVisibility(View.VISIBLE);
            homeFlagIcon.setBackgroundResource(R.drawable.odds_down);
        }

        if (TextUtils.equals(odds.drawFlag, "0")) {//不变
            drawView.setTextColor(context.getResources().getColor(R.color.color_e8));
            drawFlagIcon.setVisibility(View.GONE);
        } else if (TextUtils.equals(odds.drawFlag, "1")) {//上升
            drawView.setTextColor(context.getResources().getColor(R.color.red_1));
            drawFlagIcon.setVisibility(View.VISIBLE);
            drawFlagIcon.setBackgroundResource(R.drawable.odds_up);
        } else if (TextUtils.equals(odds.drawFlag, "2")) {//下降
            drawView.setTextColor(context.getResources().getColor(R.color.green1));
            drawFlagIcon.setVisibility(View.VISIBLE);
            drawFlagIcon.setBackgroundResource(R.drawable.odds_down);
        }


        if (TextUtils.equals(odds.guestFlag, "0")) {//不变
            guestView.setTextColor(context.getResources().getColor(R.color.color_e8));
            guestFlagIcon.setVisibility(View.GONE);
        } else if (TextUtils.equals(odds.guestFlag, "1")) {//上升
            guestView.setTextColor(context.getResources().getColor(R.color.red_1));
            guestFlagIcon.setVisibility(View.VISIBLE);
            guestFlagIcon.setBackgroundResource(R.drawable.odds_up);
        } else if (TextUtils.equals(odds.guestFlag, "2")) {//下降
            guestView.setTextColor(context.getResources().getColor(R.color.green1));
            guestFlagIcon.setVisibility(View.VISIBLE);
            guestFlagIcon.setBackgroundResource(R.drawable.odds_down);
        }

        // listener is read at click time, so a listener set after binding still gets the click;
        // the captured odds item supplies the ids.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOddsClick(odds.companyId, odds.companyName);
                }
            }
        });
    }
}
