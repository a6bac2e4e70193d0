package com.mivaro.live2.entity;

import java.util.List;

public class ValidCallBackEntity {
    public String isLogin;
    public String login_type;
    public String sectionId;
}
