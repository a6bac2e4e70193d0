/*
 * Renders a live match's quiz list in a RecyclerView: guess rows (plain choice topics, score
 * grids, image ads and sponsor ads) come first, and idiom rows are appended after them.
 * getItemViewType picks a row kind from the position and the bean's flags, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder sends each holder to its bind method. The
 * selection state (selectedTag, selectedKey, answerIndex, expandedScoreId) is shared by all rows,
 * and each change redraws the whole list. Choice clicks go to jumpDataListener or goldListener
 * depending on liveType, and score cells report back through onGuessSelected. Both listeners are
 * called without null checks, so set them before rows can be clicked.
 */
package com.mivaro.live.logic.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.DensityUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.ChoiceListBean;
import com.mivaro.live.entity.LiveGuessEntity;
import com.mivaro.live.entity.result.GoldEntity;
import com.mivaro.live.entity.result.GuessListBean;
import com.mivaro.live.view.TopicItemView;
import com.mivaro.live2.detail.items.LiveIdiomItem;
import com.mivaro.live2.entity.LiveIdiomEntityResult;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.listener.NoticeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnGuessSelectListener so that every GuessScoreAdapter it creates for a score grid can
 * send the picked cell back here.
 */
public class LiveGuessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        GuessScoreAdapter.OnGuessSelectListener {
    private final Context context;
    private GoldChoiceListener goldListener;
    private JumpDataListener jumpDataListener;
    private LayoutInflater inflater;
    //竞猜数据
    private List<GuessListBean> guessList = new ArrayList();
    /**
     * Raw idiom entries copied from LiveIdiomEntity.list; idiomItems is rebuilt from this list.
     */
    private List<LiveIdiomEntityResult.LiveIdiomEntity.LiveIdiom> idiomEntityList = new ArrayList();
    /**
     * One item per idiom, shown after all guess rows. Item 0 also creates the view holder for
     * every idiom row.
     */
    private List<LiveIdiomItem> idiomItems = new ArrayList();
    /**
     * Handed only to the first idiom item, and only when non-empty.
     */
    private String focusMatchUrl = "";

    /**
     * Reused for every SCORE__ALL_DATA notice; only its trigger ID is set before each dispatch.
     */
    private NoticeTrigger noticeTrigger = new NoticeTrigger();
    /**
     * Starts at -2 and is passed unchanged into every GuessScoreAdapter; only setAnswerIndexAndKey
     * changes it.
     */
    int answerIndex = -2;
    /**
     * Passed to every score grid adapter. It is cleared when a topic choice is picked with
     * liveType "2".
     */
    private String selectedKey = "";
    private String selectedTag = ""; //选中的竞猜标记
    /**
     * "1" sends clicks out (jump listener, score notice), "2" handles them in place (gold
     * listener, expanding score grids).
     */
    private String liveType = "2";
    private String matchId;
    private String matchType;
    /**
     * Decides which icon a guess with status "0" shows: guess_end when true, guess_fengpan when
     * false.
     */
    private boolean isEnded;
    /**
     * Holds only the adapter most recently created in bindScoreHolder; each category overwrites
     * it.
     */
    private GuessScoreAdapter scoreAdapter = null;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_TOPIC = 0;
    private static final int TYPE_SCORE = 1;
    private static final int TYPE_AD = 2;
    private static final int TYPE_IDIOM = 3;
    private static final int TYPE_SPONSOR_AD = 4;
    /**
     * A non-empty value makes every score row bind fully expanded. It is cleared when a grid is
     * collapsed or a topic choice is picked.
     */
    private String expandedScoreId;
    private boolean hasRequested;
    private boolean hasLoaded;



    /**
     * Copies datas into the adapter's own list, so later changes to the caller's list are not
     * seen. With no idioms, the item count equals the number of guesses.
     */
    public LiveGuessAdapter(Context context, List<GuessListBean> datas, String liveType, boolean isEnded) {
        this.context = context;
        guessList.addAll(datas);
        inflater = LayoutInflater.from(context);
        this.liveType = liveType;
        this.isEnded = isEnded;
    }

    /**
     * Idiom items are built only for a non-empty list. matchId and matchType are still null here,
     * so these items get null match info until updateDataWithIdioms rebuilds them after
     * setMatchInfo.
     */
    public LiveGuessAdapter(Context context, List<GuessListBean> datas, String liveType, boolean isEnded, LiveIdiomEntityResult.LiveIdiomEntity liveIdiomEntity) {
        this.context = context;
        guessList.addAll(datas);
        inflater = LayoutInflater.from(context);
        this.liveType = liveType;
        this.isEnded = isEnded;
        if (liveIdiomEntity != null && liveIdiomEntity.list != null && liveIdiomEntity.list.size() > 0) {
            this.idiomEntityList.addAll(liveIdiomEntity.list);
            buildIdiomItems(idiomEntityList);
            this.focusMatchUrl = liveIdiomEntity.focusMatchUrl;
        }

    }

    /**
     * Does not redraw; the value is read on the next bind of a score row.
     */
    public void setExpandedScoreId(String expandedScoreId) {
        this.expandedScoreId = expandedScoreId;
    }

    public void setGoldListener(GoldChoiceListener goldListener) {
        this.goldListener = goldListener;
    }

    public void setJumpDataListener(JumpDataListener jumpDataListener) {
        this.jumpDataListener = jumpDataListener;
    }

    public void setMatchInfo(String matchId, String matchType) {
        this.matchId = matchId;
        this.matchType = matchType;
    }

    /**
     * Clears and refills idiomItems and returns that same list, not a copy. The context is cast to
     * Activity, so the adapter must be built with an Activity. Call setMatchInfo first so each
     * item receives the match data.
     */
    public List<LiveIdiomItem> buildIdiomItems(List<LiveIdiomEntityResult.LiveIdiomEntity.LiveIdiom> liveIdiomList) {
        this.idiomItems.clear();
        if (liveIdiomList != null && liveIdiomList.size() > 0) {
            for (int i = 0; i < liveIdiomList.size(); i++) {
                LiveIdiomItem item = new LiveIdiomItem((Activity) context, liveIdiomList.get(i));
                item.setMDData(matchId, matchType);
                idiomItems.add(item);
            }
        }
        return idiomItems;
    }

    /**
     * Replaces only the guess rows; idiom items and focusMatchUrl stay as they were.
     */
    public void updateData(List<GuessListBean> datas, boolean isEnded) {
        this.guessList.clear();
        this.guessList.addAll(datas);
        this.isEnded = isEnded;
        this.notifyDataSetChanged();
    }

    /**
     * When the new entity has no idioms, idiomEntityList is emptied but idiomItems and
     * focusMatchUrl keep their previous contents, so the earlier idiom rows are still counted and
     * shown.
     */
    public void updateDataWithIdioms(List<GuessListBean> datas, boolean isEnded, LiveIdiomEntityResult.LiveIdiomEntity liveIdiomEntity) {
        this.guessList.clear();
        this.guessList.addAll(datas);
        this.isEnded = isEnded;
        this.idiomEntityList.clear();
        if (liveIdiomEntity != null && liveIdiomEntity.list != null && liveIdiomEntity.list.size() > 0) {
            this.idiomEntityList.addAll(liveIdiomEntity.list);
            buildIdiomItems(idiomEntityList);
            focusMatchUrl = liveIdiomEntity.focusMatchUrl;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Stores cid followed by gid as the selection and redraws. bindTopicHolder compares
     * selectedTag against tags made of row position followed by choice index.
     */
    public void selectChoice(String cid, String gid) {
        selectedTag = cid + gid;
        notifyDataSetChanged();
    }


    //返回数据的类型
    @Override
    public int getItemViewType(int position) {
        // Any position past the guess rows is an idiom row. Among guess rows, the ad flag wins
        // over sponsorAd, which wins over a score flag of 1. Example: with 4 guesses, position 5
        // gives TYPE_IDIOM, and a bean with isAd true and sponsorAd set gives TYPE_AD.
        int type;
        if (position >= guessList.size()) {
            type = TYPE_IDIOM;
        } else if (guessList.get(position).isAd) {
            type = TYPE_AD;
        } else if (guessList.get(position).sponsorAd != null) {
            type = TYPE_SPONSOR_AD;
        } else if (1 == guessList.get(position).getScoreFlag()) {
            type = TYPE_SCORE;
        } else {
            type = TYPE_TOPIC;
        }
        return type;
    }

    //创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case TYPE_TOPIC:
                View topicView = inflater.inflate(R.layout.live_answer_topic_item, parent, false);
                holder = new TopicViewHolder(topicView);
                break;
            case TYPE_SCORE:
                View itemView = inflater.inflate(R.layout.live_answer_score_item, parent, false);
                holder = new ScoreViewHolder(itemView);
                break;
            case TYPE_AD:
                View adView = inflater.inflate(R.layout.live_quiz_ad_view, parent, false);
                holder = new AdViewHolder(adView);
                break;
            case TYPE_SPONSOR_AD:
                holder = new SponsorAdViewHolder(inflater.inflate(R.layout.live_detail_quiz_sponsor_ad, parent, false));
                break;
            case TYPE_IDIOM:
                View idiomItemView = inflater.inflate(R.layout.live_idiom_item, parent, false);
                // Every idiom holder comes from item 0. That item exists whenever this type is
                // requested, because idiom positions only exist when idiomItems is non-empty.
                holder = idiomItems.get(0).getViewHolder(idiomItemView);
                break;
            default:
                // Reached only if getItemViewType returns a code not listed above.
                throw new RuntimeException(LiveGuessAdapter.this.getClass().getSimpleName() +
                        "] unknown view type." +
                        viewType);
        }
        return holder;
    }

    //绑定数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Tags the row view with its adapter position so it can be read back from the view.
        holder.itemView.setTag(position);

        // Dispatches on the holder's class rather than on the view type; each guess bind reads
        // guessList at the same position.
        if (holder instanceof ScoreViewHolder) {
            bindScoreHolder((ScoreViewHolder) holder, guessList, position);
        } else if (holder instanceof TopicViewHolder) {
            bindTopicHolder((TopicViewHolder) holder, guessList, position);
        } else if (holder instanceof AdViewHolder) {
            bindAdHolder((AdViewHolder) holder, guessList, position);
        } else if (holder instanceof SponsorAdViewHolder) {
            bindSponsorHolder((SponsorAdViewHolder) holder, guessList.get(position));
        } else if (holder instanceof LiveIdiomItem.LiveIdiomViewHolder) {
            // Idiom index = position minus guess count. Example: with 4 guesses, position 4 is
            // idiom 0, which is the only item that receives focusMatchUrl.
            if (position - guessList.size() == 0 && !TextUtils.isEmpty(focusMatchUrl)) {
                idiomItems.get(0).setFocusMatchUrl(focusMatchUrl);
            }

            idiomItems.get(position - guessList.size()).onBindViewHolder(holder, position - guessList.size());
        }
    }


    /**
     * When adInfo is null, the image's visibility and picture are left as the recycled view had
     * them. The click listener is replaced on every bind so a reused view never opens the previous
     * ad.
     */
    private void bindAdHolder(AdViewHolder holder, List<GuessListBean> guessList, int position) {
        final LiveGuessEntity.DataBean.ADInfo adInfo = guessList.get(position).adInfo;
        if (adInfo != null) {
            if (ActivityUtils.canLoadImage(context)) {
                holder.adImage.setVisibility(View.VISIBLE);
                Glide.with(context).load((guessList.get(position).adInfo.getImgUrl())).into(holder.adImage);
            } else {
                holder.adImage.setVisibility(View.GONE);
            }
        }


        holder.adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the link only when both the jump URL and the jump type are non-empty,
                // although only the URL is passed on.
                if (adInfo != null && !TextUtils.isEmpty(adInfo.getJumpUrl()) && !TextUtils.isEmpty(adInfo.getJumpType())) {

                    PushJumpHelper.openWebViewIfValid(adInfo.getJumpUrl(), context, "innerlink", false);
                }
            }
        });
    }

    /**
     * If images can't be loaded, the recycled image view keeps whatever it showed before.
     */
    private void bindSponsorHolder(SponsorAdViewHolder holder, GuessListBean bean) {
        if (ActivityUtils.canLoadImage(context)) {
            Glide.with(context).load(bean.sponsorAd.imgUrl).into(holder.sponsorImage);
        }
    }

    /**
     * Status "1" styles an open guess. Status "0" styles a closed one, with guess_end when the
     * match has ended and guess_fengpan otherwise. Any other status keeps the recycled view's
     * colours and icon.
     */
    private void bindScoreHolder(final ScoreViewHolder holder, final List<GuessListBean> guessList, final int position) {
        final String flag = guessList.get(position).getStatus();
        // An empty winNTimes or "1" hides the multiplier badge. Any other value shows it, grey for
        // status "0" and red otherwise.
        if (TextUtils.isEmpty(guessList.get(position).winNTimes) || "1".equals(guessList.get(position).winNTimes)) {
            if (holder.goldenDoubleView.getVisibility() == View.VISIBLE) {
                holder.goldenDoubleView.setVisibility(View.GONE);
            }
        } else {
            if ("0".equals(flag)) {
                holder.goldenDoubleView.setBackgroundColor(Color.rgb(173, 173, 173));
            } else {
                holder.goldenDoubleView.setBackgroundColor(Color.rgb(253, 86, 83));
            }
            holder.goldenDoubleView.setVisibility(View.VISIBLE);
        }

        if ("1".equals(flag)) {
            holder.statusIcon.setVisibility(View.GONE);
            holder.scoreTitle.setTextColor(context.getResources().getColor(R.color.common_20));
            holder.scoreJoinNum.setTextColor(context.getResources().getColor(R.color.color_neg_btn));
        } else if ("0".equals(flag)) {
            if (isEnded) {
                holder.scoreTitle.setTextColor(context.getResources().getColor(R.color.common_20));
                holder.scoreJoinNum.setTextColor(context.getResources().getColor(R.color.color_neg_btn));
                holder.statusIcon.setImageResource(R.drawable.guess_end);
            } else {
                holder.scoreTitle.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
                holder.scoreJoinNum.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
                holder.statusIcon.setImageResource(R.drawable.guess_fengpan);
            }
            holder.statusIcon.setVisibility(View.VISIBLE);
        }


        // Categories "1", "2" and "3" fill the win, draw and lose grids with labels 胜, 平 and 负.
        // Entries with any other category are not placed in a grid.
        final List<GuessListBean.ScoreListBean> scoreList = guessList.get(position).getScoreList();

        holder.scoreTitle.setText(guessList.get(position).getTitle());
        holder.scoreJoinNum.setText(guessList.get(position).getJoinNum() + "人参与");

        for (int i = 0; i < scoreList.size(); i++) {
            if ("1".equals(scoreList.get(i).getScoreCategory())) {
                List<GuessListBean.ScoreListBean.ScoreInfoBean> scoreInfo = scoreList.get(i).getScoreInfo();
                // The collapse state is read from the switch text itself: "展开比分" means collapsed,
                // so only the first 5 win cells, one grid row of span 5, are shown. Example: 12
                // win cells are trimmed with subList(0, 5).
                if (holder.switchText.getText().toString().equals("展开比分")) {
                    if (scoreInfo.size() > 5) {
                        scoreAdapter = new GuessScoreAdapter(context, scoreInfo.subList(0, 5), answerIndex, "胜", selectedKey, flag, isEnded,guessList.get(position).answer);
                    } else {
                        scoreAdapter = new GuessScoreAdapter(context, scoreList.get(i).getScoreInfo(), answerIndex, "胜", selectedKey, flag, isEnded,guessList.get(position).answer);
                    }
                } else {
                    scoreAdapter = new GuessScoreAdapter(context, scoreList.get(i).getScoreInfo(), answerIndex, "胜", selectedKey, flag, isEnded,guessList.get(position).answer);
                }
                holder.winRecycler.setLayoutManager(new GridLayoutManager(context, 5));
                holder.winRecycler.setAdapter(scoreAdapter);
            } else if ("2".equals(scoreList.get(i).getScoreCategory())) {
                scoreAdapter = new GuessScoreAdapter(context, scoreList.get(i).getScoreInfo(), answerIndex, "平", selectedKey, flag, isEnded,guessList.get(position).answer);
                holder.flatRecycler.setLayoutManager(new GridLayoutManager(context, 5));
                holder.flatRecycler.setAdapter(scoreAdapter);
            } else if ("3".equals(scoreList.get(i).getScoreCategory())) {
                scoreAdapter = new GuessScoreAdapter(context, scoreList.get(i).getScoreInfo(), answerIndex, "负", selectedKey, flag, isEnded,guessList.get(position).answer);
                holder.loseRecycler.setLayoutManager(new GridLayoutManager(context, 5));
                holder.loseRecycler.setAdapter(scoreAdapter);
            }
            // Every grid adapter reports picks to onGuessSelected on this adapter.
            scoreAdapter.setOnGuessSelectListener(this);
        }

        // An expanded ID overrides the collapsed win grid with the full list from scoreList entry
        // 0. It shows the draw and lose sections and sets the switch text to "收起比分", so the next
        // toggle collapses.
        if (!TextUtils.isEmpty(expandedScoreId)) {
            List<GuessListBean.ScoreListBean.ScoreInfoBean> scoreInfo = scoreList.get(0).getScoreInfo();
            holder.maskedText.setVisibility(View.GONE);
            GuessScoreAdapter adapter = new GuessScoreAdapter(context, scoreInfo, answerIndex, "胜", selectedKey, flag, isEnded,guessList.get(position).answer);
            holder.winRecycler.setAdapter(adapter);
            holder.flatLayout.setVisibility(View.VISIBLE);
            holder.loseLayout.setVisibility(View.VISIBLE);
            holder.arrowIcon.setBackgroundResource(R.drawable.icon_up);
            holder.switchText.setText("收起比分");
            adapter.setOnGuessSelectListener(this);
        }

        // With liveType "1" a tap dispatches the score data notice instead of expanding; otherwise
        // it flips the grid. The show-more layout below does the same.
        holder.maskedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(liveType)) {
                    noticeTrigger.setTriggerID(NoticeTriggerID.SCORE__ALL_DATA);
                    NoticeManager.getInstance().dispatchNotice(noticeTrigger);
                } else {
                    List<GuessListBean.ScoreListBean.ScoreInfoBean> scoreInfo = scoreList.get(0).getScoreInfo();
                    toggleScoreList(scoreInfo, holder.switchText, holder.maskedText, holder.winRecycler, holder.flatLayout, holder.loseLayout, holder.arrowIcon, flag,guessList.get(position).answer);
                }
            }
        });

        holder.showMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(liveType)) {

                    noticeTrigger.setTriggerID(NoticeTriggerID.SCORE__ALL_DATA);
                    NoticeManager.getInstance().dispatchNotice(noticeTrigger);

                } else {
                    List<GuessListBean.ScoreListBean.ScoreInfoBean> scoreInfo = scoreList.get(0).getScoreInfo();
                    toggleScoreList(scoreInfo, holder.switchText, holder.maskedText, holder.winRecycler, holder.flatLayout, holder.loseLayout, holder.arrowIcon, flag,guessList.get(position).answer);
                }

            }
        });
    }

    /**
     * The direction comes from the current switch text. Expanding puts the full win list in the
     * grid and shows the draw and lose sections. Collapsing clears expandedScoreId so the next
     * bind doesn't re-expand, hides those sections and trims the win grid back to 5 cells. The row
     * view is changed directly, without notifying the adapter.
     */
    private void toggleScoreList(List<GuessListBean.ScoreListBean.ScoreInfoBean> scoreInfo, TextView switchText, TextView maskedText, RecyclerView winRecycler, LinearLayout flatLayout, LinearLayout loseLayout, ImageView arrowIcon, String flag, String answer) {
        GuessScoreAdapter adapter;
        if (switchText.getText().toString().equals("展开比分")) {
            maskedText.setVisibility(View.GONE);
            adapter = new GuessScoreAdapter(context, scoreInfo, answerIndex, "胜", selectedKey, flag, isEnded,answer);
            winRecycler.setAdapter(adapter);
            flatLayout.setVisibility(View.VISIBLE);
            loseLayout.setVisibility(View.VISIBLE);
            arrowIcon.setBackgroundResource(R.drawable.icon_up);
            switchText.setText("收起比分");
            adapter.setOnGuessSelectListener(this);
        } else {
            expandedScoreId = "";
            flatLayout.setVisibility(View.GONE);
            loseLayout.setVisibility(View.GONE);
            maskedText.setVisibility(View.VISIBLE);
            if (scoreInfo.size() > 5) {
                adapter = new GuessScoreAdapter(context, scoreInfo.subList(0, 5), answerIndex, "胜", selectedKey, flag, isEnded,answer);
            } else {
                adapter = new GuessScoreAdapter(context, scoreInfo, answerIndex, "胜", selectedKey, flag, isEnded,answer);
            }
            winRecycler.setAdapter(adapter);
            arrowIcon.setBackgroundResource(R.drawable.icon_down);
            switchText.setText("展开比分");
            adapter.setOnGuessSelectListener(this);
        }
    }

    /**
     * Builds the topic row's header and then adds one TopicItemView per choice to choiceContainer.
     */
    private void bindTopicHolder(TopicViewHolder holder, final List<GuessListBean> guessList, final int position) {
        final String flag = guessList.get(position).getStatus(); //竞猜标签

        if ("1".equals(flag)) {
            holder.statusIcon.setVisibility(View.GONE);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.common_30));
            holder.joinNumText.setTextColor(context.getResources().getColor(R.color.color_neg_btn));
        } else if ("0".equals(flag)) {
            if (isEnded) {
                holder.titleText.setTextColor(context.getResources().getColor(R.color.common_30));
                holder.joinNumText.setTextColor(context.getResources().getColor(R.color.color_neg_btn));
                holder.statusIcon.setImageResource(R.drawable.guess_end);
            } else {
                holder.titleText.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
                holder.joinNumText.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
                holder.statusIcon.setImageResource(R.drawable.guess_fengpan);
            }
            holder.statusIcon.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(guessList.get(position).winNTimes) || "1".equals(guessList.get(position).winNTimes)) {
            if (holder.goldenDoubleView.getVisibility() == View.VISIBLE) {
                holder.goldenDoubleView.setVisibility(View.GONE);
            }
        } else {
            if ("0".equals(flag)) {
                holder.goldenDoubleView.setBackgroundColor(Color.rgb(173, 173, 173));
            } else {
                holder.goldenDoubleView.setBackgroundColor(Color.rgb(253, 86, 83));
            }
            holder.goldenDoubleView.setVisibility(View.VISIBLE);
        }

        holder.titleText.setText(guessList.get(position).getTitle());
        holder.joinNumText.setText(guessList.get(position).getJoinNum() + "人参与");

        // The container is reused when the row is recycled, so old choice views must be removed or
        // they would pile up.
        holder.choiceContainer.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int j = 0; j < guessList.get(position).getChoiceList().size(); j++) {
            TopicItemView itemView = new TopicItemView(context, isEnded);

            // The tag is the row position followed by the choice index, e.g. row 3, choice 1 gives
            // "31". A click copies it into selectedTag.
            itemView.setTag(position + "" + j);
            itemView.bindData(context, guessList.get(position).getChoiceList().get(j), flag, guessList.get(position).answer);
            final int whichPosition = j;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops taps that come too quickly after the previous one.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // A choice accepts a pick only when both the guess status and the choice
                    // status differ from "0".
                    if (!"0".equals(flag) && !"0".equals(guessList.get(position).getChoiceList().get(whichPosition).getChoiceStatus())) {
                        selectedTag = (String) v.getTag();
                        GoldEntity goldEntity = new GoldEntity();
                        goldEntity.lines = guessList.get(position).getChoiceList().get(whichPosition).line;
                        goldEntity.cid = "" + guessList.get(position).getChoiceList().get(whichPosition).cid;
                        goldEntity.gid = "" + guessList.get(position).getChoiceList().get(whichPosition).getGid();
                        goldEntity.title = guessList.get(position).getChoiceList().get(whichPosition).getText();

                        // liveType "1" hands the pick and its choice index to jumpDataListener and
                        // does not redraw.
                        if ("1".equals(liveType)) {
                            String gid = "" + guessList.get(position).getChoiceList().get(whichPosition).getGid();
                            expandedScoreId = "";
                            jumpDataListener.setJumpDataData(goldEntity, String.valueOf(whichPosition), gid);

                        } else if ("2".equals(liveType)) {
                            goldListener.onGoldChoice(goldEntity);
                            expandedScoreId = "";
                            selectedKey = "";
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            TextView tvText = (TextView) itemView.findViewById(R.id.tv_text);
            TextView tvOdds = (TextView) itemView.findViewById(R.id.tv_odds);
            // Highlighting applies only to open guesses (status "1"); the tapped choice gets the
            // filled background and white text.
            if ("1".equals(flag)) {
                if (selectedTag.equals(position + "" + j)) {
                    itemView.findViewById(R.id.ll_status).setBackgroundResource(R.drawable.live_quiz_bg);
                    tvText.setTextColor(context.getResources().getColor(R.color.white));
                    tvOdds.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    itemView.findViewById(R.id.ll_status).setBackgroundResource(R.drawable.live_speeker_bg);
                    tvText.setTextColor(context.getResources().getColor(R.color.common_30));
                    tvOdds.setTextColor(context.getResources().getColor(R.color.red_1));
                }


            }

            // One LayoutParams object is shared by all choices. Weight 1 gives them equal widths,
            // with a 5dp margin on each side.
            lp.weight = 1;
            lp.rightMargin = DensityUtils.dip2px(5);
            lp.leftMargin = DensityUtils.dip2px(5);
            itemView.setLayoutParams(lp);
            holder.choiceContainer.addView(itemView);
        }
    }

    /**
     * Clears the topic highlight and stores the answer index and key that every score grid adapter
     * receives on the next bind.
     */
    public void setAnswerIndexAndKey(int answerIndex, String k) {
        this.selectedTag = "";
        this.answerIndex = answerIndex;
        this.selectedKey = k;
        this.notifyDataSetChanged();
    }

    //item count
    @Override
    public int getItemCount() {
        // Guess rows plus idiom rows; idiom positions start at guessList.size().
        return (guessList != null ? guessList.size() : 0) + (idiomItems != null ? idiomItems.size() : 0);
    }

    /**
     * Uses the position as the ID, so an item's ID changes when rows before it are added or
     * removed.
     */
    public long getItemId(int position) {
        return position;
    }


    @Override
    public void onGuessSelected(GoldEntity goldEntity) {
        if (goldEntity != null) {
            goldListener.onGoldChoice(goldEntity);
        }
    }

    public interface GoldChoiceListener {
        void onGoldChoice(GoldEntity goldEntity);
    }

    public interface JumpDataListener {
        void setJumpDataData(GoldEntity goldEntity, String choiceIndex, String gid);
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {

        TextView goldenDoubleView, titleText, joinNumText;

        LinearLayout choiceContainer;
        ImageView statusIcon;
        RelativeLayout rootLayout;

        public TopicViewHolder(View itemView) {
            super(itemView);
            goldenDoubleView = (TextView) itemView.findViewById(R.id.golden_double_view);
            choiceContainer = (LinearLayout) itemView.findViewById(R.id.ll_root_view);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            joinNumText = (TextView) itemView.findViewById(R.id.tv_joinNum);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_status_icon);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);
        }
    }


    public class ScoreViewHolder extends RecyclerView.ViewHolder {
        RecyclerView winRecycler, flatRecycler, loseRecycler;//选择项
        TextView goldenDoubleView, scoreTitle, scoreJoinNum, maskedText, switchText;
        ImageView statusIcon, arrowIcon;
        LinearLayout showMoreLayout, flatLayout, loseLayout;

        public ScoreViewHolder(View itemView) {
            super(itemView);
            winRecycler = (RecyclerView) itemView.findViewById(R.id.win_recycleview);
            flatRecycler = (RecyclerView) itemView.findViewById(R.id.flat_recycleview);
            goldenDoubleView = (TextView) itemView.findViewById(R.id.golden_double_view);
            loseRecycler = (RecyclerView) itemView.findViewById(R.id.lose_recycleview);
            scoreTitle = (TextView) itemView.findViewById(R.id.tv_score_title);
            scoreJoinNum = (TextView) itemView.findViewById(R.id.tv_score_join_num);
            showMoreLayout = (LinearLayout) itemView.findViewById(R.id.ll_show_more_data);
            flatLayout = (LinearLayout) itemView.findViewById(R.id.ll_flat);
            loseLayout = (LinearLayout) itemView.findViewById(R.id.ll_lose);
            maskedText = (TextView) itemView.findViewById(R.id.iv_masked);
            switchText = (TextView) itemView.findViewById(R.id.tv_switch);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_status_icon);
            arrowIcon = (ImageView) itemView.findViewById(R.id.icon_arrow);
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

        SponsorAdViewHolder(View view) {
            super(view);
            sponsorImage = (ImageView) view.findViewById(R.id.iv_sponsor_ad);
        }
    }

    /**
     * Bound to the Looper of the thread that creates the adapter. A message with what 0 redraws
     * the list; all other messages are ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    LiveGuessAdapter.this.notifyDataSetChanged();
                    return;
                default:
                    return;
            }
        }
    };

}
