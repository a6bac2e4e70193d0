package com.mivaro.sport.player.base;

/** skeleton */
public abstract class SNPlayerStatusListener {
}
