/*
 * Feeds a SuningPinnedSectionListView from a list of ListItem presenters. View types and the
 * pinned check go through the ItemTypeResolver. getView and getSectionView both inflate or reuse a
 * row, take its holder from the view tag and let the presenter bind it. They differ only in
 * marking a PinnedHolder as not pinned or pinned, and the adapter passes itself as the extra bind
 * argument.
 */
package com.mivaro.live.logic.model.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivaro.live.logic.model.base.ListItem.ListItemHolder;
import com.mivaro.live.view.SuningPinnedSectionListView;

import java.util.List;

public class SuningPinnedListAdapter extends BaseAdapter implements
        SuningPinnedSectionListView.SunningPinnedSectionListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ListItem> items;
    private ItemTypeResolver resolver;
    private SuningPinnedSectionListView listView;

    /**
     * The context and inflater are read once here from the fragment's activity. The caller's list
     * is kept as is, not copied.
     */
    public SuningPinnedListAdapter(Fragment fragment,
            SuningPinnedSectionListView listView, List<ListItem> items,
            ItemTypeResolver r) {
        this.context = fragment.getActivity();
        this.inflater = LayoutInflater.from(fragment.getActivity());
        this.items = items;
        this.resolver = r;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ListItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = getItemAt(position);
        return resolver.getItemType(item);
    }

    @Override
    public int getViewTypeCount() {
        return resolver.getItemTypeCount();
    }

    /**
     * Passes the list position straight to the resolver, which uses it as an index into its item
     * class list.
     */
    @Override
    public boolean isItemViewTypePinned(int position) {
        return resolver.isItemViewTypePinned(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = getItemAt(position);
        // A new view gets its holder from this position's presenter and stores it in the tag. A
        // recycled view keeps the holder it was built with, and ListView hands back only views of
        // the same view type.
        if (convertView == null) {
            convertView = inflater.inflate(item.getLayoutId(), null);
            convertView.setTag(item.createHolder(convertView));
        }
        ListItemHolder holder = (ListItemHolder) convertView.getTag();
        if (holder instanceof PinnedListItem.PinnedHolder) {
            ((PinnedListItem.PinnedHolder) holder).setPinned(false);
        }
        item.bind(holder, context, this);
        return convertView;
    }

    @Override
    public View getSectionView(int position, View convertView, ViewGroup parent) {
        ListItem item = getItemAt(position);
        if (convertView == null) {
            convertView = inflater.inflate(item.getLayoutId(), null);
            convertView.setTag(item.createHolder(convertView));
        }
        ListItemHolder holder = (ListItemHolder) convertView.getTag();
        if (holder instanceof PinnedListItem.PinnedHolder) {
            ((PinnedListItem.PinnedHolder) holder).setPinned(true);
        }
        item.bind(holder, context, this);
        return convertView;
    }
}
