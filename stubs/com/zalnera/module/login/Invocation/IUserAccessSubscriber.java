// Stand-in (stubs/) for the host app's sign-in SDK, which cannot be had here: com.zalnera.module.login.Invocation.IUserAccessSubscriber.
package com.zalnera.module.login.Invocation;

/**
 * Stand-in for the host app's sign-in SDK (com.zalnera.module.login): the callbacks a subscriber
 * registered with {@link PPUserAccessObserver} or {@link PPSubscriberManager} receives.
 */
public interface IUserAccessSubscriber {

    void onRegisterSuccess(String result);

    void onRegisterError(int retCode, String errorMsg);

    void onLoginSuccess();

    void onLoginError(boolean status, String errorMsg);

    void onLogout();
}
