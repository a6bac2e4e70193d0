/*
 * Binds a list of bouts, each pairing two fighters, into RecyclerView rows. Each row gets both
 * fighters' avatar, country, name, record text and result icon, plus a weight-class label. Every
 * bind first clears the recycled row through resetHolder and then refills it, so a row reused from
 * another position keeps no earlier text, image or play button. When video is enabled and a bout
 * has a video id, the play area is shown; tapping it records a tracking event from the
 * activity-scoped live detail entity and posts the video id on RxBus under KEY_FLAG.
 */
package com.mivaro.live2.logic.adapter;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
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
import com.hwangjr.rxbus.RxBus;
import com.mivaro.live.R;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.UFCDataBean;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgainstAdapter extends RecyclerView.Adapter
{
    /**
     * The bouts to show; its size drives getItemCount, and its last index is the one row whose
     * divider is hidden.
     */
    private List<UFCDataBean.AgainstListBean> againstList;
    Context context;
    //是否显示详情
    private boolean showResult = false;
    //常量值
    private static final String KEY_VIDEO_ID = "";
    /**
     * RxBus tag for a tapped video id; a subscriber must register this same tag to receive the id.
     */
    private static final String KEY_FLAG = "";
    /**
     * Besides naming the click, this value is compared against the entity's type and each
     * fighter's gender, and it is the text that resetHolder writes into every label.
     */
    private static final String EVENT_VIDEO_CLICK = "";
    //是否可以播放视频
    private boolean enableVideo;
    //埋点信息
    private LiveDetailEntity entity;
    /**
     * Obtained with the activity as owner, so every adapter built from the same activity,
     * including one per session in ScheduleAdapter, reads the same LiveDetailViewModel.
     */
    private LiveDetailViewModel viewModel;

    /**
     * The context must be an AppCompatActivity, because it is cast to one for the view model
     * lookup; any other Context type throws ClassCastException. The entity is read from the view
     * model once, here, and no method of this class reads it again.
     */
    public AgainstAdapter(List<UFCDataBean.AgainstListBean> againstList,Context context
                          , boolean showResult, boolean enableVideo)
    {
        this.againstList = againstList;
        this.context = context;
        this.showResult = showResult;
        this.enableVideo = enableVideo;
        AppCompatActivity activity = (AppCompatActivity)context;
        if(activity != null) viewModel = ViewModelProviders.of(activity).get(LiveDetailViewModel.class);
        entity = viewModel.getLiveDetailEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent , int viewType)
    {
        // Inflated against the parent without attaching, so the row takes the parent's layout
        // params while RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.live_recycler_item_ufc_shedule_match, parent,
                                                         false);
        RecyclerView.ViewHolder holder = new AgainstHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder , int position)
    {
        // The cast holds because onCreateViewHolder only ever creates AgainstHolder.
        AgainstHolder h = (AgainstHolder)holder;
        //控件初始化
        resetHolder(h);
        // The position comes from RecyclerView within getItemCount, so the list is non-null here.
        // For example, with three bouts, positions 0 and 1 keep the divider and position 2 hides
        // it.
        UFCDataBean.AgainstListBean againstListBean = againstList.get(position);
        //分割线
        if(position == againstList.size() - 1) h.divider.setVisibility(View.GONE);
        else h.divider.setVisibility(View.VISIBLE);
        //为item进行赋值
        if(againstListBean != null)
        {
            //判断是否可以进行视频播放
            if(enableVideo && !TextUtils.isEmpty(againstListBean.videoId))
            {
                // The listener is set only on binds that show the play area. Rows without a
                // playable video keep the layout GONE from resetHolder, so an older listener left
                // on it cannot be tapped.
                h.videoLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //埋点传参数
                        String matchStatus = entity == null ? "" : EVENT_VIDEO_CLICK.equals(entity.type) ? entity.liveFlag : entity.matchStatus;
                        String matchStatusStr =
                                TextUtils.equals(matchStatus,"") ?
                                "" :
                                          TextUtils.equals(matchStatus,"") ?
                                          "" :
                                    TextUtils.equals(matchStatus,"") ?
                                              "" :
                                                  "";
                        String sessionEventId = "";

                        // Tracking parameters carry the bout's video id under KEY_VIDEO_ID.
                        Map<String,Object> params = new HashMap<>();
                        params.put(KEY_VIDEO_ID,againstListBean.videoId);

                        // Tracking happens only when both the entity and its section info exist.
                        // The RxBus post after this block runs on every tap either way.
                        if(entity != null && entity.sectionInfo != null)
                        {
                            // A null id is swapped for an empty string so the concatenated label
                            // never contains the text "null".
                            String nodeId = entity.sectionInfo.id == null ? "" : entity.sectionInfo.id;
                            StatisticTracker.trackPageClickWithParams(context,sessionEventId,
                                    "" + matchStatusStr + "" + nodeId ,params);
                        }

                        //加入event事件
                        RxBus.get().post(KEY_FLAG,againstListBean.videoId);
                    }
                });
                //显示播放按钮
                h.videoLayout.setVisibility(View.VISIBLE);
            }
            //次量级
            h.weightClass.setText(againstListBean.weightClassName);

            //左侧头像和信息  先判断一下是否为空，为空则不赋值
            UFCDataBean.FighterBean leftFighter = againstListBean.fighter1;
            // With no first fighter, the left side keeps the blank values written by resetHolder.
            if(leftFighter != null)
            {
                //性别？男女选头像
                String gender = leftFighter.gender;
                // Gender only chooses which default avatar Glide shows if the logo fails to load.
                // Since resetHolder cleared the image, the view stays empty until loading ends.
                if(EVENT_VIDEO_CLICK.equals(gender)) Glide.with(context)
                                                         .load(leftFighter.fighterLogo)
                                                         .asBitmap()
                                                         .error(R.drawable.live_icon_ufc_default_woman)
                                                         .into(h.leftLogo);
                else Glide.with(context)
                        .load(leftFighter.fighterLogo)
                        .asBitmap()
                        .error(R.drawable.live_icon_ufc_default_man)
                        .into(h.leftLogo);
                //左侧国籍
                h.leftLocation.setText(TextUtils.isEmpty(leftFighter.countryName) ? "" : leftFighter.countryName);
                //左侧昵称
                h.leftName.setText(TextUtils.isEmpty(leftFighter.fighterName) ? "" : leftFighter.fighterName);
                //左侧胜负情况
                h.leftWin.setText(String.format("",TextUtils.isEmpty(leftFighter.winNum) ? "" : leftFighter.winNum,
                                                TextUtils.isEmpty(leftFighter.lossNum) ? "" : leftFighter.lossNum,
                                                TextUtils.isEmpty(leftFighter.drawNum) ? "" : leftFighter.drawNum));
                //左侧输赢画图标
                if(!TextUtils.isEmpty(againstListBean.fighter1.result) && showResult) switch (againstListBean.fighter1.result)
                {
                    //1-胜，3-平，其余不显示图标
                    case "2":
                        h.leftResult.setVisibility(View.INVISIBLE);
                        break;
                    // "1" shows the win icon and "3" the draw icon. "2", any other value, an empty
                    // result, or showResult being false hide it. INVISIBLE rather than GONE keeps
                    // the icon's space, so the row layout does not shift.
                    case "1":
                        h.leftResult.setImageResource(R.drawable.live_icon_cate_schedule_win_left);
                        h.leftResult.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        h.leftResult.setImageResource(R.drawable.live_icon_cate_schedule_draw_left);
                        h.leftResult.setVisibility(View.VISIBLE);
                        break;
                    default:
                        h.leftResult.setVisibility(View.INVISIBLE);
                }
                else h.leftResult.setVisibility(View.INVISIBLE);
            }

            //右侧头像和信息，先判空
            UFCDataBean.FighterBean rightFighter = againstListBean.fighter2;
            // Mirrors the left side for the second fighter, using the right-facing result
            // drawables.
            if(rightFighter != null)
            {
                //性别？男女选头像
                String gender = rightFighter.gender;
                if(EVENT_VIDEO_CLICK.equals(gender)) Glide.with(context)
                                                          .load(rightFighter.fighterLogo)
                                                          .asBitmap()
                                                          .error(R.drawable.live_icon_ufc_default_woman)
                                                          .into(h.rightLogo);
                else Glide.with(context)
                        .load(rightFighter.fighterLogo)
                        .asBitmap()
                        .error(R.drawable.live_icon_ufc_default_man)
                        .into(h.rightLogo);
                //右侧国籍
                h.rightLocation.setText(TextUtils.isEmpty(rightFighter.countryName) ? "" : rightFighter.countryName);
                //右侧昵称
                h.rightName.setText(TextUtils.isEmpty(rightFighter.fighterName) ? "" : rightFighter.fighterName);
                //右侧胜负情况
                h.rightWin.setText(String.format("",TextUtils.isEmpty(rightFighter.winNum) ? "" : rightFighter.winNum,
                                                 TextUtils.isEmpty(rightFighter.lossNum) ? "" : rightFighter.lossNum,
                                                 TextUtils.isEmpty(rightFighter.drawNum) ? "" : rightFighter.drawNum));
                //右侧输赢标识符
                if(!TextUtils.isEmpty(againstListBean.fighter2.result) && showResult) switch (againstListBean.fighter2.result)
                {
                    //1-胜，3-平，其余不显示图标
                    case "2":
                        h.rightResult.setVisibility(View.INVISIBLE);
                        break;
                    case "1":
                        h.rightResult.setImageResource(R.drawable.live_icon_cate_schedule_win_right);
                        h.rightResult.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        h.rightResult.setImageResource(R.drawable.live_icon_cate_schedule_draw_right);
                        h.rightResult.setVisibility(View.VISIBLE);
                        break;
                    default:
                        h.rightResult.setVisibility(View.INVISIBLE);
                }
                else h.rightResult.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as zero rows.
        return againstList == null ? 0 : againstList.size();
    }

    /**
     * Called at the start of every bind so a recycled holder starts blank. setImageResource(0)
     * clears the avatars and result icons. The play area goes back to GONE so only bouts with a
     * playable video show it.
     */
    public void resetHolder(AgainstHolder holder)
    {
        holder.leftLogo.setImageResource(0);
        holder.rightLogo.setImageResource(0);
        holder.leftWin.setText(EVENT_VIDEO_CLICK);
        holder.leftName.setText(EVENT_VIDEO_CLICK);
        holder.leftLocation.setText(EVENT_VIDEO_CLICK);
        holder.rightWin.setText(EVENT_VIDEO_CLICK);
        holder.rightName.setText(EVENT_VIDEO_CLICK);
        holder.weightClass.setText(EVENT_VIDEO_CLICK);
        holder.rightLocation.setText(EVENT_VIDEO_CLICK);
        holder.leftResult.setImageResource(0);
        holder.rightResult.setImageResource(0);
        //设置视频控件默认不显示
        holder.videoLayout.setVisibility(View.GONE);
    }

    /**
     * Looks up every child view once per inflation, so binds reuse the references instead of
     * searching the tree again.
     */
    static class AgainstHolder extends RecyclerView.ViewHolder
    {
        View itemView;
        ImageView leftLogo;
        TextView leftWin;
        RelativeLayout leftWinLayout;
        TextView leftName;
        TextView leftLocation;
        ImageView rightLogo;
        TextView rightWin;
        RelativeLayout rightWinLayout;
        TextView rightName;
        TextView rightLocation;
        ImageView leftResult;
        ImageView rightResult;
        TextView weightClass;
        LinearLayout videoLayout;
        View divider;


        AgainstHolder(View itemView)
        {
            super(itemView);
            this.itemView = itemView;
            leftLogo = (ImageView)itemView.findViewById(R.id.iv_character_left);
            leftWin = (TextView)itemView.findViewById(R.id.tv_win_left);
            leftWinLayout = (RelativeLayout)itemView.findViewById(R.id.rl_win_left);
            leftName = (TextView)itemView.findViewById(R.id.tv_name_left);
            leftLocation = (TextView)itemView.findViewById(R.id.tv_location_left);
            rightLogo = (ImageView)itemView.findViewById(R.id.iv_character_right);
            rightWin = (TextView)itemView.findViewById(R.id.tv_win_right);
            rightWinLayout = (RelativeLayout)itemView.findViewById(R.id.rl_win_right);
            rightName = (TextView)itemView.findViewById(R.id.tv_name_right);
            rightLocation = (TextView)itemView.findViewById(R.id.tv_location_right);
            leftResult = (ImageView)itemView.findViewById(R.id.iv_match_result_left);
            rightResult = (ImageView)itemView.findViewById(R.id.iv_match_result_right);
            weightClass = (TextView)itemView.findViewById(R.id.tv_weight);
            videoLayout = (LinearLayout)itemView.findViewById(R.id.ll_back_view);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }
}
