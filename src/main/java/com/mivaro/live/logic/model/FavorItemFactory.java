/*
 * Chooses the presenter for each entity in the favorites list by testing which data interface the
 * entity implements. The favorites date header is used here in place of the plain one.
 * getAllItemType lists the same four presenter classes that getListItemImpl can return.
 */
package com.mivaro.live.logic.model;

import com.mivaro.live.logic.model.base.ItemTypeResolver;
import com.mivaro.live.logic.model.base.ListEntity;
import com.mivaro.live.logic.model.base.ListItemPresenter;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class FavorItemFactory extends ItemTypeResolver<ListItemPresenter> implements Serializable{

    @Override
    protected ListItemPresenter getListItemImpl(ListEntity listItem) {
        // The checks run in order and the first match wins, so an entity implementing both
        // LiveNoVsItemData and VsItemData becomes a LiveListNoVsItem.
        if (listItem instanceof LiveListNoVsItem.LiveNoVsItemData) {
            return new LiveListNoVsItem((LiveListNoVsItem.LiveNoVsItemData) listItem);
        } else if (listItem instanceof VsItemAdapter.VsItemData) {
            return new VsItemAdapter((VsItemAdapter.VsItemData) listItem);
        } else if (listItem instanceof LiveVsItem.LiveVsItemData) {
            return new LiveVsItem((LiveVsItem.LiveVsItemData)listItem);
        } else if (listItem instanceof FavorDateHeaderItem.FavorDateData) {
            return new FavorDateHeaderItem(listItem);
        }
        // An entity that matches none of the four interfaces yields null.
        return null;
    }

    @Override
    protected List<Class> getAllItemType() {
        return Arrays.asList(LiveListNoVsItem.class,
                VsItemAdapter.class,
                FavorDateHeaderItem.class,
                LiveVsItem.class);
    }
}
