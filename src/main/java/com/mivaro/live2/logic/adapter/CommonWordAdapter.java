/*
 * Shows common phrases as tappable rows and reports the tapped row's position to an
 * OnWordClickListener. setWords swaps in a whole new list and calls notifyDataSetChanged, so every
 * visible row rebinds. onCreateViewHolder and onBindViewHolder delegate to inflateHolder and
 * bindWord. The list starts empty, so the adapter reports zero rows until setWords is called.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.entity.result.CommonWordsModel;

import java.util.ArrayList;
import java.util.List;

public class CommonWordAdapter extends RecyclerView.Adapter<CommonWordAdapter.WordHolder>
{
    /**
     * Starts as an empty list so getItemCount works before setWords. setWords stores the caller's
     * list reference directly rather than a copy.
     */
    private List<CommonWordsModel> words=new ArrayList<>();
    private Context context;
    private OnWordClickListener listener;

    public CommonWordAdapter(Context context)
    {
        this.context=context;
    }

    public void setWords(List<CommonWordsModel> words)
    {
        this.words=words;
        notifyDataSetChanged();
    }

    public void setOnWordClickListener(OnWordClickListener onWordClickListener)
    {
        listener=onWordClickListener;
    }

    public WordHolder inflateHolder(ViewGroup parent ,int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_common_word,parent,false);

        return new WordHolder(view);
    }

    /**
     * The position is captured at bind time. This stays correct because the only way to change the
     * list here, setWords, rebinds every row.
     */
    public void bindWord(WordHolder holder ,final int position)
    {
        holder.wordView.setText(words.get(position).getHotValue());
        holder.layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Only the index is passed, so the listener maps it back to its own copy of the
                // words. setOnWordClickListener must be called before any row is tapped, since
                // this call is not null-checked.
                listener.onWordClick(position);
            }
        });

    }

    @Override
    public void onBindViewHolder(WordHolder holder , int position)
    {
        bindWord(holder , position);
    }

    @Override
    public WordHolder onCreateViewHolder(ViewGroup parent , int viewType)
    {
        return inflateHolder(parent , viewType);
    }

    @Override
    public int getItemCount()
    {
        return words.size();
    }

    /**
     * Caches the text view and the clickable layout that bindWord fills and wires.
     */
    class WordHolder extends RecyclerView.ViewHolder
    {
        public TextView wordView;
        public LinearLayout layout;

        public WordHolder(View itemView)
        {
            super(itemView);
            wordView=(TextView)itemView.findViewById(R.id.tv_commonword);
            layout=(LinearLayout) itemView.findViewById(R.id.common_layout);
        }
    }

    public interface OnWordClickListener{
        void onWordClick(int position);
    }
}
