package com.mivaro.sport.player;

/** skeleton */
public class VideoViewMode {
}
