/*
 * Declares the MODE_PORTRAIT and MODE_LANDSCAPE constants next to a public mode field, and keeps a
 * separate private orientation behind a getter and setter.
 */
package com.mivaro.live2.model;

public class ScreenMode {
  public static final int MODE_PORTRAIT = 1;
  public static final int MODE_LANDSCAPE = 2;

  public int mode;

  private int orientation;

  public int getOrientation() {
    return orientation;
  }

  public void setOrientation(int orientation) {
    this.orientation = orientation;
  }
}
