/*
 * Holds process-wide skin state in public static fields that other code assigns: the skin image
 * folder, its version and the server entity. An empty skinPath means no skin is in use, so
 * isSkinAvailable is false and image paths come back empty.
 */
package com.mivaro.common;

import android.os.Environment;

import com.zalnera.androidphone.sport.reminder.StringUtils;
import com.mivaro.personal.entity.result.SkinSupResult;

import java.io.File;

public class SkinConfig {
    private static final String SERVICE_TAG = "SkinIntentService";
    private static final String EMPTY = "";
    public static SkinSupResult.SkinSupEntity skinSupEntity;
    public static final File skinDir = new File(Environment.getExternalStorageDirectory(), "");
    public static String skinPath = EMPTY;
    public static String skinVersion = "";

    /**
     * Neither constructor keeps state; the no-argument one passes the class name to the other,
     * which ignores it.
     */
    public SkinConfig() {
        this(SkinConfig.class.getSimpleName());
    }

    public SkinConfig(String name) {
    }

    /**
     * 根据key获取皮肤图片的路径
     *
     * @param key 图片标记的key值
     */
    public static String getSkinImagePath(String key) {
        // Example: skinPath "/sd/skin" and key "bg" give "/sd/skin/bg.png".
        return StringUtils.isEmpty(skinPath) ? EMPTY : skinPath + "/" + key + ".png";
    }

    public static String getSkinVersion() {
        return skinVersion;
    }

    /**
     * 获取皮肤的接口实体类
     */
    public static SkinSupResult.SkinSupEntity getSkinSupEntity() {

        return skinSupEntity;
    }

    public static boolean isSkinAvailable() {
        return !StringUtils.isEmpty(skinPath);
    }
}
