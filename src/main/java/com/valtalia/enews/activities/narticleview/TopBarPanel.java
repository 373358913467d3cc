/*
 * LinearLayout panel that wires its clickable children to itself once inflation finishes, plays a
 * feedback animation on each click and forwards the clicked view to a single
 * PanelItemActionListener.
 */
package com.valtalia.enews.activities.narticleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.trab.news.R;

public class TopBarPanel extends LinearLayout implements View.OnClickListener {

	private PanelItemActionListener listener;

	public TopBarPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void attachClickListeners() {		
		// Only direct children that are clickable when inflation finishes get the listener;
		// children added later are not wired.
		for(int i=0; i < getChildCount(); i++) {
			if(getChildAt(i).isClickable()) {
				getChildAt(i).setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.image_button_feedback));
		if(listener != null) {
			listener.onPanelItemClick(view);
		}
	}

	public void setOnPanelItemActionListener(PanelItemActionListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		attachClickListeners();
	}

	
	public interface PanelItemActionListener {
		void onPanelItemClick(View view);
	}
}
