package com.mivaro.live2.entity.result;

import android.os.Parcel;
import android.os.Parcelable;

/** An ad slot of the chat room; travels inside RoomInfoData's parcel. No screen reads its fields yet. */
public class AdInfo implements Parcelable {

    public AdInfo() {
    }

    protected AdInfo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        @Override
        public AdInfo createFromParcel(Parcel in) {
            return new AdInfo(in);
        }

        @Override
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };
}
