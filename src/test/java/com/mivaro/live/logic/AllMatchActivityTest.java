/*
 * Starts AllMatchActivity with a "list" extra that mixes one category header and two competition
 * items, lays its grid out, and checks what each tile shows. It then taps a competition tile and
 * expects the activity to finish with RESULT_OK and that competition's id. The list reaches the
 * activity only through the launch Intent, so it must be in the Intent before the activity is
 * built.
 */
package com.mivaro.live.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivaro.Screen;
import com.mivaro.live.R;
import com.mivaro.live.entity.CompetitionListHeaderItem;
import com.mivaro.live.entity.CompetitionListItem;
import com.mivaro.live.logic.activity.AllMatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The competition grid the hall's "more" button opens hands the picked competition back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AllMatchActivityTest {

    /**
     * Builds one competition tile; count becomes the tile's match count text and may be null.
     */
    private static CompetitionListItem competition(String id, String name, String count) {
        CompetitionListItem item = new CompetitionListItem();
        item.competitionId = id;
        item.competitionName = name;
        item.showText = count;
        return item;
    }

    @Test
    public void picksACompetitionAndReturnsItsId() {
        // One header plus two competitions gives three adapter items, with the header at position
        // 0 and the tiles at 1 and 2.
        CompetitionListHeaderItem header = new CompetitionListHeaderItem();
        header.cateName = "Football";
        ArrayList<Object> list = new ArrayList<>();
        list.add(header);
        list.add(competition("101", "Premier League", "12 matches"));
        list.add(competition("102", "La Liga", null));
        Intent intent = new Intent().putExtra("list", list);

        AllMatchActivity activity = Robolectric.buildActivity(AllMatchActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.match_all_list);
        // The grid has child views only after a layout pass, so the getChildAt calls below depend
        // on this call.
        Screen.laidOut(activity.getWindow().getDecorView());
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Football", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_competition_name)).getText().toString());
        assertEquals("12 matches", ((TextView) grid.getChildAt(1).findViewById(R.id.match_num)).getText().toString());
        // La Liga was given a null count, and its tile must show an empty string rather than
        // "null".
        assertEquals("", ((TextView) grid.getChildAt(2).findViewById(R.id.match_num)).getText().toString());

        // the no-data button lies hidden in the no-data view; a tap on the grid's tile picks it
        assertTrue(!activity.findViewById(R.id.no_data_btn).isShown());
        // Child 2 is La Liga, id "102"; the check above that no_data_btn is not shown keeps the
        // tap from landing on that button.
        Screen.tap(activity.getWindow().getDecorView(), grid.getChildAt(2));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("102", shadowOf(activity).getResultIntent().getStringExtra("competitionId"));
        // isFinishing confirms that the activity called finish after setting its result.
        assertTrue(activity.isFinishing());
    }
}
