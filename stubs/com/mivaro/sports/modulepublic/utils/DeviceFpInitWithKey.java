// Stand-in (stubs/) for the device fingerprint (anti-fraud) SDK set-up of the host app, which cannot be had here: com.mivaro.sports.modulepublic.utils.DeviceFpInitWithKey.
package com.mivaro.sports.modulepublic.utils;

import com.mivaro.fpinterface.FpTokenCallback;

/**
 * Stand-in for the host app's device fingerprint set-up (com.mivaro.sports.modulepublic.utils):
 * {@link #deviceFp} is null until the fingerprint SDK is set up, and callers then send no device
 * token. A run or a test sets it up with {@link #init}: a token to hand out, or null to have every
 * request fail.
 */
public class DeviceFpInitWithKey {

    /** The fingerprint service, or null when not set up. */
    public static DeviceFp deviceFp;

    /** A fingerprint service that answers with the token it was given. */
    public static class DeviceFp {
        private final String token;

        DeviceFp(String token) {
            this.token = token;
        }

        public void getToken(FpTokenCallback callback) {
            if (callback == null) {
                return;
            }
            if (token != null) {
                callback.onSuccess(token);
            } else {
                callback.onFail("no device token");
            }
        }
    }

    public static void init(String token) {
        deviceFp = new DeviceFp(token);
    }
}
