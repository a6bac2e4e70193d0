package com.mivaro.sports.modulepublic.bean;

import java.io.Serializable;

/**
 * The host app's start-up configuration; it reaches the live hall as the "startupResult" extra
 * and is copied into StartupConfig.
 */
public class StartupResult implements Serializable {

    public StartupEntity data;

    public static class StartupEntity implements Serializable {
        public ConfigurationB configurationB;
        public BottomNavigation bottomNavigation;
        public UiSkinB uiSkinB;
        public SearchBar searchBar;
        /** The skin of the live hall's title bar. */
        public UiSkinB uiSkin;
    }

    public static class ConfigurationB implements Serializable {
    }

    public static class BottomNavigation implements Serializable {
    }

    public static class SearchBar implements Serializable {
    }

    public static class UiSkinB implements Serializable {
        public TopTitleColor topTitleColor;
    }

    /** Tab title colours of the title bar, e.g. "#FFFFFF". */
    public static class TopTitleColor implements Serializable {
        public String selectedColor;
        public String unselectColor;
    }
}
