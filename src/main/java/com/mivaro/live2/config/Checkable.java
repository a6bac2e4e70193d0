/*
 * Declares a single validity check that implementers answer with a boolean.
 */
package com.mivaro.live2.config;

public interface Checkable {
    boolean isValid();
}
