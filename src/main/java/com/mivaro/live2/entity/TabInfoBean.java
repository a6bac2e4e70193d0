/*
 * Serializable tab configuration: a focus tab code, a show flag string and a list of tabs, each
 * with a name and a code.
 */
package com.mivaro.live2.entity;

import java.io.Serializable;
import java.util.List;

public class TabInfoBean implements Serializable {

    public String focusTabCode;
    public String showFlag;
    public List<TabInfo> list;

    public class TabInfo implements Serializable{
        public String name;
        public String code;
    }
}
