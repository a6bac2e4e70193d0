/*
 * Lists the row classes that may appear in a live-detail list. ItemTypeRegistry gives each class a
 * view type id equal to its position in this list. LiveItemAdapter looks these ids up for each
 * row, so the order here decides which number each class gets.
 */
package com.mivaro.live2.base;

import com.mivaro.live2.detail.items.BasketballFieldDetailItem;
import com.mivaro.live2.detail.items.ChatRoomBroadItem;
import com.mivaro.live2.detail.items.FieldDetailItem;
import com.mivaro.live2.detail.items.LiveCateScheduleItem;
import com.mivaro.live2.detail.items.LiveCateUfcFieldItem;
import com.mivaro.live2.detail.items.LiveCommentItem;
import com.mivaro.live2.detail.items.LiveCommentaryItem;
import com.mivaro.live2.detail.items.LiveCycleItem;
import com.mivaro.live2.detail.items.LiveDetailedScoreItem;
import com.mivaro.live2.detail.items.LiveIdiomItem;
import com.mivaro.live2.detail.items.LiveInformationItem;
import com.mivaro.live2.detail.items.LiveMatchAgainstViewItem;
import com.mivaro.live2.detail.items.LiveMvpItem;
import com.mivaro.live2.detail.items.LiveNewsItem;
import com.mivaro.live2.detail.items.LiveNotAgainstInfoItem;
import com.mivaro.live2.detail.items.LivePlayerStatisticsItem;
import com.mivaro.live2.detail.items.LiveRecentGameItem;
import com.mivaro.live2.detail.items.VideoOutLinkItem;
import com.mivaro.live2.view.EventTimeLineViewItem;
import com.mivaro.live2.view.LiveAdInfoViewItem;
import com.mivaro.live2.view.LiveAfterMatchRecallViewItem;
import com.mivaro.live2.view.LiveQuizViewItem;
import com.mivaro.live2.view.LiveVipAndPersonSaidViewItem;
import com.mivaro.live2.view.LiveVipViewItem;
import com.mivaro.live2.view.MatchPreviewViewItem;
import com.mivaro.live2.view.MatchRecallViewItem;
import com.mivaro.live2.view.PersonSaidViewItem;
import com.mivaro.live2.view.ShooterRankViewItem;
import com.mivaro.live2.view.TechStatisticsViewItem;

import java.util.Arrays;
import java.util.List;

public class DetailItemTypes extends ItemTypeRegistry {

    @Override
    protected List<Class> getItemClasses() {
        // Arrays.asList builds a new fixed-size list on every call, so getItemType and
        // getItemTypeCount each get a fresh one. The list has 31 entries, so getItemTypeCount
        // returns 31. LiveCommentItem appears at indices 20, 23 and 25, and indexOf returns the
        // first match, so its rows always get type 20. Moving an entry shifts the id of every
        // class after it: inserting one before LiveNewsItem changes its type from 9 to 10.
        return Arrays.asList(
                LiveVipViewItem.class,
                PersonSaidViewItem.class,
                LiveVipAndPersonSaidViewItem.class,
                ShooterRankViewItem.class,
                MatchRecallViewItem.class,
                LiveAfterMatchRecallViewItem.class,
                TechStatisticsViewItem.class,
                EventTimeLineViewItem.class,
                LiveCycleItem.class,
                LiveNewsItem.class,
                LiveRecentGameItem.class,
                ChatRoomBroadItem.class,
                LiveCommentaryItem.class,
                LiveQuizViewItem.class,
                FieldDetailItem.class,
                LiveMvpItem.class,
                LiveMatchAgainstViewItem.class,
                LiveNotAgainstInfoItem.class,
                LiveAdInfoViewItem.class,
                MatchPreviewViewItem.class,
                LiveCommentItem.class,
                LiveInformationItem.class,
                LiveIdiomItem.class,
                LiveCommentItem.class,
                LiveDetailedScoreItem.class,
                LiveCommentItem.class,
                LivePlayerStatisticsItem.class,
                BasketballFieldDetailItem.class,
                LiveCateScheduleItem.class,
                LiveCateUfcFieldItem.class,
                VideoOutLinkItem.class
        );
    }
}
