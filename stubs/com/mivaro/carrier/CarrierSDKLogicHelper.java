package com.mivaro.carrier;

/** skeleton */
public class CarrierSDKLogicHelper {
}
