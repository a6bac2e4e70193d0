package com.mivaro.sports.modulepublic.request;

import java.util.Collections;
import java.util.Map;

/**
 * The parameters RequestManager adds for the signed-in user to every param whose getExtFlag() is
 * false (username and token). The sign-in module is not part of this build, so nobody is signed in
 * and the map is empty.
 */
final class LoginParams {

    private LoginParams() {
    }

    static Map<String, String> get() {
        return Collections.emptyMap();
    }
}
