package com.valtalia.enews.uicomponent;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import java.util.Set;

/**
 * Tabs for the sections of an issue; each tab holds its section name as text and tag.
 */
public class SectionTabLayout extends TabLayout {

    public SectionTabLayout(Context context) {
        super(context);
    }

    public SectionTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSections(Set<String> sections) {
        removeAllTabs();
        if (sections != null) {
            for (String section : sections) {
                addTab(newTab().setText(section).setTag(section), false);
            }
        }
    }

    /**
     * Selects the tab of the named section; an unknown name changes nothing.
     */
    public void selectTab(String section) {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null && tab.getTag() != null && tab.getTag().equals(section)) {
                tab.select();
                return;
            }
        }
    }
}
