/*
 * Fills a horizontal RecyclerView with the commentary sections of a live page. Each LiveEntity is
 * drawn either as a plain row or, when it has a focus commentator, as a larger row with a profile
 * picture and a description. On each bind the server clock is compared with the entity's start and
 * end times to choose the time label and what a click does. The bind also marks sections that have
 * a valid pay record and styles the row matching the section status held by the activity's
 * LiveDetailViewModel. Pay records arrive through a view model observer registered in the
 * constructor, which replaces the list and rebinds every row.
 */
package com.mivaro.live2.logic.adapter;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pp.sports.utils.DateUtils;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.LiveEntity;
import com.mivaro.live2.config.IconConfigManager;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.SectionPayEntity;
import com.mivaro.live2.entity.SectionStatusEntity;
import com.mivaro.live2.entity.ValidCallBackEntity;
import com.mivaro.live2.entity.result.LiveCommonConfig;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.utils.LiveDetailUtils;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.timing.ServerClock;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.utils.TimeUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;

import java.util.List;

/**
 * 直播页面解说列表适配器
 */
public class CommentatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getFocusType; onCreateViewHolder maps 0 to CommentatorViewHolder
     * and 1 to FocusViewHolder.
     */
    private static final int TYPE_COMMENTATOR = 0;
    private static final int TYPE_FOCUS = 1;

    private Activity activity;
    /**
     * Indexed directly by adapter position, so it must hold at least itemCount entries.
     */
    private List<LiveEntity> liveList;
    /**
     * Pay records matched to rows by sectionId; the whole list is replaced whenever the view model
     * posts a new one.
     */
    private List<SectionPayEntity> sectionPayList;
    /**
     * Created once and reused by postValidCallBack, so each post sends the same object with
     * overwritten fields.
     */
    private ValidCallBackEntity validEntity;
    private OnCommentatorListener listener;
    /**
     * Fixed at construction and returned by getItemCount; it is not taken from liveList's size.
     */
    private int itemCount;

    public void setOnCommentatorListener(OnCommentatorListener listener) {
        this.listener = listener;
    }

    /**
     * onCommentatorClick fires from notifyCommentatorSelected after the click is tracked;
     * onSectionsUpdated fires after each pay-list refresh.
     */
    public interface OnCommentatorListener {
        void onCommentatorClick(String sectionId, String commentatorName, boolean isPLayMode);

        void onSectionsUpdated();
    }

    /**
     * act must be a FragmentActivity because every view model lookup casts it. The observer is
     * registered here, so a pay update that arrives before setOnCommentatorListener still rebinds
     * rows but skips onSectionsUpdated.
     */
    public CommentatorAdapter(Activity act, List<LiveEntity> liveList, List<SectionPayEntity> sectionPayList, int itemCount) {
        activity = act;
        this.liveList = liveList;
        this.sectionPayList = sectionPayList;
        this.itemCount = itemCount;
        observeSectionPay();
    }

    private void observeSectionPay() {
        // ViewModelProviders returns the activity-scoped instance, so this adapter shares pay and
        // status data with anything else using the same activity.
        LiveDetailViewModel liveDetailViewModel = ViewModelProviders.of((FragmentActivity) activity).get(LiveDetailViewModel.class);
        liveDetailViewModel.addSectionPayEntityObserver(new Observer<List<SectionPayEntity>>() {
            @Override
            public void onChanged(@Nullable List<SectionPayEntity> t) {
                // A failure in rebinding or in the host callback is printed and swallowed rather
                // than thrown back into LiveData dispatch.
                try {
                    sectionPayList = t;
                    // Full rebind, because pay state changes both the VIP badges and the click
                    // handling of any row.
                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onSectionsUpdated();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return getFocusType(position);
    }

    /**
     * Picks TYPE_FOCUS only when the entity at position has a focus commentator; an empty list
     * falls back to TYPE_COMMENTATOR.
     */
    private int getFocusType(int position) {
        return !CollectionUtils.isEmpty(liveList) && liveList.get(position).getFocusCommentator() != null ? TYPE_FOCUS : TYPE_COMMENTATOR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type code other than the two that getFocusType produces.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_COMMENTATOR:
                holder = new CommentatorViewHolder(LayoutInflater.from(activity).inflate(R.layout.live_commentary_horizontal_item_layout, parent, false));
                break;
            case TYPE_FOCUS:
                holder = new FocusViewHolder(LayoutInflater.from(activity).inflate(R.layout.live_focus_commentary_horizontal_item_layout, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class, so each row goes through the binder that matches the layout
        // it was inflated with.
        if (holder instanceof CommentatorViewHolder) {
            bindCommentatorItem((CommentatorViewHolder) holder, position);
        } else if (holder instanceof FocusViewHolder) {
            bindFocusItem((FocusViewHolder) holder, position);
        }
    }

    /**
     * Binds a plain row: time label, joined names, icon, VIP badge, selection styling and click
     * action, all from the entity at position.
     */
    private void bindCommentatorItem(CommentatorViewHolder holder, final int position) {
        final LiveEntity entity = liveList.get(position);

        // State comes from server time with strict comparisons. With a start of 20:00 and an end
        // of 22:00, 21:00 is living, 19:00 is unstarted and 23:00 is past. Exactly 20:00 or 22:00
        // matches none of the three, so the time text is left untouched and a click does nothing.
        boolean isLiving;
        if (ServerClock.getInstance().getServerTime() > DateUtils.parseDate(entity.startTime).getTime() && ServerClock.getInstance().getServerTime() < DateUtils.parseDate(entity.endTime).getTime()) {
            isLiving = true;
        } else {
            isLiving = false;
        }

        boolean isUnstart;
        if (ServerClock.getInstance().getServerTime() < DateUtils.parseDate(entity.startTime).getTime()) {
            isUnstart = true;
        } else {
            isUnstart = false;
        }

        boolean isPast;
        if (ServerClock.getInstance().getServerTime() > DateUtils.parseDate(entity.endTime).getTime()) {
            isPast = true;
        } else {
            isPast = false;
        }

        // Only an unstarted section shows a time, formatted from startTime; live and past rows
        // clear the text so a recycled holder does not keep an old value.
        if (isLiving) {
            holder.timeView.setText("");
        } else if (isUnstart) {
            holder.timeView.setText(TimeUtils.formatHourMinuteText(entity.startTime));
        } else if (isPast) {
            holder.timeView.setText("");
        }
        holder.nameView.setText(joinCommentatorNames(position));
        loadIcon(entity, holder.avatarView);

        // Badges are hidden first so a recycled holder never keeps another row's badge. They
        // reappear only when a pay record has the same non-empty sectionId and is valid.
        holder.vipStatusView.setVisibility(View.GONE);
        holder.vipView.setVisibility(View.GONE);
        if (!CollectionUtils.isEmpty(sectionPayList)) {
            for (int i = 0; i < sectionPayList.size(); i++) {
                if (!TextUtils.isEmpty(entity.sectionId) && entity.sectionId.equals(sectionPayList.get(i).sectionId) && sectionPayList.get(i).isValid) {
                    holder.vipStatusView.setVisibility(View.VISIBLE);
                    holder.vipView.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        // Reads the current status value at bind time; a later change reaches this row only on its
        // next bind.
        SectionStatusEntity sectionStatusEntity = ViewModelProviders.of((FragmentActivity) activity).get(LiveDetailViewModel.class).getCommentorId().getValue();
        // With no status value yet, all styling below is skipped, so colors and typeface stay as
        // the view currently has them.
        if (sectionStatusEntity != null) {
            if (!TextUtils.isEmpty(entity.sectionId) && entity.sectionId.equals(sectionStatusEntity.sectionId)) {
                // The matching row is drawn in red and bold; after a successful play it also drops
                // the badges and the time text.
                if (sectionStatusEntity.playSuccess) {
                    holder.vipStatusView.setVisibility(View.GONE);
                    holder.vipView.setVisibility(View.GONE);
                    holder.timeView.setText("");
                    holder.timeView.setTextColor(Color.rgb(231, 66, 62));
                    holder.nameView.setTextColor(Color.rgb(231, 66, 62));
                    holder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    holder.timeView.setTextColor(Color.rgb(231, 66, 62));
                    holder.nameView.setTextColor(Color.rgb(231, 66, 62));
                    holder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
                }
            } else {
                // Non-matching rows are reset to the default look, including the unselected
                // background, which the matching branch never sets.
                holder.nameView.setTypeface(Typeface.DEFAULT);
                holder.root.setBackgroundResource(R.drawable.commentator_unselector);
                holder.timeView.setTextColor(Color.rgb(153, 153, 153));
                holder.nameView.setTextColor(Color.rgb(51, 51, 51));
            }

        }

        // Copies for the anonymous listener; a click acts on the state computed at this bind, not
        // on the time of the click.
        final boolean isUnstartFinal = isUnstart;
        final boolean isLivingFinal = isLiving;
        final boolean isPastFinal = isPast;
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 when the entity is a pay section with a valid matching record, else 0; this is
                // recomputed on each click from the latest sectionPayList.
                int paymentStatus = 0;
                if (entity.isPay() && !CollectionUtils.isEmpty(sectionPayList)) {
                    for (int i = 0; i < sectionPayList.size(); i++) {
                        if (!TextUtils.isEmpty(entity.sectionId) && entity.sectionId.equals(sectionPayList.get(i).sectionId) && sectionPayList.get(i).isValid) {
                            paymentStatus = 1;
                            break;
                        }
                    }
                }
                // Unstarted pay sections without a valid record are forwarded with isPLayMode
                // true. Unstarted sections that are free, or already have a valid record, only
                // show a not-started toast. Live sections are forwarded with false, and past ones
                // show an ended toast.
                if (isUnstartFinal) {
                    if (entity.isPay()) {
                        if (paymentStatus == 0) {
                            notifyCommentatorSelected(entity.sectionId, position, true);
                        } else {
                            ToastUtils.showToast("该解说暂未开始");
                        }
                    } else {
                        ToastUtils.showToast("该解说暂未开始");
                    }
                } else if (isLivingFinal) {
                    notifyCommentatorSelected(entity.sectionId, position, false);
                } else if (isPastFinal) {
                    ToastUtils.showToast("该解说已结束");
                }
            }
        });
    }

    /**
     * Binds a focus row exactly as bindCommentatorItem binds a plain row, then adds the focus
     * commentator's description and profile picture.
     */
    private void bindFocusItem(FocusViewHolder holder, final int position) {
        final LiveEntity entity = liveList.get(position);
        // This row got TYPE_FOCUS because this value was non-null when getFocusType ran for the
        // position.
        LiveEntity.Commentator focusCommentator = entity.getFocusCommentator();

        // Same strict time comparisons as bindCommentatorItem, including the boundary instants at
        // which no flag holds.
        boolean isLiving;
        if (ServerClock.getInstance().getServerTime() > DateUtils.parseDate(entity.startTime).getTime() && ServerClock.getInstance().getServerTime() < DateUtils.parseDate(entity.endTime).getTime()) {
            isLiving = true;
        } else {
            isLiving = false;
        }

        boolean isUnstart;
        if (ServerClock.getInstance().getServerTime() < DateUtils.parseDate(entity.startTime).getTime()) {
            isUnstart = true;
        } else {
            isUnstart = false;
        }

        boolean isPast;
        if (ServerClock.getInstance().getServerTime() > DateUtils.parseDate(entity.endTime).getTime()) {
            isPast = true;
        } else {
            isPast = false;
        }

        if (isLiving) {
            holder.timeView.setText("");
        } else if (isUnstart) {
            holder.timeView.setText(TimeUtils.formatHourMinuteText(entity.startTime));
        } else if (isPast) {
            holder.timeView.setText("");
        }
        holder.nameView.setText(joinCommentatorNames(position));
        loadIcon(entity, holder.avatarView);

        holder.vipStatusView.setVisibility(View.GONE);
        holder.vipView.setVisibility(View.GONE);
        if (!CollectionUtils.isEmpty(sectionPayList)) {
            for (int i = 0; i < sectionPayList.size(); i++) {
                if (!TextUtils.isEmpty(entity.sectionId) && entity.sectionId.equals(sectionPayList.get(i).sectionId) && sectionPayList.get(i).isValid) {
                    holder.vipStatusView.setVisibility(View.VISIBLE);
                    holder.vipView.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        SectionStatusEntity sectionStatusEntity = ViewModelProviders.of((FragmentActivity) activity).get(LiveDetailViewModel.class).getCommentorId().getValue();
        if (sectionStatusEntity != null) {
            if (!TextUtils.isEmpty(entity.sectionId) && entity.sectionId.equals(sectionStatusEntity.sectionId)) {
                if (sectionStatusEntity.playSuccess) {
                    holder.vipStatusView.setVisibility(View.GONE);
                    holder.vipView.setVisibility(View.GONE);
                    holder.timeView.setText("");
                    holder.timeView.setTextColor(Color.rgb(231, 66, 62));
                    holder.nameView.setTextColor(Color.rgb(231, 66, 62));
                    holder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    holder.timeView.setTextColor(Color.rgb(231, 66, 62));
                    holder.nameView.setTextColor(Color.rgb(231, 66, 62));
                    holder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
                }
            } else {
                holder.nameView.setTypeface(Typeface.DEFAULT);
                holder.root.setBackgroundResource(R.drawable.commentator_unselector);
                holder.timeView.setTextColor(Color.rgb(153, 153, 153));
                holder.nameView.setTextColor(Color.rgb(51, 51, 51));
            }

        }

        final boolean isUnstartFinal = isUnstart;
        final boolean isLivingFinal = isLiving;
        final boolean isPastFinal = isPast;
        // Same click rules as the plain row: unstarted pay sections without a valid record and
        // live sections are forwarded; the other cases show a toast.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int paymentStatus = 0;
                if (entity.isPay() && !CollectionUtils.isEmpty(sectionPayList)) {
                    for (int i = 0; i < sectionPayList.size(); i++) {
                        if (!TextUtils.isEmpty(entity.sectionId) && entity.sectionId.equals(sectionPayList.get(i).sectionId) && sectionPayList.get(i).isValid) {
                            paymentStatus = 1;
                            break;
                        }
                    }
                }
                if (isUnstartFinal) {
                    if (entity.isPay()) {
                        if (paymentStatus == 0) {
                            notifyCommentatorSelected(entity.sectionId, position, true);
                        } else {
                            ToastUtils.showToast("该解说暂未开始");
                        }
                    } else {
                        ToastUtils.showToast("该解说暂未开始");
                    }
                } else if (isLivingFinal) {
                    notifyCommentatorSelected(entity.sectionId, position, false);
                } else if (isPastFinal) {
                    ToastUtils.showToast("该解说已结束");
                }
            }
        });

        // String concatenation shows a null focusDesc as the text null.
        holder.focusDescView.setText("" + focusCommentator.focusDesc + "");
        String urlStr = focusCommentator.avatar;
        // Glide is started only while the activity is alive, with the default user icon on a load
        // error; otherwise the profile view keeps its current image.
        if (ActivityUtils.isActivityAlive(activity)) {
            Glide.with(activity).load(urlStr).asBitmap().error(R.drawable.user_default_icon).into(holder.profileView);
        }
    }

    /**
     * Tracks the click using the live status and section key from the view model's
     * LiveDetailEntity, then notifies the listener. An exception from tracking is caught before
     * the listener is reached.
     */
    private void notifyCommentatorSelected(String sectionId, int position, boolean isPLayMode) {
        try {
            LiveDetailEntity liveDetailEntity = ViewModelProviders.of((FragmentActivity) activity).get(LiveDetailViewModel.class).getLiveDetailEntity();
            StatisticTracker.trackClickVideo("", LiveDetailUtils.getLiveStatusDesc(liveDetailEntity), LiveDetailUtils.getSectionKey(liveDetailEntity), activity);

            if (listener != null) {
                // The listener receives the inverse of isPLayMode, so unstarted pay sections
                // arrive as false and live sections as true.
                listener.onCommentatorClick(sectionId, "" + joinCommentatorNames(position), !isPLayMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the row icon. When the manager holds a URL for entity.icon under "30", Glide loads it
     * and the view is made visible; otherwise IconConfigManager applies the icon itself. An empty
     * icon leaves the view unchanged.
     */
    private void loadIcon(LiveEntity entity, ImageView iv) {
        String icon = entity.icon;
        if (!TextUtils.isEmpty(icon)) {
            LiveCommonConfig.DataBean.IconListBean iconBean = IconConfigManager.getInstance().findIcon(icon, "30");
            if (iconBean == null || TextUtils.isEmpty(iconBean.getIconUrl())) {
                IconConfigManager.getInstance().applyIcon("30", icon, iv);
            } else {
                if (ActivityUtils.isActivityAlive(activity)) {
                    Glide.with(activity).load(iconBean.getIconUrl()).into(iv);
                    iv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Joins the commentator names with two spaces, so names A and B give "A  B"; a null or empty
     * list gives "".
     */
    private String joinCommentatorNames(int position) {
        String name = "";
        for (int i = 0; liveList.get(position).commentatorList != null && i < liveList.get(position).commentatorList.size(); i++) {
            if (i == 0) {
                name = liveList.get(position).commentatorList.get(i).name;
            } else {
                name = name + "  " + liveList.get(position).commentatorList.get(i).name;
            }
        }
        return name;
    }

    @Override
    public int getItemCount() {
        // Comes from the constructor, so binding indexes liveList up to itemCount - 1.
        return itemCount;
    }

    /**
     * Holds the plain row layout's views, each looked up once when the holder is created.
     */
    private static class CommentatorViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout root;
        private TextView timeView;
        private TextView nameView;
        private ImageView avatarView;
        private View vipView;
        private TextView vipStatusView;

        private CommentatorViewHolder(View v) {
            super(v);
            root = (ConstraintLayout) v.findViewById(R.id.commentator_root);
            timeView = (TextView) v.findViewById(R.id.commentator_time);
            nameView = (TextView) v.findViewById(R.id.commentator_name);
            avatarView = (ImageView) v.findViewById(R.id.commentator_iv);
            vipView = v.findViewById(R.id.vip_view);
            vipStatusView = (TextView) v.findViewById(R.id.vip_status);
        }
    }

    /**
     * Holds the plain row's views plus the profile picture and focus description; the focus layout
     * must define all the shared ids too.
     */
    private static class FocusViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout root;
        private TextView timeView;
        private TextView nameView;
        private ImageView avatarView;
        private View vipView;
        private TextView vipStatusView;
        private ImageView profileView;
        private TextView focusDescView;

        private FocusViewHolder(View v) {
            super(v);
            root = (ConstraintLayout) v.findViewById(R.id.commentator_root);
            timeView = (TextView) v.findViewById(R.id.commentator_time);
            nameView = (TextView) v.findViewById(R.id.commentator_name);
            avatarView = (ImageView) v.findViewById(R.id.commentator_iv);
            vipView = v.findViewById(R.id.vip_view);
            vipStatusView = (TextView) v.findViewById(R.id.vip_status);
            profileView = (ImageView) v.findViewById(R.id.commentator_profile);
            focusDescView = (TextView) v.findViewById(R.id.commentator_focus_desc);
        }
    }

    /**
     * Posts login-related data to the view model. sign goes to login_type, sectionId is kept only
     * in play mode and cleared otherwise, and isLogin is read at call time. setValue must run on
     * the main thread, and it delivers the reused validEntity to observers.
     */
    private void postValidCallBack(int sign, String sectionId, boolean isPLayMode) {
        if (validEntity == null) {
            validEntity = new ValidCallBackEntity();
        }
        validEntity.login_type = sign;
        if (isPLayMode) {
            validEntity.sectionId = sectionId;
        } else {
            validEntity.sectionId = "";
        }
        validEntity.isLogin = PPUserAccessManager.isLogin();
        ViewModelProviders.of((FragmentActivity) activity).get(LiveDetailViewModel.class).getLoginCateGory().setValue(validEntity);
    }
}
