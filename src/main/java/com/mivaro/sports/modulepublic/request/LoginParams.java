package com.mivaro.sports.modulepublic.request;

import com.zalnera.module.login.Invocation.PPUserAccessManager;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters RequestManager adds to every param whose getExtFlag() is false: username and
 * token of the signed-in user; none when logged out.
 */
final class LoginParams {

    private LoginParams() {
    }

    static Map<String, String> get() {
        if (!PPUserAccessManager.isLogin()) {
            return Collections.emptyMap();
        }
        Map<String, String> login = new LinkedHashMap<>();
        login.put("username", PPUserAccessManager.getUser().getName());
        login.put("token", PPUserAccessManager.getAccess().getToken());
        return login;
    }
}
