/*
 * Shows the competitions passed in the launching intent as a four-column grid, where a header
 * takes a whole row and a match item takes one cell. onCreate inflates the layout and then runs
 * initViews, initList and afterInit in that order. initList uses the views that initViews looks
 * up, and afterInit is an empty hook. Nothing reloads the list here; onResume only asks the
 * adapter to rebind what it already holds.
 */
package com.mivaro.live.logic.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mivaro.live.R;
import com.mivaro.live.entity.CompetitionListHeaderItem;
import com.mivaro.live.entity.CompetitionListItem;
import com.mivaro.live.logic.adapter.CompetitionListAdapter;
import com.mivaro.live2.entity.NullBean;
import com.mivaro.sports.modulepublic.timing.SportsApp;

import java.util.List;

/**
 * 描    述: 对赛列表界面
 *
 */
public class AllMatchActivity extends AppCompatActivity {
	private static final String EMPTY_STRING = "";
	private LinearLayout noDataLayout;
	private FrameLayout videoContainer;
	private Button noDataButton;
	private RecyclerView matchListView;
	private CompetitionListAdapter matchAdapter;

	private FrameLayout backLayout;

	/**
	 * Taken as-is from the "list" extra. The adapter and the span lookup read this same list, so
	 * their positions line up.
	 */
	private List<Object> matches;

	public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_match_all);
		initViews();
		initList();
		afterInit();
	}

	public void onResume() {
		super.onResume();
		if (matchAdapter != null) {
			matchAdapter.notifyDataSetChanged();
		}
	}

	public void onPause() {
		super.onPause();
	}

	protected void initViews() {
		videoContainer = findViewById(R.id.video_interactive_container);

		matchListView = findViewById(R.id.match_all_list);
		noDataLayout = findViewById(R.id.ll_noDataView);
		noDataButton = findViewById(R.id.no_data_btn);

		backLayout = findViewById(R.id.fl_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				if (SportsApp.currentActivity != null) {

				}
			}
		});
	}

	protected void initList() {
		matches = (List<Object>) getIntent().getSerializableExtra("list");
		noDataLayout.setVisibility(View.GONE);
		videoContainer.setVisibility(View.GONE);
		matchListView.setVisibility(View.VISIBLE);
		matchAdapter = new CompetitionListAdapter(this, matchListView, matches);
		matchListView.setAdapter(matchAdapter);
		GridLayoutManager mgr = new GridLayoutManager(this, 4);
		mgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				Object object = matches.get(position);
				// A header item spans all 4 columns, a CompetitionListItem or NullBean takes 1,
				// and anything else gets 0. Example: a header followed by five items gives one
				// full-width header row, then a row of four items, then a row holding the fifth.
				return object instanceof CompetitionListHeaderItem ? 4 : (object instanceof CompetitionListItem || object instanceof NullBean) ? 1 : 0;
			}
		});
		matchListView.setLayoutManager(mgr);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (SportsApp.currentActivity != null) {
		}
	}

	protected void afterInit() {}
}
