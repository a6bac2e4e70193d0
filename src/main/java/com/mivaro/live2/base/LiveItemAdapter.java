/*
 * RecyclerView adapter that renders row models by delegating to each one. The registry turns a
 * row's class into a view type, the row at the last queried position supplies its layout and
 * ViewHolder, and binding is handed back to the row. A nested decoration spaces the rows and
 * paints the gaps between them.
 */
package com.mivaro.live2.base;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * LiveItemAdapter负责所有Item类型的渲染
 */
public class LiveItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BaseItem> items = new ArrayList<>();
    private int lastPosition;
    private ItemTypeRegistry itemTypes;

    public BaseItem getItem(int position) {
        // Null when the list is empty; a position outside a non-empty list throws
        // IndexOutOfBoundsException.
        return items == null || items.isEmpty() ? null : items.get(position);
    }

    public void setItems(List<BaseItem> itemList) {
        // A null or empty list is ignored, so the rows shown before stay. A non-empty list is kept
        // by reference, not copied.
        if (itemList != null && itemList.size() > 0) {
            this.items = itemList;
            notifyDataSetChanged();
        }
    }

    public void setItemTypes(ItemTypeRegistry itemTypes) {
        this.itemTypes = itemTypes;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Remembered for onCreateViewHolder, which relies on RecyclerView asking for the view type
        // of a position just before creating a holder for it.
        lastPosition = position;

        return itemTypes == null || items == null || items.size() <= 0 ? super.getItemViewType(position)
                : itemTypes.getItemType(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row at lastPosition inflates its own layout. Full width and wrap-content height then
        // replace the layout params taken from the layout file.
        BaseItem item = items.get(lastPosition);
        View view = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutId(), parent, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item.getViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (items == null || items.size() == 0) {
            return;
        }
        items.get(position).onBindViewHolder(holder, position);
    }

    public static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private final Paint paint;

        public ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
            this.paint = new Paint();
            paint.setColor(Color.rgb(242, 242, 242));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Each row gets half the spacing above and below, except the first has no top gap and
            // the last no bottom gap. With spacing 20, two neighbours sit 10 + 10 = 20 apart.
            outRect.set(0, position == 0 ? 0 : spacing / 2, 0, position == parent.getAdapter().getItemCount() - 1 ? 0 : spacing / 2);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int childCount = parent.getChildCount();
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            // Paints a light grey band of height spacing under every visible child except the
            // last, across the padded width, filling the gaps set in getItemOffsets.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                c.drawRect(left, child.getBottom(), right, child.getBottom() + spacing, paint);
            }
        }
    }
}
