/*
 * Payment details for one video section, compared and hashed by sectionId alone.
 */
package com.mivaro.live2.entity;

/**
 * 获取子视屏信息
 */

public class SectionPayEntity {

    /**
     * Defaults to -1 until a price is set, a value that differs from any zero price.
     */
    public double price = -1;
    public double originPrice;
    public String isUseCoupons;//是否可用优惠券
    public String couponsNumber;//可用优惠券张数

    //是否校验成功
    public boolean isValidRequestSuccess = true;
    //有效范围
    public boolean isValid;
    //已购买时间
    public String validTime;
    //视频id
    public String sectionId;

    /**
     * Two entities are equal when their sectionId values are equal or both null; price and every
     * other field are ignored, so a hash set keeps one entry per section.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SectionPayEntity that = (SectionPayEntity) o;

        return sectionId != null ? sectionId.equals(that.sectionId) : that.sectionId == null;

    }

    @Override
    public int hashCode() {
        return sectionId != null ? sectionId.hashCode() : 0;
    }
}
