/*
 * Feeds a scoreboard list to a RecyclerView, picking a layout and holder for each item from its
 * model's type field. setData swaps in a new list and redraws everything. Binding hands each model
 * to its holder, and only match rows get their position stored as a view tag and this adapter set
 * as their click handler. A click reads that tag back and passes the model at that position to the
 * registered listener, if any.
 */
package com.mivaro.statistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.live.R;
import com.mivaro.statistics.adapter.holder.ScoreBoardBaseViewHolder;
import com.mivaro.statistics.adapter.holder.ScoreBoardViewHolder;
import com.mivaro.statistics.modle.ScoreBoardItemBaseModel;
import com.mivaro.statistics.modle.ScoreBoardItemMatchModel;

import java.util.ArrayList;

/**
 * @title 积分榜 Adapter
 * @packageName com.mivaro.statistics.adapter
 */
public class ScoreBoardAdapter extends RecyclerView.Adapter<ScoreBoardBaseViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, not copied; null counts as an empty list, and changes the caller makes
     * later appear only after a notify call.
     */
    public ArrayList<ScoreBoardItemBaseModel> mDatas;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(ScoreBoardItemMatchModel model);
    }

    public ScoreBoardAdapter(Context ctx) {
        mContext = ctx;
        layoutInflater = LayoutInflater.from(ctx);
    }

    public void setData(ArrayList<ScoreBoardItemBaseModel> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ScoreBoardBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ScoreBoardBaseViewHolder viewHolder = null;
        // 1: 标题, 3: 底部, 4: 空数据, 其余: 比赛条目
        if (viewType == 1) {
            View view = layoutInflater.inflate(R.layout.score_board_item_title_view_holder_laout, parent, false);
            viewHolder = new ScoreBoardBaseViewHolder(mContext, view);
        } else if (viewType == 3) {
            View view = layoutInflater.inflate(R.layout.score_board_item_view_type_footer_layout, parent, false);
            viewHolder = new ScoreBoardBaseViewHolder(mContext, view);
        } else if (viewType == 4) {
            View view = layoutInflater.inflate(R.layout.score_board_item_empty_view_holder_layout, parent, false);
            viewHolder = new ScoreBoardBaseViewHolder(mContext, view);
        } else {
            View view = layoutInflater.inflate(R.layout.score_board_item_match_view_holder_laout, parent, false);
            viewHolder = new ScoreBoardViewHolder(mContext, view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ScoreBoardBaseViewHolder holder, int position) {
        // The flag is true for every row except the last two; with 5 items, positions 0-2 get true
        // and positions 3-4 get false.
        holder.bind((mDatas.get(position)), position < mDatas.size() - 2);
        if (holder instanceof ScoreBoardViewHolder) {
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView asks for types only at positions below getItemCount, which is zero when
        // mDatas is null, so the null case doesn't reach this line; the value picks the branch in
        // onCreateViewHolder.
        return mDatas.get(position).type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The position comes from the tag set in onBindViewHolder, which is set only on
            // ScoreBoardViewHolder rows.
            mListener.onItemClick((ScoreBoardItemMatchModel) mDatas.get((Integer) v.getTag()));
        }
    }
}
