// Stand-in (stubs/) for the host app's sign-in SDK, which cannot be had here: com.zalnera.module.login.Invocation.PPSubscriberManager.
package com.zalnera.module.login.Invocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's sign-in SDK: the one list of login subscribers. PPUserAccessManager
 * tells every subscriber in it of each login and logout, in the order they were added.
 */
public class PPSubscriberManager {

    private static final PPSubscriberManager INSTANCE = new PPSubscriberManager();

    private final List<IUserAccessSubscriber> subscribers = new ArrayList<>();

    public static PPSubscriberManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(IUserAccessSubscriber subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void remove(IUserAccessSubscriber subscriber) {
        subscribers.remove(subscriber);
    }

    void notifyLogin() {
        for (IUserAccessSubscriber subscriber : snapshot()) {
            subscriber.onLoginSuccess();
        }
    }

    void notifyLogout() {
        for (IUserAccessSubscriber subscriber : snapshot()) {
            subscriber.onLogout();
        }
    }

    /** A copy, so a subscriber may unsubscribe from inside its callback. */
    private synchronized List<IUserAccessSubscriber> snapshot() {
        return new ArrayList<>(subscribers);
    }
}
