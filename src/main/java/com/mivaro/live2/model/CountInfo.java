/*
 * Plain data holder for a text label with an integer width and height.
 */
package com.mivaro.live2.model;

public class CountInfo {

  /**
   * 文字
   */
  public String label;

  /**
   * 宽度
   */
  public int width;

  /**
   * 高度
   */
  public int height;

}
