/*
 * A chat phrase that can be parcelled: writeToParcel writes hotValue as its single string, and
 * CREATOR rebuilds the object through the Parcel constructor, which reads that same string back.
 */
package com.mivaro.live2.entity.result;

import android.os.Parcel;
import android.os.Parcelable;

/** A ready-made chat phrase of the room; travels inside RoomInfoData's parcel. */
public class CommonWordsModel implements Parcelable {
    public String hotValue;

    public CommonWordsModel() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, so any new field must go into both at
     * the same position or the values shift.
     */
    protected CommonWordsModel(Parcel in) {
        hotValue = in.readString();
    }

    public String getHotValue() {
        return hotValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hotValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommonWordsModel> CREATOR = new Creator<CommonWordsModel>() {
        @Override
        public CommonWordsModel createFromParcel(Parcel in) {
            return new CommonWordsModel(in);
        }

        @Override
        public CommonWordsModel[] newArray(int size) {
            return new CommonWordsModel[size];
        }
    };
}
