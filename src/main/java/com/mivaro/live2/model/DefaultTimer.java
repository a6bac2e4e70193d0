/*
 * Class with no members beyond the implicit default constructor.
 */
package com.mivaro.live2.model;

public class DefaultTimer {
}
