/*
 * Shows a non-negative integer as digit images. setCount turns the number into its decimal digits
 * and maps each to a prop_* drawable. It sets those drawables, in order, as backgrounds of the
 * first children of the inflated container.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mivaro.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 *道具数量
 */
public class PropCountView extends LinearLayout{

	private View countView;
	private Context context;
	private LinearLayout digitContainer;
	private String countText;
	/**
	 * Drawable ids for the current count, most significant digit first; rebuilt on every setCount.
	 */
	private List<Integer> digitResIds = new ArrayList<>();
	
	public PropCountView(Context context) {
		this( context, null );
	}

	public PropCountView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PropCountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView ( context );
	}
	private void initView(Context context) {
		this.context = context;
		countView = LayoutInflater.from( this.context ).inflate( R.layout.prop_count_layout, this, true );
		digitContainer = (LinearLayout) findViewById(R.id.rootview);
	}


	public void setCount ( int count ) {

		// Backgrounds are cleared first so a shorter number leaves no old digits: 120 followed by
		// 7 shows only prop_seven, in the first child.
		clearDigitBackgrounds();
		countText = "" + count;
		buildDigitResIds();
		// The container needs at least as many children as digits, since getChildAt returns null
		// past the end.
		for (int i = 0; i < digitResIds.size(); i++) {
			View child =  digitContainer.getChildAt(i);
			child.setBackgroundResource(digitResIds.get(i));
		}
	}

	public void clearDigitBackgrounds(){
		int childCount = digitContainer.getChildCount();
		for (int i = 0; i < childCount; i++ ){
			View child = digitContainer.getChildAt(i);
			child.setBackgroundDrawable(null);
		}

	}
	private void buildDigitResIds(){
		digitResIds.clear();
		char [] digits=countText.toCharArray();
		for (int i=0; i < digits.length; i++){
			char digit = digits[i];
			// A negative count puts "-" here, which Integer.parseInt rejects with
			// NumberFormatException.
			int digitNum  = Integer.parseInt(digit+"");
			int countResId = getDigitDrawableRes(digitNum);
			digitResIds.add(countResId);
		}
	}

	private int getDigitDrawableRes(int count) {
		int resId;
		switch (count){
			case 0 : resId = R.drawable.prop_zero;
				break;
			case 1 : resId = R.drawable.prop_one;
				break;
			case 2 : resId = R.drawable.prop_two;
				break;
			case 3 : resId = R.drawable.prop_three;
				break;
			case 4 : resId = R.drawable.prop_four;
				break;
			case 5 : resId = R.drawable.prop_five;
				break;
			case 6 : resId = R.drawable.prop_six;
				break;
			case 7 : resId = R.drawable.prop_seven;
				break;
			case 8 : resId = R.drawable.prop_eight;
				break;
			case 9 : resId = R.drawable.prop_nine;
				break;
			default:resId = R.drawable.prop_one;
				break;
		}
		return resId;
	}

}
