package com.mivaro.live.logic.model;

import com.mivaro.live.logic.model.base.ItemTypeResolver;
import com.mivaro.live.logic.model.base.ListEntity;
import com.mivaro.live.logic.model.base.ListItemPresenter;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Builds presenters for the rotation detail list: entities implementing DateHeaderItem2's data
 * interface get a date header, and those implementing ProgramData get a program row. Any other
 * entity gets null, and getAllItemType lists exactly these two classes.
 */
public class RotationDetaillItemFactory extends ItemTypeResolver<ListItemPresenter> implements Serializable {

    @Override
    protected ListItemPresenter getListItemImpl(ListEntity listItem) {
        // The date-header check comes first, so an entity implementing both interfaces is shown as
        // a header.
        if (listItem instanceof DateHeaderItem2.DateHeaderData) {
            return new DateHeaderItem2((DateHeaderItem2.DateHeaderData) listItem);
        } else if (listItem instanceof RotationProgramModel.ProgramData) {
            return new RotationProgramModel((RotationProgramModel.ProgramData) listItem);
        }
        return null;

    }

    @Override
    protected List<Class> getAllItemType() {
        return Arrays.asList(DateHeaderItem2.class, RotationProgramModel.class);
    }
}
