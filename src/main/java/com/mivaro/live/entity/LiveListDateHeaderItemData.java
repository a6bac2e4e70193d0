package com.mivaro.live.entity;

import com.mivaro.live.logic.model.DateHeaderItem;
import com.mivaro.live.logic.model.FavorDateHeaderItem;

/**
 * The date header row of the live lists, the favourite list's too. Two headers are equal when
 * their dates are, so a header can be found again in a rebuilt list with indexOf.
 */
public class LiveListDateHeaderItemData implements DateHeaderItem.DateHeaderData, FavorDateHeaderItem.FavorDateData {
    public String date;

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LiveListDateHeaderItemData)) {
            return false;
        }
        LiveListDateHeaderItemData other = (LiveListDateHeaderItemData) o;
        return date == null ? other.date == null : date.equals(other.date);
    }

    @Override
    public int hashCode() {
        return date == null ? 0 : date.hashCode();
    }
}
