package com.mivaro.live.logic.model;

import com.mivaro.live.logic.model.base.ItemTypeResolver;
import com.mivaro.live.logic.model.base.ListEntity;
import com.mivaro.live.logic.model.base.ListItemPresenter;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Builds presenters for the rotation list by testing the entity against three data interfaces in
 * order: header, recent rotation and channel. The first match wins and anything else yields null.
 * getAllItemType names the same three presenter classes.
 */
public class RotationItemFactory extends ItemTypeResolver<ListItemPresenter> implements Serializable {

    @Override
    protected ListItemPresenter getListItemImpl(ListEntity listItem) {
        // An entity implementing more than one of these interfaces is built as the earliest one
        // checked, so the header takes priority.
        if (listItem instanceof RotationHeaderItem.RotationHeaderData) {
            return new RotationHeaderItem((RotationHeaderItem.RotationHeaderData) listItem);
        } else if (listItem instanceof RecentRotationModel.RecentRotationData) {
            return new RecentRotationModel((RecentRotationModel.RecentRotationData) listItem);
        } else if (listItem instanceof RotationChannelItem.RotationChannelData) {
            return new RotationChannelItem((RotationChannelItem.RotationChannelData) listItem);
        }
        // Entities outside the three interfaces return null instead of a presenter.
        return null;

    }

    @Override
    protected List<Class> getAllItemType() {
        return Arrays.asList(RotationHeaderItem.class, RecentRotationModel.class, RotationChannelItem.class);
    }
}
