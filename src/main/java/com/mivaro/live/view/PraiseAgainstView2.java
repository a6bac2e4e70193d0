package com.mivaro.live.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.live.entity.livedetial.MatchSupportData;

/**
 * The support bar of the match-against header, which also follows the user's own support: after a
 * support request succeeds the chosen side gains one and, when the user had supported the other
 * side before, that side loses one. Team flags: 0 home, 1 guest; stored flags "0" / "1".
 */
public class PraiseAgainstView2 extends PraiseAgainstView {

    public PraiseAgainstView2(Context context) {
        super(context);
    }

    public PraiseAgainstView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Counts the new support of team teamFlag into data (and the bar); previousFlag is the stored
     * flag from before the request.
     */
    public void updateSupportData(MatchSupportData data, int teamFlag, String previousFlag) {
        if (data == null || data.home == null || data.guest == null
                || String.valueOf(teamFlag).equals(previousFlag)) {
            return;
        }
        if (teamFlag == 0) {
            data.home.supportNum++;
            if ("1".equals(previousFlag) && data.guest.supportNum > 0) {
                data.guest.supportNum--;
            }
        } else if (teamFlag == 1) {
            data.guest.supportNum++;
            if ("0".equals(previousFlag) && data.home.supportNum > 0) {
                data.home.supportNum--;
            }
        }
        setSupportNum(data.home.supportNum, data.guest.supportNum);
    }

    /** Marks the side the user now supports. */
    public void updateSupportFlag(int teamFlag, String previousFlag) {
        supportedSide = teamFlag == 0 || teamFlag == 1 ? teamFlag : -1;
        invalidate();
    }

    public int getSupportedSide() {
        return supportedSide;
    }
}
