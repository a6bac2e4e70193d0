/*
 * Date header row for DateHeaderItem2, returning its date and title strings unchanged.
 */
package com.mivaro.live.entity;

import com.mivaro.live.logic.model.DateHeaderItem2;

public class LiveRotationDateHeaderItemData implements DateHeaderItem2.DateHeaderData {

    public String date;
    public String title;

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
