// Stand-in (stubs/) for the clip-sharing SDK, which cannot be had here: com.mivaro.videoshare.a.CutViewPlaceholder.
package com.mivaro.videoshare.a;

/**
 * Stand-in for the clip-sharing SDK (com.mivaro.videoshare, obfuscated package "a"): its start-up
 * hook. The stand-in has nothing to set up.
 */
public class CutViewPlaceholder {

    public static void init() {
    }
}
