package com.mivaro.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.sports.modulepublic.bean.LabelSelectResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Team labels: the followed teams (type "8") the hall's team tabs read back. */
@RunWith(RobolectricTestRunner.class)
public class LabelDbHelperTest {

    @Before
    @After
    public void reset() throws Exception {
        DaoTestSupport.resetDatabase();
    }

    /**
     * The logo URL is built from the id, so a row read back can be matched to the label it came
     * from.
     */
    private static LabelSelectResult label(String id, String name, String type) {
        LabelSelectResult l = new LabelSelectResult();
        l.setLabelId(id);
        l.setLabelName(name);
        l.setLabelLogo("http://img.example/" + id + ".png");
        l.setLabelType(type);
        return l;
    }

    @Test
    public void followedTeamsAreReadByTypeOneRowPerLabel() {
        assertTrue(LabelDbHelper.queryLabels("8").isEmpty());
        // The team labels t1 and t2 and the type-5 label c1 go in through one list call. c1 is
        // stored but falls outside any type-8 query.
        LabelDbHelper.insertLabels(Arrays.asList(label("t1", "Northbridge", "8"),
                label("t2", "Eastvale", "8"), label("c1", "Premier League", "5")));
        // Following a team again rewrites its row instead of adding one.
        LabelDbHelper.insertLabel(label("t2", "Eastvale United", "8"));
        // A hot label is kept apart from the plain ones: it shows in neither queryLabels nor
        // queryAllLabels, only in queryHotLabels.
        LabelDbHelper.insertHotLabel(label("t9", "Hot Team", "8"));

        // Two plain type-8 rows, t1 and t2, and no duplicate for t2. Row order isn't asserted, so
        // each check picks its row by id.
        List<LabelSelectResult> teams = LabelDbHelper.queryLabels("8");
        assertEquals(2, teams.size());
        assertEquals("Eastvale United", teams.get(teams.get(0).getLabelId().equals("t2") ? 0 : 1).getLabelName());
        assertEquals("http://img.example/t1.png", teams.get(teams.get(0).getLabelId().equals("t1") ? 0 : 1).getLabelLogo());
        assertEquals("t9", LabelDbHelper.queryHotLabels("8").get(0).getLabelId());
        // Three rows: t1, t2 and c1; the hot t9 is not among them.
        assertEquals(3, LabelDbHelper.queryAllLabels().size());
        // An empty type matches no row.
        assertTrue(LabelDbHelper.queryLabels("").isEmpty());

        // Deletes by id across types, leaving only t2 among the plain labels.
        LabelDbHelper.deleteLabels(Arrays.asList("t1", "c1"));
        assertEquals(1, LabelDbHelper.queryAllLabels().size());
        LabelDbHelper.deleteAllHotLabels();
        assertTrue(LabelDbHelper.queryHotLabels("8").isEmpty());
    }
}
