/*
 * Shows a full-screen overlay listing the commentary feeds of a live video and switches feeds when
 * a row is tapped. The feeds are the VideoModel's commentatorables list. setVideoModel and
 * updateValidState store the model and copy per-section valid flags into it. refresh hands the
 * model's list to the adapter, which binds each row and tags its item view with its position.
 * onClick reads that tag, checks the feed's start and end against server time, and then either
 * posts a switch event on RxBus or, for a paid feed the user cannot watch, hands over to
 * LiveCommentatorVipBuyPopView along with the stored card count. onContentAttached must run before
 * refresh, setVideoModel or scrollToPosition, because it creates the list and the adapter they
 * use.
 */
package com.mivaro.live.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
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
import com.hwangjr.rxbus.RxBus;
import com.pp.sports.utils.DateStyle;
import com.pp.sports.utils.DateUtils;
import com.pp.sports.utils.Logger;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoModel;
import com.zalnera.androidphone.sport.widget.video.VideoPlayerControllerNew;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.baseui.log.BaseLogger;
import com.mivaro.live.R;
import com.mivaro.live.entity.Commentatorable;
import com.mivaro.live2.config.IconConfigManager;
import com.mivaro.live2.entity.ListValidEntity;
import com.mivaro.live2.entity.result.LiveCommonConfig;
import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;
import com.mivaro.sport.player.controller.CustomMenuView;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.timing.ServerClock;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.utils.TimeUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加描述：解说列表页面
 */
public class LiveCommentatorSelectView extends CustomMenuView implements View.OnClickListener {

    private static final String TAG = "LiveCommentatorSelectVi";


    /**
     * Passed on to the VIP pop view in showVipBuyPopView, where it decides whether the card option
     * is shown; it stays 0 until setFieldCardAmount is called.
     */
    private int fieldCardAmount = 0; // 动态可用的观赛卡的数量
    /**
     * Source of both the feed list and the service time; it is null until setVideoModel gets a
     * non-null model, and onClick and getPosition dereference it.
     */
    private VideoModel videoModel;
    private RecyclerView recyclerView;
    private CommentatorAdapter adapter;
    /**
     * Created on the first tap of a locked paid feed and reused for every later one.
     */
    private LiveCommentatorVipBuyPopView vipBuyPopView;

    public LiveCommentatorSelectView(@NonNull Context context) {
        super(context);
    }

    public void setFieldCardAmount(int fieldCardAmount) {
        this.fieldCardAmount = fieldCardAmount;
    }


    /**
     * The adapter keeps a reference to the model's list rather than a copy, so reloading is what
     * picks up a new list object assigned to videoModel.commentatorables; notifying alone would
     * redraw the old one.
     */
    public void refresh() {
        adapter.reloadCommentators();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Rows carry the Integer position tag set in onBindViewHolder; a clicked view without a
        // tag does nothing here, not even slide out.
        if (v.getTag() != null) {
            int position = (int) v.getTag();
            // Tapping the row already marked selected only closes the menu. getPosition returns 0
            // when nothing is selected, so in that case a tap on the first row also just closes
            // it.
            if (getPosition() == position) {
                slideOut();
                return;
            }
            Commentatorable commentatorable = adapter.getCommentators().get(position);
            boolean hasValid = ActivityUtils.isValidContext(getContext());
            String activiteTime = commentatorable.getStartTime();
            // The reference "now" is the model's serviceTime parsed as a long and formatted in the
            // same pattern as the feed times, so the string comparisons below line up.
            String interactION_TIME = DateUtils.formatDate(SafeNumberParser.parseLong(videoModel.serviceTime), DateStyle.YYYY_MM_DD_HH_MM_SS);
            // When serviceTime is empty, a positive ServerClock time replaces it; otherwise the
            // value formatted above stays.
            if (TextUtils.isEmpty(videoModel.serviceTime) && ServerClock.getInstance().getServerTime() > 0) {
                interactION_TIME = DateUtils.formatDate(ServerClock.getInstance().getServerTime(), DateStyle.YYYY_MM_DD_HH_MM_SS);
            }
            String endTime = commentatorable.getEndTime();
            // The start-versus-now check drives the not-started toast and the now-versus-end check
            // drives the ended toast. The start check wins when both hold, and only a feed inside
            // its window reaches the switch logic.
            boolean isActiviteTime = DateUtils.isAfter(activiteTime, interactION_TIME);
            boolean isEndTime = DateUtils.isAfter(interactION_TIME, endTime);
            if (isActiviteTime) {
                ToastUtils.showToast("本场节目暂未开始哦！");
                BaseLogger.log(TAG, "本场节目暂未开始哦！");

            } else if (isEndTime) {
                ToastUtils.showToast("节目已经结束！");
                BaseLogger.log(TAG, "节目已经结束！");
            } else {
                // With an invalid context nothing is switched or shown, but the click is still
                // tracked and the menu still slides out.
                if (hasValid) {
                    // A paid feed is locked when updateValidState has not marked it valid or the
                    // user is logged out. The early return skips tracking and slideOut, because
                    // showVipBuyPopView fades this view out itself.
                    if (commentatorable.isPay() && (!commentatorable.isValid() || !PPUserAccessManager.isLogin())) {

                        showVipBuyPopView(commentatorable);
                        return;
                    }

                    BaseLogger.log(TAG, "切换解说！sectionId ： " + commentatorable.getId());
                    // Only sectionId of the new model is used, as the bus payload. It is posted
                    // only when the host is VideoPlayerDetailActivity; in any other host the tap
                    // just tracks and closes.
                    VideoModel model = new VideoModel();
                    model.sectionId = commentatorable.getId();
                    model.isLive = true;

                    android.content.Context context = getContext();
                    if ((context != null) && (context instanceof VideoPlayerDetailActivity)) {
                        RxBus.get().post("tag_livedetail_switch_commentary_by_id", model.sectionId);
                    }
                }
            }
            // Runs for not-started and ended taps as well as switches.
            StatisticTracker.trackClickUpi("20000015", "直播模块-直播详情页-直播中-" + commentatorable.getId(), getContext());
            slideOut();
        }
    }

    /**
     * Returns the index of the first entry whose isSelect is true, or 0 when none is selected or
     * the list is empty or null. It reads the model's list, which is the same object the adapter
     * shows after refresh.
     */
    private int getPosition() {
        int position = 0;
        if (!CollectionUtils.isCollectionEmpty(videoModel.commentatorables)) {
            for (int i = 0; i < videoModel.commentatorables.size(); i++) {
                if (videoModel.commentatorables.get(i).isSelect()) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    @Override
    protected void onShow(RelativeLayout layout) {
        // Adds itself to the layout only once, filling it and centred. If it is already attached,
        // nothing here changes, including its visibility.
        if (getParent() == null && layout != null) {
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            setVisibility(VISIBLE);
            layout.addView(this, lp);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.player_view_live_commetator_list;
    }

    @Override
    protected void onContentAttached() {
        // Rows are laid out vertically with a 40 px spacing, and the overlay itself also listens
        // for clicks.
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(40));
        adapter = new CommentatorAdapter(getContext());
        recyclerView.setAdapter(adapter);
        setOnClickListener(this);
    }

    @Override
    protected void onPreShow() {
        setId(com.mivaro.sport.player.R.id.player_layer_live_commentary_select_view);
    }

    /**
     * A null model is ignored and the previous one kept. The adapter's list is not reloaded here,
     * so refresh must follow for a new list object to appear.
     */
    public void setVideoModel(VideoModel videoModel, ListValidEntity listValidEntity) {
        if (videoModel != null) {
            this.videoModel = videoModel;
            if (null != listValidEntity && null != listValidEntity.content) {
                updateValidState(listValidEntity.content);
            }
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * Each commentator takes the valid flag of the first bean with an equal sectionId;
     * commentators with no match keep their current flag. An empty bean list changes nothing.
     */
    public void updateValidState(List<ListValidEntity.ContentBean> validEntityList) {
        if (videoModel == null || videoModel.commentatorables == null) {
            return;
        }

        for (Commentatorable temp :
                videoModel.commentatorables) {
            for (ListValidEntity.ContentBean bean :
                    validEntityList) {
                if (temp.getId().equals(bean.sectionId)) {
                    temp.setValid(bean.valid);
                    break;
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    public List<Commentatorable> getCommentaryList() {
        return videoModel.commentatorables;
    }

    public void scrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }

    /**
     * Has one row type. Its list is empty until reloadCommentators points it at the model's list.
     */
    private class CommentatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int VIEW_TYPE_COMMENTATOR = 0;
        private LayoutInflater inflater;
        private List<Commentatorable> commentatorables = new ArrayList<>();

        private Context context;

        public CommentatorAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public void reloadCommentators() {
            this.commentatorables = videoModel.commentatorables;
        }

        public List<Commentatorable> getCommentators() {
            return commentatorables;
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
                    view.setOnClickListener(LiveCommentatorSelectView.this);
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
            // The tag is the adapter position at bind time, and onClick uses it to index the same
            // list.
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
         * Fills the title and the viewer count formatted through the liveRoomOnlineNum string, and
         * loads the avatar with a placeholder only while the context is valid.
         */
        private void bindLiveRoomHolder(LiveRoomViewHolder holder, Commentatorable commentatorable, int position) {
            holder.titleView.setText(commentatorable.getCommentator());

            String onlineNum = context.getString(R.string.liveRoomOnlineNum, commentatorable.getViewer());
            holder.onlineNumView.setText(onlineNum);

            boolean hasValid = ActivityUtils.isValidContext(context);
            if (hasValid) {
                Glide.with(context)
                        .load(commentatorable.getHeader())
                        .error(R.drawable.ic_avatar_null)
                        .placeholder(R.drawable.ic_avatar_null)
                        .into(holder.iconView);
            }

        }

        /**
         * The icon is hidden first because holders are recycled, and it becomes visible only when
         * a URL icon is loaded. The row's selected state mirrors isSelect, so the row layout can
         * style the current feed.
         */
        private void bindCommentatorHolder(CommentatorViewHolder holder, int position) {
            holder.iconView.setVisibility(View.GONE);
            Logger.debug("ljp", "  hp 解说 sectionid:" + commentatorables.get(position).getId() + "    " + commentatorables.get(position).isPay());
            holder.nameView.setText(commentatorables.get(position).getCommentator() + "解说");
            holder.timeView.setText(TimeUtils.formatTime(commentatorables.get(position).getStartTime()));

            holder.itemView.setSelected(commentatorables.get(position).isSelect());
            // 动态图标
            Commentatorable commentatorable = commentatorables.get(position);
            String iconId = commentatorable.getIconField().getIcon();
            commentatorable.isPay();

            if (!TextUtils.isEmpty(iconId)){
                // The icon id is looked up under type "31". A config entry with a URL is loaded
                // through Glide while the context is valid; without one, applyIcon is given the
                // same type and id.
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
     * Gives each row half the spacing above and half below, with none before the first row or
     * after the last, so neighbours end up spacing apart. With 40 and three rows, top and bottom
     * are (0,20), (20,20) and (20,0), leaving 40 between rows.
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
     * Fades this menu out, binds the feed and card count to the single reused pop view, and shows
     * it in this view's parent. The parent must be a RelativeLayout, which holds when onShow added
     * this view.
     */
    private void showVipBuyPopView(Commentatorable commentatorable) {

        fadeOut();
        if (vipBuyPopView == null) {
            vipBuyPopView = new LiveCommentatorVipBuyPopView(context);
        }
        vipBuyPopView.bindCommentator(commentatorable);
        vipBuyPopView.setFieldCardAmount(fieldCardAmount);
        vipBuyPopView.show((RelativeLayout) LiveCommentatorSelectView.this.getParent());
    }

    /**
     * Attaches the controller, reloads the list, and scrolls to the selected row only when there
     * is more than one feed.
     */
    private void onControllerAttached(VideoPlayerControllerNew controller) {
        attachController(controller);
        refresh();

        int position = getPosition();
        if (getCommentaryList().size() > 1 && position >= 0) {
            scrollToPosition(position);

        }
    }

}
