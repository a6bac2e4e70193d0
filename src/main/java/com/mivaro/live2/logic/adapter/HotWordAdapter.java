/*
 * Shows hot words as tappable rows and hands the tapped word's text, not its position, to an
 * optional listener. The list is fixed at construction; no method here replaces it.
 * onCreateViewHolder and onBindViewHolder delegate to inflateHolder and bindHotWord.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.entity.result.HotWordListBean;

import java.util.List;

public class HotWordAdapter extends RecyclerView.Adapter<HotWordAdapter.HotWordHolder>
{

    private List<HotWordListBean.DataBean.HotWordsBean> hotWords;
    private Context context;
    private OnHotWordClickListener listener;



    public HotWordAdapter(Context context , List<HotWordListBean.DataBean.HotWordsBean> words)
    {
        this.context = context;
        this.hotWords = words;

    }

    @Override
    public void onBindViewHolder(HotWordHolder holder , int position)
    {
        bindHotWord(holder , position);
    }

    @Override
    public HotWordHolder onCreateViewHolder(ViewGroup parent , int viewType)
    {
        return inflateHolder(parent , viewType);
    }

    public HotWordHolder inflateHolder(ViewGroup parent , int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.hot_word_item_layout,parent,false);
        HotWordHolder holder = new HotWordHolder(view);
        return holder;
    }

    /**
     * The click listener sits on the text view itself. At tap time it reads the word at the
     * position captured during this bind.
     */
    public void bindHotWord(HotWordHolder holder , final int position)
    {
        holder.wordView.setText(hotWords.get(position).getHotValue());
        holder.wordView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The listener is optional; taps before setOnHotWordClickListener is called do
                // nothing.
                if(listener != null) listener.onHotWordClick(hotWords.get(position).getHotValue());
            }
        });
    }

    public void setOnHotWordClickListener(OnHotWordClickListener listener)
    {
        this.listener = listener;
    }

    class HotWordHolder extends RecyclerView.ViewHolder
    {
        private TextView wordView;

        public HotWordHolder(View view)
        {
            super(view);
            wordView = (TextView)view.findViewById(R.id.tv);
        }
    }


    public interface OnHotWordClickListener
    {
        void onHotWordClick(String hotWordText);
    }


    @Override
    public int getItemCount()
    {
        // A null list counts as zero rows.
        return hotWords == null ? 0 : hotWords.size();
    }
}
