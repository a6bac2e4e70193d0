/*
 * Wraps a rotation channel row for RotationItemModel. It holds an id, an icon, a title, and the
 * current and next TvSectionInfo programmes, and each getter returns its field unchanged.
 */
package com.mivaro.live.entity;

import com.mivaro.live.logic.model.RotationItemModel;

public class LiveListRotationItemData implements RotationItemModel.RotationItemData {
    public String id;
    public String rotationIcon;
    public String rotationTitle;
    /**
     * Programme now airing. It and rotationNext may be null if the source gives no schedule.
     */
    public LiveListResultEntity.TvSectionInfo rotationCurrent;
    public LiveListResultEntity.TvSectionInfo rotationNext;

    @Override
    public String getRotationId() {
        return id;
    }

    @Override
    public String getRotationIcon() {
        return rotationIcon;
    }

    @Override
    public String getRotationTitle() {
        return rotationTitle;
    }

    @Override
    public LiveListResultEntity.TvSectionInfo getRotationCurrent() {
        return rotationCurrent;
    }

    @Override
    public LiveListResultEntity.TvSectionInfo getRotationNext() {
        return rotationNext;
    }

}
