/*
 * Read-only Parcelable holding eight configuration values, all kept as strings and exposed only
 * through getters. There are no setters, and the only constructor is the protected one that reads
 * from a Parcel, reached through CREATOR. Callers get the raw strings and must parse switches, the
 * input limit and the poll interval themselves.
 */
package com.mivaro.live2.entity.result;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigListModel implements Parcelable {
    private String chatRoomSwitch;
    private String emojiSwitch;
    private String hotWordSwitch;
    /**
     * Kept as a string, so a caller must parse it before using it as a number and must handle null
     * or non-numeric text.
     */
    private String inputLimit;
    private String pollSecond;
    private String propSwitch;
    private String pptySwitch;
    private String boxSwitch;

    public String getChatRoomSwitch() {
        return chatRoomSwitch;
    }

    public String getEmojiSwitch() {
        return emojiSwitch;
    }

    public String getHotWordSwitch() {
        return hotWordSwitch;
    }

    public String getInputLimit() {
        return inputLimit;
    }

    public String getPollSecond() {
        return pollSecond;
    }

    public String getPropSwitch() {
        return propSwitch;
    }

    public String getPptySwitch() {
        return pptySwitch;
    }

    public String getBoxSwitch() {
        return boxSwitch;
    }

    /**
     * Field order here must match writeToParcel exactly, since each readString takes the next
     * value by position; a new field has to go in at the same place in both methods.
     */
    protected ConfigListModel(Parcel in) {
        chatRoomSwitch = in.readString();
        emojiSwitch = in.readString();
        hotWordSwitch = in.readString();
        inputLimit = in.readString();
        pollSecond = in.readString();
        propSwitch = in.readString();
        pptySwitch = in.readString();
        boxSwitch = in.readString();
    }

    public static final Creator<ConfigListModel> CREATOR = new Creator<ConfigListModel>() {
        @Override
        public ConfigListModel createFromParcel(Parcel in) {
            return new ConfigListModel(in);
        }

        @Override
        public ConfigListModel[] newArray(int size) {
            return new ConfigListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chatRoomSwitch);
        dest.writeString(emojiSwitch);
        dest.writeString(hotWordSwitch);
        dest.writeString(inputLimit);
        dest.writeString(pollSecond);
        dest.writeString(propSwitch);
        dest.writeString(pptySwitch);
        dest.writeString(boxSwitch);
    }
}
