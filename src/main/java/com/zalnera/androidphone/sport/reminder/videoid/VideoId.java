/*
 * Mutable holder for the four int parts that VideoIdCodec packs into tokens. toString joins them
 * with commas, giving 12,0,0,0 when only the first is set.
 */
package com.zalnera.androidphone.sport.reminder.videoid;

public class VideoId {
    int first;
    int second;
    /**
     * The codec keeps only the low 16 bits of this field and the low 8 bits of fourth.
     */
    int third;
    int fourth;
    public int getFirst() {
        return first;
    }
    public void setFirst(int first) {
        this.first = first;
    }
    public int getSecond() {
        return second;
    }
    public void setSecond(int second) {
        this.second = second;
    }
    public int getThird() {
        return third;
    }
    public void setThird(int third) {
        this.third = third;
    }
    public int getFourth() {
        return fourth;
    }
    public void setFourth(int fourth) {
        this.fourth = fourth;
    }
    @Override
    public String toString() {
        return first + "," + second + "," + third + "," + fourth;
    }
}
