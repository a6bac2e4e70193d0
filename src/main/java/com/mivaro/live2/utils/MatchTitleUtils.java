/*
 * Builds the match title for a live page header and locks or unlocks dragging of an AppBarLayout.
 * getMatchTitle produces one string from the home and guest team names, optional scores and a
 * dash, falling back to the section title. buildMatchTitleParts applies the same rules but returns
 * the pieces separately so callers can style each one. setAppBarLocked sets or clears a drag
 * callback on the app bar's behaviour, waiting for the first layout if the bar has not been laid
 * out yet.
 */
package com.mivaro.live2.utils;

import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.pp.sports.utils.SafeNumberParser;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.live.entity.livedetial.TeamInfo;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.sports.modulepublic.utils.TextClipUtils;

public class MatchTitleUtils {
    public static void setAppBarLocked(boolean locked, final AppBarLayout mAppBarLayout) {
        try {
            // Locking installs a DragCallback that refuses every drag; unlocking passes null,
            // which leaves dragging to the behaviour's own handling.
            if (locked) {
                if (ViewCompat.isLaidOut(mAppBarLayout)) {
                    setAppBarBehavior(new AppBarLayout.Behavior.DragCallback() {
                                          @Override
                                          public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                                              return false;
                                          }
                                      }
                            , mAppBarLayout);
                } else {
                    // Before the first layout, the change is deferred to a global layout listener
                    // that removes itself, so the callback is set only once. Exceptions thrown
                    // inside this listener happen later and are not caught by the surrounding try.
                    mAppBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mAppBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            MatchTitleUtils.setAppBarBehavior(new AppBarLayout.Behavior.DragCallback() {
                                                                  @Override
                                                                  public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                                                                      return false;
                                                                  }
                                                              }
                                    , mAppBarLayout);
                        }
                    });
                }
            } else {
                if (ViewCompat.isLaidOut(mAppBarLayout)) {
                    setAppBarBehavior(null, mAppBarLayout);
                } else {
                    mAppBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mAppBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            MatchTitleUtils.setAppBarBehavior(null, mAppBarLayout);
                        }
                    });
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static void setAppBarBehavior(AppBarLayout.Behavior.DragCallback callback, AppBarLayout appBarLayout) {
        if (appBarLayout != null) {
            // Requires the app bar's layout params to be CoordinatorLayout.LayoutParams, or the
            // cast throws. If no behaviour is attached, nothing is changed.
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
            if (appBarLayoutBehavior != null) {
                appBarLayoutBehavior.setDragCallback(callback);
            }
        }
    }

    public static String getMatchTitle(LiveDetailEntity liveDetailEntity, String matchType) {
        StringBuilder title = new StringBuilder();
        try {
            // A null entity or section gives an empty title rather than null.
            if (liveDetailEntity == null || null == liveDetailEntity.sectionInfo) {
                return title.toString();
            }
            SectionInfoBean sectionInfo = liveDetailEntity.sectionInfo;
            TeamInfo teamInfo = sectionInfo.teamInfo;
            // The team form needs both teams and both team names to be non-empty; otherwise the
            // section title is used, and a null title is appended as the text "null".
            if (null != teamInfo && null != teamInfo.home &&
                    !TextUtils.isEmpty(teamInfo.home.teamName) && null != teamInfo.guest
                    && !TextUtils.isEmpty(teamInfo.guest.teamName)) {
                // Scores are shown only when the parsed match type is 1 or 2. Team names are
                // passed through TextClipUtils.clip with a limit of 7.
                int type = SafeNumberParser.parseInt(matchType);
                title.append(TextClipUtils.clip(teamInfo.home.teamName, 7));
                title.append("  ");
                /**类型为1或2时展示比分，否则不展示**/
                if (1 == type || 2 == type) {
                    if (!TextUtils.isEmpty(teamInfo.home.score)) {
                        title.append(teamInfo.home.score);
                    }
                    title.append("  ");
                }
                // The dash depends only on both scores being present, not on the type. With type 3
                // and both scores set, the title reads "H  -  G" for clipped names H and G.
                if (!TextUtils.isEmpty(teamInfo.home.score) && !TextUtils.isEmpty(teamInfo.guest.score)) {
                    title.append("-");
                } else {
                    title.append("");
                }
                title.append("  ");
                if (1 == type || 2 == type) {
                    if (!TextUtils.isEmpty(teamInfo.guest.score)) {
                        title.append(teamInfo.guest.score);
                    }
                    title.append("  ");
                }
                // Example for type 1 with scores "98" and "95": the title reads "H  98  -  95  G".
                title.append(TextClipUtils.clip(teamInfo.guest.teamName, 7));
            } else {
                title.append(sectionInfo.title);
            }
        } catch (Exception e) {
            // Any exception is logged, and the partly built title is returned.
            e.printStackTrace();
        }
        return title.toString();
    }

    /**
     * 构建比赛标题的分段信息：主队部分、分隔符、客队部分
     * 这里与 getMatchTitle 的逻辑保持一致，但返回可供外部按段着色的数据结构
     */
    public static TeamTitleParts buildMatchTitleParts(LiveDetailEntity liveDetailEntity, String matchType) {
        // The three builders split getMatchTitle's output so that homePart + separator + guestPart
        // equals it in the team case, for example "H  98  ", "-" and "  95  G".
        StringBuilder sepBuilder = new StringBuilder();
        StringBuilder homeBuilder = new StringBuilder();
        StringBuilder guestBuilder = new StringBuilder();
        TeamTitleParts parts = new TeamTitleParts();
        try {
            if (liveDetailEntity == null || null == liveDetailEntity.sectionInfo) {
                // All three fields stay null here, so callers must handle null parts.
                return parts;
            }
            SectionInfoBean sectionInfo = liveDetailEntity.sectionInfo;
            TeamInfo teamInfo = sectionInfo.teamInfo;
            if (null != teamInfo && null != teamInfo.home &&
                    !TextUtils.isEmpty(teamInfo.home.teamName) && null != teamInfo.guest
                    && !TextUtils.isEmpty(teamInfo.guest.teamName)) {
                int type = SafeNumberParser.parseInt(matchType);
                homeBuilder.append(TextClipUtils.clip(teamInfo.home.teamName, 7));
                homeBuilder.append("  ");
                if (1 == type || 2 == type) {
                    if (!TextUtils.isEmpty(teamInfo.home.score)) {
                        homeBuilder.append(teamInfo.home.score);
                    }
                    homeBuilder.append("  ");
                }
                parts.homePart = homeBuilder.toString();

                if (!TextUtils.isEmpty(teamInfo.home.score) && !TextUtils.isEmpty(teamInfo.guest.score)) {
                    sepBuilder.append("-");
                } else {
                    sepBuilder.append("");
                }
                parts.separator = sepBuilder.toString();

                guestBuilder.append("  ");
                if (1 == type || 2 == type) {
                    if (!TextUtils.isEmpty(teamInfo.guest.score)) {
                        guestBuilder.append(teamInfo.guest.score);
                    }
                    guestBuilder.append("  ");
                }
                guestBuilder.append(TextClipUtils.clip(teamInfo.guest.teamName, 7));
                parts.guestPart = guestBuilder.toString();
            } else {
                // In the fallback case the section title goes into separator, and homePart and
                // guestPart stay null.
                sepBuilder.append(sectionInfo.title);
                parts.separator = sepBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parts;
    }

    /**
     * Holds the three title pieces; each field is null until buildMatchTitleParts fills it.
     */
    public static class TeamTitleParts {
        public String homePart;
        public String separator;
        public String guestPart;
    }
}
