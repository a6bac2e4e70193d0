/*
 * Keeps startup settings and skin folders from the startup response in public static fields that
 * other code fills. getImagePath and getHdImagePath build PNG paths under skinDir or skinDirHd,
 * and return "" when that folder is blank, so callers can test for an empty result.
 */
package com.mivaro.common;

import com.pp.sports.utils.ScreenUtils;
import com.mivaro.sports.modulepublic.bean.StartupResult;
import com.mivaro.sports.modulepublic.utils.StringUtils;

public class StartupConfig {
    public static StartupResult.SearchBar searchBar;
    public static StartupResult.UiSkinB uiSkin;
    public static StartupResult.BottomNavigation bottomNavigation;
    public static StartupResult.ConfigurationB configuration;
    public static String skinDir = "";
    public static String skinDirHd = "";
    /**
     * Only the value 1 is treated specially by getImagePath.
     */
    private static int layoutMode;
    public static StartupResult.StartupEntity startupEntity;

    public static int getLayoutMode() {
        return layoutMode;
    }

    public static void setLayoutMode(int mode) {
        layoutMode = mode;
    }

    /**
     * Example: skinDir "/data/skin" and name "tab_home" give "/data/skin/tab_home.png".
     */
    public static String getImagePath(String name) {
        String filePath = "";
        if (layoutMode == 1) {
            filePath = StringUtils.isBlank(skinDir) ? "" : skinDir + "/" + name + ".png";
        } else {
            String subfix = ScreenUtils.getDensity() <= 2.0 ? "" : "";
            filePath = StringUtils.isBlank(skinDir) ? "" : skinDir + "/" + name + subfix + ".png";
        }
        return filePath;
    }

    public static String getHdImagePath(String name) {
        // Same rule for the HD folder, without a layout-mode check.
        return StringUtils.isBlank(skinDirHd) ? "" : skinDirHd + "/" + name + ".png";
    }

    public static StartupResult.StartupEntity getStartupEntity() {
        return startupEntity;
    }

    public static boolean hasSkinDir() {
        return !StringUtils.isBlank(skinDir);
    }

    public static boolean hasHdSkinDir() {
        return !StringUtils.isBlank(skinDirHd);
    }
}
