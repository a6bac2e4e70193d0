/*
 * Wraps a two-row RecyclerView adapter in RecyclerAdapterWithHF, puts the list in a
 * PtrClassicFrameLayout and counts onLoadMore calls. It then installs VideoLoadMoreFooter with
 * load-more enabled. After the list is measured and laid out at 720 by 1200, the footer is its
 * third child. The test clicks the footer's first child to start a load and clicks again to show
 * the second is ignored. Finally it ends loading with loadMoreComplete(false) and checks the text
 * and spinner.
 */
package com.mivaro.live2.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mivaro.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The video list's load-more footer in the pull-to-refresh stand-in: it is added below the rows,
 * a tap on it loads more, and it tells loading and the end of the list apart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoLoadMoreFooterTest {

    @Test
    public void tapLoadsMoreAndTheEndOfTheListIsShown() {
        Context context = RuntimeEnvironment.getApplication();
        PtrClassicFrameLayout layout = new PtrClassicFrameLayout(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The inner rows are bare TextViews with nothing bound, since only the row count matters
        // to the footer.
        RecyclerAdapterWithHF adapter = new RecyclerAdapterWithHF(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        list.setAdapter(adapter);
        layout.addView(list);
        // A one-element array lets the lambda count calls, as it can only capture effectively
        // final locals.
        final int[] loads = {0};
        layout.setOnLoadMoreListener(() -> loads[0]++);
        layout.setFooterView(new VideoLoadMoreFooter());
        layout.setLoadMoreEnable(true);

        // Two rows plus one footer gives 3, showing the footer was added as an item once load-more
        // was enabled.
        assertEquals(3, adapter.getItemCount());
        // Empty TextView rows are short, so 1200 px lays out both rows and the footer as children,
        // and getChildAt(2) is the footer.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        View footer = list.getChildAt(2);
        TextView text = (TextView) footer.findViewById(R.id.list_refresh_load_more);
        View spinner = footer.findViewById(R.id.list_refresh_icon_bg);

        ((ViewGroup) footer).getChildAt(0).performClick();
        // One click, one load, and the spinner shown means the footer switched into its loading
        // state.
        assertEquals(1, loads[0]);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // While loading, taps are ignored.
        ((ViewGroup) footer).getChildAt(0).performClick();
        // Still 1 after the second click, so the count only grows again after loading ends.
        assertEquals(1, loads[0]);

        // The false argument ends loading with no more data. The footer must then show the
        // end-of-list text in place of the spinner.
        layout.loadMoreComplete(false);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("没有更多视频了", text.getText().toString());
        assertEquals(View.GONE, spinner.getVisibility());
    }
}
