package com.valtalia.enews.uicomponent;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The tab row of an issue's sections.
 */
public class SectionTabLayout extends TabLayout {

    public SectionTabLayout(Context context) {
        super(context);
    }

    public SectionTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
