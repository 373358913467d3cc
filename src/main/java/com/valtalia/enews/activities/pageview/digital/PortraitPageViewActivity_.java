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

import app.resource.IdResources;
import app.resource.Layouts;

import com.valtalia.enews.activities.pageview.thirdparty.viewpagerindicator.UnderlinePageIndicator;
import com.valtalia.enews.uicomponent.SectionTabLayout;

/**
 * Portrait variant. Its lifecycle, menu handling and view binding are the same as in the other
 * page-view activities.
 */
public final class PortraitPageViewActivity_ extends DigitalPageActivity
    implements p.a.a.c.a, p.a.a.c.b{
  private final p.a.a.c.c viewHelper = new p.a.a.c.c();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // initActivity runs before super.onCreate, so the extras are read and loadIssue is called
    // before the base class's onCreate.
    p.a.a.c.c previousHelper = p.a.a.c.c.a(viewHelper);
    initActivity(savedInstanceState);
    super.onCreate(savedInstanceState);
    p.a.a.c.c.a(previousHelper);
    // The layout is set only after super.onCreate. The view fields stay unset until then.
    setContentView(Layouts.pageview);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first back press acts, because repeats have a count above zero. The key event is
    // still passed on to super.
    if ((p.a.a.a.a() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent is overridden to re-read the extras, so a new intent reloads the issue.
    setIntent(intent);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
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
    // Unmatched items fall through to the base menu handling.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewHelper.a((p.a.a.c.a) this);
  }

  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    setupFloatingButtons();
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewHelper.a((p.a.a.c.a) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewHelper.a((p.a.a.c.a) this);
  }

  @Override
  public void a(p.a.a.c.a finder) {
    // pageContainer is an alias of pageView. initViews runs last, after every field is bound.
    pageView = finder.findViewById(IdResources.actionbar_gesture_detector);
    pageIndicator = (UnderlinePageIndicator) finder.findViewById(IdResources.indicator);
    rootLayout = (FrameLayout) finder.findViewById(IdResources.pageview_wrapper);
    viewPager = (ViewPager) finder.findViewById(IdResources.pager);
    pageContainer = pageView;
    sectionTabs = (SectionTabLayout) finder.findViewById(IdResources.pageViewSectionTab);
    View viewById = finder.findViewById(IdResources.slider_button_image);
    // The slider button is optional. The click listener is attached only when the layout contains
    // it.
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
    Bundle extras = getIntent().getExtras();
    // If there are no extras, nothing loads. If a key is missing, its field keeps its earlier
    // value, but loadIssue still runs.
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
    p.a.a.c.c.a((p.a.a.c.b) this);
    LayoutInflater systemService = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    setupFloatingButtons();
  }
}
