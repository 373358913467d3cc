/*
 * Top bar made of left and right TopBarPanel groups, inflated from n_article_top_bar, that passes
 * any panel click on to one ActionListener. The left panel also holds the group and page labels
 * that the text setters change.
 */
package com.valtalia.enews.activities.narticleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.trab.news.R;

public class ArticleTopBarView extends RelativeLayout implements TopBarPanel.PanelItemActionListener {

	private TopBarPanel leftPanel; 
	
	private TopBarPanel rightPanel; 

	private TextView txtGroupLabel;
	
	private TextView txtPageLabel;

	private ActionListener actionListener;

	public ArticleTopBarView(Context context) {
		super(context);
	}


	/**
	 * Only the two-argument constructor calls this; the label setters, hideRightPanel and click
	 * forwarding all need the views bound here, and both labels are looked up inside the left
	 * panel.
	 */
	private void initViews(Context context) {
		View rootView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.n_article_top_bar, this, true);
	
		leftPanel = (TopBarPanel)rootView.findViewById(R.id.topbar_left_panel);
		rightPanel = (TopBarPanel)rootView.findViewById(R.id.topbar_right_panel);
		txtGroupLabel = (TextView)leftPanel.findViewById(R.id.txt_group_label);
		txtPageLabel = (TextView)leftPanel.findViewById(R.id.txt_page_label);

		leftPanel.setOnPanelItemActionListener(this);
		rightPanel.setOnPanelItemActionListener(this);
	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}


	public void setGroupLabelText(String text) {
		txtGroupLabel.setText(text);
	}


	public void setPageLabelText(String text) {
		txtPageLabel.setText(text);
	}

	public ArticleTopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	

	@Override
	public void onPanelItemClick(View view) {
		// Clicks that arrive before setActionListener is called are dropped.
		if(actionListener != null) 
			actionListener.onAction(view);
	}


	public interface ActionListener {
		 void onAction(View view);
	}


	public void hideRightPanel() {
		// INVISIBLE keeps the panel's space in the layout, so the rest of the bar does not shift.
		rightPanel.setVisibility(View.INVISIBLE);
	}
}
