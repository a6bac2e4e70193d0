/*
 * Tracks a playback index and position along with start and end times. index is public and also
 * has accessors, while position can only be set through the two-argument constructor or
 * setPosition and read through getPosition.
 */
package com.mivaro.live2.model;

public class PlaybackState {
  public static final int TYPE_LIVE = 1;
  public static final int TYPE_REPLAY = 2;

  public PlaybackState() {
  }

  public PlaybackState(int position, int index) {
    this.position = position;
    this.index = index;
  }

  public int index;

  private int position;

  /**
   * 开始时间
   */
  public int startTime;
  /**
   * 结束时间
   */
  public int endTime;

  public void setIndex(int index) {
    this.index = index;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public int getIndex() {
    return index;
  }

  public int getPosition() {
    return position;
  }
}
