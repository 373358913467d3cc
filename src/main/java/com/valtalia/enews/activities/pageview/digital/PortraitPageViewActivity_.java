/*
 * Runs the portrait digital page view on top of DigitalPageActivity, adding menu handling and view
 * binding. During onCreate a private notifier is installed so initActivity can register this
 * activity as the view listener, and the prior notifier is reinstated after super.onCreate. The
 * later setContentView call notifies the listener, which finds the pager, indicator, tabs and
 * wrapper and then runs initViews. Issue id and parent activity extras are read at creation and
 * whenever setIntent is called, and loadIssue follows each read that has extras.
 */
package com.valtalia.enews.activities.pageview.digital;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.resource.IdResources;
import app.resource.Layouts;

import com.valtalia.enews.activities.pageview.thirdparty.viewpagerindicator.UnderlinePageIndicator;
import com.valtalia.enews.uicomponent.SectionTabLayout;

public final class PortraitPageViewActivity_ extends DigitalPageActivity
    implements HasViews, OnViewChangedListener{
  /**
   * After any of the three setContentView overloads it calls onViewChanged on this activity.
   */
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installing viewHelper as the current notifier makes the registration in initActivity target
    // it; restoring previousHelper keeps later registrations off this activity.
    OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
    // Because this precedes super.onCreate, issueId and action are set and loadIssue has run
    // before the base activity initialises.
    initActivity(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousHelper);
    // Setting the layout only after the base onCreate means view binding happens once the base
    // setup is done.
    setContentView(Layouts.pageview);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Under platform level 5 a first back press is turned into onBackPressed, and the key event is
    // still handed to the base class.
    if ((android.os.Build.VERSION.SDK_INT < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Using setIntent for the new intent re-reads its extras and reloads the issue in place.
    setIntent(intent);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Each listed id triggers one inherited action and consumes the event; any other id is left to
    // the base class.
    int itemId = item.getItemId();
    if (itemId == IdResources.showArticleView) {
      openArticle();
      return true;
    } if (itemId == IdResources.contentShare) {
      shareContent();
      return true;
    } if (itemId == IdResources.toggleThumbnails) {
      togglePanelCollapsed();
      return true;
    } if (itemId == IdResources.addBookmark) {
      reloadContent();
      return true;
    } if (itemId == IdResources.backButton) {
      restorePageState();
      return true;
    } if (itemId == IdResources.openArchive) {
      openArchive();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewHelper.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    setupFloatingButtons();
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewHelper.notifyViewChanged(this);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked: a view of the wrong type fails at the caller's assignment, and an unknown id
    // returns null.
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // pageView is found first and copied into pageContainer; all fields are set before initViews
    // is reached.
    pageView = finder.internalFindViewById(IdResources.actionbar_gesture_detector);
    pageIndicator = (UnderlinePageIndicator) finder.internalFindViewById(IdResources.indicator);
    rootLayout = (FrameLayout) finder.internalFindViewById(IdResources.pageview_wrapper);
    viewPager = (ViewPager) finder.internalFindViewById(IdResources.pager);
    pageContainer = pageView;
    sectionTabs = (SectionTabLayout) finder.internalFindViewById(IdResources.pageViewSectionTab);
    View viewById = finder.internalFindViewById(IdResources.slider_button_image);
    // A layout without the slider button simply gets no toggle handler.
    if (viewById != null) {
      viewById.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          togglePanel();
        }
      });
    }
    initViews();
  }

  private void setupFloatingButtons() {
    // Missing extras skip both the updates and loadIssue, and an absent key keeps the prior field
    // value.
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      if (extras.containsKey("parentActivity")) {
        action = extras.getString("parentActivity");
      }
      if (extras.containsKey("issueId")) {
        issueId = extras.getString("issueId");
      }
      loadIssue();
    }
  }

  private void initActivity(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    LayoutInflater systemService = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    setupFloatingButtons();
  }
}
