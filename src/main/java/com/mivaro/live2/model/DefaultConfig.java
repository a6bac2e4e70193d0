/*
 * Declares no members, so it serves only as a type.
 */
package com.mivaro.live2.model;

public class DefaultConfig {
}
