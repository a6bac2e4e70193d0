/*
 * Wraps a single boolean availability flag, which is false by default.
 */
package com.mivaro.live2.model;

public class FlagInfo {
  /**
   * 是否可用
   */
  public boolean flag;
}
