package com.mivaro.live2.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.live.R;

import com.mivaro.StandInServer;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerFragment;

import android.arch.lifecycle.ViewModelProviders;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Job 24: the live room as its launchers open it, on the examples/live-room data. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void data() throws Exception {
        LiveRoom.serveExample(server);
    }

    @Test
    public void roomShowsHeaderPlayerAndOverviewCards() throws Exception {
        final VideoPlayerDetailActivity room = LiveRoom.open().get();
        final LiveDetailFragment detail = room.getDetailFragment();
        LiveDetailViewModel vm = ViewModelProviders.of(room).get(LiveDetailViewModel.class);
        assertEquals("1001", vm.getLiveDetailEntity().sectionInfo.id);

        View root = room.getWindow().getDecorView();
        assertTrue(LiveRoom.shows(detail.getView().findViewById(R.id.live_detail_header_container), "Cup Night Live"));

        VideoPlayerFragment player = detail.getVideoPlayerFragment();
        assertNotNull(player);
        assertSame(detail.getVideoContainer(), player.getView().getParent());
        assertEquals("1001", player.getSectionId());

        final LiveInfoFragment info = detail.getLiveInfoFragment();
        assertEquals(LiveInfoFragment.TAB_OVERVIEW, info.getCurrentTabCode());
        assertSame(detail, info.findTab(LiveInfoFragment.TAB_OVERVIEW).getParentFragment().getParentFragment());
        // the detail's cards: the programme and its commentators; then the overview's information card
        assertTrue(LiveRoom.shows(info.getView(), "Ann Lee"));
        final RecyclerView cards = (RecyclerView) info.findTab(LiveInfoFragment.TAB_OVERVIEW).getView().findViewById(R.id.live_cate_list);
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
                return LiveRoom.shows(cards, "North Stadium");
            }
        });
    }
}
