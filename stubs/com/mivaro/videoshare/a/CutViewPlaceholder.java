package com.mivaro.videoshare.a;

/** skeleton */
public class CutViewPlaceholder {
}
