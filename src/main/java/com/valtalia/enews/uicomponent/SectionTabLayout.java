package com.valtalia.enews.uicomponent;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import java.util.Collection;

/**
 * A scrollable tab row with one tab per section of an issue. Each tab's tag and text are the
 * section name.
 */
public class SectionTabLayout extends TabLayout {

    public SectionTabLayout(Context context) {
        this(context, null);
    }

    public SectionTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTabMode(MODE_SCROLLABLE);
    }

    public void setSections(Collection<String> sections) {
        removeAllTabs();
        for (String section : sections) {
            addTab(newTab().setText(section).setTag(section), false);
        }
    }

    /**
     * Selects the tab of the named section; an unknown name changes nothing.
     */
    public void selectTab(String section) {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null && section.equals(tab.getTag())) {
                if (!tab.isSelected()) {
                    tab.select();
                }
                return;
            }
        }
    }
}
