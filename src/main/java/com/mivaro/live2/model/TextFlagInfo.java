/*
 * Holds a text string and a boolean that says whether that text is valid.
 */
package com.mivaro.live2.model;

public class TextFlagInfo {
  /**
   * 文字内容
   */
  public String text;
  /**
   * 文本是否有效
   */
  public boolean enabled;
}
