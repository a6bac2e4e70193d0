/*
 * Turns a shot position given as percentages into a marker on a 230 by 140 field. The y axis is
 * flipped, and the marker size depends on the shot kind. The centre is then pulled inward so the
 * whole marker stays on the field.
 */
package com.mivaro.statistics.modle;

public class FieldPoint {

    //长方形球场大小
    public static final int BASE_WIDTH = 230;
    public static final int BASE_HEIGHT = 140;
    public static final int DRAW_SCALE = 3;

    public float x;
    public float y;
    public int type;
    public int width;
    public int teamType;
    private final int STROKE_WIDTH = 2;

    public static final int TEAM_TYPE_HOME = 0xFF01;
    public static final int TEAM_TYPE_GUEST = 0xFF02;
    public static final int TYPE_POIT_SHOT = 0xFF10;
    public static final int TYPE_POIT_DANGER_SHOT = 0xFF11;
    public static final int TYPE_POIT_GOAL = 0xFF12;

    /**
     * percentX 50 and percentY 25 give x = 115 and y = (100 - 25) * 1.4 = 105. Any type other than
     * the three point constants keeps width 10.
     */
    public FieldPoint(float percentX, float percentY, int type, int teamType) {
        width = 10;
        this.x = percentX * 2.3F;
        this.y = (100 - percentY) * 1.4F;
        this.type = type;
        this.teamType = teamType;

        if(type == TYPE_POIT_GOAL){
            width = 10;
        }else if(type == TYPE_POIT_DANGER_SHOT){
            width = 14;
        }else if(type == TYPE_POIT_SHOT){
            width = 18;
        }
        // Integer halves are 5, 7 and 9. For a shot at x = 1, 1 - 9 < 2, so x becomes 9 + 2 = 11.
        // On the far side, the centre is set to BASE_WIDTH - STROKE_WIDTH - width/2.
        if(x - width/2 < STROKE_WIDTH){
            x = x + width/2 + STROKE_WIDTH - x;
        }else if(x + width/2 > BASE_WIDTH){
            x = x - (x + width/2 - (BASE_WIDTH - STROKE_WIDTH));
        }

        if(y - width/2 < STROKE_WIDTH){
            y = y + width/2 + STROKE_WIDTH - y;
        }else if(y + width/2 > BASE_HEIGHT){
            y = y - (y + width/2 - (BASE_HEIGHT - STROKE_WIDTH));
        }
    }
}
