/*
 * Maps list items to ListView view types. Subclasses supply the item for an entity and the ordered
 * list of item classes, and an item's type is its class's index in that list.
 */
package com.mivaro.live.logic.model.base;

import java.util.List;

public abstract class ItemTypeResolver<T extends ListItem> {

    public final T getListItem(ListEntityWrapper entity) {
        return getListItem(entity.getEntity());
    }

    public final T getListItem(ListEntity e) {
        return getListItemImpl(e);
    }

    protected abstract T getListItemImpl(ListEntity e);

    /**
     *
     * @param item
     * @return value >= 0
     */
    int getItemType(ListItem item) {
        // indexOf compares exact classes, so an unlisted class, a subclass included, maps to type
        // 0.
        int index = getAllItemType().indexOf(item.getClass());
        return index == -1 ? 0 : index;
    }

    boolean isItemViewTypePinned(int position) {
        return PinnedListItem.class.isAssignableFrom(getAllItemType().get(position));
    }

    int getItemTypeCount() {
        return getAllItemType().size();
    }

    /**
     *
     * @return item type class
     */
    protected abstract List<Class> getAllItemType();
}
