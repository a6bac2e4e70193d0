/*
 * Gathers a room's setup data and makes it Parcelable: ads, props, common words, config, home and
 * guest TeamData, a topic, gold and speaker values, and a greeting. writeToParcel and the Parcel
 * constructor handle twelve fields in one fixed sequence that differs from declaration order, and
 * the two must stay in step. Single nested objects go through writeParcelable and readParcelable
 * with this class's loader. Lists use typed-list writes paired with each element type's CREATOR.
 */
package com.mivaro.live2.entity.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RoomInfoData implements Parcelable {

    /**
     * Declared first but parceled last.
     */
    private ChatRoomTopic topicData;

    public ConfigListModel getConfigList() {
        return configList;
    }

    public void setConfigList(ConfigListModel configList) {
        this.configList = configList;
    }

    private ConfigListModel configList;
    public List<CommonWordsModel> getCommonWordList() {
        return commonWordList;
    }

    public void setCommonWordList(List<CommonWordsModel> commonWordList) {
        this.commonWordList = commonWordList;
    }

    public List<PropInfoList> getPropList() {
        return propList;
    }

    public void setPropList(List<PropInfoList> propList) {
        this.propList = propList;
    }

    private List<CommonWordsModel> commonWordList;
    private List<PropInfoList> propList;
    private List<AdInfo> adList;

    public List<AdInfo> getAdList() {
        return adList;
    }

    public void setAdList(List<AdInfo> adList) {
        this.adList = adList;
    }

    public TeamData getGuestData() {
        return guestData;
    }

    public void setGuestData(TeamData guestData) {
        this.guestData = guestData;
    }

    public TeamData getHomeData() {
        return homeData;
    }

    public void setHomeData(TeamData homeData) {
        this.homeData = homeData;
    }

    private TeamData guestData;
    private TeamData homeData;

    /**
     * A String, like TeamData's own propGoldNum and propGoldShow.
     */
    private String propGoldNum;

    public String getPropGoldNum() {
        return propGoldNum;
    }

    public void setPropGoldNum(String propGoldNum) {
        this.propGoldNum = propGoldNum;
    }

    public String getPropGoldShow() {
        return propGoldShow;
    }

    public void setPropGoldShow(String propGoldShow) {
        this.propGoldShow = propGoldShow;
    }

    private String propGoldShow;
    /**
     * 当前直播间的喇叭数量
     */
    private String speakerNum;
    /**
     * 当前直播间喇叭展示状态
     */
    private String speakerNumShow;

    public String getSpeakerNum() {
        return speakerNum;
    }

    public void setSpeakerNum(String speakerNum) {
        this.speakerNum = speakerNum;
    }

    public String getSpeakerNumShow() {
        return speakerNumShow;
    }

    public void setSpeakerNumShow(String speakerNumShow) {
        this.speakerNumShow = speakerNumShow;
    }

    public String getWelcomeGreeting() {
        return welcomeGreeting;
    }

    public void setWelcomeGreeting(String welcomeGreeting) {
        this.welcomeGreeting = welcomeGreeting;
    }

    private String welcomeGreeting;


    /**
     * Order must mirror writeToParcel field for field: ads, guest, home, config, five Strings,
     * props, common words, topic. Any mismatch puts bytes into the wrong field or throws.
     */
    protected RoomInfoData(Parcel in) {
        // Typed-list reads need the element CREATOR, and a list written as null comes back as
        // null.
        adList = in.createTypedArrayList(AdInfo.CREATOR);
        // readParcelable reads the class name that writeParcelable recorded and resolves it with
        // this loader; a null written there comes back as null.
        guestData = in.readParcelable(RoomInfoData.class.getClassLoader());
        homeData = in.readParcelable(RoomInfoData.class.getClassLoader());
        configList = in.readParcelable(RoomInfoData.class.getClassLoader());
        propGoldNum = in.readString();
        propGoldShow = in.readString();
        speakerNum = in.readString();
        speakerNumShow = in.readString();
        welcomeGreeting = in.readString();
        propList = in.createTypedArrayList(PropInfoList.CREATOR);
        commonWordList = in.createTypedArrayList(CommonWordsModel.CREATOR);
        topicData = in.readParcelable(RoomInfoData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(adList);
        dest.writeParcelable(guestData, flags);
        dest.writeParcelable(homeData, flags);
        dest.writeParcelable(configList, flags);
        dest.writeString(propGoldNum);
        dest.writeString(propGoldShow);
        dest.writeString(speakerNum);
        dest.writeString(speakerNumShow);
        dest.writeString(welcomeGreeting);
        dest.writeTypedList(propList);
        dest.writeTypedList(commonWordList);
        // Written last and read last; adding new fields after this one leaves the positions of
        // existing fields unchanged.
        dest.writeParcelable(topicData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoomInfoData> CREATOR = new Creator<RoomInfoData>() {
        @Override
        public RoomInfoData createFromParcel(Parcel in) {
            return new RoomInfoData(in);
        }

        @Override
        public RoomInfoData[] newArray(int size) {
            return new RoomInfoData[size];
        }
    };

    public ChatRoomTopic getTopicData() {
        return topicData;
    }

    public void setTopicData(ChatRoomTopic topicData) {
        this.topicData = topicData;
    }
}
