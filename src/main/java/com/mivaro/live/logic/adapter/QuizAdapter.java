/*
 * Feeds a RecyclerView with a mixed list of live quiz questions, banner ads and sponsor ads,
 * choosing a row layout from flags on each list entry. Callers push questions and per-user results
 * through updateData. Each bind of a quiz row then uses server time and status to show the row as
 * open with a countdown, closed, or finished with the user's outcome, and sizes two proportional
 * vote bars. Taps on an option go to the registered OnOptionClickListener. For finished questions
 * the adapter may request the user's results itself, storing them in the shared userDataList that
 * later binds read.
 */
package com.mivaro.live.logic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live.entity.LiveGuessEntity;
import com.mivaro.live2.entity.param.GetUserRealGuessDataParam;
import com.mivaro.live2.entity.result.LiveRealQuizResult;
import com.mivaro.live2.view.CountDownView;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.timing.ServerClock;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞猜题目列表适配器
 */
public class QuizAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any other
     * value makes onCreateViewHolder throw.
     */
    private static final int TYPE_QUIZ = 0;
    private static final int TYPE_AD = 1;
    private static final int TYPE_SPONSOR_AD = 2;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Full pixel width that the two vote bars divide between them in bindQuizItem.
     */
    private int barWidth;
    private String pageName;
    private String matchId;
    /**
     * Receives taps on either option of a quiz row; may stay null, in which case taps do nothing.
     */
    public OnOptionClickListener optionClickListener;

    /**
     * Rows in display order; quiz, ad and sponsor-ad entries share this one list and are told
     * apart by isAd and sponsorAd. updateData may replace it with the caller's list, including
     * null.
     */
    private List<LiveRealQuizResult.Questions> questions = new ArrayList<>();
    /**
     * The user's per-question guess results, matched to questions by questionId; replaced by
     * updateData or by a successful loadUserData response.
     */
    private List<LiveRealQuizResult.UserData> userDataList;

    /**
     * parentWidth becomes the bar width, and matchId gates the user-data request in loadUserData.
     */
    public QuizAdapter(Context context, int parentWidth, String matchId) {
        userDataList = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.barWidth = parentWidth;
        this.matchId = matchId;
    }

    /**
     * Called with the tapped option's id and text, the question id and the whole question entry.
     */
    public interface OnOptionClickListener {
        void onOptionClick(String optionId, String questionId, String content, LiveRealQuizResult.Questions question);
    }

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        optionClickListener = listener;
    }

    /**
     * Merges new questions in place when the list only grew, and otherwise swaps the whole list. A
     * null userDatas keeps the current results.
     */
    public void updateData(List<LiveRealQuizResult.Questions> questions, List<LiveRealQuizResult.UserData> userDatas, int popupRealQuizPosition) {
        if (userDatas != null) {
            this.userDataList = userDatas;
        }
        // The incremental path needs both lists non-empty and the new one longer. Any other case,
        // such as a shrink, an equal size or a first load, takes the full refresh.
        if (!CollectionUtils.isCollectionEmpty(this.questions) && !CollectionUtils.isCollectionEmpty(questions) && questions.size() > this.questions.size()) {
            int distance = questions.size() - this.questions.size();
            for (int i = 0; i < distance; i++) {
                // Copies the new entries at indices popupRealQuizPosition to
                // popupRealQuizPosition+distance-1, inserting each at popupRealQuizPosition from
                // last to first. With position 0 and distance 2, new[1] goes in first and then
                // new[0] in front of it, so their order is kept. The other entries stay from the
                // old list.
                this.questions.add(popupRealQuizPosition, questions.get(distance - i + popupRealQuizPosition - 1));
                notifyItemInserted(popupRealQuizPosition);
            }
        } else {
            // Keeps the caller's list object, so later changes the caller makes to it show up
            // here.
            this.questions = questions;
            notifyDataSetChanged();
        }
    }

    /**
     * Set to true in getItemViewType when an ad or sponsor row is met and never cleared.
     * bindQuizItem reads them, so they reflect only rows whose type has already been asked for.
     */
    private boolean hasAd;
    private boolean hasSponsorAd;

    /**
     * The ad flag is checked before sponsorAd, so an entry with both is shown as a plain ad. The
     * call also records in hasAd or hasSponsorAd that such a row exists.
     */
    @Override
    public int getItemViewType(int position) {
        if (questions.get(position).isAd) {
            hasAd = true;
            return TYPE_AD;
        } else if (questions.get(position).sponsorAd != null) {
            hasSponsorAd = true;
            return TYPE_SPONSOR_AD;
        } else {
            return TYPE_QUIZ;
        }
    }

    /**
     * Inflates the layout that matches the type code; the holder class picked here is what
     * onBindViewHolder dispatches on.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case TYPE_QUIZ:
                View quizView = inflater.inflate(R.layout.real_quiz_adapter_item_view, parent, false);
                viewHolder = new QuizViewHolder(quizView);
                break;
            case TYPE_AD:
                View adView = inflater.inflate(R.layout.live_quiz_ad_view, parent, false);
                viewHolder = new AdViewHolder(adView);
                break;
            case TYPE_SPONSOR_AD:
                View sponsorView = inflater.inflate(R.layout.live_detail_quiz_sponsor_ad, parent, false);
                viewHolder = new SponsorAdViewHolder(sponsorView);
                break;
            default:
                throw new RuntimeException(this.getClass().getSimpleName() + "] unknown view type." + viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Tags the row view with its bind-time position; nothing shown here reads it.
        holder.itemView.setTag(position);
        if (holder instanceof QuizViewHolder) {
            bindQuizItem((QuizViewHolder) holder, position);
        } else if (holder instanceof AdViewHolder) {
            bindAdItem((AdViewHolder) holder, questions, position);
        } else if (holder instanceof SponsorAdViewHolder) {
            bindSponsorAdItem((SponsorAdViewHolder) holder, questions.get(position));
        }
    }

    /**
     * Greys out a quiz row and makes both option areas unclickable, for every state except open.
     * It also hides the countdown, so the caller only has to set the status label, its background
     * and the result icons.
     */
    private void disableQuizViews(QuizViewHolder holder) {
        holder.guestSupport.setClickable(false);
        holder.homeSupport.setClickable(false);
        holder.guestSupport.setEnabled(false);
        holder.homeSupport.setEnabled(false);
        holder.title.setTextColor(Color.rgb(144, 144, 144));
        holder.totalGoldNum.setTextColor(Color.rgb(144, 144, 144));
        holder.homeSupport.setBackgroundResource(R.drawable.live_real_quiz_unselector_bg);
        holder.guestSupport.setBackgroundResource(R.drawable.live_real_quiz_unselector_bg);
        holder.homeContent.setTextColor(Color.rgb(144, 144, 144));
        holder.guestContent.setTextColor(Color.rgb(144, 144, 144));
        holder.betNum.setTextColor(Color.rgb(144, 144, 144));
        holder.homePercent.setBackgroundColor(Color.rgb(144, 144, 144));
        holder.guestPercent.setBackgroundColor(Color.rgb(144, 144, 144));
        holder.countDownLayout.setVisibility(View.GONE);
    }

    /**
     * Holds the views of one quiz row. The home side shows option 0 and the guest side option 1.
     */
    public class QuizViewHolder extends RecyclerView.ViewHolder {
        View homePercent, guestPercent, backTopBlank;
        RelativeLayout homeSupport, guestSupport, homePercentLayout, guestPercentLayout;
        LinearLayout countDownLayout;
        CountDownView countDownView;
        TextView title, totalGoldNum, homeContent, guestContent, statusText, betNum, homeJoin, guestJoin;
        ImageView homeIcon, guestIcon;
        LinearLayout statusBg;

        public QuizViewHolder(View itemView) {
            super(itemView);
            homePercent = itemView.findViewById(R.id.home_percent);
            guestPercent = itemView.findViewById(R.id.guest_percent);
            homeSupport = (RelativeLayout) itemView.findViewById(R.id.rl_home_support);
            homePercentLayout = (RelativeLayout) itemView.findViewById(R.id.home_percent_layout);
            guestPercentLayout = (RelativeLayout) itemView.findViewById(R.id.guest_percent_layout);
            guestSupport = (RelativeLayout) itemView.findViewById(R.id.rl_guest_support);
            countDownLayout = (LinearLayout) itemView.findViewById(R.id.count_down_layout);
            statusBg = (LinearLayout) itemView.findViewById(R.id.status_bg);
            countDownView = (CountDownView) itemView.findViewById(R.id.count_down_view);
            title = (TextView) itemView.findViewById(R.id.tv_real_quiz_title);
            betNum = (TextView) itemView.findViewById(R.id.bet_num);
            statusText = (TextView) itemView.findViewById(R.id.status_tv);
            totalGoldNum = (TextView) itemView.findViewById(R.id.tv_real_quiz_totalgoldNum);
            homeContent = (TextView) itemView.findViewById(R.id.tv_home_content);
            guestContent = (TextView) itemView.findViewById(R.id.tv_guest_content);
            homeJoin = (TextView) itemView.findViewById(R.id.tv_home_jion);
            guestJoin = (TextView) itemView.findViewById(R.id.tv_guest_jion);
            homeIcon = (ImageView) itemView.findViewById(R.id.iv_home);
            guestIcon = (ImageView) itemView.findViewById(R.id.iv_guest);
            backTopBlank = itemView.findViewById(R.id.v_back_top_blank);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView adImage;

        public AdViewHolder(View itemView) {
            super(itemView);
            adImage = (ImageView) itemView.findViewById(R.id.iv_ads);
        }
    }

    public class SponsorAdViewHolder extends RecyclerView.ViewHolder {
        ImageView sponsorImage;

        SponsorAdViewHolder(View itemView) {
            super(itemView);
            sponsorImage = (ImageView) itemView.findViewById(R.id.iv_sponsor_ad);
        }
    }

    /**
     * Binds one quiz row. It finds the user's result for the question and reads the first two
     * options as home and guest. It then sets one of three states: open while server time is
     * before endTimestamp, closed for status "3", or finished for status "4". Last it sizes the
     * bars, wires the taps and colours the top spacer.
     */
    private void bindQuizItem(QuizViewHolder holder, final int position) {
        // 处理实时竞猜相关的逻辑
        final LiveRealQuizResult.Questions question = questions.get(position);
        String questionId;
        int updateHomeProgress;
        int updateGuestProgress;
        int guestGoldNum = 0;
        int homeGoldNum = 0;
        LiveRealQuizResult.UserData userData = null;
        // Linear search; the first entry whose questionId equals the question id is used.
        if (!CollectionUtils.isCollectionEmpty(userDataList)) {
            for (int i = 0; i < userDataList.size(); i++) {
                if (question.id.equals(userDataList.get(i).questionId)) {
                    userData = userDataList.get(i);
                    break;
                }
            }
        }
        List<LiveRealQuizResult.Options> options = questions.get(position).options;
        String updateHomeOptionId, updateGuestOptionId;
        // Either option may be absent. A missing option gives an empty id and zero progress, and
        // its tap does nothing.
        LiveRealQuizResult.Options homeOption = !CollectionUtils.isCollectionEmpty(options) && options.size() > 0 ? options.get(0) : null;
        final LiveRealQuizResult.Options guestOption = !CollectionUtils.isCollectionEmpty(options) && options.size() >= 2 ?
                options.get(1) : null;
        if (homeOption != null) {
            if (!TextUtils.isEmpty(homeOption.content)) {
                holder.homeContent.setText(homeOption.content);
            }
            // The gold amount counts toward the bar only when the join count is present; otherwise
            // that side's progress stays 0.
            if (!TextUtils.isEmpty(homeOption.joinNum)) {
                holder.homeJoin.setText(homeOption.joinNum + "人参与");
                updateHomeProgress = SafeNumberParser.parseInt(homeOption.goldNum);
            } else {
                updateHomeProgress = homeGoldNum;
            }
            updateHomeOptionId = homeOption.id;
        } else {
            updateHomeOptionId = "";
            updateHomeProgress = homeGoldNum;
        }
        if (guestOption != null) {
            if (!TextUtils.isEmpty(guestOption.content)) {
                holder.guestContent.setText(guestOption.content);
            }
            if (!TextUtils.isEmpty(guestOption.joinNum)) {
                holder.guestJoin.setText(guestOption.joinNum + "人参与");
                updateGuestProgress = SafeNumberParser.parseInt(guestOption.goldNum);
            } else {
                updateGuestProgress = guestGoldNum;
            }
            updateGuestOptionId = guestOption.id;
        } else {
            updateGuestProgress = guestGoldNum;
            updateGuestOptionId = "";
        }
        questionId = question.id;
        if (!TextUtils.isEmpty(question.content)) {
            holder.title.setText(question.content);
        }
        if (!TextUtils.isEmpty(question.totalGoldNum)) {
            holder.totalGoldNum.setText(question.totalGoldNum + "金币");
        }
        // The open state is decided by the clock, not by status. A question whose end time has not
        // passed counts as open whatever its status field holds.
        if (ServerClock.getInstance().getServerTime() < SafeNumberParser.parseLong(question.endTimestamp)) {
            holder.countDownLayout.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);
            holder.homeIcon.setVisibility(View.GONE);
            holder.guestIcon.setVisibility(View.GONE);

            // 复用的倒计时控件属于其他题目或已计时结束时，重新开始倒计时
            if (!TextUtils.isEmpty(questionId) && !questionId.equals(holder.countDownView.getQuestionId())
                    || holder.countDownView.getCountDownTime() <= 0L) {
                // Restarts only when the reused view belongs to another question or its count has
                // run out, so rebinding the same open question keeps its running timer.
                holder.countDownView.cancel();
                // Remaining milliseconds. An end of 1,000 ms after now with 600,000 ms left, for
                // example, gives 600000, shown without hours because it is below 3,600,000 (one
                // hour).
                long countDownTime = SafeNumberParser.parseLong(question.endTimestamp) - ServerClock.getInstance().getServerTime();
                holder.countDownView.setTime(countDownTime);
                holder.countDownView.start();
                if (countDownTime < 3600000L) {
                    holder.countDownView.setShowHour(false);
                } else {
                    holder.countDownView.setShowHour(true);
                }
                holder.countDownView.setQuestionId(questionId);
                holder.countDownView.setDigitColor(255, 255, 255);
                holder.countDownView.setSeparatorColor(255, 255, 255);
                holder.countDownView.setOnFinishListener(new CountDownView.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        // When the countdown ends, the question moves to the end of the list and
                        // every row is redrawn, which rebinds it in a non-open state. If the list
                        // was replaced and no longer holds this entry, nothing moves but the
                        // redraw still happens.
                        if (questions.remove(question)) {
                            questions.add(question);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            // Open rows must restore the colours and enabled state that disableQuizViews may have
            // set on this reused holder.
            holder.totalGoldNum.setTextColor(Color.rgb(253, 68, 64));
            holder.betNum.setTextColor(Color.rgb(96, 96, 96));
            holder.guestSupport.setClickable(true);
            holder.homeSupport.setClickable(true);
            holder.guestSupport.setEnabled(true);
            holder.homeSupport.setEnabled(true);
            holder.statusBg.setBackgroundResource(R.drawable.real_quiz_countdown_bg);
            holder.homePercent.setBackgroundResource(R.drawable.real_guess_item_bg_red);
            holder.guestPercent.setBackgroundResource(R.drawable.real_guess_item_bg_blue);
        } else if ("3".equals(question.status)) {// 竞猜状态：3-已封盘，即将开奖；
            holder.homeIcon.setVisibility(View.GONE);
            holder.guestIcon.setVisibility(View.GONE);
            disableQuizViews(holder);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText("即将开奖");
            holder.statusBg.setBackgroundResource(R.drawable.real_quiz_fengpan_bg);
        } else if ("4".equals(question.status)) {//竞猜状态：4-已结束；
            // hasGetUserData is 0 until a loadUserData response marks the entry, so an ended
            // question whose result has not been fetched triggers a request while it is bound.
            if (userData != null && userData.hasGetUserData == 0) {
                loadUserData();
            }
            if (userData != null && !TextUtils.isEmpty(userData.correctFlag)) {
                // For each outcome the icons mark whichever side's id equals correctOption. If
                // neither matches, the icons keep whatever images the reused holder had.
                if ("1".equals(userData.correctFlag)) { // 用户猜题正确标识 1-未参与【未登录也当成未参与】
                    holder.homeIcon.setVisibility(View.VISIBLE);
                    holder.guestIcon.setVisibility(View.VISIBLE);
                    if (updateHomeOptionId.equals(question.correctOption)) {
                        holder.homeIcon.setImageResource(R.drawable.icon_correct);
                        holder.guestIcon.setImageResource(R.drawable.icon_wrong);
                    } else if (updateGuestOptionId.equals(question.correctOption)) {
                        holder.homeIcon.setImageResource(R.drawable.icon_wrong);
                        holder.guestIcon.setImageResource(R.drawable.icon_correct);
                    }
                    disableQuizViews(holder);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusBg.setBackgroundResource(R.drawable.real_quiz_fengpan_bg);
                    holder.statusText.setText("未猜");
                } else if ("2".equals(userData.correctFlag)) {// 2-正确
                    disableQuizViews(holder);
                    holder.homeIcon.setVisibility(View.VISIBLE);
                    holder.guestIcon.setVisibility(View.VISIBLE);
                    if (updateHomeOptionId.equals(question.correctOption)) {
                        holder.homeIcon.setImageResource(R.drawable.icon_correct);
                        holder.guestIcon.setImageResource(R.drawable.icon_wrong);
                    } else if (updateGuestOptionId.equals(question.correctOption)) {
                        holder.homeIcon.setImageResource(R.drawable.icon_wrong);
                        holder.guestIcon.setImageResource(R.drawable.icon_correct);
                    }
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusBg.setBackgroundResource(R.drawable.real_quiz_correct_bg);
                    holder.statusText.setText("猜对");
                } else if ("3".equals(userData.correctFlag)) {//3-错误；
                    disableQuizViews(holder);
                    holder.homeIcon.setVisibility(View.VISIBLE);
                    holder.guestIcon.setVisibility(View.VISIBLE);
                    if (updateHomeOptionId.equals(question.correctOption)) {
                        holder.homeIcon.setImageResource(R.drawable.icon_correct);
                        holder.guestIcon.setImageResource(R.drawable.icon_wrong);
                    } else if (updateGuestOptionId.equals(question.correctOption)) {
                        holder.homeIcon.setImageResource(R.drawable.icon_wrong);
                        holder.guestIcon.setImageResource(R.drawable.icon_correct);
                    }
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusBg.setBackgroundResource(R.drawable.real_quiz_wrong_bg);
                    holder.statusText.setText("猜错");
                }
            } else {
                // A logged-in user with no result yet gets a request and a closed-looking label
                // until the data arrives. A guest sees the answer with the not-guessed label.
                if (PPUserAccessManager.isLogin()) {
                    loadUserData();
                    disableQuizViews(holder);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText("即将开奖");
                    holder.statusBg.setBackgroundResource(R.drawable.real_quiz_fengpan_bg);
                } else {
                    holder.homeIcon.setVisibility(View.VISIBLE);
                    holder.guestIcon.setVisibility(View.VISIBLE);
                    if (updateHomeOptionId.equals(question.correctOption)) {
                        holder.homeIcon.setImageResource(R.drawable.icon_correct);
                        holder.guestIcon.setImageResource(R.drawable.icon_wrong);
                    } else if (updateGuestOptionId.equals(question.correctOption)) {
                        holder.homeIcon.setImageResource(R.drawable.icon_wrong);
                        holder.guestIcon.setImageResource(R.drawable.icon_correct);
                    }
                    disableQuizViews(holder);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusBg.setBackgroundResource(R.drawable.real_quiz_fengpan_bg);
                    holder.statusText.setText("未猜");
                }
            }
        }

        ViewGroup.LayoutParams homeParams = holder.homePercent.getLayoutParams();
        // Each bar gets its share of barWidth, with the long cast keeping the product from
        // overflowing int. With barWidth 600, home 30 and guest 10, the widths are 450 and 150. A
        // zero total is replaced by 1, so both bars become 0 wide.
        homeParams.width = (int) ((long) barWidth * updateHomeProgress / (updateHomeProgress + updateGuestProgress == 0 ? 1 : updateHomeProgress + updateGuestProgress));
        holder.homePercent.setLayoutParams(homeParams);
        ViewGroup.LayoutParams guestParams = holder.guestPercent.getLayoutParams();
        guestParams.width = (int) ((long) barWidth * updateGuestProgress / (updateHomeProgress + updateGuestProgress == 0 ? 1 : updateGuestProgress + updateHomeProgress));
        holder.guestPercent.setLayoutParams(guestParams);

        // Final copies let the click listeners capture this bind's option, id and question; a
        // later rebind installs new listeners.
        final LiveRealQuizResult.Options clickOption1 = homeOption;
        final String clickOptionId1 = updateHomeOptionId;
        holder.homeSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (optionClickListener != null && clickOption1 != null) {
                    optionClickListener.onOptionClick(clickOptionId1, questionId, clickOption1.content, question);
                }
            }
        });

        final LiveRealQuizResult.Options clickOption2 = guestOption;
        final String clickOptionId2 = updateGuestOptionId;

        holder.guestSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (optionClickListener != null && clickOption2 != null) {
                    optionClickListener.onOptionClick(clickOptionId2, questionId, clickOption2.content, question);
                }
            }
        });

        // The top spacer is white when this row directly follows the ad rows, at position 2 with
        // both ad kinds or position 1 with a sponsor ad, and otherwise uses the other colour.
        if ((hasAd && hasSponsorAd && position == 2) || (hasSponsorAd && position == 1)) {
            holder.backTopBlank.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.backTopBlank.setBackgroundColor(Color.parseColor("#F2F2F2"));
        }
    }

    /**
     * Loads the ad image only while the activity is alive, so Glide is not started for a dead
     * activity. A null adInfo leaves the image's visibility as the reused holder had it.
     */
    private void bindAdItem(AdViewHolder adViewHolder, final List<LiveRealQuizResult.Questions> questions, final int position) {
        final LiveGuessEntity.DataBean.ADInfo adInfo = questions.get(position).adInfo;
        if (adInfo != null) {
            //设置活动广告
            if (ActivityUtils.isActivityAlive(context)) {
                adViewHolder.adImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(questions.get(position).adInfo.getImgUrl()).into(adViewHolder.adImage);
            } else {
                adViewHolder.adImage.setVisibility(View.GONE);
            }
        }

        // The click is always tracked when a page name is set, even without a jump target.
        adViewHolder.adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(pageName)) {
                    StatisticTracker.trackClickUpi("20000347", pageName, context);
                }

                // Opening needs both a jump URL and a non-empty jump type. The type's value is not
                // used; the URL always opens as an inner link.
                if (adInfo != null && !TextUtils.isEmpty(adInfo.getJumpUrl())) {
                    if (!TextUtils.isEmpty(adInfo.getJumpType())) {
                        PushJumpHelper.openWebViewIfValid(adInfo.getJumpUrl(), context, "innerlink", false);
                    }
                }
            }
        });
    }

    /**
     * Same alive-activity guard as the ad row; sponsorAd is non-null here because getItemViewType
     * chose this type from it.
     */
    private void bindSponsorAdItem(SponsorAdViewHolder sponsorAdViewHolder, LiveRealQuizResult.Questions question) {
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).load(question.sponsorAd.imgUrl).into(sponsorAdViewHolder.sponsorImage);
        }
    }

    @Override
    public int getItemCount() {
        return questions != null ? questions.size() : 0;
    }

    /**
     * The id is just the position, so it changes whenever rows are inserted or moved.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Asks the server for the user's guess results on every question of this match, but only with
     * a match id and a logged-in user.
     */
    private void loadUserData() {
        if (!TextUtils.isEmpty(matchId) && PPUserAccessManager.isLogin()) {
            // One slot per list entry. Ad rows and entries with an empty id keep 0, so indices
            // line up with questions.
            int[] questionIds = new int[questions.size()];
            try {
                for (int i = 0; i < questions.size(); i++) {
                    if (!TextUtils.isEmpty(questions.get(i).id) && !questions.get(i).isAd) {
                        questionIds[i] = SafeNumberParser.parseInt(questions.get(i).id);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            GetUserRealGuessDataParam param = new GetUserRealGuessDataParam();
            param.questions = questionIds;
            // The callback swaps userDataList but calls no notify method, so the fetched results
            // appear only on the next bind.
            new RequestManager(new ICallBackData() {
                @Override
                public void resolveResultData(IResult result) {
                    if (result instanceof LiveRealQuizResult) {
                        LiveRealQuizResult realGuessResult = (LiveRealQuizResult) result;
                        // Only a retCode of "0" with data and a non-empty userData list is used;
                        // any other response leaves the current results in place.
                        if ("0".equals(realGuessResult.retCode) && realGuessResult != null && realGuessResult.data != null) {
                            if (!CollectionUtils.isCollectionEmpty(realGuessResult.data.userData)) {
                                userDataList = realGuessResult.data.userData;
                                if (!CollectionUtils.isCollectionEmpty(questions)) {
                                    // Marks the results of ended questions as fetched, so binding
                                    // those rows will not request again through the hasGetUserData
                                    // check.
                                    for (int i = 0; i < questions.size(); i++) {
                                        if ("4".equals(questions.get(i).status)) {
                                            for (int j = 0; j < userDataList.size(); j++) {
                                                if (userDataList.get(j).questionId.equals(questions.get(i).id)) {
                                                    userDataList.get(j).hasGetUserData = 1;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public Context getContext() {
                    return null;
                }

                // A failed request changes nothing, so an ended question still unmarked may
                // trigger another request on its next bind.
                @Override
                public void onRequestError(VolleyError error) {

                }
            }).sendRequest(param);
        }
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
