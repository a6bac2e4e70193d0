/*
 * Serializable callback that receives a play status as an integer code.
 */
package com.mivaro.live2;

import java.io.Serializable;

public interface IPlayStatusListener extends Serializable{

    void statusCallback(int statusCode);

}
