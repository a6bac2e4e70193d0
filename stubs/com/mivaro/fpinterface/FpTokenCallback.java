package com.mivaro.fpinterface;

/** skeleton */
public interface FpTokenCallback {
}
