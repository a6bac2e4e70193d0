/*
 * Holds no state or behavior; its instances differ only by identity.
 */
package com.mivaro.live2.model;

public class DefaultGuess {
}
