package com.mivaro.videoshare.view;

/** skeleton */
public class VideoCutLogicManager {
}
