/*
 * Gathers live entries, section payment options (a list and a single one), group entities, ticket
 * and coupon text, commentators and an int field card amount.
 */
package com.mivaro.live2.entity;

import com.mivaro.live.entity.LiveEntity;

import java.util.List;

public class LiveDetailNoPrivilege {
    public List<LiveEntity> liveEntityList;
    public List<SectionPayEntity> sectionPayEntities;
    public String title;
    public String id;
    public String ticketNum;
    public String couponTitle; // 优惠券title
    public int fieldCardAmount; // 球场卡金额
    public List<GroupEntity> mGroupEntities;
    public SectionPayEntity sectionPayEntity;

    public String commentators;
}
