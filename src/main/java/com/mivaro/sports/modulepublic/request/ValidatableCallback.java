package com.mivaro.sports.modulepublic.request;

/** A request callback that can go stale: while {@link #isValid()} is false it is given nothing. */
public interface ValidatableCallback {

    boolean isValid();
}
