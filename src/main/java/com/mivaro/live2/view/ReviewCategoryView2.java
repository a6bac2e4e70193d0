/*
 * Lets the user pick a stage round and then a video type for a review category, using two
 * horizontal lists, and reports each resulting choice to one OnItemClickListener. setData is the
 * entry point: it takes the category plus adapters from the caller, restores the previous
 * selection, marks selected entries with flag = 1, attaches the adapters and binds click handlers.
 * The adapters' selected positions drive getRoundPosition and getTypePosition, while roundList and
 * typeList hold the data those positions index. Click handlers, selectPosition and setData each
 * rewrite flags, adapter positions and typeList together, then call dispatchVideoSelected.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mivaro.live.R;
import com.mivaro.live.logic.adapter.StageRoundAdapter;
import com.mivaro.live.logic.adapter.VideoTypeAdapter;
import com.mivaro.live2.entity.result.MatchVideoCategory;
import com.mivaro.live2.entity.result.StageRound;
import com.mivaro.live2.entity.result.VideoType;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 回顾赛事切换view
 */

public class ReviewCategoryView2 extends LinearLayout {

    public final static String REVIEW_PAGE_TITLE = "直播模块-直播列表页-回顾";

    private OnItemClickListener itemClickListener;
    private CustomerRecyclerView roundRecyclerView;
    private CustomerRecyclerView typeRecyclerView;

    /**
     * After a stage-round setData this holds category.stageRoundList itself, so flag writes here
     * change the category's own entries.
     */
    private List<StageRound> roundList = new ArrayList<>();
    /**
     * Once replaced, this is a list built by filterVideoTypes, so type positions index only
     * entries whose videoFlag is "1", not the raw list.
     */
    private List<VideoType> typeList = new ArrayList<>();

    /**
     * Created in initAdapters but replaced by the caller's adapters in setData; the selected
     * positions live in these adapters, not in this view.
     */
    private StageRoundAdapter roundAdapter;
    private VideoTypeAdapter typeAdapter;

    private boolean selectionMade = false;
    private Context context;
    /**
     * Gates only the outward callback; clicks still move the selection and flags while this is
     * false.
     */
    private boolean enableItemClick = true;

    public interface OnItemClickListener {
        void onVideoSelected(String competitionId, String seasonId, String stageId, String roundId, String type);
    }

    /**
     * Each constructor inflates the layout and builds placeholder adapters; neither list gets an
     * adapter or click handlers until setData runs.
     */
    public ReviewCategoryView2(Context context) {
        super(context);
        this.context = context;
        initViews();
        initAdapters();
    }

    public ReviewCategoryView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initAdapters();
    }

    public ReviewCategoryView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        initAdapters();
    }

    private void initViews() {
        // Inflated with attachToRoot true, so the layout is added to this view and findViewById
        // finds both lists right after.
        LayoutInflater.from(context).inflate(R.layout.review_category_view, this, true);
        roundRecyclerView = (CustomerRecyclerView) findViewById(R.id.round_rv);
        typeRecyclerView = (CustomerRecyclerView) findViewById(R.id.type_rv);
        roundRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    private void initAdapters() {
        roundAdapter = new StageRoundAdapter(roundList, context);
        typeAdapter = new VideoTypeAdapter(typeList, context);
    }

    /**
     * Registers the round and type click handlers on the current adapters; setData calls it last,
     * after the caller's adapters are in place.
     */
    private void bindListeners() {
        roundAdapter.addClickListener(new StageRoundAdapter.OnStageRoundClickListener() {
            @Override
            public void onStageRoundClick(String stageRoundName, int position) {
                // Both the clicked index and the old selection must be in range, since the old one
                // is read to clear its flag.
                if (roundList.size() > position && roundList.size() > getRoundPosition()) {
                    // Flags are cleared at the old positions before setSelectedPosition moves
                    // them, because getRoundPosition and getTypePosition read the adapters.
                    roundList.get(getRoundPosition()).flag = 0;
                    roundAdapter.setSelectedPosition(position);
                    if (typeList.size() > getTypePosition()) {
                        typeList.get(getTypePosition()).flag = 0;
                    }
                    // A newly clicked round always starts on its first type.
                    typeAdapter.setSelectedPosition(0);

                    roundList.get(position).flag = 1;
                    // Types of the clicked round, filtered to videoFlag "1"; for example videoFlag
                    // values "1","0","1" give two entries, so type position 1 is the third raw
                    // entry.
                    typeList = roundList.get(position).videoTypeList;
                    typeList = filterVideoTypes(typeList);
                    if (typeList.size() > 0) {
                        typeRecyclerView.setVisibility(VISIBLE);
                        typeList.get(0).flag = 1;
                    } else {
                        // 没有视频类型时隐藏类型列表
                        typeRecyclerView.setVisibility(GONE);
                    }

                    roundRecyclerView.getLayoutManager().scrollToPosition(position);
                    roundAdapter.setStageRounds(roundList);
                    typeAdapter.setTypes(typeList);
                    // Reports the new round with its first type, or a null type when the round has
                    // no visible types.
                    dispatchVideoSelected(
                            category.competitionId,
                            category.seasonId,
                            roundList.get(position).stageId,
                            roundList.get(position).roundId,
                            typeList.size() > 0 ? typeList.get(0).type : null
                    );
                }
            }
        });
        typeAdapter.addListener(new VideoTypeAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(String type, int position) {
                if (typeList.size() > position && typeList.size() > getTypePosition()) {
                    typeList.get(getTypePosition()).flag = 0;
                    typeList.get(position).flag = 1;
                    typeAdapter.setSelectedPosition(position);
                    typeAdapter.setTypes(typeList);
                    // Stage and round ids are sent only when stageRoundFlag is "1"; otherwise they
                    // are null, matching the type-only layout set up in setData.
                    dispatchVideoSelected(
                            category.competitionId,
                            category.seasonId,
                            "1".equals(category.info.stageRoundFlag) ? roundList.get(getRoundPosition()).stageId : null,
                            "1".equals(category.info.stageRoundFlag) ? roundList.get(getRoundPosition()).roundId : null,
                            typeList.size() > 0 ? typeList.get(getTypePosition()).type : null
                    );
                }
            }
        });
    }

    public void setOnItemClickListene(OnItemClickListener l) {
        itemClickListener = l;
    }

    /**
     * Builds "round name, space, type name" from the current selections; round "A" with type "B"
     * gives "A B", but when stageRoundFlag is not "1" the round part is empty and the result is "
     * B" with a leading space.
     */
    public String getTitle() {
        String title = "";
        if (roundList.size() > getRoundPosition()) {
            title += ("1".equals(category.info.stageRoundFlag) ? roundList.get(getRoundPosition()).stageRoundName :
                    "");
        }
        if (typeList.size() > getTypePosition()) {
            title += " " + typeList.get(getTypePosition()).typeName;
        }
        return title;
    }

    /**
     * 选中指定的阶轮和视频类型位置
     *
     * @param first    阶轮位置
     * @param second   视频类型位置
     * @param callback 是否发起回调
     */
    public void selectPosition(int first, int second, boolean callback) {
        // Does nothing unless the category uses stage rounds.
        if ("1".equals(category.info.stageRoundFlag)) {
            if (roundList.size() > getRoundPosition()) {
                // Clears the old round flag while getRoundPosition still points at it, before the
                // selection moves to first.
                roundList.get(getRoundPosition()).flag = 0;
            }
            roundAdapter.setSelectedPosition(first);
            // Reloads rounds from the category, then rebuilds the filtered types of round first;
            // with an empty round list typeList keeps its previous contents.
            roundList = category.stageRoundList;
            if (!CollectionUtils.isCollectionEmpty(roundList)){
                typeList = roundList.get(first).videoTypeList;
                typeList = filterVideoTypes(typeList);
            }
            // Shows the type list only when the current type position fits the new list, and moves
            // the type flag to second.
            if (typeList.size() > getTypePosition()) {
                typeRecyclerView.setVisibility(VISIBLE);
                typeList.get(getTypePosition()).flag = 0;
                typeList.get(second).flag = 1;
            } else {
                typeRecyclerView.setVisibility(GONE);
            }
            if (roundList.size() > getRoundPosition()) {
                roundList.get(getRoundPosition()).flag = 0;
            }
            if (roundList.size() > first) {
                roundList.get(first).flag = 1;
            }
            roundAdapter.setSelectedPosition(first);
            typeAdapter.setSelectedPosition(second);
            roundAdapter.setStageRounds(roundList);
            typeAdapter.setTypes(typeList);
            roundRecyclerView.setVisibility(VISIBLE);
            if (callback) {
                // Unlike the click paths, missing stage and round ids are sent here as empty
                // strings rather than null.
                dispatchVideoSelected(
                        category.competitionId,
                        category.seasonId,
                        roundList.size() > getRoundPosition() ? roundList.get(getRoundPosition()).stageId : "",
                        roundList.size() > getRoundPosition() ? roundList.get(getRoundPosition()).roundId : "",
                        typeList.size() > getTypePosition() ? typeList.get(getTypePosition()).type : null
                );
            }
        }
    }

    /**
     * Selection state lives in the adapters, so these values follow whichever adapters setData
     * last stored.
     */
    public int getRoundPosition() {
        return roundAdapter.getSelectedPosition();
    }

    public int getTypePosition() {
        return typeAdapter.getSelectedPosition();
    }

    private MatchVideoCategory category;

    /**
     * The adapters are stored before restorePositions so positions are read from and written to
     * the caller's adapters; selected decides whether the initial choice is reported at once.
     */
    public void setData(MatchVideoCategory category, boolean selected, StageRoundAdapter roundAdapter, VideoTypeAdapter typeAdapter) {
        this.category = category;
        this.roundAdapter = roundAdapter;
        this.typeAdapter = typeAdapter;
        restorePositions(category);
        if (category != null) {
            if ("1".equals(this.category.info.stageRoundFlag)) {
                // Stage-round layout: the selected round and, within its filtered types, the
                // selected type get flag 1. A stageRoundFlag other than "1" or "0" runs neither
                // branch and leaves both lists as they were.
                this.category.flag = 1;
                // 阶轮视频
                roundRecyclerView.setVisibility(VISIBLE);
                roundList = this.category.stageRoundList;
                if (roundList != null && roundList.size() > getRoundPosition()) {
                    roundList.get(getRoundPosition()).flag = 1;
                    typeList = roundList.get(getRoundPosition()).videoTypeList;
                    // 过滤出videoFlag为1的类型
                    typeList = filterVideoTypes(typeList);
                    if ((typeList != null && typeList.size() > getTypePosition())) {
                        typeList.get(getTypePosition()).flag = 1;
                    }
                }

                if (selected) {
                    dispatchVideoSelected(
                            this.category.competitionId,
                            this.category.seasonId,
                            roundList != null && roundList.size() > getRoundPosition() ? roundList.get(getRoundPosition()).stageId : null,
                            roundList != null && roundList.size() > getRoundPosition() ? roundList.get(getRoundPosition()).roundId : null,
                            typeList.size() > getTypePosition() ? typeList.get(getTypePosition()).type : null
                    );
                }
                roundAdapter.setStageRounds(roundList);
                this.typeAdapter.setTypes(typeList);
            } else if ("0".equals(this.category.info.stageRoundFlag)) {
                this.category.flag = 1;
                // Type-only layout: the round list is hidden and types come from category.info
                // rather than from a round.
                roundRecyclerView.setVisibility(GONE);
                // 视频类型
                typeList = this.category.info.videoTypeList;
                // 过滤出videoFlag为1的类型
                typeList = filterVideoTypes(typeList);
                if ((typeList != null && typeList.size() > getTypePosition())) {
                    typeList.get(getTypePosition()).flag = 1;
                }
                if (selected) {
                    dispatchVideoSelected(
                            this.category.competitionId,
                            this.category.seasonId,
                            null,
                            null,
                            typeList.size() > getTypePosition() ? typeList.get(getTypePosition()).type : null
                    );
                }
                this.typeAdapter.setTypes(typeList);
            }
        }
        // Adapters are attached on every call, whichever branch ran.
        roundRecyclerView.setAdapter(roundAdapter);
        typeRecyclerView.setAdapter(typeAdapter);
        bindListeners();
    }

    public boolean isEnableItemClick() {
        return enableItemClick;
    }

    public void setEnableItemClick(boolean enableItemClick) {
        this.enableItemClick = enableItemClick;
    }

    private void dispatchVideoSelected(String competitionId,
                                       String seasonId,
                                       String stageId,
                                       String roundId,
                                       String type) {
        // Silently does nothing without a listener or while item clicks are disabled.
        if (itemClickListener != null && enableItemClick) {
            itemClickListener.onVideoSelected(competitionId, seasonId, stageId, roundId, type);
        }
    }

    /**
     * Returns a new list of the entries whose videoFlag is "1", clearing their flag so the caller
     * can mark one as selected; the input list keeps all its entries.
     */
    private List<VideoType> filterVideoTypes(List<VideoType> types) {
        List<VideoType> videoTypes = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            if ("1".equals(types.get(i).videoFlag)) {
                types.get(i).flag = 0;
                videoTypes.add(types.get(i));
            }
        }
        return videoTypes;
    }

    /**
     * Keeps the user's place when new data arrives: it looks for the selected round's roundId in
     * the new stageRoundList and, if found at i, selects i; it then keeps the first type index j
     * whose entry in the current typeList has the selected type, falling back to 0 once j reaches
     * the last typeList index. If no round matches, both positions reset to 0 on the last
     * iteration; with stageRoundFlag not "1" or an out-of-range round position nothing changes.
     */
    private void restorePositions(MatchVideoCategory category) {
        if ("1".equals(category.info.stageRoundFlag)) {
            for (int i = 0; i < category.stageRoundList.size(); i++) {
                if (roundList.size() > getRoundPosition()) {
                    if (roundList.get(getRoundPosition()).roundId.equals(category.stageRoundList.get(i).roundId)) {
                        roundAdapter.setSelectedPosition(i);
                        for (int j = 0; j < category.stageRoundList.get(i).videoTypeList.size(); j++) {
                            if (typeList.size() > getTypePosition() && typeList.get(getTypePosition()).type.equals(typeList.get(j).type)) {
                                typeAdapter.setSelectedPosition(j);
                                return;
                            }
                            if (j == (typeList.size() - 1))
                                typeAdapter.setSelectedPosition(0);
                        }
                        return;
                    }
                    if (i == category.stageRoundList.size() - 1){
                        roundAdapter.setSelectedPosition(0);
                        typeAdapter.setSelectedPosition(0);
                    }
                }
            }
        }
    }
}
