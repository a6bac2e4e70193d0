/*
 * Stand-in for android.taobao.atlas.remote.IRemote of the Atlas container (not served): the marker
 * a fragment implements to be reachable from another bundle.
 */
package android.taobao.atlas.remote;

public interface IRemote extends IRemoteTransactor {
}
