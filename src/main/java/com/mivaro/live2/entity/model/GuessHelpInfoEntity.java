/*
 * Help flag and the number of helps needed, both kept as strings.
 */
package com.mivaro.live2.entity.model;

public class GuessHelpInfoEntity {
    public String helpFlag;
    public String helpNeedNum;
}
