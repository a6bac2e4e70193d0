/*
 * Binds a compact rotation row that shows only the name of the section now playing. bind first
 * fills the text through bindCurrent, which hides the whole row when the item is null. It then
 * wires the click handler only if the row is still visible, so a hidden row gets no handler here.
 */
package com.mivaro.live.logic.model;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live.entity.LiveListResultEntity;
import com.mivaro.live.logic.model.base.ListEntity;
import com.mivaro.live.logic.model.base.ListItemPresenter;

public class RotationItemModel<A> extends ListItemPresenter {

    public RotationItemModel(RotationItemData item) {
        super(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_list_rotation_item_new;
    }

    @Override
    public RotationItemHolder createHolder(View view) {
        return new RotationItemHolder(view);
    }

    public static class RotationItemHolder<A> extends ListItemHolder<RotationItemData, RotationItemListener, A> {

        public TextView currentText;

        public RotationItemHolder(View itemView) {
            super(itemView);
            currentText = (TextView) itemView.findViewById(R.id.current);
        }

        @Override
        public void bind(final RotationItemData data, @Nullable final RotationItemListener listener, Context context, A a) {
            bindCurrent(data, context);

            // This check must come after bindCurrent. bindCurrent sets the row GONE for a null
            // item, so this test skips the click setup for that case.
            if (itemView.getVisibility() == View.VISIBLE) {
                itemView.setBackgroundResource(R.drawable.click_bg);
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(data);
                    }
                });
            }
        }

        /**
         * A null item sets the row GONE and leaves the text untouched. An item with no current
         * section shows empty text, so a recycled row drops the old name.
         */
        public void bindCurrent(RotationItemData data, Context context) {
            if (data == null) {
                itemView.setVisibility(View.GONE);
            } else {
                currentText.setText(data.getRotationCurrent() == null ? ""
                        : data.getRotationCurrent().sectionName);
            }
        }
    }

    public interface RotationItemListener<A> extends ItemCallback {

        void onItemClick(RotationItemData data);
    }

    public interface RotationItemData extends ListEntity {

        String getRotationId();

        String getRotationIcon();

        String getRotationTitle();

        LiveListResultEntity.TvSectionInfo getRotationCurrent();

        LiveListResultEntity.TvSectionInfo getRotationNext();
    }
}
