/*
 * Row of page indicator pills centred horizontally. setPageCount builds one View per page with the
 * first one selected, and setSelectedPage later moves the selected drawable.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.pp.sports.utils.DensityUtils;
import com.mivaro.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 页数指示器
 *
 */
public class PropIndicatorView extends LinearLayout {
	private Context context = null;
	private int indicatorWidth;
	private int indicatorHeight;
	private List<View> indicators;

	public PropIndicatorView(Context context) {
		this(context, null);
	}

	public PropIndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PropIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		indicatorWidth = 7;
		indicatorHeight = 4;
		indicators = new ArrayList<>();
		initView(context);
	}


	private void initView(Context context) {
		this.context = context;
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.HORIZONTAL);
		// The constructor stores dp values and they are converted to px in place here, so this
		// conversion must run exactly once.
		indicatorWidth = DensityUtils.dip2px(indicatorWidth);
		indicatorHeight = DensityUtils.dip2px(indicatorHeight);

	}

	/**
	 * 为点指示器设置页数
	 */
	public void setPageCount(int pageCount) {
		// A repeat call rebuilds the row from scratch instead of appending to it.
		if (indicators == null) {
			indicators = new ArrayList<>();
		} else {
			indicators.clear();
			removeAllViews();
		}
		LayoutParams layoutParams = new LayoutParams(indicatorWidth, indicatorHeight);
		// Half the height on each side: 4dp gives 2dp per side, so adjacent pills sit 4dp apart.
		layoutParams.setMargins(indicatorHeight / 2, 0, indicatorHeight / 2, 0);
		for (int i = 0; i < pageCount; i++) {
			final View view = new View(context);
			view.setBackgroundResource(R.drawable.prop_circle_indicator_nomal);
			addView(view, layoutParams);
			indicators.add(view);
		}
		if (indicators.size() > 0) {
			indicators.get(0).setBackgroundResource(R.drawable.prop_circle_indicator_select);
		}
		// With 0 or 1 page the row is INVISIBLE rather than GONE, so it keeps its space in the
		// layout.
		if (pageCount <= 1) {
			setVisibility(View.INVISIBLE);
		} else {
			setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 设置选中的页数
	 */
	public void setSelectedPage(int currentItem) {
		// An index outside 0 to size - 1 leaves every indicator unselected.
		for (int i = 0; i < indicators.size(); i++) {
			if (i == currentItem) {
				indicators.get(i).setBackgroundResource(R.drawable.prop_circle_indicator_select);
			} else {
				indicators.get(i).setBackgroundResource(R.drawable.prop_circle_indicator_nomal);
			}
		}
	}
}
