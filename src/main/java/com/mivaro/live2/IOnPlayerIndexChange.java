/*
 * Serializable callback that receives the index of a player as an int.
 */
package com.mivaro.live2;

import java.io.Serializable;

public interface IOnPlayerIndexChange extends Serializable {
    public void onPlayerIndex(int index);
}
