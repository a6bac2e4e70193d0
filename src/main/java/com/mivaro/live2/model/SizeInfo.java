/*
 * Plain holder for an integer width and height, both zero by default.
 */
package com.mivaro.live2.model;

public class SizeInfo {

  /**
   * 宽度
   */
  public int width;

  /**
   * 高度
   */
  public int height;
}
