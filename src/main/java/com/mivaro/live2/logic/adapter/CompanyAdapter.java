/*
 * Shows company names as a list with one highlighted row and reports taps to an optional listener.
 * The selected index is the state that binding and clicks share. Binding paints the row at that
 * index white and the others light gray. A tap on a name stores its position, redraws all rows so
 * the old highlight clears, then passes the tapped entry on. Callers can also move the highlight
 * and read the highlighted entry's id.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.entity.PlayAndCompanyEntity;

import java.util.List;

/**
 * 盘口
 *
 */

public class CompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; counts and binding read this list directly.
     */
    private List<PlayAndCompanyEntity.CompanyListEntity> companies;
    private Context context;
    private OnCompanySelectListener listener;
    /**
     * Starts at 0, so the first company is highlighted before any tap.
     */
    private int selectedPosition = 0;

    public CompanyAdapter(Context context, List<PlayAndCompanyEntity.CompanyListEntity> companyList) {
        super();
        this.context = context;
        this.companies = companyList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CompanyViewHolder(LayoutInflater.from(context).inflate(
                R.layout.odds_company_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CompanyViewHolder) {
            final CompanyViewHolder companyViewHolder = (CompanyViewHolder) holder;
            companyViewHolder.nameView.setText(companies.get(position).companyName);
            if (selectedPosition == position) {
                // White marks the selected row; every other row gets the light gray below.
                companyViewHolder.rootView.setBackgroundColor(Color.rgb(255, 255, 255));
            } else {
                companyViewHolder.rootView.setBackgroundColor(Color.rgb(241, 241, 241));
            }
            // Only the name text takes the tap, not the whole row.
            companyViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    // A full refresh is needed because the previously selected row, wherever it
                    // is, must lose its white background.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onCompanySelected(companies.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }

    public void setOnCompanySelectListener(
            OnCompanySelectListener listener) {
        this.listener = listener;
    }

    /**
     * Requires a non-empty list and an in-range selection, or get throws
     * IndexOutOfBoundsException.
     */
    public String getSelectedCompanyId() {
        return companies.get(selectedPosition).companyId;
    }

    /**
     * Moves the highlight without calling the listener.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public static class CompanyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private LinearLayout rootView;

        public CompanyViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_company);
            rootView = (LinearLayout) itemView.findViewById(R.id.root);
        }
    }

    public interface OnCompanySelectListener {
        void onCompanySelected(PlayAndCompanyEntity.CompanyListEntity company);
    }


}
