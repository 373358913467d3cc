/*
 * ViewPager whose height is set to that of its tallest child, and which reports full-screen open
 * and close to a FullScreenListener for the index given in initialize.
 */
package com.valtalia.enews.activities.narticleview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.valtalia.enews.activities.narticleview.fullscreen.FullScreenListener;
import com.valtalia.enews.activities.narticleview.fullscreen.FullScreenToggle;
import com.valtalia.enews.activities.pageview.NonInterceptingViewPager;

public class WrapHeightViewPager extends NonInterceptingViewPager implements FullScreenToggle {

	private int pageIndex;
	private FullScreenListener pageListener;

	public WrapHeightViewPager(@NonNull Context context) {
		super(context);
	}

	public void initialize(int position, float ratio, FullScreenListener pageListener, Context context) {
		this.pageIndex = position;
		this.pageListener = pageListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxHeight = 0;

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child is measured with an unspecified height so it reports its natural height;
			// children of 300 and 450 px make the pager exactly 450 px tall, and no children give
			// 0.
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int childMeasuredHeight = child.getMeasuredHeight();
			if(childMeasuredHeight > maxHeight) {
				maxHeight = childMeasuredHeight;
			}
		}

		int childHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, childHeightSpec);
	}


	@Override
	public void closeFullScreen() {
		if(pageListener != null) {
			// Closing full screen is reported as onPageChanged and opening as onPageUnselected,
			// both with the stored index.
			pageListener.onPageChanged(pageIndex);
		}
	}

	@Override
	public void openFullScreen() {
		if(pageListener != null) {
			pageListener.onPageUnselected(pageIndex);
		}
	}
}
