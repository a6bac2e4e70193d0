package com.zalnera.module.login.api;

/** Base of the request helpers of the sign-in module. */
public class ApiRequestUtils {

    /** The message shown for a request that got no usable answer. */
    public static String getNetworkErrorMessage() {
        return "网络异常，请稍后重试";
    }
}
