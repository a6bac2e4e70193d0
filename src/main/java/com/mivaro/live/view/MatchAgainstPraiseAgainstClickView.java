package com.mivaro.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The support button of one team on the match-against header. After a support request succeeds
 * the chosen team's button plays the praise (count + 1, praised state) and the other team's button
 * drops its praised state and its + 1 when the user had supported that team before. Flags: "0"
 * home, "1" guest, anything else none.
 */
public class MatchAgainstPraiseAgainstClickView extends PraiseAgainstClickView {

    private static final String HOME = "0";
    private static final String GUEST = "1";

    public MatchAgainstPraiseAgainstClickView(Context context) {
        super(context);
    }

    public MatchAgainstPraiseAgainstClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the praised state without changing the count (the stored choice). */
    public void setPraised() {
        showPraised();
    }

    /** The user's support went through: + 1 and praised, with a short pop of the icon. */
    public void playPraiseAnim() {
        if (!isPraised()) {
            addToTotal(1);
        }
        showPraised();
        ScaleAnimation pop = new ScaleAnimation(1f, 1.4f, 1f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pop.setDuration(200);
        pop.setRepeatCount(1);
        pop.setRepeatMode(Animation.REVERSE);
        praiseIcon.startAnimation(pop);
    }

    public void playPraiseAnimation() {
        playPraiseAnim();
    }

    /**
     * This is the guest button; selected is the team just supported, previous the team supported
     * before. Undoes this button's praise when the support moved from the guest to another team.
     */
    public void updateGuestState(String selected, String previous) {
        undoIfMovedFrom(GUEST, selected, previous);
    }

    /** As updateGuestState, for the home button. */
    public void updateHomeState(String selected, String previous) {
        undoIfMovedFrom(HOME, selected, previous);
    }

    /** The guest button's updateGuestState under the name the newer header uses. */
    public void resetPraiseState(String selected, String previous) {
        updateGuestState(selected, previous);
    }

    /** The home button's updateHomeState under the name the newer header uses. */
    public void restorePraiseState(String selected, String previous) {
        updateHomeState(selected, previous);
    }

    private void undoIfMovedFrom(String team, String selected, String previous) {
        if (team.equals(previous) && !team.equals(selected)) {
            if (isPraised()) {
                addToTotal(-1);
            }
            showState(false);
        }
    }
}
