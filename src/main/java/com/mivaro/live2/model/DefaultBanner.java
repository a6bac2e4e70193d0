/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.mivaro.live2.model;

public class DefaultBanner {
}
