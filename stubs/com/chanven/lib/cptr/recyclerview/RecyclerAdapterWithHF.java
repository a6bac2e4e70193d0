/*
 * Stand-in for com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF of chanven's
 * CommonPullToRefresh 1.1.x (not served): wraps an adapter with header views above and footer
 * views (the load-more footer) below its rows. Changes the inner adapter reports are passed on,
 * shifted by the headers.
 */
package com.chanven.lib.cptr.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps another adapter, putting header views before its rows and footer views after them, and
 * places each header or footer view into a new FrameLayout holder when it is bound. Positions are
 * passed to the inner adapter minus the header count. The inner adapter's range-change notices are
 * passed on shifted by that count, while its full changes and moves redraw every row. Adding a
 * view that is already a header or footer does nothing.
 */
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 7898;
    public static final int TYPE_FOOTER = 7899;

    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    private final RecyclerView.Adapter mAdapter;

    public RecyclerAdapterWithHF(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeadSize(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadSize(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadSize(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeader(View view) {
        if (!mHeaders.contains(view)) {
            mHeaders.add(view);
            notifyItemInserted(mHeaders.size() - 1);
        }
    }

    public void removeHeader(View view) {
        int index = mHeaders.indexOf(view);
        if (index >= 0) {
            mHeaders.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void addFooter(View view) {
        if (!mFooters.contains(view)) {
            mFooters.add(view);
            notifyItemInserted(getHeadSize() + getItemCountHF() + mFooters.size() - 1);
        }
    }

    public int getHeadSize() {
        return mHeaders.size();
    }

    public int getFootSize() {
        return mFooters.size();
    }

    /** The number of rows of the wrapped adapter, without headers and footers. */
    public int getItemCountHF() {
        return mAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeadSize() + getItemCountHF() + getFootSize();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadSize()) {
            return TYPE_HEADER;
        }
        if (position >= getHeadSize() + getItemCountHF()) {
            return TYPE_FOOTER;
        }
        return mAdapter.getItemViewType(position - getHeadSize());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new HeaderFooterViewHolder(frame);
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderFooterViewHolder) {
            View view = position < getHeadSize() ? mHeaders.get(position)
                    : mFooters.get(position - getHeadSize() - getItemCountHF());
            FrameLayout frame = (FrameLayout) holder.itemView;
            frame.removeAllViews();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            frame.addView(view);
            return;
        }
        mAdapter.onBindViewHolder(holder, position - getHeadSize());
    }

    static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
