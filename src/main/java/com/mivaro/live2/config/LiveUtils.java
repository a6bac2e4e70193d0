/*
 * Declares an empty utility class with no members or behavior.
 */
package com.mivaro.live2.config;

public class LiveUtils {
}
