/*
 * Models a live-list result: an ok flag, an error code and message, an exception string, and a
 * data block. The data block carries paging cursors and a map from keys to lists of LiveListEntity
 * rows. Each row bundles optional match, section, TV and Flags sub-objects, and the item data
 * classes in this package read their pay, recommend and outlink values from those same Flags.
 */
package com.mivaro.live.entity;

import android.text.TextUtils;

import com.android.volley.request.BaseResult;
import com.mivaro.live.playback.PayTypes;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class LiveListResultEntity extends BaseResult {
    public boolean isOk;
    public Error error;
    public String exception;
    public LiveListDataEntity data;

    public static class Error {
        public String code;
        public String message;
    }

    public static class LiveListDataEntity {
        /**
         * Paging cursor made of a time sort, page index and start date, to be sent when asking for
         * the next page.
         */
        public Next next;
        public String attentionFlag;
        /**
         * A LinkedHashMap keeps its keys in insertion order, so walking it gives the groups in the
         * order they were stored rather than in hash order.
         */
        public LinkedHashMap<String, List<LiveListEntity>> list;
        public String timestamp;
    }

    public static class Next {
        public String timeSort;
        public String pageIndex;
        public String startDate;
    }

    /**
     * One list row. The type string marks which of matchInfo, sectionInfo or tvInfo it carries,
     * and the other parts may be null.
     */
    public static class LiveListEntity implements PayTypes.PayFieldHolder, PayTypes.Recommendable, Serializable {
        public String type;
        public String cataTitle;
        public String cataLogo;
        public Flags flags;
        public MatchInfo matchInfo;
        public SectionInfo sectionInfo;
        public TvInfo tvInfo;
        public String attentionFlag;
        public HotPoint hotPoint;

        @Override
        public PayTypes.PayTypeProvider getPayField() {
            // The provider is created on each call and reads flags lazily, so a null flags gives a
            // null pay code instead of an exception.
            return new PayTypes.PayCodeSource() {
                @Override
                public String getPay() {
                    return flags != null ? flags.baseFlag : null;
                }
            };
        }

        @Override
        public int getRecommend() {
            int recommend = 0;
            // A missing flags or a non-numeric recommendFlag is caught, and the row then counts as
            // not recommended (0).
            try {
                recommend = Integer.parseInt(flags.recommendFlag);
            } catch (Exception e) {

            }
            return recommend;
        }
    }

    public static class TvInfo {
        public String tvId;
        public String tvName;
        public String tvCoverImg;
        public List<TvSectionInfo> tvSectionList;
    }

    public static class TvSectionInfo {
        public String sectionName;
        public String sectionStartTime;
        public String sectionEndTime;
        public String sectionStartTimestamp;
        public String sectionEndTimestamp;
    }
    

    /**
     * Shared flag strings. The pay code, icon, recommend value and outlink fields are read by the
     * getters of the row and item data classes.
     */
    public static class Flags {
        public String goldGuessFlag;
        public String baseFlag;
        public String icon;
        public String cashFlag;
        public String recommendFlag;
        public String outlinkType;
        public String outlink;
        public String actFlag;
        public String selterelFlag;

        
    }

    public static class MatchInfo {
        public String matchId;
        public String matchDatetime;
        public HomeTeam homeTeam;
        public GuestTeam guestTeam;
        public String status;
        public String playTime;
        public String period;
        public String groupName;
        public String stageName;
        /**
         * Defaults to "0" whenever the source leaves it unset.
         */
        public String book = "0";
        public String roundName;
        public String playTimeStr;
        public String periodStr;

        public String getBook() {
            return book;
        }

        public void setBook(String book) {
            this.book = book;
        }
        /**
         * Returns true only when both team titles are non-empty. A missing team counts as an empty
         * title, so a home title "A" with a null guestTeam gives false.
         */
        public boolean checkAgainst(){
            boolean confrontation = true;
            String guestTile = guestTeam != null ? guestTeam.title : "";
            String hostTile = homeTeam != null ? homeTeam.title : "";
            if (TextUtils.isEmpty(guestTile) || TextUtils.isEmpty(hostTile)){
                confrontation = false;
            }
            return confrontation;
        }

    }

    public static class HomeTeam {
        public String title;
        public String logo;
        public  String teamId;
        public String followHome;
        public String fullScore;
        public String score;
        //点球大战比分
        public String penaltyScore;
    }

    public static class GuestTeam {
        public String title;
        public String logo;
        public  String teamId;
        public String followGuest;
        public String fullScore;
        public String score;
        //点球大战比分
        public String penaltyScore;
    }

    public static class SectionInfo {
        public String id;
        public String startTime;
        public String endTime;
        public String title;
        public List<Commentator> showCommentatorList;
        public List<LiveSection> list;
        /**
         * Defaults to "0", as MatchInfo.book does.
         */
        public String book = "0";
        public String afterVideoFlag;
        public String beforeVideoFlag;

        public String getBook() {
            return book;
        }

        public void setBook(String book) {
            this.book = book;
        }
    }

    /**
     * One broadcast route of a section. LiveListVSItemData counts these to decide whether to show
     * a multi-route commentary label.
     */
    public static class LiveSection {
        public String id;
        public String type;
        public String icon;
        public String startTime;
        public String endTime;
        public String broadcast;
        public String cp;
        public List<Commentator> commentatorList;
        public String gameId;
    }

    public static class Commentator {
        public String avatar;
        public String name;
    }

}
