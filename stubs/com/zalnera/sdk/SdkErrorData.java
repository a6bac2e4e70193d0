package com.zalnera.sdk;

/** skeleton */
public class SdkErrorData {
}
