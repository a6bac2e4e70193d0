/*
 * Lists the event's sessions as collapsible rows, each showing a name, a start time and a nested
 * list of that session's bouts. Every bind gives the nested list a new AgainstAdapter. Expanded
 * state lives in each SessionListBean's isShow flag, so it follows the session through row
 * recycling. The constructor expands sessions whose type equals FLAG_LIVING. A row tap records a
 * tracking event, then toggles the flag, the nested list's visibility and the arrow in place.
 */
package com.mivaro.live2.logic.adapter;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.UFCDataBean;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleAdapter extends RecyclerView.Adapter
{
    private List<UFCDataBean.SessionListBean> sessions;
    private Context context;
    //event事件的参数
    private static final String FLAG_NOT_STARTED = "0";
    private static final String FLAG_LIVING = "1";
    private static final String FLAG_FINISHED = "2";
    //是否显示详情信息
    private boolean showResult = false;
    //是否可以播放视频
    private boolean enableVideo;
    //埋点信息
    private LiveDetailEntity entity;
    private LiveDetailViewModel viewModel;

    /**
     * The context must be an AppCompatActivity, since it is cast to one. The loop edits the
     * caller's beans directly and only ever sets isShow to true. For example, types "1","2","1"
     * expand the first and third sessions, and a session already marked shown stays shown.
     */
    public ScheduleAdapter(List<UFCDataBean.SessionListBean> sessions , Context context , boolean showResult,
                           boolean enableVideo)
    {
        this.sessions = sessions;
        this.context = context;
        this.showResult = showResult;
        this.enableVideo = enableVideo;
        AppCompatActivity activity = (AppCompatActivity)context;
        if(activity != null) viewModel = ViewModelProviders.of(activity).get(LiveDetailViewModel.class);
        entity = viewModel.getLiveDetailEntity();
        //sessionType为1的场次默认展开
        if(sessions != null)
        {
            for(int i = 0 ; i < sessions.size() ; i++)
            {
                UFCDataBean.SessionListBean sessionListBean = sessions.get(i);
                if(FLAG_LIVING.equals(sessionListBean.sessionType)) sessionListBean.isShow = true;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent , int viewType)
    {
        // Inflated without a parent, so the layout's root layout_ attributes are not applied and
        // RecyclerView gives the row default params.
        View view = LayoutInflater.from(context).inflate(R.layout.live_recycler_item_ufc_shedule, null);
        RecyclerView.ViewHolder holder = new ScheduleHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder , int position)
    {
        // The cast holds because onCreateViewHolder only creates ScheduleHolder.
        ScheduleHolder h = (ScheduleHolder)holder;
        //取到当前显示的session
        final UFCDataBean.SessionListBean session = sessions.get(position);
        if(session != null)
        {
            //赋值场次名称
            String name = session.sessionName;
            h.nameView.setText(TextUtils.isEmpty(name) ? "" : name);
            //赋值场次时间
            String time = session.sessionStartTime;
            h.timeView.setText(TextUtils.isEmpty(time) ? "" : time);
            //设置场次区域数据
            AgainstAdapter adapter = new AgainstAdapter(session.againstList,context,showResult,enableVideo);
            // showResult is read at bind time, so setShowResult affects only rows bound after it
            // is called.
            h.againstList.setAdapter(adapter);
            //是否展开部分
            if(session.isShow)
            {
                // Visibility and arrow are set from the session's own flag on every bind, so a
                // recycled holder never shows another session's expanded state.
                h.againstList.setVisibility(View.VISIBLE);
                h.arrowView.setImageResource(R.drawable.live_icon_cate_schedule_arrow_up);
            } else
            {
                h.againstList.setVisibility(View.GONE);
                h.arrowView.setImageResource(R.drawable.live_icon_cate_schedule_arrow_down);
            }
            //item点击
            h.rootLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    //埋点传参数
                    String matchStatus = entity == null ? "" : "1".equals(entity.type) ? entity.liveFlag : entity.matchStatus;
                    String matchStatusStr =
                            TextUtils.equals(matchStatus,FLAG_NOT_STARTED) ?
                            "" :
                                      TextUtils.equals(matchStatus,FLAG_LIVING) ?
                                      "" :
                                                TextUtils.equals(matchStatus,FLAG_FINISHED) ?
                                                "" :
                                                          "";
                    String sessionEventId = "";
                    // The event id depends on session type "3", "2" or "1" and on isShow read
                    // before the toggle below, so it reflects the state the user tapped from.
                    // Other session types keep the initial id.
                    if("3".equals(session.sessionType)) sessionEventId =
                            session.isShow ? 
                            "" : 
                                         "";
                    else if("2".equals(session.sessionType)) sessionEventId =
                            session.isShow ? 
                            "" : 
                                         "";
                    else if("1".equals(session.sessionType)) sessionEventId =
                            session.isShow ? 
                            "" :
                                         "";

                    // Tracking runs only when the entity and its section info exist, and it sends
                    // the match id as a parameter.
                    if(entity != null && entity.sectionInfo != null)
                    {
                        String nodeId = entity.sectionInfo.id == null ? "" : entity.sectionInfo.id;
                        Map<String,Object> params = new HashMap<>();
                        params.put("matchID",entity.sectionInfo.sdspMatchId);

                        StatisticTracker.trackPageClickWithParams(context,sessionEventId,
                                "" + matchStatusStr + "" + nodeId ,params);
                    }

                    // The bean and the views are updated directly, without a notify, so the change
                    // shows at once and the next bind reproduces it from isShow.
                    if(session.isShow)
                    {
                        session.isShow = false;
                        h.againstList.setVisibility(View.GONE);
                        h.arrowView.setImageResource(R.drawable.live_icon_cate_schedule_arrow_down);

                    } else
                    {
                        session.isShow = true;
                        h.againstList.setVisibility(View.VISIBLE);
                        h.arrowView.setImageResource(R.drawable.live_icon_cate_schedule_arrow_up);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        return sessions == null ? 0 : sessions.size();
    }

    /**
     * No notify is issued, so rows already bound keep their current AgainstAdapter until they
     * rebind.
     */
    public void setShowResult(boolean flag)
    {
        showResult = flag;
    }

    static class ScheduleHolder extends RecyclerView.ViewHolder
    {
        View itemView;
        TextView nameView;
        TextView timeView;
        ImageView arrowView;
        LinearLayout rootLayout;
        RecyclerView againstList;

        /**
         * Each holder builds its own vertical layout manager once. Turning off nested scrolling
         * keeps the inner list out of nested scrolling with the outer list.
         */
        ScheduleHolder(View itemView)
        {
            super(itemView);
            this.itemView = itemView;
            nameView = (TextView)itemView.findViewById(R.id.tv_match_name);
            timeView = (TextView)itemView.findViewById(R.id.tv_match_time);
            arrowView = (ImageView)itemView.findViewById(R.id.iv_arrow);
            rootLayout = (LinearLayout)itemView.findViewById(R.id.ll_root);
            againstList = (RecyclerView)itemView.findViewById(R.id.rv_against);
            //场次的小列表布局
            againstList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            //关闭嵌套滑动
            againstList.setNestedScrollingEnabled(false);
        }
    }
}
