/*
 * Binds one GroupAdapter row first to a group whose order has status "3" and then to a group with
 * no order, as recycling would. It then checks that the count-down, price and check views are
 * shown again and that the failed label is gone. A helper builds each group with times offset from
 * a single ServerClock reading, so the offer is running whenever the test runs.
 */
package com.mivaro.live2.logic.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.live.R;
import com.mivaro.live2.entity.GroupBookOrderListEntity;
import com.mivaro.live2.entity.GroupEntity;
import com.mivaro.sports.modulepublic.timing.ServerClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The group-buy list of the commentator and group pops: a row for each group offer of a section. */
@RunWith(RobolectricTestRunner.class)
public class GroupAdapterTest {

    private static GroupEntity group(String status) {
        // Every time is an offset of one hour (3600000 ms) from this reading, stored as a
        // millisecond string. The group began an hour ago and ends in an hour, and the section
        // begins in an hour.
        long now = ServerClock.getInstance().getServerTime();
        GroupEntity g = new GroupEntity();
        g.sectionId = "1002";
        g.sectionBeginTime = String.valueOf(now + 3600000L);
        g.groupBeginTime = String.valueOf(now - 3600000L);
        g.groupEndTime = String.valueOf(now + 3600000L);
        g.groupPrice = "3.00";
        g.originalPrice = 6;
        g.commtorDesc = "Bo Chen";
        // A null status leaves orderListEntity null, which gives the group without an order that
        // the test binds second.
        if (status != null) {
            g.orderListEntity = new GroupBookOrderListEntity.DataBean();
            g.orderListEntity.groupStatus = status;
        }
        return g;
    }

    /** A row reused for an open group, after it showed a failed one, shows the count-down, the price and the check button again. */
    @Test
    public void aReusedRowShowsAnOpenGroupsCountDownPriceAndCheck() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The list is copied into an ArrayList, so the adapter gets a modifiable list rather than
        // the fixed-size view that Arrays.asList returns.
        GroupAdapter adapter = new GroupAdapter(activity, new ArrayList<>(Arrays.asList(group("3"), group(null))));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("count-down", View.VISIBLE, row.itemView.findViewById(R.id.group_count_down).getVisibility());
        assertEquals("price", View.VISIBLE, row.itemView.findViewById(R.id.group_price).getVisibility());
        assertEquals("check button", View.VISIBLE, row.itemView.findViewById(R.id.check).getVisibility());
        assertEquals("failed label", View.GONE, row.itemView.findViewById(R.id.group_failed).getVisibility());
    }
}
