// Stand-in (stubs/) for the host app's sign-in SDK, which cannot be had here: com.zalnera.module.login.model.NewVipInfoModel.
package com.zalnera.module.login.model;

import java.io.Serializable;

/**
 * Stand-in for the host app's sign-in SDK: one VIP package the user holds, as the VIP info request
 * returns it (parsed from its "contents" list) or as a test sets it.
 */
public class NewVipInfoModel implements Serializable {

    /** The package id, compared as a number by the callers (5, 33, 37, 43 ...). */
    public String packageId;
}
