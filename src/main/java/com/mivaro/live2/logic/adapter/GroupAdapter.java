/*
 * Shows group-purchase offers tied to live sections, each row with a start time, commentator text,
 * prices, a countdown and an action button whose look depends on the order's group status. The
 * list starts as the one passed in and is replaced whole whenever the LiveDetailViewModel's group
 * order list observer fires. Tapping the button starts login, opens the group payment page or
 * opens a share page. When a row's countdown ends, a row without an order is removed. A row with
 * an order instead refreshes the login category and starts a five-minute timer that repeats that
 * refresh until stopTimer cancels it.
 */
package com.mivaro.live2.logic.adapter;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DateUtils;
import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live2.entity.GroupEntity;
import com.mivaro.live2.entity.ValidCallBackEntity;
import com.mivaro.live2.entity.model.GroupPay;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.view.CountDownView;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;
import com.mivaro.sports.modulepublic.timing.ServerClock;
import com.mivaro.view.webview.UniformWebViewActivity;

import java.util.Date;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<GroupEntity> groups;
    /**
     * Shared by all rows. startTimer creates it and stopTimer clears it, so at most one refresh
     * timer runs at a time.
     */
    private CountDownTimer countDownTimer;

    /**
     * Registers the list observer at once, so a non-null activity has to be a FragmentActivity or
     * the cast in observeGroups fails.
     */
    public GroupAdapter(Activity activity, List<GroupEntity> list) {
        this.activity = activity;
        this.groups = list;
        observeGroups();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(activity).inflate(R.layout.live_group_item_no_pay_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof GroupViewHolder) {
            final GroupEntity group = groups.get(position);
            final GroupViewHolder viewHolder = (GroupViewHolder) holder;
            // All three times are parsed from the entity's date strings into epoch milliseconds.
            // The section start feeds the displayed time, and the group start and end bound the
            // countdown.
            long groupEndTime = DateUtils.parseDate(group.groupEndTime).getTime();
            long groupBeginTime = DateUtils.parseDate(group.groupBeginTime).getTime();
            long sectionBeginTime = DateUtils.parseDate(group.sectionBeginTime).getTime();
            //评论员描述的需要动态展示
            Date time = new Date(sectionBeginTime);
            int hour = DateUtils.getHour(time);
            int minute = DateUtils.getMinute(time);
            // Hour and minute are zero-padded, so 9 and 5 show as 09:05, followed by a wide gap
            // and the commentator text.
            String commentorTime = hour < 10 ? "0" + hour : hour + "";
            commentorTime = minute < 10 ? commentorTime + ":0" + minute : commentorTime + ":" + minute;
            String commentDesc = commentorTime + "     " + group.commtorDesc + "";
            viewHolder.commentorDesc.setText(commentDesc);
            // Captured once at bind time. An empty value means the row has no order status, and
            // the click handler branches on it.
            final String groupStatus = group.orderListEntity == null ? "" : group.orderListEntity.groupStatus;
            viewHolder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user goes to login first. On success only the login category is
                    // refreshed, and the tap itself is not repeated.
                    if (PPUserAccessManager.isLogin()) {
                        // With no status, the payment page opens with request code 201. With
                        // status 0, the share page for the existing group opens with the user's
                        // nickname. Any other status does nothing.
                        if (TextUtils.isEmpty(groupStatus)) {
                            openGroupPay(activity, group.sectionId, 201);
                        } else if ("0".equals(groupStatus)) {
                            if (group.orderListEntity != null) {
                                PushJumpHelper.openWebViewWithTitle(activity, buildGroupUrl(group.orderListEntity.goodsNo,
                                        group.orderListEntity.groupNo, group.sectionId, PPUserAccessManager.getUser().getNickname()));
                            }

                        }
                    } else {
                        LoginStubActivity.start(activity, new LoginStubActivity.LoginCallback(0) {
                            @Override
                            public void onLoginSuccess(int from) {
                                //refresh login category
                                refreshLoginCategory();
                            }

                            @Override
                            public void onLoginFailure(int from) {

                            }
                        });
                    }
                }
            });

            // A reused row starts as an open group again; the ended and failed states hide from there.
            viewHolder.groupEndImg.setVisibility(View.GONE);
            viewHolder.groupFailed.setVisibility(View.GONE);
            viewHolder.groupCountDown.setVisibility(View.VISIBLE);
            viewHolder.groupPrice.setVisibility(View.VISIBLE);
            viewHolder.originalPrice.setVisibility(View.VISIBLE);
            viewHolder.originPriceRoot.setVisibility(View.VISIBLE);
            viewHolder.check.setVisibility(View.VISIBLE);
            // Without an order status, price and countdown are filled in only while the server
            // clock lies strictly between group start and end. Outside that window the row keeps
            // the default visibility set above.
            if (group.orderListEntity == null || TextUtils.isEmpty(group.orderListEntity.groupStatus)) {
                if (groupBeginTime < ServerClock.getInstance().getServerTime() && ServerClock.getInstance().getServerTime() < groupEndTime) {
                    viewHolder.backPay.setVisibility(View.GONE);
                    // The countdown is set only when it is not already running, so rebinding a row
                    // does not restart its time.
                    if (viewHolder.countDownView.getCountDownTime() <= 0) {
                        viewHolder.countDownView.setTime(groupEndTime - ServerClock.getInstance().getServerTime());
                    }
                    if (!TextUtils.isEmpty(group.groupPrice)) {
                        viewHolder.groupPrice.setText(group.groupPrice + "");
                    } else {
                        viewHolder.groupPrice.setVisibility(View.GONE);
                    }
                    viewHolder.originalPrice.setText(group.originalPrice + "");
                    viewHolder.check.setText("");
                }
            } else {
                if ("0".equals(group.orderListEntity.groupStatus)) {
                    viewHolder.backPay.setVisibility(View.GONE);
                    if (viewHolder.countDownView.getCountDownTime() <= 0) {
                        // A group already past its end gets zero rather than a negative time.
                        if (groupEndTime - ServerClock.getInstance().getServerTime() > 0) {
                            viewHolder.countDownView.setTime(groupEndTime - ServerClock.getInstance().getServerTime());
                        } else {
                            viewHolder.countDownView.setTime(0);
                        }
                    }
                    if (!TextUtils.isEmpty(group.groupPrice)) {
                        viewHolder.groupPrice.setText(group.groupPrice + "");
                    } else {
                        viewHolder.groupPrice.setVisibility(View.GONE);
                    }
                    viewHolder.originalPrice.setText(group.originalPrice + "");
                    // The button shows how many members are still missing, group size minus
                    // current members, so 5 and 3 give 2.
                    viewHolder.check.setText((SafeNumberParser.parseInt(group.orderListEntity.groupNumber) - SafeNumberParser.parseInt(group.orderListEntity.currentNumber)) + "");
                } else if ("1".equals(group.orderListEntity.groupStatus)) {
                    // Status 1 hides the countdown and both prices, leaving the commentator text
                    // and an empty button.
                    viewHolder.backPay.setVisibility(View.GONE);
                    viewHolder.groupCountDown.setVisibility(View.GONE);
                    viewHolder.groupPrice.setVisibility(View.GONE);
                    viewHolder.originalPrice.setVisibility(View.GONE);
                    viewHolder.check.setText("");
                } else if ("2".equals(group.orderListEntity.groupStatus) || "3".equals(group.orderListEntity.groupStatus)) {
                    // Statuses 2 and 3 swap the countdown and button for the ended image, the
                    // failure label and the back-pay text. They also re-anchor the commentator
                    // text to the vertical centre with a 12 dp left margin.
                    viewHolder.groupEndImg.setVisibility(View.VISIBLE);
                    viewHolder.groupCountDown.setVisibility(View.GONE);
                    viewHolder.backPay.setVisibility(View.VISIBLE);
                    viewHolder.check.setVisibility(View.GONE);
                    viewHolder.groupFailed.setVisibility(View.VISIBLE);
                    viewHolder.groupPrice.setVisibility(View.GONE);
                    viewHolder.originPriceRoot.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.CENTER_VERTICAL);
                    lp.leftMargin = DensityUtils.dp2px(12.0f);
                    viewHolder.commentorDesc.setLayoutParams(lp);
                }
            }


            // Set again on every bind so the listener refers to the group now shown in this row.
            viewHolder.countDownView.setOnFinishListener(new CountDownView.OnFinishListener() {
                @Override
                public void onFinish() {
                    try {
                    if (ActivityUtils.isAlive(activity)){
                        viewHolder.countDownView.reset();
                        // A row with an order status stays and triggers the refresh plus the
                        // repeating timer. A row without one is removed by matching section id,
                        // with a removal notice for each match.
                        if (group.orderListEntity != null && !TextUtils.isEmpty(group.orderListEntity.groupStatus)) {
                            //refresh login category
                            refreshLoginCategory();
                            startTimer();
                        } else {
                            //remove this item
                            for (int i = 0; i < groups.size(); i++) {
                                if (groups.get(i).sectionId.equals(group.sectionId)) {
                                    groups.remove(i);
                                    notifyItemRemoved(i);
                                }
                            }
                        }
                    }
                    }catch (Exception e){

                    }
                }
            });
        }
    }

    /**
     * Runs for five minutes with one-minute ticks, refreshing on every tick and at the end. A call
     * made while a timer already exists does nothing.
     */
    private void startTimer() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(5 * 60 * 1000, 60 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    //refresh login category
                    refreshLoginCategory();
                }

                @Override
                public void onFinish() {
                    //refresh login category
                    refreshLoginCategory();
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Publishes a login-category entity with type 0, a blank section id and the current login
     * state to the view model, so its observers can reload. Nothing happens once the activity is
     * gone.
     */
    private void refreshLoginCategory() {
        if (ActivityUtils.isAlive(activity)){
            LiveDetailViewModel liveDetailViewModel = ViewModelProviders.of((FragmentActivity) activity).get(LiveDetailViewModel.class);
            ValidCallBackEntity validCallBackEntity = new ValidCallBackEntity();
            validCallBackEntity.login_type = 0;
            validCallBackEntity.sectionId = "";
            validCallBackEntity.isLogin = PPUserAccessManager.isLogin();
            liveDetailViewModel.getLoginCateGory().setValue(validCallBackEntity);
        }
    }

    /**
     * Looks up the row's views once at creation so binds do not search the layout again.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout groupCountDown;
        private CountDownView countDownView;
        private TextView commentorDesc;
        private TextView backPay;
        private TextView groupPrice;
        private TextView originalPrice;
        private TextView groupFailed;
        private TextView check;
        private ImageView groupEndImg;
        private RelativeLayout originPriceRoot;

        public GroupViewHolder(View itemView) {
            super(itemView);
            groupCountDown = (LinearLayout) itemView.findViewById(R.id.group_count_down);
            countDownView = (CountDownView) itemView.findViewById(R.id.count_down_layout);
            commentorDesc = (TextView) itemView.findViewById(R.id.commentor_desc);
            backPay = (TextView) itemView.findViewById(R.id.back_pay);
            groupPrice = (TextView) itemView.findViewById(R.id.group_price);
            originalPrice = (TextView) itemView.findViewById(R.id.original_price);
            groupFailed = (TextView) itemView.findViewById(R.id.group_failed);
            check = (TextView) itemView.findViewById(R.id.check);
            groupEndImg = (ImageView) itemView.findViewById(R.id.group_end_img);
            originPriceRoot = (RelativeLayout) itemView.findViewById(R.id.origin_price_root);
        }
    }


    /**
     * Builds the share-page address from the configured base URL with goods number, group number
     * and section id as query parameters. The nickname is added only when it is not empty.
     */
    private String buildGroupUrl(String goodNo, String groupNo, String sectionId, String nickname) {
        return new StringBuilder()
                .append(SportsServiceUrls.ptShareActiveUrl)
                .append("?").append("goodsNo=").append(goodNo)
                .append("&groupNo=").append(groupNo)
                .append("&sectionid=").append(sectionId)
                .append(TextUtils.isEmpty(nickname) ? "" : "&nickname=" + nickname)
                .toString();
    }


    /**
     * Puts the payment URL generated from the section id into the start bundle, turns the
     * user-agent flag off, and opens the web page for a result with the given request code.
     */
    private void openGroupPay(Activity activity, String sectionId, int requsetCode) {
        Bundle bundle = new Bundle();
        GroupPay groupPay = new GroupPay(sectionId);
        bundle.putString("", groupPay.generateUrl());
        bundle.putBoolean("", false);
        bundle.putBoolean("", false);
        bundle.putBoolean("user_agent_status", false);
        bundle.putBoolean("", true);
        UniformWebViewActivity.start3(activity, bundle, requsetCode);
    }

    /**
     * Each emission replaces the adapter's list reference and redraws all rows, and errors during
     * the swap are printed and otherwise ignored. Nothing is observed when the activity is null.
     */
    private void observeGroups() {
        if (activity != null) {
            LiveDetailViewModel liveDetailViewModel = ViewModelProviders.of((FragmentActivity) activity).get(LiveDetailViewModel.class);
            liveDetailViewModel.addGroupBookOrderListObserver(new Observer<List<GroupEntity>>() {

                @Override
                public void onChanged(@Nullable List<GroupEntity> groups) {
                    try {
                        GroupAdapter.this.groups = groups;
                        notifyDataSetChanged();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }


    /**
     * Cancels and forgets the refresh timer so that the next countdown end can start a new one.
     * Without this call, a started timer keeps refreshing until its five minutes are up.
     */
    public void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
