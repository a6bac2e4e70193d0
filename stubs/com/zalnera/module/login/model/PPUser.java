// Stand-in (stubs/) for the host app's sign-in SDK, which cannot be had here: com.zalnera.module.login.model.PPUser.
package com.zalnera.module.login.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's sign-in SDK: the signed-in user. When nobody is signed in the
 * manager hands out an empty user (null names, no VIP packages).
 */
public class PPUser {

    private final String name;
    private final String nickname;
    private final String avatar;
    private final String phone;
    private List<NewVipInfoModel> vips = new ArrayList<>();

    public PPUser(String name, String nickname, String avatar, String phone) {
        this.name = name;
        this.nickname = nickname;
        this.avatar = avatar;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    /** Never null; empty unless a test or the VIP info request set packages. */
    public List<NewVipInfoModel> getVips() {
        return vips;
    }

    public void setVips(List<NewVipInfoModel> vips) {
        this.vips = vips == null ? new ArrayList<NewVipInfoModel>() : vips;
    }
}
