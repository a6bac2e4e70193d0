/*
 * Pops up an overlay with the ways to unlock one paid commentary feed: VIP purchase, single-game
 * purchase, coupon exchange and match card. bindCommentator stores the section id, finds that
 * section's SectionPayEntity in the activity's LiveDetailViewModel, shows a one-row commentator
 * list, and toggles the price and coupon rows; setFieldCardAmount toggles the card row. Each
 * option button slides the view out, then opens a web payment page, starts a LivePaymentHelper
 * dialog, or launches login. A successful login, coupon exchange or card use posts a
 * ValidCallBackEntity into the view model's login-category LiveData. The context must be a
 * FragmentActivity, and onContentAttached must run before any binding because it finds the views.
 */
package com.mivaro.live.view;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live.entity.Commentatorable;
import com.mivaro.live.entity.livedetial.VipPay;
import com.mivaro.live.entity.livedetial.VodPay;
import com.mivaro.live2.config.IconConfigManager;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.SectionPayEntity;
import com.mivaro.live2.entity.ValidCallBackEntity;
import com.mivaro.live2.entity.result.LiveCommonConfig;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.utils.LivePaymentHelper;
import com.mivaro.sport.player.controller.CustomMenuView;
import com.mivaro.sports.modulepublic.base.LoginHook;
import com.mivaro.sports.modulepublic.utils.TimeUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.view.webview.UniformWebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加描述：解说vip弹框
 */
public class LiveCommentatorVipBuyPopView extends CustomMenuView implements View.OnClickListener {

    private static final String TAG = "LiveCommentatorSelectVi";

    private RecyclerView recyclerView;
    private CommentatorAdapter adapter;
    /**
     * Holds exactly the feed given to bindCommentator, which clears it and adds one entry; the
     * adapter reads this list directly.
     */
    private List<Commentatorable> commentatorables = new ArrayList<>();

    private ViewGroup parentView;
    private View lineView;
    private View buyVipLayout;
    private TextView titleBuyVip;
    private TextView buyVipText;
    private TextView titleBuySingleGame;
    private TextView buySingleGameText;
    private TextView titleTicket;
    private TextView useTicketText;
    private TextView titleCard;
    private TextView useCardText;

    private RelativeLayout payForVipLayout;
    private RelativeLayout buySingleGameLayout;
    private RelativeLayout ticketLayout;
    private RelativeLayout cardLayout;

    /**
     * Set by bindCommentator. It builds the payment URLs and is the id posted back after login,
     * coupon or card success.
     */
    private String sectionId;
    /**
     * Created once and mutated on each post, so every value set into the LiveData is this same
     * instance.
     */
    private ValidCallBackEntity validCallBack;
    /**
     * bindCommentator assigns it only when a matching entry is found, so otherwise the value from
     * an earlier bind carries over.
     */
    private SectionPayEntity sectionPayEntity = null;

    public void setFieldCardAmount(int fieldCardAmount) {
        // 该解说下有观赛卡的处理
        if (fieldCardAmount > 0) {
            cardLayout.setVisibility(View.VISIBLE);
        } else {
            cardLayout.setVisibility(View.GONE);
        }
    }

    public LiveCommentatorVipBuyPopView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Every click slides out first, including clicks on list rows and the overlay itself,
        // which match none of the ids below. For a logged-out user, each option only starts login;
        // success posts the callback but does not resume the chosen purchase.
        slideOut();

        int id = v.getId();
        if (id == R.id.tv_buy_vip) {
            //购买VIP
            if (PPUserAccessManager.isLogin()){
                // Without a section id, the general VIP page opens; with one, the VipPay URL for
                // that section opens.
                if (TextUtils.isEmpty(sectionId)){
                    //跳转到开通VIP页面
                    openWebPage(LiveApiUrls.OPEN_DETAIL_URL);
                }else{
                    openWebPage( new VipPay(sectionId,true).generateUrl());//购买VIP页面
                }
            } else {
                loginThenRefresh(true);
            }
        } else if (id == R.id.tv_buy_single_game) {
            //购买单场
            if (PPUserAccessManager.isLogin()){
                // Uses request code 201, the same one openWebPage uses, and requires the context
                // to be an Activity.
                openVodPayPage( (Activity)context, true, 201);
            } else {
                loginThenRefresh(true);
            }
        } else if (id == R.id.tv_use_ticket) {
            //使用观赛券
            if (PPUserAccessManager.isLogin()){
                // The coupon count comes from sectionPayEntity, because this button's row is shown
                // only when bindCommentator found an entry with isUseCoupons set to "1". The
                // commentator name is passed as the last argument.
                exchangeTicket(true, sectionPayEntity.couponsNumber, commentatorables.get(0).getCommentator());
            } else {
                loginThenRefresh(true);
            }
        } else if (id == R.id.tv_use_card) {
            if (PPUserAccessManager.isLogin()){//使用观赛卡
                if (commentatorables != null && commentatorables.get(0) != null){
                    useCard(commentatorables.get(0).getCommentator());
                }
            } else {
                loginThenRefresh(true);
            }
        }
    }

    @Override
    protected void onShow(RelativeLayout layout) {
        // Visibility is set on every show, even when the view is already attached; the view is
        // added to the layout only once.
        setVisibility(View.VISIBLE);
        if (getParent() == null && layout != null) {
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(this, lp);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.player_view_live_commetator_vip_buy_layout;
    }

    @Override
    protected void onContentAttached() {
        // Every view the other methods touch is found here, so nothing may bind or toggle rows
        // before this has run.
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(40));
        adapter = new CommentatorAdapter(getContext());
        recyclerView.setAdapter(adapter);
        setOnClickListener(this);

        lineView = rootView.findViewById(R.id.view_line);
        buyVipLayout = rootView.findViewById(R.id.ll_buy_vip);
        titleBuyVip = rootView.findViewById(R.id.tv_title_buy_vip);
        buyVipText = rootView.findViewById(R.id.tv_buy_vip);

        titleBuySingleGame = rootView.findViewById(R.id.tv_title_buy_single_game);
        buySingleGameText = rootView.findViewById(R.id.tv_buy_single_game);

        titleTicket = rootView.findViewById(R.id.tv_title_ticket);
        useTicketText = rootView.findViewById(R.id.tv_use_ticket);

        payForVipLayout = rootView.findViewById(R.id.rl_pay_for_vip);
        buySingleGameLayout = rootView.findViewById(R.id.rl_buy_single_game);
        ticketLayout = rootView.findViewById(R.id.rl_ticket);
        cardLayout = rootView.findViewById(R.id.rl_card);
        titleCard = rootView.findViewById(R.id.tv_title_card);
        useCardText = rootView.findViewById(R.id.tv_use_card);

        buyVipText.setOnClickListener(this);
        buySingleGameText.setOnClickListener(this);
        useTicketText.setOnClickListener(this);
        useCardText.setOnClickListener(this);
    }

    @Override
    protected void onPreShow() {
    }

    /**
     * 绑定数据
     */
    public void bindCommentator(Commentatorable commentatorable){
        // The view model is fetched from the context cast to FragmentActivity. When several pay
        // entries share the id, the loop keeps going and the last match wins.
        sectionId = commentatorable.getId();
        LiveDetailViewModel viewModel =
                ViewModelProviders.of((FragmentActivity) context).get(LiveDetailViewModel.class);
        List<SectionPayEntity> sectionPayEntities = viewModel.getSectionPayList().getValue();
        if (sectionPayEntities != null){
            for (int i = 0; i < sectionPayEntities.size(); i++) {
                if (TextUtils.equals(commentatorable.getId(),sectionPayEntities.get(i).sectionId)){
                    sectionPayEntity = sectionPayEntities.get(i);
                }
            }
        }

        commentatorables.clear();
        commentatorables.add(commentatorable);
        if (sectionPayEntity != null){
            String couponNumber = sectionPayEntity.couponsNumber;
            String isUseCoupons = sectionPayEntity.isUseCoupons;

            // A price of -1 hides the single-game option. Otherwise it is shown to two decimals,
            // so 12.5 reads "￥12.50".
            if (sectionPayEntity.price != -1) {
                buySingleGameText.setText("￥" + String.format("%.2f", sectionPayEntity.price));
                buySingleGameLayout.setVisibility(View.VISIBLE);
            } else {
                buySingleGameLayout.setVisibility(View.GONE);
            }

            // The coupon row shows only when isUseCoupons equals "1" exactly; a count of "3" then
            // reads "3张观赛券".
            if ("1".equals(isUseCoupons)) {
                titleTicket.setText(couponNumber + "张观赛券");
                ticketLayout.setVisibility(View.VISIBLE);
            } else {
                ticketLayout.setVisibility(View.GONE);
            }

        } else {
            // With no pay entry, both the price and coupon rows are hidden, leaving the VIP row
            // and the card row as setFieldCardAmount left it.
            buySingleGameLayout.setVisibility(View.GONE);
            ticketLayout.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
    }




    /**
     * Shows the outer commentatorables list, which holds the one bound feed.
     */
    private class CommentatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int VIEW_TYPE_COMMENTATOR = 0;
        private LayoutInflater inflater;

        private Context context;

        public CommentatorAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemViewType(int position) {
            return VIEW_TYPE_COMMENTATOR;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_TYPE_COMMENTATOR: {
                    View view = inflater.inflate(R.layout.player_live_commentator_list_item, parent, false);
                    view.setOnClickListener(LiveCommentatorVipBuyPopView.this);
                    return new CommentatorViewHolder(view);
                }
                default:
                    throw new RuntimeException(getClass().getSimpleName() + "] unknown view type." + viewType);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CommentatorViewHolder) {
                bindCommentatorHolder(((CommentatorViewHolder) holder), position);
            }
            holder.itemView.setTag(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            super.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public int getItemCount() {
            return commentatorables != null ? commentatorables.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Binds like the select list but without the selected state. The icon is hidden until a
         * URL icon under type "31" loads, or applyIcon is handed the id.
         */
        private void bindCommentatorHolder(CommentatorViewHolder holder, int position) {
            holder.iconView.setVisibility(View.GONE);

            holder.nameView.setText(commentatorables.get(position).getCommentator() + "解说");
            holder.timeView.setText(TimeUtils.formatTime(commentatorables.get(position).getStartTime()));

            Commentatorable commentatorable = commentatorables.get(position);
            String iconId = commentatorable.getIconField().getIcon();
            commentatorable.isPay();

            if (!TextUtils.isEmpty(iconId)){
                LiveCommonConfig.DataBean.IconListBean iconListBean = IconConfigManager.getInstance().findIcon(iconId, "31");
                if (iconListBean != null && !TextUtils.isEmpty(iconListBean.getIconUrl())){
                    if (ActivityUtils.isValidContext(context)) {
                        Glide.with(context)
                                .load(iconListBean.getIconUrl())
                                .into(holder.iconView);
                        holder.iconView.setVisibility(View.VISIBLE);
                    }
                }else{
                    IconConfigManager.getInstance().applyIcon("31",iconId,holder.iconView);
                }
            }
        }

        private class LiveRoomViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView onlineNumView;

            ImageView iconView;

            LiveRoomViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.liveRoomTitle);
                onlineNumView = itemView.findViewById(R.id.liveRoomOnlineNum);
                iconView = itemView.findViewById(android.R.id.icon);
            }
        }

        private class CommentatorViewHolder extends RecyclerView.ViewHolder {
            TextView timeView;
            TextView nameView;
            ImageView iconView;

            CommentatorViewHolder(View itemView) {
                super(itemView);
                timeView = itemView.findViewById(R.id.speeker_layout_time);
                nameView = itemView.findViewById(R.id.speeker_layout_name);
                iconView = itemView.findViewById(R.id.money_icon);
            }
        }
    }

    /**
     * Same half-spacing rule as the select list; with a single row, both top and bottom are 0.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int gap = spacing / 2;
            int top = position == 0 ? 0 : gap;
            int bottom = position == parent.getAdapter().getItemCount() - 1 ? 0 : gap;
            outRect.set(0, top, 0, bottom);
        }
    }

    /**
     * On success, posts login type 3 with the currently bound section id. On failure, only the
     * base callback runs.
     */
    private void loginThenRefresh(final boolean isNeedRefresh) {
        LoginHook.launch(new LoginHook.LoginCallback() {

            @Override
            public void onSuccess() {
                postValidCallback(3,sectionId,isNeedRefresh);
            }

            @Override
            public void onFail() {
                super.onFail();
            }
        });
    }


    private void exchangeTicket(boolean isNeedRefresh, String number, String sectionId) {
        // The first argument is the bound section id and the last is the parameter, which onClick
        // fills with the commentator name. The callback is registered right after the dialog is
        // shown.
        LivePaymentHelper helper = new LivePaymentHelper((Activity) context);

        helper.showLiveCouponExchangeDialog(this.sectionId,true, number, sectionId);
        helper.setPaymentCallback(new LivePaymentHelper.PaymentCallback() {
            @Override
            public void onPaySuccess(String sectionId, boolean sectionIdValue) {
                // Posts with the outer bound id, not the callback's sectionId argument.
                postValidCallback(3, LiveCommentatorVipBuyPopView.this.sectionId,isNeedRefresh);
            }

            @Override
            public void onPayFailure(String orderStatus, boolean isFromH5Dailog) {
                ToastUtils.showToast("观赛券兑换失败");
            }
        });
    }


    /**
     * Passes "1" as the card count. A failure is silent here, unlike the coupon path's toast.
     */
    private void useCard(String sectionId) {
        LivePaymentHelper helper = new LivePaymentHelper((Activity) context);
        helper.showMatchCardExchangeDialog(this.sectionId, true, "1", sectionId);
        helper.setPaymentCallback(new LivePaymentHelper.PaymentCallback() {
            @Override
            public void onPaySuccess(String sectionId, boolean sectionIdValue) {
                postValidCallback(3, LiveCommentatorVipBuyPopView.this.sectionId, true);
            }

            @Override
            public void onPayFailure(String orderStatus, boolean isFromH5Dailog) {
            }
        });
    }

    private void openVodPayPage(Activity context, boolean isSingleDialogShow, int requestoode) {
        // The payment page opens in the in-app web view with sharing, refresh and the user-agent
        // flag off and a close control on, returning with the given request code.
        Bundle bundle = new Bundle();
        String payUrl = new VodPay(sectionId, isSingleDialogShow).getUrl();
        bundle.putString("webview_url", payUrl);
        bundle.putBoolean("webview_share", false);
        bundle.putBoolean("webview_refresh", false);
        bundle.putBoolean("user_agent_status", false);
        bundle.putBoolean("webview_close", true);
        UniformWebViewActivity.start3(context, bundle, requestoode);
    }

    /**
     * Same web view flags as openVodPayPage except that no user-agent flag is set; the request
     * code is fixed at 201.
     */
    private void openWebPage(String url){
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", url);
        bundle.putBoolean("webview_share", false);
        bundle.putBoolean("webview_refresh", false);
        bundle.putBoolean("webview_close", true);
        UniformWebViewActivity.start3((Activity)context, bundle, 201);
    }

    /**
     * When isNeedPost is false the section id is blanked, though every caller here passes true.
     * isLogin is read at post time. LiveData.setValue must run on the main thread.
     */
    private void postValidCallback(final int login_type, final String sectionId,final boolean isNeedPost) {
        if (null == validCallBack) {
            validCallBack = new ValidCallBackEntity();
        }
        validCallBack.login_type = login_type;

        if (isNeedPost) {
            validCallBack.sectionId = sectionId;
        } else {
            validCallBack.sectionId = "";
        }
        validCallBack.isLogin = PPUserAccessManager.isLogin();

        LiveDetailViewModel viewModel =
                ViewModelProviders.of((FragmentActivity) context).get(LiveDetailViewModel.class);
        viewModel.getLoginCateGory().setValue(validCallBack);
    }
}
