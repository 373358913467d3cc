package com.valtalia.enews.activities.pageview.thirdparty.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The sliding panel library's layout with the page view's two limits: the expand point, the part
 * of the layout's height that the expanded panel takes, and whether the panel may expand at all
 * (a panel that may not stops at its anchor point).
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    private float expandPoint = 1f;
    private boolean expandable = true;

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setExpandPoint(float expandPoint) {
        this.expandPoint = Math.max(0f, Math.min(1f, expandPoint));
        requestLayout();
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        if (!expandable && getPanelState() == PanelState.EXPANDED) {
            setPanelState(PanelState.ANCHORED);
        }
    }

    @Override
    public void setPanelState(PanelState state) {
        super.setPanelState(!expandable && state == PanelState.EXPANDED ? PanelState.ANCHORED : state);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 2 && expandPoint < 1f) {
            View panel = getChildAt(1);
            ViewGroup.LayoutParams lp = panel.getLayoutParams();
            int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
            lp.height = Math.max(getPanelHeight(), (int) (height * expandPoint));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
