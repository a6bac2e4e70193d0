// Stand-in (stubs/) for the host app's sign-in SDK, which cannot be had here: com.zalnera.module.login.Invocation.PPUserAccessManager.
package com.zalnera.module.login.Invocation;

import android.text.TextUtils;

import com.zalnera.module.login.model.NewVipInfoModel;
import com.zalnera.module.login.model.PPUser;

import java.util.List;

/**
 * Stand-in for the host app's sign-in SDK (com.zalnera.module.login): who is signed in.
 * It starts logged out. A test calls {@link #login}; a run can sign a user in at start with the
 * system property {@code sports.login=name:token}, with no VIP package. Subscribers of
 * {@link PPSubscriberManager} hear of each login and logout. Nothing grants VIP packages by
 * itself: the user holds only the packages a test gives at login or the VIP info request sets.
 */
public class PPUserAccessManager {

    /** The credentials of the signed-in user, sent with the module's requests. */
    public static class Access {
        private final String token;
        private final String ppi;

        Access(String token, String ppi) {
            this.token = token;
            this.ppi = ppi;
        }

        public String getToken() {
            return token;
        }

        public String getPPI() {
            return ppi;
        }
    }

    private static final Access NO_ACCESS = new Access(null, null);

    private static PPUser user;
    private static Access access;

    static {
        String setting = System.getProperty("sports.login");
        if (!TextUtils.isEmpty(setting)) {
            String[] parts = setting.split(":", 2);
            user = new PPUser(parts[0], parts[0], "", "");
            access = new Access(parts.length > 1 ? parts[1] : "", "");
        }
    }

    /** Signs a user in (name doubles as nickname) and tells the subscribers. */
    public static void login(String name, String token, List<NewVipInfoModel> vips) {
        PPUser signedIn = new PPUser(name, name, "", "");
        signedIn.setVips(vips);
        synchronized (PPUserAccessManager.class) {
            user = signedIn;
            access = new Access(token, "");
        }
        PPSubscriberManager.getInstance().notifyLogin();
    }

    public static synchronized boolean isLogin() {
        return user != null;
    }

    /**
     * The signed-in user; when logged out a fresh empty one each time (never null), so VIP packages
     * set on it are not kept.
     */
    public static synchronized PPUser getUser() {
        return user != null ? user : new PPUser(null, null, null, null);
    }

    /** The signed-in user's credentials, or empty ones when logged out; never null. */
    public static synchronized Access getAccess() {
        return access != null ? access : NO_ACCESS;
    }

    /** True when signed in with at least one VIP package. */
    public static synchronized boolean isVip() {
        return user != null && !user.getVips().isEmpty();
    }

    /** Logs out; subscribers hear of it when a user was signed in. */
    public static void clear() {
        boolean wasLoggedIn;
        synchronized (PPUserAccessManager.class) {
            wasLoggedIn = user != null;
            user = null;
            access = null;
        }
        if (wasLoggedIn) {
            PPSubscriberManager.getInstance().notifyLogout();
        }
    }
}
