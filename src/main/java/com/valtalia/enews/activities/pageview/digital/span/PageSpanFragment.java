package com.valtalia.enews.activities.pageview.digital.span;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resource.IdResources;
import app.resource.Layouts;

public final class PageSpanFragment extends DigitalPageFragment implements p.a.a.c.a, p.a.a.c.b {
    private final p.a.a.c.c eventBus = new p.a.a.c.c();
    private View rootView;

    private void registerEventBus(Bundle savedInstanceState) {
        p.a.a.c.c.a((p.a.a.c.b) this);
    }

    /**
     * Returns null before onCreateView and after onDestroyView.
     */
    @Override
    public View findViewById(int id) {
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is passed back after super.onCreate, so registration and
        // super.onCreate run between the two calls.
        p.a.a.c.c parentBus = p.a.a.c.c.a(this.eventBus);
        registerEventBus(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.c.c.a(parentBus);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may return no view. The pagespan layout is then inflated without
        // attaching it to the container.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(Layouts.pagespan, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass call, so lookups during teardown already return null.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.eventBus.a((p.a.a.c.a) this);
    }

    /**
     * Sets the pager before setUpViewPager, which needs it. For this fragment the lookup works
     * only while rootView is inflated.
     */
    @Override
    public void a(p.a.a.c.a views) {
        this.pager = (VerticalViewPagerWithWidgets) views.findViewById(IdResources.pager);
        setUpViewPager();
    }
}
