/*
 * A data holder with no logic: a topic plus four untyped slots and one string, all null until set.
 * NoticeManager hands the same instance to each listener in turn, so a listener that calls a
 * setter changes what later listeners read.
 */
package com.mivaro.sports.modulepublic.bean;

/**
 * One notice of the bus: its topic, up to four values and a text whose meaning the topic
 * decides.
 */
public class NoticeTrigger {

    private NoticeTriggerID triggerID;
    /**
     * Typed as Object so any topic can carry any value; a reader casts to what the sender stored,
     * and a wrong cast throws ClassCastException.
     */
    private Object object1;
    private Object object2;
    private Object object3;
    private Object object4;
    private String strParam1;

    public NoticeTrigger() {
    }

    /**
     * NoticeManager.triggerTopic builds notices with this constructor, leaving every value and
     * strParam1 null.
     */
    public NoticeTrigger(NoticeTriggerID triggerID) {
        this.triggerID = triggerID;
    }

    public NoticeTriggerID getTriggerID() {
        return triggerID;
    }

    public void setTriggerID(NoticeTriggerID triggerID) {
        this.triggerID = triggerID;
    }

    public Object getObject1() {
        return object1;
    }

    public void setObject1(Object object1) {
        this.object1 = object1;
    }

    public Object getObject2() {
        return object2;
    }

    public void setObject2(Object object2) {
        this.object2 = object2;
    }

    public Object getObject3() {
        return object3;
    }

    public void setObject3(Object object3) {
        this.object3 = object3;
    }

    public Object getObject4() {
        return object4;
    }

    public void setObject4(Object object4) {
        this.object4 = object4;
    }

    public String getStrParam1() {
        return strParam1;
    }

    public void setStrParam1(String strParam1) {
        this.strParam1 = strParam1;
    }
}
