/*
 * Describes one replay entry with its links, title, duration and payment fields, and every field
 * starts as an empty String rather than null.
 */
package com.mivaro.live.entity;

import android.text.TextUtils;

import com.mivaro.live.playback.PayTypes;

import java.io.Serializable;

public class RePlaySectionEntity implements PayTypes.PayFieldHolder, Serializable {
    public String channel_id = "";// 回放的频道id
    public String clientlink = "";
    public String icon = "";
    public String pay = "";
    public String props = "";
    public String sloturl = "";
    public String title = "";// 回放名称
    public String weblink = "";// 外链的地址
    public String duration = "";// 时长
    public String relIssue = "";

    @Override
    public PayTypes.PayTypeProvider getPayField() {
        // Each call builds a new adapter that reads icon and pay from this instance when asked, so
        // later changes to those fields show through it.
        return new PayTypes.PayIconSource() {
            @Override
            public String getIcon() {
                return icon;
            }

            @Override
            public String getPay() {
                return pay;
            }
        };
    }

    /**
     * This is true only for the exact string "-1", so the empty default and every other value give
     * false.
     */
    public boolean hasRelIssue() {
        return TextUtils.equals("-1", relIssue);
    }

}
