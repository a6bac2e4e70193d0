/*
 * Renders the commentary sections of a live room, one row per LiveEntity, and decides for each row
 * its time text, price, coupon hint and tap behaviour. Each bind compares server time with the
 * section's start and end to class it as live, not yet started or ended. It then finds the row's
 * SectionPayEntity by sectionId and chooses between toasts, a section switch reported through
 * OnCommentaryActionListener, or a login or payment flow. Pay data comes from the activity-scoped
 * LiveDetailViewModel, whose observer replaces sectionPays and rebinds all rows, and whose current
 * SectionStatusEntity restyles the row being switched to. Login and payment results go back into
 * that view model as a ValidCallBackEntity.
 */
package com.mivaro.live2.logic.adapter;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.pp.sports.utils.DateUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.LiveEntity;
import com.mivaro.live.entity.livedetial.VodPay;
import com.mivaro.live2.config.IconConfigManager;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.SectionPayEntity;
import com.mivaro.live2.entity.SectionStatusEntity;
import com.mivaro.live2.entity.ValidCallBackEntity;
import com.mivaro.live2.entity.result.LiveCommonConfig;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.utils.LiveDetailUtils;
import com.mivaro.live2.utils.LivePaymentHelper;
import com.mivaro.sports.modulepublic.base.LoginHook;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.timing.ServerClock;
import com.mivaro.sports.modulepublic.utils.TimeUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.view.webview.UniformWebViewActivity;

import java.util.List;

/**
 * 直播间 - 直播中 - 解说区域adapter
 */
public class CommentaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be a FragmentActivity, because every view model lookup casts it to one.
     */
    private Activity activity;
    private List<LiveEntity> entities;
    /**
     * Per-section pay data, matched to rows by sectionId; the view model observer replaces it
     * whole, and it may be null.
     */
    private List<SectionPayEntity> sectionPays;
    /**
     * Row count returned by getItemCount; it is fixed at construction and does not follow the size
     * of entities.
     */
    private int count;
    /**
     * Created once and changed in place before each submission to the view model.
     */
    private ValidCallBackEntity validCallBackEntity;
    private OnCommentaryActionListener listener;

    public interface OnCommentaryActionListener {
        /**
         * Receives the section id, the commentator names joined by joinCommentators, and the
         * negation of the flag passed to notifyCommentaryClick.
         */
        void onSectionAction(String sectionId, String commentatorIds, boolean isAllow);
    }

    public void setListener(OnCommentaryActionListener listener) {
        this.listener = listener;
    }

    /**
     * The pay observer is registered here, so the adapter takes pay updates from the moment it is
     * built.
     */
    public CommentaryAdapter(Activity activity, List<LiveEntity> list, List<SectionPayEntity> sectionPays, int count) {

        this.activity = activity;
        this.entities = list;
        this.sectionPays = sectionPays;
        this.count = count;
        observeSectionPays();
    }

    /**
     * Each emission replaces the whole list, null included, and rebinds all rows; any throwable
     * raised while doing so is printed rather than passed on.
     */
    private void observeSectionPays() {
        LiveDetailViewModel viewModel = ViewModelProviders.of((FragmentActivity) activity).get(LiveDetailViewModel.class);
        viewModel.addSectionPayEntityObserver(new Observer<List<SectionPayEntity>>() {
            @Override
            public void onChanged(@Nullable List<SectionPayEntity> response) {

                try {
                    sectionPays = response;
                    notifyDataSetChanged();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentaryViewHolder(LayoutInflater.from(activity).inflate(R.layout.live_commentary_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CommentaryViewHolder) {

            CommentaryViewHolder commentaryViewHolder = (CommentaryViewHolder) holder;

            // With no entities nothing is bound, although getItemCount still reports count rows.
            if (entities == null) {
                return;
            }

            LiveEntity entity = entities.get(position);

            boolean isLive;
            boolean isBeforeStart;
            boolean isEnded;

            // The comparisons are strict, so a server time exactly equal to startTime or endTime
            // matches none of the three states, and the row keeps the time text its recycled
            // holder last showed. For a start of 20:00 and an end of 22:00, 21:00 is live, 19:59
            // is before start and 22:01 is ended.
            isLive = ServerClock.getInstance().getServerTime() > DateUtils.parseDate(entity.startTime).getTime()
                    && ServerClock.getInstance().getServerTime() < DateUtils.parseDate(entity.endTime).getTime();

            isBeforeStart = ServerClock.getInstance().getServerTime() < DateUtils.parseDate(entity.startTime).getTime();

            isEnded = ServerClock.getInstance().getServerTime() > DateUtils.parseDate(entity.endTime).getTime();

            boolean isPay = entity.isPay();

            // Icon, names and time text are set before the payment branches, which may later
            // change colours and visibility.
            loadIcon(entity, commentaryViewHolder);

            bindCommentatorNames(commentaryViewHolder, entity, isLive);

            if (isLive) {
                commentaryViewHolder.timeText.setText("");
                commentaryViewHolder.timeText.setTextColor(Color.rgb(254, 74, 70));
                commentaryViewHolder.timeText.setTextSize(14);
            } else if (isBeforeStart) {
                // Only this state shows a formatted start time; its colour is set by the status
                // block further down.
                commentaryViewHolder.timeText.setText(TimeUtils.formatHourMinuteText(entity.startTime));
            } else if (isEnded) {
                commentaryViewHolder.timeText.setText("");
                commentaryViewHolder.timeText.setTextColor(Color.rgb(144, 144, 144));
            }

            // Paid sections with pay data get the full pay handling; free sections, and paid ones
            // while sectionPays is still null, go to the last else.
            if (isPay && sectionPays != null) {
                SectionPayEntity sectionPayEntity = null;
                // The scan does not stop at a match, so when several entries share a sectionId the
                // last one wins.
                for (int i = 0; i < sectionPays.size(); i++) {
                    final String sectionId = entity.sectionId;

                    sectionPayEntity = sectionId.equals(sectionPays.get(i).sectionId) ? sectionPays.get(i) : sectionPayEntity;
                }

                if (sectionPayEntity != null) {

                    // Copied to finals for the click listeners, which act on the state at bind
                    // time until the next rebind.
                    final boolean isValidRequestSuccess = sectionPayEntity.isValidRequestSuccess;
                    final boolean isValid = sectionPayEntity.isValid;
                    final String couponsNumber = sectionPayEntity.couponsNumber;
                    final String isUseCoupons = sectionPayEntity.isUseCoupons;
                    final double price = sectionPayEntity.price;

                    final boolean finalIsEnded = isEnded;
                    final boolean finalIsLive = isLive;
                    final boolean finalIsBeforeStart = isBeforeStart;
                    ((CommentaryViewHolder) holder).commentaryRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Ended shows an ended toast. Before start, a valid pass shows a
                            // not-started toast and an invalid one reports the section. Otherwise
                            // a valid pass reports the section only when the row is strictly live,
                            // and an invalid one always reports it. In every report the flag
                            // passed is finalIsBeforeStart.
                            if (finalIsEnded) {
                                ToastUtils.showToast("该解说已结束");
                            } else if (finalIsBeforeStart) {
                                if (isValid) {
                                    ToastUtils.showToast("该解说暂未开始");
                                } else if (!isValid) {

                                    notifyCommentaryClick(entity.sectionId, finalIsBeforeStart, entity);
                                    notifyDataSetChanged();
                                } else {

                                    ToastUtils.showToast("该解说暂未开始");
                                }
                            } else {

                                if (isValid) {
                                    if (finalIsLive) {

                                        notifyCommentaryClick(entity.sectionId, finalIsBeforeStart, entity);
                                        notifyDataSetChanged();
                                    }
                                } else {

                                    if (!isValidRequestSuccess) {

                                        notifyCommentaryClick(entity.sectionId, finalIsBeforeStart, entity);
                                    } else {

                                        notifyCommentaryClick(entity.sectionId, finalIsBeforeStart, entity);
                                    }
                                }
                            }

                        }
                    });

                    ((CommentaryViewHolder) holder).rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Tapping the coupon area starts payment when logged in; otherwise the
                            // login flow runs and, on success, posts a validation without showing
                            // payment.
                            if (PPUserAccessManager.isLogin()) {
                                showPayDialog(entity.sectionId, finalIsLive, couponsNumber, entity.commentator);
                            } else {
                                requestAfterLogin(finalIsLive, entity.sectionId);
                            }
                        }
                    });

                    // A valid pass shows the price text and hides the coupon area. Otherwise the
                    // price shows unless it is -1, and the coupon hint shows only when
                    // isUseCoupons is "1".
                    if (isValid) {

                        ((CommentaryViewHolder) holder).priceText.setVisibility(View.VISIBLE);
                        ((CommentaryViewHolder) holder).priceText.setText("");
                        ((CommentaryViewHolder) holder).rootLayout.setVisibility(View.GONE);
                    } else {

                        // A price of -1 hides the price view instead of formatting a number.
                        if (price != -1) {

                            ((CommentaryViewHolder) holder).priceText.setVisibility(View.VISIBLE);

                            try {
                                ((CommentaryViewHolder) holder).priceText.setText("" + String.format("", price));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            ((CommentaryViewHolder) holder).priceText.setVisibility(View.GONE);
                        }

                        // 是否支持优惠券：1 为支持
                        if ("1".equals(isUseCoupons)) {

                            // couponsNumber is inserted as given, so a null count is formatted as
                            // the text null; the underline spans the whole hint.
                            String couponTips = String.format("可用%s张观赛券", couponsNumber);
                            SpannableString spannableString = new SpannableString(couponTips);
                            spannableString.setSpan(new UnderlineSpan(), 0, couponTips.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            ((CommentaryViewHolder) holder).ticketText.setText(spannableString);
                            ((CommentaryViewHolder) holder).rootLayout.setVisibility(View.VISIBLE);

                        } else {

                            ((CommentaryViewHolder) holder).rootLayout.setVisibility(View.GONE);
                        }
                    }
                } else {

                    // Paid, but no pay entry for this section: ended shows a toast, and otherwise
                    // the section is reported with true before start and false after, which gives
                    // isAllow false and true in turn.
                    final boolean finalIsEnded = isEnded;
                    final boolean finalIsBeforeStart = isBeforeStart;
                    ((CommentaryViewHolder) holder).commentaryRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (finalIsEnded) {
                                ToastUtils.showToast("该解说已结束");
                            } else if (finalIsBeforeStart) {

                                notifyCommentaryClick(entity.sectionId, true, entity);
                                notifyDataSetChanged();
                            } else {

                                notifyCommentaryClick(entity.sectionId, false, entity);
                            }

                        }
                    });
                }

            } else {

                // Free sections, and paid ones while sectionPays is null: only a strictly live row
                // reports the section and refreshes. The other states only toast, and a boundary
                // time does nothing.
                final boolean finalIsLive1 = isLive;
                final boolean finalIsBeforeStart1 = isBeforeStart;
                final boolean finalIsEnded1 = isEnded;
                ((CommentaryViewHolder) holder).commentaryRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (finalIsLive1) {

                            notifyCommentaryClick(entity.sectionId, false, entity);
                            notifyDataSetChanged();
                        } else if (finalIsBeforeStart1) {

                            ToastUtils.showToast("该解说暂未开始");
                        } else if (finalIsEnded1) {

                            ToastUtils.showToast("该解说已结束");
                        }
                    }
                });

                // Payment views are hidden here only for free sections; a paid row keeps its
                // recycled visibility until the status block below.
                if (!isPay) {
                    ((CommentaryViewHolder) holder).rootLayout.setVisibility(View.GONE);
                    ((CommentaryViewHolder) holder).priceText.setVisibility(View.GONE);
                }
            }

            // 根据SectionStatusEntity 做不同的提示
            LiveDetailViewModel viewModel = ViewModelProviders.of((FragmentActivity) activity).get(LiveDetailViewModel.class);

            // The current switch status applies only to the row whose sectionId matches it. A
            // successful switch gets the red style from showUnplayedState and a failed one reddens
            // time and name. Every other row gets grey time text, and paid rows get their payment
            // views rebuilt from sectionPays.
            SectionStatusEntity sectionStatusEntity = viewModel.getCommentorId().getValue();
            // 切换成功
            if (sectionStatusEntity != null && entity.sectionId.equals(sectionStatusEntity.sectionId) && sectionStatusEntity.playSuccess) {

                showUnplayedState(((CommentaryViewHolder) holder));
            } else if (sectionStatusEntity != null && entity.sectionId.equals(sectionStatusEntity.sectionId) && !sectionStatusEntity.playSuccess) {
                // 切换失败
                ((CommentaryViewHolder) holder).timeText.setTextColor(Color.rgb(231, 66, 62));
                ((CommentaryViewHolder) holder).commentatorName.setTextColor(Color.rgb(231, 66, 62));
            } else if (!isPay) {
                // 免费
                ((CommentaryViewHolder) holder).rootLayout.setVisibility(View.GONE);
                ((CommentaryViewHolder) holder).priceText.setVisibility(View.GONE);
                ((CommentaryViewHolder) holder).timeText.setTextColor(Color.rgb(153, 153, 153));
            } else {

                ((CommentaryViewHolder) holder).timeText.setTextColor(Color.rgb(153, 153, 153));

                // Repeats the price and coupon choice of the first branch for paid rows not being
                // switched to; here the coupon area is never made visible, only its text is set or
                // the area hidden.
                if (sectionPays != null) {

                    for (int i = 0; i < sectionPays.size(); i++) {

                        final String sectionId = entity.sectionId;
                        if (sectionId.equals(sectionPays.get(i).sectionId)) {

                            if (sectionPays.get(i).isValid) {
                                ((CommentaryViewHolder) holder).rootLayout.setVisibility(View.GONE);
                                ((CommentaryViewHolder) holder).priceText.setVisibility(View.VISIBLE);
                                ((CommentaryViewHolder) holder).priceText.setText("");
                            } else {

                                if (sectionPays.get(i).price != -1) {
                                    ((CommentaryViewHolder) holder).priceText.setVisibility(View.VISIBLE);
                                    try {
                                        ((CommentaryViewHolder) holder).priceText.setText("" + String.format("", sectionPays.get(i).price));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {

                                    ((CommentaryViewHolder) holder).priceText.setVisibility(View.GONE);
                                }

                                if ("1".equals(sectionPays.get(i).isUseCoupons)) {

                                    String couponTips = String.format("可用%s张观赛券", sectionPays.get(i).couponsNumber);
                                    SpannableString spannableString = new SpannableString(couponTips);
                                    spannableString.setSpan(new UnderlineSpan(), 0, couponTips.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                    ((CommentaryViewHolder) holder).ticketText.setText(spannableString);

                                } else {

                                    ((CommentaryViewHolder) holder).rootLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }

            // Runs last, so an ended section never shows price or coupon views, whatever the
            // branches above set.
            if (isEnded) {

                ((CommentaryViewHolder) holder).rootLayout.setVisibility(View.GONE);
                ((CommentaryViewHolder) holder).priceText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tracking errors are swallowed so the listener is still called; the flag reaches the listener
     * negated, so passing true gives isAllow false.
     */
    private void notifyCommentaryClick(String sectionId, boolean isLive, LiveEntity entity) {
        try {
            LiveDetailViewModel viewModel = ViewModelProviders.of((FragmentActivity) activity).get(LiveDetailViewModel.class);
            LiveDetailEntity liveDetailEntity = viewModel.getLiveDetailEntity();
            StatisticTracker.trackEvent("", LiveDetailUtils.getLiveStatusDesc(liveDetailEntity),
                    LiveDetailUtils.getSectionKey(liveDetailEntity), activity);
        } catch (Exception e) {

        }
        if (listener != null) {
            listener.onSectionAction(sectionId, joinCommentators(entity), !isLive);
        }
    }

    /**
     * Only success continues, posting a validation with login type 3; failure keeps the callback's
     * default handling.
     */
    private void requestAfterLogin(final boolean isLive, final String sectionId) {
        LoginHook.launch(new LoginHook.LoginCallback() {
            @Override
            public void onSuccess() {

                submitValidation(3, sectionId, isLive);
            }

            @Override
            public void onFail() {
                super.onFail();
            }
        });
    }

    /**
     * The section id is kept only when isLive is true, otherwise an empty id is sent; isLogin is
     * read at the moment of submission, and the same object is set on the view model each time.
     */
    private void submitValidation(int loginApp, final String sectionId, final boolean isLive) {

        if (validCallBackEntity == null) {
            validCallBackEntity = new ValidCallBackEntity();
        }
        validCallBackEntity.login_type = loginApp;
        if (isLive) {
            validCallBackEntity.sectionId = sectionId;
        } else {
            validCallBackEntity.sectionId = "";
        }
        validCallBackEntity.isLogin = PPUserAccessManager.isLogin();

        LiveDetailViewModel viewModel = ViewModelProviders.of((FragmentActivity) activity).get(LiveDetailViewModel.class);
        viewModel.getLoginCateGory().setValue(validCallBackEntity);
    }

    /**
     * The payment callback is attached after startPay is called; a successful payment posts the
     * same validation as a successful login.
     */
    private void showPayDialog(final String sectionId, final boolean isLive, final String couponNum, final String commentator) {

        LivePaymentHelper paymentHelper = new LivePaymentHelper(activity);
        paymentHelper.startPay(sectionId, true, couponNum, commentator);
        paymentHelper.setPaymentCallback(new LivePaymentHelper.PaymentCallback() {
            @Override
            public void onPaySuccess(String orderId, boolean isGiftPay) {

                submitValidation(3, sectionId, isLive);
            }

            @Override
            public void onPayFailure(String orderId, boolean isGiftPay) {

                ToastUtils.showToast("");
            }
        });
    }

    /**
     * With no icon code nothing changes, so freeIcon keeps its recycled state. A configured icon
     * with a URL loads only while the activity is alive, and any other code is handed to applyIcon
     * with the same "30" key.
     */
    private void loadIcon(LiveEntity entity, CommentaryViewHolder commentaryViewHolder) {
        String rightIconCode = entity.icon;
        if (!TextUtils.isEmpty(rightIconCode)) {

            LiveCommonConfig.DataBean.IconListBean iconBean = IconConfigManager.getInstance().findIcon(rightIconCode, "30");
            if (iconBean != null && !TextUtils.isEmpty(iconBean.getIconUrl())) {
                if (ActivityUtils.isAlive(activity)) {
                    Glide.with(activity).load(iconBean.getIconUrl()).into(commentaryViewHolder.freeIcon);
                    commentaryViewHolder.freeIcon.setVisibility(View.VISIBLE);
                }
            } else {
                IconConfigManager.getInstance().applyIcon("30", rightIconCode, commentaryViewHolder.freeIcon);
            }
        }
    }

    /**
     * Hides price and coupon views and turns time and name red; bindCommentatorNames resets the
     * name colour on the next bind.
     */
    private void showUnplayedState(CommentaryViewHolder holder) {

        holder.rootLayout.setVisibility(View.GONE);
        holder.timeText.setText("");
        holder.timeText.setTextColor(Color.rgb(231, 66, 62));
        holder.priceText.setVisibility(View.GONE);
        holder.commentatorName.setTextColor(Color.rgb(231, 66, 62));
    }

    /**
     * Builds web view extras around the VodPay URL for the section and opens the page for a result
     * under requestCode.
     */
    private void openVodPage(Activity context, boolean free, String sectionId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("", new VodPay(sectionId, free).getUrl());
        bundle.putBoolean("", false);
        bundle.putBoolean("", false);
        bundle.putBoolean("user_agent_status", false);
        bundle.putBoolean("", true);
        UniformWebViewActivity.start3(context, bundle, requestCode);
    }

    /**
     * Joins names with slashes, so A, B and C give "A/B/C". A null list gives an empty name, and
     * the colour is reset on each bind because status styling may have turned it red.
     */
    private void bindCommentatorNames(CommentaryViewHolder holder, LiveEntity entity, boolean isLive) {
        String commentatorNames = "";
        List<LiveEntity.Commentator> commentatorList = entity.commentatorList;
        if (commentatorList != null) {
            for (int i = 0; i < commentatorList.size(); i++) {
                LiveEntity.Commentator commentator = commentatorList.get(i);
                if (i != commentatorList.size() - 1) {
                    commentatorNames += commentator.name + "/";
                } else {
                    commentatorNames += commentator.name;
                }
            }
        }
        holder.commentatorName.setText(commentatorNames);
        holder.commentatorName.setTextColor(Color.rgb(21, 21, 21));
    }

    /**
     * Joins commentator names, not ids, with two spaces: names A and B give "A  B", and a null or
     * empty list gives "".
     */
    private String joinCommentators(LiveEntity entity) {

        String ids = "";
        for (int i = 0; entity.commentatorList != null && i < entity.commentatorList.size(); i++) {

            if (i == 0) {
                ids = ids + entity.commentatorList.get(i).name;
            } else {
                ids = ids + "  " + entity.commentatorList.get(i).name;
            }
        }

        return ids;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public static class CommentaryViewHolder extends RecyclerView.ViewHolder {

        // 解说时间
        private TextView timeText;
        // 解说员名称
        private TextView commentatorName;
        // 会员等级
        private TextView memberIcon;
        // 会员免费
        private ImageView freeIcon;
        // 观赛券
        private TextView ticketText;
        // 金额
        private TextView priceText;
        // 观赛券区域
        private LinearLayout rootLayout;
        // 解说直播 - 根布局，做点击事件用的
        private RelativeLayout commentaryRoot;

        public CommentaryViewHolder(View itemView) {
            super(itemView);

            timeText = (TextView) itemView.findViewById(R.id.tv_live_detail_commentary_list_time);
            commentatorName = (TextView) itemView.findViewById(R.id.tv_live_detail_commentary_list_commentator_name);
            memberIcon = (TextView) itemView.findViewById(R.id.tv_live_detail_commentary_list_member_icon);
            freeIcon = (ImageView) itemView.findViewById(R.id.tv_live_detail_commentary_list_free_icon);
            ticketText = (TextView) itemView.findViewById(R.id.tv_live_detail_commentary_list_ticket);
            priceText = (TextView) itemView.findViewById(R.id.tv_live_detail_commentary_list_price);

            rootLayout = (LinearLayout) itemView.findViewById(R.id.guan_sai_root);
            commentaryRoot = (RelativeLayout) itemView.findViewById(R.id.commentary_root);
        }
    }
}
