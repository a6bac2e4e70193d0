/*
 * Holds a title in a public field and an integer progress behind a getter and setter.
 */
package com.mivaro.live2.model;

public class ProgressInfo {

  /**
   * 进度
   */
  private int progress;

  /**
   * 标题
   */
  public String title;

  public int getProgress() {
    return progress;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }
}
