/*
 * Shows one paid expert recommendation as a list item: avatar, name, hit-rate labels, sport icon,
 * plan title, refund note, deadline, and either a price or a purchased state. Taps open web pages
 * and record a click statistic. onBindViewHolder stores the holder, sets the title row, then calls
 * refreshData, which fills the views from one LiveIdiom. A Handler can rotate through a list given
 * to setLooperData. startLooper posts a message that, every interval, takes the next entry,
 * refreshes the views and posts itself again, until stopLopper removes it. setFocusMatchUrl has to
 * be called before the bind for the "more" entry to be shown.
 */
package com.mivaro.live2.detail.items;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivaro.font.FontManager;
import com.mivaro.live.R;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.LiveIdiomEntityResult;
import com.mivaro.live2.entity.LiveIdiomEntityResult.LiveIdiomEntity.LiveIdiom;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.widget.CircleImageView;
import com.mivaro.view.webview.UniformWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class LiveIdiomItem extends BaseItem {
    /**
     * Event keys for click tracking; both constructors copy the category-tab set into the instance
     * fields below.
     */
    public static final String MD_CLICK_MORE_HALL_PAGE = "";
    public static final String MD_CLICK_EXPERT_HALL_PAGE = "";
    public static final String MD_CLICK_PLAN_HALL_PAGE = "";
    public static final String MD_CLICK_MORE_CATE_TAB = "";
    public static final String MD_CLICK_EXPERT_CATE_TAB = "";
    public static final String MD_CLICK_PLAN_CATE_TAB = "";

    private Activity mContext;

    private LiveIdiomEntityResult.LiveIdiomEntity.LiveIdiom mLiveIdiom;

    private String focusMatchUrl = "";
    /**
     * When true, the title row is shown only at position 0.
     */
    private boolean isHideTitle = true;

    /**
     * Passed as the event key to StatisticTracker by the more, avatar and plan click listeners in
     * refreshData.
     */
    private String MD_CLICK_MORE = "";
    private String MD_CLICK_EXPERT = "";
    private String MD_CLICK_PLAN = "";
    private String pageName;
    private String clickMsg;

    /**
     * Kept after the bind so refreshData, also when called from the handler, can reach the views.
     * It is null until the first bind.
     */
    private LiveIdiomViewHolder liveInformationHolder;

    private LiveDetailEntity mLiveDetailEntity;

    private static final int MSG_NEXT_IDIOM = 1;// 下一条消息
    /**
     * 5 × 60 × 1000 = 300000 ms, that is five minutes between entries.
     */
    private static final int LOOPER_INTERVAL_MS = 5 * 60 * 1000;// 轮询间隔
    /**
     * The item's own list; setLooperData replaces its contents without keeping the caller's list.
     */
    private List<LiveIdiom> liveIdioms = new ArrayList<>();
    /**
     * Index of the last entry taken by getNextIdiom. It starts at 0, so the first rotation takes
     * index 1.
     */
    private int next = 0;

    public LiveIdiomItem(Activity context, LiveIdiom liveIdiom) {
        mContext = context;
        mLiveIdiom = liveIdiom;
        MD_CLICK_MORE = MD_CLICK_MORE_CATE_TAB;
        MD_CLICK_EXPERT = MD_CLICK_EXPERT_CATE_TAB;
        MD_CLICK_PLAN = MD_CLICK_PLAN_CATE_TAB;
    }

    /**
     * Passing false keeps the title row at every position.
     */
    public LiveIdiomItem(Activity context, LiveIdiom liveIdiom, boolean isHideTitle) {
        mContext = context;
        mLiveIdiom = liveIdiom;
        this.isHideTitle = isHideTitle;
        MD_CLICK_MORE = MD_CLICK_MORE_CATE_TAB;
        MD_CLICK_EXPERT = MD_CLICK_EXPERT_CATE_TAB;
        MD_CLICK_PLAN = MD_CLICK_PLAN_CATE_TAB;
    }

    public void setMDData(String pageName, String clickMsg) {
        // Appending "" turns a null argument into the text "null" rather than keeping null.
        this.pageName = pageName + "";
        this.clickMsg = clickMsg + "";
    }

    public void setLooperData(List<LiveIdiom> liveIdioms) {
        this.liveIdioms.clear();
        // A null argument throws in addAll.
        this.liveIdioms.addAll(liveIdioms);
    }

    public void startLooper() {
        // The first switch happens one interval after this call, not at once.
        handler.sendEmptyMessageDelayed(MSG_NEXT_IDIOM, LOOPER_INTERVAL_MS);
    }

    public void stopLopper() {
        // The null check makes a second call do nothing; it removes the pending switch and drops
        // the handler.
        if (handler != null) {
            handler.removeMessages(MSG_NEXT_IDIOM);
            handler = null;
        }
    }

    /**
     * Moves to the next entry and wraps at the end. For example, with 3 entries, next goes 1, 2,
     * then 3 wraps to 0. With 0 or 1 entries it returns null, though next still grows, and that
     * stops the rotation.
     */
    public LiveIdiom getNextIdiom() {
        LiveIdiom liveIdiom = null;
        next++;
        if (liveIdioms != null && liveIdioms.size() > 1) {
            if (next >= liveIdioms.size()) {
                next = 0;
            }
            liveIdiom = liveIdioms.get(next);
        }
        return liveIdiom;
    }

    /**
     * Created without an explicit Looper, so messages run on the thread that constructed the item.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_NEXT_IDIOM:
                    LiveIdiom nextIdiom = getNextIdiom();
                    if (nextIdiom != null) {
                        mLiveIdiom = nextIdiom;
                        refreshData(mLiveIdiom);
                        // Reschedules itself; each handled message queues exactly one more while
                        // entries remain.
                        handler.sendEmptyMessageDelayed(MSG_NEXT_IDIOM, LOOPER_INTERVAL_MS);
                    } else {
                        // The rotation ends here; only another startLooper call restarts it.
                        handler.removeMessages(MSG_NEXT_IDIOM);
                    }
                    break;
            }
        }
    };

    public void refreshData(final LiveIdiom liveIdiom) {
        // Does nothing before the first bind or for a null entry.
        if (liveInformationHolder == null || liveIdiom == null) {
            return;
        }
        // Loads the avatar as a bitmap and falls back to the default user icon on error.
        Glide.with(mContext).load(liveIdiom.expertLogo).asBitmap()
                .error(R.drawable.user_default_icon)
                .into(liveInformationHolder.headImage);
        // Listeners are set again on each refresh, so avatar and plan taps use the entry shown
        // now. The "more" tap reads focusMatchUrl at click time.
        liveInformationHolder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("", focusMatchUrl);
                bundle.putBoolean("", false);
                bundle.putString("", "");
                UniformWebViewActivity.start2(mContext, bundle);
                StatisticTracker.trackClickVideo(MD_CLICK_MORE, pageName, clickMsg, mContext);
            }
        });
        // Opens the expert page of this entry and records an expert click.
        liveInformationHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("", liveIdiom.expertUrl);
                bundle.putBoolean("", false);
                bundle.putString("", "");
                UniformWebViewActivity.start2(mContext, bundle);
                StatisticTracker.trackClickVideo(MD_CLICK_EXPERT, pageName, clickMsg, mContext);
            }
        });
        // A tap anywhere on the content block opens this entry's plan page.
        liveInformationHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("", liveIdiom.solutionUrl);
                bundle.putBoolean("", false);
                bundle.putString("", "");
                UniformWebViewActivity.start2(mContext, bundle);
                StatisticTracker.trackClickVideo(MD_CLICK_PLAN, pageName, clickMsg, mContext);
            }
        });
        liveInformationHolder.nameText.setText(liveIdiom.expertName);
        // 高中率及连中处理
        if (!TextUtils.isEmpty(liveIdiom.totalRate) && !TextUtils.isEmpty(liveIdiom.currentReunion)) {
            liveInformationHolder.recentPredictionText.setText(liveIdiom.totalRate);
            liveInformationHolder.recentPredictionText.setVisibility(View.VISIBLE);
            liveInformationHolder.consecutiveHitText.setText(liveIdiom.currentReunion);
            liveInformationHolder.consecutiveHitText.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(liveIdiom.totalRate)) {
            liveInformationHolder.recentPredictionText.setText(liveIdiom.totalRate);
            liveInformationHolder.recentPredictionText.setVisibility(View.VISIBLE);
            liveInformationHolder.consecutiveHitText.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(liveIdiom.currentReunion)) {
            liveInformationHolder.recentPredictionText.setText(liveIdiom.currentReunion);
            liveInformationHolder.recentPredictionText.setVisibility(View.VISIBLE);
            liveInformationHolder.consecutiveHitText.setVisibility(View.GONE);
        } else {
            liveInformationHolder.recentPredictionText.setVisibility(View.GONE);
            liveInformationHolder.consecutiveHitText.setVisibility(View.GONE);
        }

        liveInformationHolder.expertDescText.setText(liveIdiom.expertDesc);
        // 设置球类型
        if (liveIdiom.lotteryTypeId == 0) {
            // Any id other than 0 or 1 gets the generic ball icon.
            liveInformationHolder.ballIcon.setImageResource(R.drawable.live_detail_odds_recom_icon_football);
        } else if (liveIdiom.lotteryTypeId == 1) {
            liveInformationHolder.ballIcon.setImageResource(R.drawable.live_detail_odds_recom_icon_basketball);
        } else {
            liveInformationHolder.ballIcon.setImageResource(R.drawable.live_detail_odds_recom_bg_ball_icon);
        }

        liveInformationHolder.schemeTitleText.setText(liveIdiom.solutionTitle);

        // The refund note is shown only when its text is non-empty.
        if (!TextUtils.isEmpty(liveIdiom.solutionRefund)) {
            liveInformationHolder.refundText.setText(liveIdiom.solutionRefund);
            liveInformationHolder.refundText.setVisibility(View.VISIBLE);
        } else {
            liveInformationHolder.refundText.setVisibility(View.GONE);
        }

        // String concatenation turns the value into text whatever its type.
        liveInformationHolder.deadlineText.setText("" + liveIdiom.solutionEndtime);

        // 是否已经购买
        if (liveIdiom.isOrdered) {
            liveInformationHolder.purchasedIcon.setVisibility(View.VISIBLE);
            liveInformationHolder.priceText.setVisibility(View.GONE);
            liveInformationHolder.coinOrDetailText.setText("");
            liveInformationHolder.coinOrDetailText.setTextColor(Color.parseColor(""));
            liveInformationHolder.purchaseOrDetailArrow.setImageResource(R.drawable.live_detail_odds_recom_detail_arrow);
        } else {// 未购买且已经过期
            if (liveIdiom.isExpired) {
                liveInformationHolder.priceText.setVisibility(View.GONE);
                liveInformationHolder.coinOrDetailText.setText("");
                liveInformationHolder.coinOrDetailText.setTextColor(Color.parseColor(""));
                liveInformationHolder.purchaseOrDetailArrow.setImageResource(R.drawable.live_detail_odds_recom_detail_arrow);
            } else {// 未购买未过期
                liveInformationHolder.purchasedIcon.setVisibility(View.GONE);
                liveInformationHolder.priceText.setVisibility(View.VISIBLE);
                // The price digits use the typeface from FontManager.
                Typeface mFontTypeface = FontManager.getInstance().getTypeface(mContext);
                liveInformationHolder.priceText.setTypeface(mFontTypeface);
                liveInformationHolder.priceText.setText(String.valueOf(liveIdiom.solutionPrice));
                liveInformationHolder.coinOrDetailText.setText("");
                liveInformationHolder.coinOrDetailText.setTextColor(Color.parseColor(""));
                // Only this unpurchased, unexpired branch uses the buy arrow; both other branches
                // show the detail arrow.
                liveInformationHolder.purchaseOrDetailArrow.setImageResource(R.drawable.live_detail_odds_recom_buy_arrow);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_idiom_item;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View convertView) {
        return new LiveIdiomViewHolder(convertView);
    }

    /**
     * The holder is stored before refreshData, which needs it. Rows after the first hide their
     * title when isHideTitle is set; otherwise the "more" entry follows whether focusMatchUrl is
     * empty.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LiveIdiomViewHolder) {
            liveInformationHolder = (LiveIdiomViewHolder) holder;
            if (position > 0 && isHideTitle) {
                hideTitle();
            } else {
                if (!TextUtils.isEmpty(focusMatchUrl)) {
                    liveInformationHolder.moreText.setVisibility(View.VISIBLE);
                    liveInformationHolder.moreArrow.setVisibility(View.VISIBLE);
                } else {
                    liveInformationHolder.moreText.setVisibility(View.GONE);
                    liveInformationHolder.moreArrow.setVisibility(View.GONE);
                }
            }
            refreshData(mLiveIdiom);
        }
    }

    /**
     * Needs a bound holder; before the first bind liveInformationHolder is null.
     */
    public void hideTitle() {
        liveInformationHolder.titleLayout.setVisibility(View.GONE);
    }

    /**
     * Read at bind time for the visibility of "more", and again when "more" is tapped.
     */
    public void setFocusMatchUrl(String focusMatchUrl) {
        this.focusMatchUrl = focusMatchUrl;
    }

    /**
     * Looks up every child view once per inflated row; the outer item reads these private fields
     * directly, since the class is nested.
     */
    public static class LiveIdiomViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout titleLayout;
        private TextView moreText;
        private ImageView moreArrow;

        private ConstraintLayout contentLayout;
        private CircleImageView headImage;
        private ImageView isvIcon;
        private TextView nameText;
        private TextView recentPredictionText;
        private TextView consecutiveHitText;
        private TextView expertDescText;
        private ImageView ballIcon;
        private TextView schemeTitleText;
        private TextView refundText;
        private TextView deadlineText;
        private LinearLayout purchaseLayout;
        private TextView priceText;
        private TextView coinOrDetailText;
        private ImageView purchaseOrDetailArrow;
        private ImageView purchasedIcon;

        public LiveIdiomViewHolder(View convertView) {
            super(convertView);

            titleLayout = (RelativeLayout) convertView.findViewById(R.id.rl_live_idiom_title);
            moreText = (TextView) convertView.findViewById(R.id.tv_live_idiom_more);
            moreArrow = (ImageView) convertView.findViewById(R.id.iv_live_idiom_more);

            contentLayout = (ConstraintLayout) convertView.findViewById(R.id.cl_live_idiom_item);
            headImage = (CircleImageView) convertView.findViewById(R.id.iv_live_idiom_head);
            isvIcon = (ImageView) convertView.findViewById(R.id.iv_live_idiom_isv);
            nameText = (TextView) convertView.findViewById(R.id.tv_live_idiom_name);
            recentPredictionText = (TextView) convertView.findViewById(R.id.tv_live_idiom_recent_prediction);
            consecutiveHitText = (TextView) convertView.findViewById(R.id.tv_live_idiom_consecutive_hit);
            expertDescText = (TextView) convertView.findViewById(R.id.tv_live_idiom_expert_desc);
            ballIcon = (ImageView) convertView.findViewById(R.id.iv_live_idiom_icon_ball);
            schemeTitleText = (TextView) convertView.findViewById(R.id.tv_live_idiom_scheme_title);
            refundText = (TextView) convertView.findViewById(R.id.tv_live_idiom_refund);
            deadlineText = (TextView) convertView.findViewById(R.id.tv_live_idiom_purchase_deadline);
            purchaseLayout = (LinearLayout) convertView.findViewById(R.id.ll_live_idiom_purchase_layout);
            priceText = (TextView) convertView.findViewById(R.id.tv_live_idiom_price);
            coinOrDetailText = (TextView) convertView.findViewById(R.id.tv_live_idiom_text_coin_or_detail);
            purchaseOrDetailArrow = (ImageView) convertView.findViewById(R.id.iv_live_idiom_purchase_or_detail_arrow);
            purchasedIcon = (ImageView) convertView.findViewById(R.id.iv_live_idiom_icon_purchased);
        }
    }
}
