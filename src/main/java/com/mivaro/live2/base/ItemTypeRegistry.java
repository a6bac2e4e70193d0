/*
 * Maps a row model's class to an integer view type, using its index in the list a subclass
 * supplies.
 */
package com.mivaro.live2.base;

import java.util.List;

/**
 * Item type registry
 */
public abstract class ItemTypeRegistry {

    int getItemTypeCount() {
        return getItemClasses().size();
    }

    public int getItemType(BaseItem model) {
        // Matching uses the exact runtime class, so a subclass of a listed class is not found.
        // Unknown classes fall back to 0, the same type as the first entry.
        int type = getItemClasses().indexOf(model.getClass());
        return type != -1 ? type : 0;
    }

    protected abstract List<Class> getItemClasses();

}
