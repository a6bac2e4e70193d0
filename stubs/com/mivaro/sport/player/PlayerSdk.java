// Stand-in (stubs/) for the video player SDK, which cannot be had here: com.mivaro.sport.player.PlayerSdk.
package com.mivaro.sport.player;

/**
 * Stand-in for the video player SDK (com.mivaro.sport.player): where the app registers the classes
 * of its own player layers. The stand-in player reads them back: the DLNA layer it creates when the
 * DLNA button is pressed, and the no-privilege layer it shows over a video it is refused.
 */
public class PlayerSdk {

    private static Class<?> playerClass;
    private static Class<?> pageClass;

    /** The no-privilege (pay wall) layer class. */
    public static void setPlayerClass(Class<?> cls) {
        playerClass = cls;
    }

    /** The DLNA (cast to TV) layer class. */
    public static void setPageClass(Class<?> cls) {
        pageClass = cls;
    }

    /** The clip-sharing layer class. */
    public static void setDetailClass(Class<?> cls) {
    }

    public static Class<?> getPlayerClass() {
        return playerClass;
    }

    public static Class<?> getPageClass() {
        return pageClass;
    }
}
