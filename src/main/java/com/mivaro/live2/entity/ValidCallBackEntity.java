package com.mivaro.live2.entity;

/** Posted after a login or purchase so the detail page re-checks which sections are watchable. */
public class ValidCallBackEntity {
    public boolean isLogin;
    public int login_type;
    public String sectionId;
}
