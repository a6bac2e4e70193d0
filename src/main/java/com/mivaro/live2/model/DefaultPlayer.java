/*
 * Empty class; nothing here is read, written or computed.
 */
package com.mivaro.live2.model;

public class DefaultPlayer {
}
