/*
 * Draws a row of text tabs bound to a ViewPager. setViewPager builds one TextView per page inside
 * TabStrip and registers pageChangeListener. Page changes, from swipes or tab taps, go through
 * select, which recolours the tabs, stores the index in TabStrip.selected for the underline drawn
 * in onDraw, and scrolls the row. The pager must have its adapter set before setViewPager is
 * called, since the tabs are built from it.
 */
package com.garberia.tivi.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.tivi.MainApplication;

/**
 * A scrollable row of tabs over a ViewPager: one tab per page, titled by the adapter's
 * getPageTitle. A tap selects the page; the selected tab (orange, underlined) follows the pager.
 * The pager's own OnPageChangeListener (set by HomeScreen) keeps working, since this one is added
 * beside it.
 */
public class SlidingTabLayout extends HorizontalScrollView {
	/**
	 * Used both for the selected tab's text and for the underline paint.
	 */
	static final int COLOR_SELECTED = Color.parseColor("#ff6600");
	static final int COLOR_NORMAL = Color.WHITE;

	TabStrip tabStrip;
	ViewPager viewPager;

	public SlidingTabLayout(Context context) {
		super(context);
		initView();
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setHorizontalScrollBarEnabled(false);
		// Stretches the strip to at least the view's width, so a few tabs still fill the row.
		setFillViewport(true);
		tabStrip = new TabStrip(getContext());
		addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Converts dp to pixels, dropping any fraction: at density 2.0, dp(16) is 32 px and dp(1.3) is
	 * 2.
	 */
	int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager viewPager) {
		// Detaches from a previous pager, so it no longer moves the tabs.
		if (this.viewPager != null) {
			this.viewPager.removeOnPageChangeListener(pageChangeListener);
		}
		this.viewPager = viewPager;
		// Clears the old tabs before rebuilding, so calling this again never duplicates them.
		tabStrip.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setPadding(dp(16), dp(10), dp(16), dp(10));
			tab.setTypeface(((MainApplication) getContext().getApplicationContext()).daoTypeface.Regular);
			// A final copy of the index for the click listener to use.
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SlidingTabLayout.this.viewPager.setCurrentItem(position);
				}
			});
			tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// Added next to, not in place of, the pager's other listeners.
		viewPager.addOnPageChangeListener(pageChangeListener);
		// Marks the pager's current page at once, since no page-change event comes for it.
		select(viewPager.getCurrentItem());
	}

	/**
	 * A field, so that the same instance can be removed again when another pager is set.
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			select(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * Marks the tab of the page and scrolls it into the middle of the row.
	 */
	void select(int position) {
		// Stored in the strip for onDraw.
		tabStrip.selected = position;
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			View tab = tabStrip.getChildAt(i);
			tab.setSelected(i == position);
			((TextView) tab).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
		}
		// Forces the underline to be drawn again under the new tab.
		tabStrip.invalidate();
		final View tab = tabStrip.getChildAt(position);
		if (tab != null) {
			// Posted so the scroll uses the tab's position and size after layout: with a tab at
			// left 300, width 100, and a row 400 wide, it scrolls to 300 − (400 − 100) / 2 = 150,
			// centring the tab.
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	/**
	 * The tabs' row; draws the underline of the selected tab.
	 */
	class TabStrip extends LinearLayout {
		int selected = 0;
		Paint paint = new Paint();

		TabStrip(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			// A LinearLayout skips onDraw unless told otherwise, and the underline is drawn there.
			setWillNotDraw(false);
			paint.setColor(COLOR_SELECTED);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			View tab = getChildAt(selected);
			if (tab != null) {
				// A bar 3 dp high along the strip's bottom edge, spanning the selected tab's
				// width.
				canvas.drawRect(tab.getLeft(), getHeight() - dp(3), tab.getRight(), getHeight(), paint);
			}
		}
	}
}
