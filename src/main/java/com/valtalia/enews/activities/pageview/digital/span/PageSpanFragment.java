/*
 * Concrete DigitalPageFragment that inflates the page-span layout and wires up its pager through
 * the AndroidAnnotations view-change notifier. onCreate registers this fragment on its own
 * notifier. onViewCreated then fires that notifier, whose onViewChanged callback finds the pager
 * and runs setUpViewPager. rootView holds the inflated view from onCreateView until onDestroyView,
 * and view lookups return null outside that span.
 */
package com.valtalia.enews.activities.pageview.digital.span;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.resource.IdResources;
import app.resource.Layouts;

public final class PageSpanFragment extends DigitalPageFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier eventBus = new OnViewChangedNotifier();
    private View rootView;

    private void registerEventBus(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        if (this.rootView == null) {
            return null;
        }
        // The cast is unchecked, so the caller's expected view type must match the view found
        // under this id.
        return (T) this.rootView.findViewById(id);
    }

    public View findViewById(int id) {
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, so this fragment's own notifier is
        // installed first and the previous one is restored afterwards.
        OnViewChangedNotifier parentBus = OnViewChangedNotifier.replaceNotifier(this.eventBus);
        registerEventBus(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(parentBus);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // DigitalPageFragment does not override onCreateView, so the base Fragment returns null
        // and the layout is inflated here without attaching it to the container.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(Layouts.pagespan, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.eventBus.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews views) {
        this.pager = (VerticalViewPagerWithWidgets) views.internalFindViewById(IdResources.pager);
        setUpViewPager();
    }
}
