/*
 * Shows match video categories as tappable labels. A tap on a category other than selectedPosition
 * is reported to every registered listener with that category's competitionId and position.
 * Highlighting comes from each category's flag field, while the tap check uses selectedPosition.
 * The two are set independently, and the adapter never changes either one itself, so callers must
 * update them.
 */
package com.mivaro.live.logic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.entity.result.MatchVideoCategory;

import java.util.ArrayList;
import java.util.List;

public class MatchVideoCategoryAdapter extends RecyclerView.Adapter<MatchVideoCategoryAdapter.CategoryViewHolder> {
    private List<MatchVideoCategory> categories;
    private Context context;
    /**
     * Starts at 0, so a tap on the first row is ignored until a caller moves the selection.
     */
    private int selectedPosition = 0 ;
    private List<CategorySelectListener> listeners = new ArrayList<CategorySelectListener>();

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        bindCategory(holder,position);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryHolder(parent,viewType);
    }

    public MatchVideoCategoryAdapter(List<MatchVideoCategory> data, Context context) {
        this.categories = data;
        this.context = context;
    }

    public CategoryViewHolder createCategoryHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.review_item, parent, false);
        CategoryViewHolder pvh = new CategoryViewHolder(v);
        return pvh;
    }

    /**
     * A flag equal to 1 gives the highlighted background drawable and text color; any other value
     * gives a white background and a plain text color.
     */
    public void bindCategory(final CategoryViewHolder holder, final int position) {
        //判断是否选中
        if(categories.get(position).flag==1){
            holder.label.setBackgroundResource(R.drawable.review_item_bg);
            holder.label.setTextColor(Color.rgb(253,68,64));
        }else {
            holder.label.setBackgroundColor(Color.rgb(255,255,255));
            holder.label.setTextColor(Color.rgb(96,96,96));
        }
        holder.label.setText(categories.get(position).competitionName);

        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps are ignored when the list is empty or when no listener is registered.
                if(categories.size() <position || categories.size()==0 || listeners.size()==0){
                    return ;
                }
                // Tapping the current selection does nothing; the listeners decide what a new
                // selection means.
                if(position == selectedPosition){
                    return ;
                }
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onCategorySelected(categories.get(position).competitionId,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // categories must be non-null here, both as passed to the constructor and to
        // setCategories.
        return categories.size();
    }

    public void addCategorySelectListener(CategorySelectListener categorySelectListener){
        // A listener already present by equals is skipped, so each listener is called once per
        // tap.
        if(!listeners.contains(categorySelectListener)){
            listeners.add(categorySelectListener);
        }
    }

    /**
     * Replaces the list by reference and rebinds everything, leaving selectedPosition as it was.
     */
    public void setCategories(List<MatchVideoCategory> newData){
        this.categories = newData;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public interface CategorySelectListener {
        void onCategorySelected(String category,int position);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder{
        TextView label;

        public CategoryViewHolder(View itemView){
            super(itemView);
            label = (TextView)itemView.findViewById(R.id.tv);
        }
    }
}
