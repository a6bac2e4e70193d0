/*
 * Describes one prop as public String fields plus an isChecked boolean, and makes it Parcelable so
 * it can pass through an Android Parcel. writeToParcel writes eighteen values in a fixed order,
 * and the Parcel constructor reads them back in that same order. CREATOR connects that constructor
 * to the framework and to typed-list reads such as those in PropListData and RoomInfoData.
 */
package com.mivaro.live2.entity.result;

import android.os.Parcel;
import android.os.Parcelable;

public class PropInfoList implements Parcelable {

    public String barEffect;
    public String barIcon;
    public String name;
    public String price;
    public String propCatalog;
    public String propId;
    public String propType;
    public String sendEffect;
    public String sendIcon;
    public String superCode;
    public String updateDttm;
    /**
     * The only non-String field; it is parceled as a single byte.
     */
    public boolean isChecked;
    public String toWhatTeam;
    public String from;
    public String num;
    public String memberFlag;
    public String promotionFlag;
    public String promotionPrice;


    /**
     * Leaves every String null and isChecked false.
     */
    public PropInfoList() {
    }


    /**
     * Reads must follow writeToParcel exactly. Adding or reordering a field on one side only
     * shifts every later value into the wrong field.
     */
    protected PropInfoList(Parcel in) {
        barEffect = in.readString();
        barIcon = in.readString();
        name = in.readString();
        price = in.readString();
        propCatalog = in.readString();
        propId = in.readString();
        propType = in.readString();
        sendEffect = in.readString();
        sendIcon = in.readString();
        superCode = in.readString();
        updateDttm = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        isChecked = in.readByte() != 0;
        toWhatTeam = in.readString();
        from = in.readString();
        num = in.readString();
        memberFlag = in.readString();
        promotionFlag = in.readString();
        promotionPrice = in.readString();
    }

    /**
     * Accessors exist for eleven of the fields; toWhatTeam, from, num, isChecked and the member
     * and promotion fields are reached only through the public fields.
     */
    public String getSuperCode() {
        return superCode;
    }

    public void setSuperCode(String superCode) {
        this.superCode = superCode;
    }

    public String getBarEffect() {
        return barEffect;
    }

    public void setBarEffect(String barEffect) {
        this.barEffect = barEffect;
    }

    public String getBarIcon() {
        return barIcon;
    }

    public void setBarIcon(String barIcon) {
        this.barIcon = barIcon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPropCatalog() {
        return propCatalog;
    }

    public void setPropCatalog(String propCatalog) {
        this.propCatalog = propCatalog;
    }

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public String getPropType() {
        return propType;
    }

    public void setPropType(String propType) {
        this.propType = propType;
    }

    public String getSendEffect() {
        return sendEffect;
    }

    public void setSendEffect(String sendEffect) {
        this.sendEffect = sendEffect;
    }

    public String getSendIcon() {
        return sendIcon;
    }

    public void setSendIcon(String sendIcon) {
        this.sendIcon = sendIcon;
    }

    public String getUpdateDttm() {
        return updateDttm;
    }

    public void setUpdateDttm(String updateDttm) {
        this.updateDttm = updateDttm;
    }

    @Override
    public int describeContents() {
        // 0 declares no special objects, such as file descriptors, in the flattened form.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(barEffect);
        dest.writeString(barIcon);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(propCatalog);
        dest.writeString(propId);
        dest.writeString(propType);
        dest.writeString(sendEffect);
        dest.writeString(sendIcon);
        dest.writeString(superCode);
        dest.writeString(updateDttm);
        // Booleans go out as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeString(toWhatTeam);
        dest.writeString(from);
        dest.writeString(num);
        dest.writeString(memberFlag);
        dest.writeString(promotionFlag);
        dest.writeString(promotionPrice);
    }

    /**
     * Parcel uses this to rebuild instances; newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<PropInfoList> CREATOR = new Creator<PropInfoList>() {
        @Override
        public PropInfoList createFromParcel(Parcel in) {
            return new PropInfoList(in);
        }

        @Override
        public PropInfoList[] newArray(int size) {
            return new PropInfoList[size];
        }
    };
}
