/*
 * Holds a title string and a subtitle string in public fields.
 */
package com.mivaro.live2.model;

public class TitleInfo {

  /**
   * 标题文字
   */
  public String title;
  /**
   * 副标题文字
   */
  public String subtitle;
}
