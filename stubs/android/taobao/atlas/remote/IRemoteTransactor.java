/*
 * Stand-in for android.taobao.atlas.remote.IRemoteTransactor of the Atlas container (not served):
 * the call interface a remote fragment offers to its host bundle.
 */
package android.taobao.atlas.remote;

import android.os.Bundle;

public interface IRemoteTransactor {

    Bundle call(String commandName, Bundle args, IResponse callback);

    <T> T getRemoteInterface(Class<T> interfaceClass, Bundle args);

    interface IResponse {
        void OnResponse(Bundle bundle);
    }
}
