package com.zalnera.androidphone.sport.ui.videoplayer;

/** skeleton */
public class VideoPlayerParams {
}
