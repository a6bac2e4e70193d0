/*
 * Wraps a list of PropInfoList so the whole list can travel through a Parcel. writeToParcel writes
 * it as a typed list, and the constructor rebuilds it with PropInfoList.CREATOR; setData replaces
 * the list.
 */
package com.mivaro.live2.entity.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PropListData implements Parcelable {

    private List<PropInfoList> list;

    protected PropListData(Parcel in) {
        // createTypedArrayList returns null when a null list was written, so getList may return
        // null.
        list = in.createTypedArrayList(PropInfoList.CREATOR);
    }

    public static final Creator<PropListData> CREATOR = new Creator<PropListData>() {
        @Override
        public PropListData createFromParcel(Parcel in) {
            return new PropListData(in);
        }

        @Override
        public PropListData[] newArray(int size) {
            return new PropListData[size];
        }
    };

    public List<PropInfoList> getList() {
        return list;
    }

    public void setData(List<PropInfoList> data) {
        this.list = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }
}
