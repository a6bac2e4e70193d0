package com.mivaro.sports.modulepublic.utils;

/** skeleton */
public class DeviceFpInitWithKey {
}
