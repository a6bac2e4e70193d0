package com.mivaro.mmds;

/** skeleton */
public class Collector {
}
