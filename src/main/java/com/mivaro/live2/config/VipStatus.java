/*
 * Reads the logged-in user's VIP packages and classifies them by numeric package id. One check
 * asks whether any of ids 5, 33 or 37 is held. The other asks whether id 43 is held without any of
 * those. Ids arrive as strings parsed with SafeNumberParser, null entries are skipped, and a
 * logged-out user gets false.
 */
package com.mivaro.live2.config;

import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.module.login.model.NewVipInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Vip 工具类
 */
public class VipStatus {

    public static final String PACKAGE_ID_FIVE = "1";
    public static final String TYPE_TWO = "2";
    public static final long PACKAGE_ID_FIVE2 = 5L;
    public static final long PACKAGE_ID_THIRTY_THREE = 33L;
    public static final long PACKAGE_ID_THIRTY_SEVEN = 37L;
    public static final long PACKAGE_ID_FORTY_THREE = 43L;

    public static boolean isExclusiveVip() {
        boolean result = false;
        if (PPUserAccessManager.isLogin()) {
            boolean hasExclusive = false;
            boolean hasAdServer = false;
            List<NewVipInfoModel> vips = PPUserAccessManager.getUser().getVips();
            if (vips != null) {
                for (NewVipInfoModel vip : vips) {
                    if (vip == null) {
                        continue;
                    }
                    // Both flags are gathered over the whole list before deciding, so order does
                    // not matter: [5, 43] and [43, 5] both give false, while [43] alone gives
                    // true.
                    long packageId = SafeNumberParser.parseLong(vip.packageId);
                    if (PACKAGE_ID_FORTY_THREE == packageId) {
                        hasExclusive = true;
                    } else if (PACKAGE_ID_THIRTY_SEVEN == packageId || PACKAGE_ID_FIVE2 == packageId || PACKAGE_ID_THIRTY_THREE == packageId) {
                        hasAdServer = true;
                    }
                }
            }
            // 只有43包且没有37、5、33包时才为true
            if (hasExclusive && !hasAdServer) {
                result = true;
            }
        }
        return result;
    }

    public static boolean hasAdvancedVip() {
        if (PPUserAccessManager.isLogin()) {
            List<NewVipInfoModel> vips = PPUserAccessManager.getUser().getVips();
            if (vips != null) {
                for (NewVipInfoModel vip : vips) {
                    if (vip == null) {
                        continue;
                    }
                    long packageId = SafeNumberParser.parseLong(vip.packageId);
                    // Returns at the first match. These are the same ids whose presence makes
                    // isExclusiveVip false.
                    if (PACKAGE_ID_THIRTY_SEVEN == packageId || PACKAGE_ID_FIVE2 == packageId || PACKAGE_ID_THIRTY_THREE == packageId) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Builds sample package lists. Type 0 gives ids 43 and 5, which isExclusiveVip would rate
     * false, type 1 gives only 43, rated true, and any other type gives an empty list.
     */
    private static List<NewVipInfoModel> buildVipModels(int type) {
        List<NewVipInfoModel> vips = new ArrayList<>();
        switch (type) {
            case 0:
                NewVipInfoModel vipInfo = new NewVipInfoModel();
                vipInfo.packageId = String.valueOf(43);
                vips.add(vipInfo);

                NewVipInfoModel vipInfo1 = new NewVipInfoModel();
                vipInfo1.packageId = String.valueOf(5);
                vips.add(vipInfo1);

                break;
            case 1:
                NewVipInfoModel vipInfo2 = new NewVipInfoModel();
                vipInfo2.packageId = String.valueOf(43);
                vips.add(vipInfo2);
                break;
            default:
                break;
        }
        return vips;
    }
}
