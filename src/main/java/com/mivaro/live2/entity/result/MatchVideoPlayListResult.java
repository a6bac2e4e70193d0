/*
 * Models a paged list of match video entries along with the page cursor that comes with them.
 * MatchVideoPlayListData holds two time strings, the item list and a Next holding pageIndex, and
 * each MatchVideoPlayItem nests a MatchData and a VideoData. The three item classes define value
 * equality field by field, where two null fields count as equal. Their hashCode methods fold the
 * same fields, so equal objects hash alike. MatchVideoPlayItem also supplies the pay value its
 * superclass asks for, taken from the nested video's icon.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;
import com.mivaro.live.playback.PayTypes;

import java.io.Serializable;
import java.util.List;

public class MatchVideoPlayListResult extends BaseResult implements Serializable {

    /**
     * Null until something assigns it, so code reading data.list must check data first.
     */
    public MatchVideoPlayListData data;

    public static class MatchVideoPlayListData {
        public String timestamp;
        public String utc_time;
        public List<MatchVideoPlayItem> list;
        public Next next;
    }

    public static class Next {
        /**
         * Kept as a String; nothing here parses or increments it.
         */
        public String pageIndex;
    }

    public static class MatchVideoPlayItem extends PayTypes.PayCodeSource implements Serializable {
        public MatchData match;
        public String viewerNum;
        public String sectionId;
        public VideoData video;
        public String commentatorNum;
        public String cataLogo;

        @Override
        public String getPay() {
            // Returns an empty string instead of null when no video is attached; a present video
            // whose icon is null still yields null.
            return video != null ? video.icon : "";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Uses getClass rather than instanceof, so an instance of a subclass never equals a
            // plain MatchVideoPlayItem, even with identical fields.
            if (o == null || getClass() != o.getClass()) return false;

            MatchVideoPlayItem that = (MatchVideoPlayItem) o;

            // Each check is null-safe: two nulls match, while null against non-null does not.
            // Nested match and video are compared through their own equals.
            if (commentatorNum != null ? !commentatorNum.equals(that.commentatorNum) : that.commentatorNum != null)
                return false;
            if (cataLogo != null ? !cataLogo.equals(that.cataLogo) : that.cataLogo != null)
                return false;
            if (match != null ? !match.equals(that.match) : that.match != null) return false;
            if (sectionId != null ? !sectionId.equals(that.sectionId) : that.sectionId != null)
                return false;
            if (video != null ? !video.equals(that.video) : that.video != null) return false;
            return viewerNum != null ? viewerNum.equals(that.viewerNum) : that.viewerNum == null;

        }

        @Override
        public int hashCode() {
            // Covers the same six fields as equals, so equal items give equal hashes. The int
            // arithmetic wraps: with only commentatorNum "a" set (hash 97), 97 * 31^5 = 2777027647
            // exceeds the int range and comes out as -1517939649.
            int result = commentatorNum != null ? commentatorNum.hashCode() : 0;
            result = 31 * result + (cataLogo != null ? cataLogo.hashCode() : 0);
            result = 31 * result + (match != null ? match.hashCode() : 0);
            result = 31 * result + (sectionId != null ? sectionId.hashCode() : 0);
            result = 31 * result + (video != null ? video.hashCode() : 0);
            result = 31 * result + (viewerNum != null ? viewerNum.hashCode() : 0);
            return result;
        }
    }

    public static class MatchData implements Serializable {
        public String matchDatetime;
        public String leftFooter;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MatchData matchData = (MatchData) o;

            if (matchDatetime != null ? !matchDatetime.equals(matchData.matchDatetime) : matchData.matchDatetime != null)
                return false;
            return leftFooter != null ? leftFooter.equals(matchData.leftFooter) : matchData.leftFooter == null;

        }

        @Override
        public int hashCode() {
            int result = matchDatetime != null ? matchDatetime.hashCode() : 0;
            result = 31 * result + (leftFooter != null ? leftFooter.hashCode() : 0);
            return result;
        }
    }

    public static class VideoData implements Serializable {
        public String duration;
        public String channel_id;
        public String props;
        public String icon;
        public String title;
        public String coverImg;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            VideoData videoData = (VideoData) o;

            if (channel_id != null ? !channel_id.equals(videoData.channel_id) : videoData.channel_id != null)
                return false;
            if (coverImg != null ? !coverImg.equals(videoData.coverImg) : videoData.coverImg != null)
                return false;
            if (icon != null ? !icon.equals(videoData.icon) : videoData.icon != null) return false;
            if (props != null ? !props.equals(videoData.props) : videoData.props != null)
                return false;
            if (duration != null ? !duration.equals(videoData.duration) : videoData.duration != null)
                return false;
            return title != null ? title.equals(videoData.title) : videoData.title == null;

        }

        @Override
        public int hashCode() {
            int result = channel_id != null ? channel_id.hashCode() : 0;
            result = 31 * result + (coverImg != null ? coverImg.hashCode() : 0);
            result = 31 * result + (icon != null ? icon.hashCode() : 0);
            result = 31 * result + (props != null ? props.hashCode() : 0);
            result = 31 * result + (duration != null ? duration.hashCode() : 0);
            result = 31 * result + (title != null ? title.hashCode() : 0);
            return result;
        }
    }
}
