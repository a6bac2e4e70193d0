/*
 * Picture and text settings of a guessing activity: title, background, share and chat images plus
 * activity and score documents.
 */
package com.mivaro.live2.entity.model;

public class GuessConfigInfoEntity {
    public String actTitlePic;
    public String actBackground;
    public String helpBackground;
    public String shareBackground;
    public String chatInitPic;
    public String chatPushPic;
    public String actDoc;
    public String scoreDoc;
}
