/*
 * Parcelable holder of four string fields for a chat room topic, so it can be passed between
 * Android components inside a Bundle or Intent.
 */
package com.mivaro.live2.entity.result;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomTopic implements Parcelable {
    public String topicId;
    public String keyword;
    public String content;
    public String updateTime;

    /**
     * Reads the four strings in exactly the order writeToParcel writes them, because Parcel values
     * are read by position and swapping either side would put values in the wrong fields.
     */
    public ChatRoomTopic(Parcel in) {
        topicId = in.readString();
        keyword = in.readString();
        content = in.readString();
        updateTime = in.readString();
    }

    public static final Creator<ChatRoomTopic> CREATOR = new Creator<ChatRoomTopic>() {
        @Override
        public ChatRoomTopic createFromParcel(Parcel in) {
            return new ChatRoomTopic(in);
        }

        @Override
        public ChatRoomTopic[] newArray(int size) {
            return new ChatRoomTopic[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topicId);
        dest.writeString(keyword);
        dest.writeString(content);
        dest.writeString(updateTime);
    }
}
