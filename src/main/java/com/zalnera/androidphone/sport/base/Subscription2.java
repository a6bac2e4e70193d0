/*
 * Contract with a subscribe and unsubscribe pair, both taking nothing.
 */
package com.zalnera.androidphone.sport.base;

public interface Subscription2 {
    public void subscribe();
    public void unsubscribe();
}
