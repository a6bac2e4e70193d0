// Stand-in (stubs/) for the host app's assembly module (follows and reservations), which cannot be had here: com.mivaro.assembly.callback.ReceiveDataCallback.
package com.mivaro.assembly.callback;

import com.mivaro.assembly.entity.ReceiveData;

/** Told when an assembly operation (e.g. a reservation) has been done. */
public interface ReceiveDataCallback {
    void onReceive(ReceiveData data);
}
