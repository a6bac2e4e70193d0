package com.mivaro.assembly.callback;

import com.mivaro.assembly.entity.ReceiveData;

/**
 * Called by GeneralInterfaceManager once an operation (a reservation or its cancelling) has been
 * done.
 */
public interface ReceiveDataCallback {
    void onReceive(ReceiveData data);
}
