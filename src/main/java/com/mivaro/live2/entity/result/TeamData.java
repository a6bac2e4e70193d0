/*
 * Holds one team's display values as five private Strings and makes them Parcelable. writeToParcel
 * and the Parcel constructor handle them in declaration order, and CREATOR lets RoomInfoData
 * rebuild guestData and homeData from a Parcel.
 */
package com.mivaro.live2.entity.result;

import android.os.Parcel;
import android.os.Parcelable;

public class TeamData implements Parcelable {

    private String mvpSender;
    private String propGoldNum;
    private String propGoldShow;
    private String propShow;
    private String teamShortName;

    public String getMvpSender() {
        return mvpSender;
    }

    public void setMvpSender(String mvpSender) {
        this.mvpSender = mvpSender;
    }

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

    public String getPropShow() {
        return propShow;
    }

    public void setPropShow(String propShow) {
        this.propShow = propShow;
    }

    public String getTeamShortName() {
        return teamShortName;
    }

    public void setTeamShortName(String teamShortName) {
        this.teamShortName = teamShortName;
    }

    /**
     * The only constructor, and protected, so code outside the package and its subclasses obtains
     * instances through CREATOR. Reads must match writeToParcel's order: mvpSender, propGoldNum,
     * propGoldShow, propShow, teamShortName.
     */
    protected TeamData(Parcel in) {
        mvpSender = in.readString();
        propGoldNum = in.readString();
        propGoldShow = in.readString();
        propShow = in.readString();
        teamShortName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mvpSender);
        dest.writeString(propGoldNum);
        dest.writeString(propGoldShow);
        dest.writeString(propShow);
        dest.writeString(teamShortName);
    }

    /**
     * Parcel finds this field by name on the class, so it must stay public static final and be
     * named CREATOR.
     */
    public static final Creator<TeamData> CREATOR = new Creator<TeamData>() {
        @Override
        public TeamData createFromParcel(Parcel in) {
            return new TeamData(in);
        }

        @Override
        public TeamData[] newArray(int size) {
            return new TeamData[size];
        }
    };
}
