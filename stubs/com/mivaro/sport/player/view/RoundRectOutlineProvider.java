package com.mivaro.sport.player.view;

/** skeleton */
public class RoundRectOutlineProvider {
}
