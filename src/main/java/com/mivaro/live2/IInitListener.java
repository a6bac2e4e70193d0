/*
 * Serializable callback with a single no-argument hook, initListener.
 */
package com.mivaro.live2;

import java.io.Serializable;

public interface IInitListener extends Serializable
{
    void initListener();
}
