package com.mivaro.live.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/** Adapter of a PinnedSectionListView: which view types are section headers that stay pinned. */
public interface PinnedSectionListAdapter extends ListAdapter {

    boolean isItemViewTypePinned(int viewType);

    /** The view of the header at position as drawn pinned at the top of the list. */
    View getSectionView(int position, View convertView, ViewGroup parent);
}
