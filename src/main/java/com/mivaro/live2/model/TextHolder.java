/*
 * Wraps a single public text string, which is null until assigned.
 */
package com.mivaro.live2.model;

public class TextHolder {
  /**
   * 文字
   */
  public String text;

}
