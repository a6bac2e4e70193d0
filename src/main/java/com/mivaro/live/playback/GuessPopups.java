/*
 * Static helpers that build the match and guessing popup windows. The two showMatchPopup overloads
 * differ only in the item type they accept. Each creates a MatchPopupWindow bound to the adapter
 * and shows it at once at the bottom of the parent's window. The create methods copy a
 * GoldEntity's fields into a popup constructor and return the popup unshown, so the caller decides
 * where to display it. Every popup has clipping turned off, which lets it extend past the screen
 * edges.
 */
package com.mivaro.live.playback;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;

import com.mivaro.live.entity.result.GoldEntity;
import com.mivaro.live.logic.model.LiveListNoVsItem;
import com.mivaro.live.logic.model.VsItemAdapter;
import com.mivaro.live.view.LiveGuessPop;
import com.mivaro.live.view.MatchPopupWindow;
import com.mivaro.live2.entity.ChipinBean;
import com.mivaro.live2.quizhall.LiveQuizGuessPop;

public class GuessPopups {
    public static void showMatchPopup(View parent, VsItemAdapter.VsItemData item, Context c, BaseAdapter adapter) {
        MatchPopupWindow pop = new MatchPopupWindow(c, item, adapter);
        pop.setClippingEnabled(false);
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public static void showMatchPopup(View parent, LiveListNoVsItem.LiveNoVsItemData item, Context c, BaseAdapter adapter) {
        MatchPopupWindow pop = new MatchPopupWindow(c, item, adapter);
        pop.setClippingEnabled(false);
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public static LiveGuessPop createGuessPop(Context c, GoldEntity entity) {
        // entity is read field by field straight away, so it must not be null.
        LiveGuessPop guess = new LiveGuessPop(c, entity, entity.cid,
                entity.gid, entity.matchid, entity.programId, entity.status,
                entity.title, entity.refreshUrl, entity.refreshTime);
        guess.setClippingEnabled(false);
        return guess;
    }

    public static LiveQuizGuessPop createQuizGuessPop(Context c, ChipinBean chipSetSrc, GoldEntity entity) {
        LiveQuizGuessPop guess;
        // TextUtils.isEmpty is true for both null and "", so a missing lines value reaches the
        // popup as "" and never as null.
        if (!TextUtils.isEmpty(entity.lines)) {
            guess = new LiveQuizGuessPop(c, chipSetSrc, entity.cid,
                    entity.gid, entity.matchid, entity.programId, entity.status,
                    entity.title, entity.refreshUrl, entity.refreshTime, entity.lines, entity.odds);
        } else {
            guess = new LiveQuizGuessPop(c, chipSetSrc, entity.cid,
                    entity.gid, entity.matchid, entity.programId, entity.status,
                    entity.title, entity.refreshUrl, entity.refreshTime, "", entity.odds);
        }
        guess.setClippingEnabled(false);
        return guess;
    }
}
