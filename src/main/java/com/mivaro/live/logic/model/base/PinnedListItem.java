/*
 * Marks presenters whose rows can be pinned as section headers. Its holder records whether the
 * current binding is the pinned copy, and the adapter sets that flag before each bind.
 */
package com.mivaro.live.logic.model.base;

import android.view.View;

public abstract class PinnedListItem<D extends ListEntity, C extends ListItemPresenter.ItemCallback, A> extends ListItemPresenter<D, C, A> {

    public PinnedListItem(D item) {
        super(item);
    }

    public static abstract class PinnedHolder<D, C, A> extends ListItem.ListItemHolder<D, C, A> {

        private boolean pinned;

        public PinnedHolder(View view) {
            super(view);
        }

        public boolean isPinned() {
            return pinned;
        }

        public void setPinned(boolean pinned) {
            this.pinned = pinned;
        }
    }
}
