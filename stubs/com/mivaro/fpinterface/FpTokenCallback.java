// Stand-in (stubs/) for the device fingerprint SDK, which cannot be had here: com.mivaro.fpinterface.FpTokenCallback.
package com.mivaro.fpinterface;

/**
 * Stand-in for the device fingerprint SDK (com.mivaro.fpinterface): the answer to a token request.
 */
public interface FpTokenCallback {

    void onSuccess(String token);

    void onFail(String reason);
}
