package com.mivaro.live2.detail;

import android.support.v4.app.Fragment;

/**
 * The live room's info tab. So far only its popup flag, which the room's back key reads: while
 * the popup shows, back closes it instead of the room.
 */
public class LiveInfoFragment extends Fragment {

    /** Whether the info popup is showing (one room at a time). */
    public static boolean isPopupShowing;
}
