/*
 * Adds launch extras, layout and home handling to BookmarkViewActivity. Before super.onCreate the
 * extras fill startIndex and category, and setIntent refreshes them when a new intent reaches an
 * existing instance. Setting the layout fires the view-change notifier, whose onViewChanged binds
 * the ViewPager and then calls initViews. BookmarkViewIntentBuilder writes the same two extras, so
 * ArchiveActivity.openBookmark passes position and category name under the keys readIntentExtras
 * expects.
 */
package com.valtalia.enews.activities.archive;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.resource.IdResources;
import app.resource.Ids;
import app.resource.Layouts;

public final class BookmarkViewActivity_
  extends BookmarkViewActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  
  public BookmarkViewActivity_() {}
  
  private void injectDependencies(Bundle bundle) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Extras are read here, before the layout is set, so startIndex and category already hold the
    // launch values when initViews runs.
    readIntentExtras();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The notifier is swapped in only around super.onCreate so injectDependencies registers this
    // activity on its own notifier; the previous one is restored afterwards.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
    // Setting the layout last fires onViewChanged, which relies on the extras already being read.
    setContentView(Layouts.bookmark_view);
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(Ids.bookmark, menu);
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Below API level 5 the first, unrepeated back key press (keycode 4) calls onBackPressed
    // directly.
    if ((android.os.Build.VERSION.SDK_INT < 5) && (keyCode == 4) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem menuItemClicked)
  {
    // The home item calls navigateBack instead of going to the superclass.
    if (menuItemClicked.getItemId() == IdResources.home) {
      navigateBack();
      return true;
    }
    return super.onOptionsItemSelected(menuItemClicked);
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    injector.notifyViewChanged(this);
  }
  
  private void readIntentExtras() {
    Bundle extras = getIntent().getExtras();
    // Each key is read only if present, so a missing key leaves startIndex or category holding
    // whatever value it had, such as one from an earlier intent.
    if (extras != null) {
      {
        if (extras.containsKey("bookmarkIndex")) {
          {
            startIndex = extras.getInt("bookmarkIndex");
          }
        }
        if (extras.containsKey("categoryName")) {
          {
            category = extras.getString("categoryName");
          }
        }
      }
    }
  }
  
  @Override
  public void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    // Rereading after setIntent lets an instance brought forward with a new intent pick up the new
    // position and category.
    readIntentExtras();
  }
  
  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static BookmarkViewActivity_.BookmarkViewIntentBuilder intent(Context context)
  {
    return new BookmarkViewActivity_.BookmarkViewIntentBuilder(context);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    injector.notifyViewChanged(this);
  }
  
  @Override
  public void onViewChanged(HasViews factory)
  {
    // The pager is bound before initViews so that method can use it.
    viewPager = ((ViewPager)factory.internalFindViewById(IdResources.archive_pager));
    initViews();
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    injector.notifyViewChanged(this);
  }
  
  public static class BookmarkViewIntentBuilder
    extends ActivityIntentBuilder<BookmarkViewActivity_.BookmarkViewIntentBuilder>
  {
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;
    
    public BookmarkViewIntentBuilder(Context context) {
      super(context, BookmarkViewActivity_.class);
    }
    
    public BookmarkViewActivity_.BookmarkViewIntentBuilder bookmarkIndex(int bookmarkIndex) {
      // Stored under "bookmarkIndex", the key readIntentExtras reads into startIndex.
      super.extra("bookmarkIndex", bookmarkIndex);
      return ((BookmarkViewActivity_.BookmarkViewIntentBuilder) this);
    }
    
    public BookmarkViewActivity_.BookmarkViewIntentBuilder category(String category) {
      // Stored under "categoryName", which readIntentExtras reads back into category.
      super.extra("categoryName", category);
      return ((BookmarkViewActivity_.BookmarkViewIntentBuilder) this);
    }
    
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Chooses the caller in the same order as the archive builder: support fragment, framework
      // fragment, activity, then plain startActivity.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment != null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if ((context instanceof Activity)) {
            androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }
  }
  
}
