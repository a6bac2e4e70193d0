// Stand-in (stubs/) for the host app's sign-in SDK, which cannot be had here: com.zalnera.module.login.Invocation.PPUserAccessSubscriber.
package com.zalnera.module.login.Invocation;

/**
 * Stand-in for the host app's sign-in SDK: a subscriber whose callbacks do nothing unless
 * overridden, so callers override only the ones they need.
 */
public abstract class PPUserAccessSubscriber implements IUserAccessSubscriber {

    @Override
    public void onRegisterSuccess(String result) {
    }

    @Override
    public void onRegisterError(int retCode, String errorMsg) {
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLoginError(boolean status, String errorMsg) {
    }

    @Override
    public void onLogout() {
    }
}
