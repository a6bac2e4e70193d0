package com.mivaro.live.logic.model;

import com.mivaro.live.logic.model.base.ItemTypeResolver;
import com.mivaro.live.logic.model.base.ListEntity;
import com.mivaro.live.logic.model.base.ListItemPresenter;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Maps each entity in the main live list to its presenter by checking data interfaces in a fixed
 * order, and returns null when none match. getAllItemType names the same six presenter classes
 * that getListItemImpl can build.
 */
public class ItemFactory extends ItemTypeResolver<ListItemPresenter> implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized factories readable after the class's members
     * change.
     */
    private static final long serialVersionUID = 78644837897L;

    @Override
    protected ListItemPresenter getListItemImpl(ListEntity listItem) {
        // Order matters: the first interface the entity implements decides the presenter, so a
        // type implementing several data interfaces takes the earliest one checked.
        if (listItem instanceof LiveListNoVsItem.LiveNoVsItemData) {
            return new LiveListNoVsItem((LiveListNoVsItem.LiveNoVsItemData) listItem);
        } else if (listItem instanceof VsItemAdapter.VsItemData) {
            return new VsItemAdapter((VsItemAdapter.VsItemData) listItem);
        } else if (listItem instanceof DateHeaderItem.DateHeaderData) {
            return new DateHeaderItem(listItem);
        } else if (listItem instanceof LiveVsItem.LiveVsItemData) {
            return new LiveVsItem((LiveVsItem.LiveVsItemData)listItem);
        } else if (listItem instanceof RotationItemModel.RotationItemData) {
            return new RotationItemModel((RotationItemModel.RotationItemData)listItem);
        } else if (listItem instanceof AddAttentionItem.AddAttentionData) {
            return new AddAttentionItem(listItem);
        }
        // Entities that implement none of the six interfaces get null instead of a presenter.
        return null;
    }

    @Override
    protected List<Class> getAllItemType() {
        // The classes listed here are exactly the ones getListItemImpl can return, in a different
        // order from its checks.
        return Arrays.asList(LiveListNoVsItem.class,
                VsItemAdapter.class,
                DateHeaderItem.class,
                LiveVsItem.class,
                RotationItemModel.class,
                AddAttentionItem.class);
    }
}
