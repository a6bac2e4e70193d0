/*
 * Live guessing data request settings: a show flag, the URL to request and a seconds value as a
 * string.
 */
package com.mivaro.live2.entity.model;

public class GuessRealDataEntity {
    public String showFlag;
    public String requestUrl;
    public String requestSecond;
}
