/*
 * Carries a single refresh flag as a plain public-field object.
 */
package com.mivaro.personal.entity;

public class LiveUpRefereshBean {
    public boolean isReferesh;
}
