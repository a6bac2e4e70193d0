/*
 * Serializable rotation channel row for RotationChannelItem. It carries the channel id, icon,
 * title, the current and next sections, and whether the channel is playing. Each getter returns
 * its field unchanged.
 */
package com.mivaro.live.entity;

import com.mivaro.live.logic.model.RotationChannelItem;

import java.io.Serializable;

public class LiveRotationChannelItemData implements RotationChannelItem.RotationChannelData, Serializable {

    public String rotationChannelId;
    public String rotationIcon;
    public String rotationTitle;
    public LiveRotationListResultEntity.LiveRotationSection currentSection;
    public LiveRotationListResultEntity.LiveRotationSection nextSection;
    /**
     * Public field behind isPlaying(). Nothing here sets it, so it is false until a caller assigns
     * it.
     */
    public boolean isPlaying;

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public String getRotationId() {
        return rotationChannelId;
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
    public LiveRotationListResultEntity.LiveRotationSection getRotationCurrent() {
        return currentSection;
    }

    @Override
    public LiveRotationListResultEntity.LiveRotationSection getRotationNext() {
        return nextSection;
    }
}
