// Stand-in (stubs/) for the host app's sign-in SDK, which cannot be had here: com.zalnera.module.login.Invocation.PPUserAccessObserver.
package com.zalnera.module.login.Invocation;

/**
 * Stand-in for the host app's sign-in SDK: the static way to (un)subscribe to login changes; it
 * shares the list of {@link PPSubscriberManager}.
 */
public class PPUserAccessObserver {

    public static void subscribe(IUserAccessSubscriber subscriber) {
        PPSubscriberManager.getInstance().add(subscriber);
    }

    public static void unSubscribe(IUserAccessSubscriber subscriber) {
        PPSubscriberManager.getInstance().remove(subscriber);
    }
}
