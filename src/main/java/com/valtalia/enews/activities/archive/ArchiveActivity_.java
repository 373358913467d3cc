/*
 * Adds the layout, options menu and toolbar wiring to ArchiveActivity. onCreate sets the archive
 * layout, each setContentView variant fires the OnViewChangedNotifier, and the resulting
 * onViewChanged call runs setupToolbar once the views exist. Taps on the four archive menu items
 * go to the matching click handlers, and other items fall back to ArchiveActivity. The nested
 * ArchiveIntentBuilder starts this class for a result from whichever caller it has.
 */
package com.valtalia.enews.activities.archive;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.resource.IdResources;
import app.resource.Ids;
import app.resource.Layouts;

public final class ArchiveActivity_
  extends ArchiveActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  
  public ArchiveActivity_() {}
  
  private void injectDependencies(Bundle bundle) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The notifier is swapped in only around super.onCreate, so the listener registered in
    // injectDependencies attaches to this activity's notifier; the previous one is then restored.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
    // Setting the layout after super.onCreate triggers notifyViewChanged, which calls
    // onViewChanged and so setupToolbar.
    setContentView(Layouts.archive_view);
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Inflating before the super call lets ArchiveActivity.onCreateOptionsMenu find the four items
    // and set their visibility.
    getMenuInflater().inflate(Ids.archive, menu);
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // On API levels below 5 the platform does not call onBackPressed for the back key (keycode 4),
    // so the first, unrepeated press calls it directly.
    if ((android.os.Build.VERSION.SDK_INT < 5) && (keyCode == 4) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem menuItemClicked)
  {
    int itemId = menuItemClicked.getItemId();
    if (itemId == IdResources.archiveNewCategoryMenuItem) {
      {
        onNewCategoryClicked();
        return true;
      }
    }
    if (itemId == IdResources.archiveEditMenuItem) {
      {
        onEditClicked();
        return true;
      }
    }
    if (itemId == IdResources.archiveCancelMenuItem) {
      {
        onCancelClicked();
        return true;
      }
    }
    if (itemId == IdResources.archiveDeleteMenuItem) {
      {
        onDeleteClicked();
        return true;
      }
    }
    // Any other item, including home, goes to ArchiveActivity, which treats home as back.
    return super.onOptionsItemSelected(menuItemClicked);
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    injector.notifyViewChanged(this);
  }
  
  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static ArchiveActivity_.ArchiveIntentBuilder intent(Context context)
  {
    return new ArchiveActivity_.ArchiveIntentBuilder(context);
  }
  
  @Override
  public void onViewChanged(HasViews factory)
  {
    // Runs after the layout is attached, so setupToolbar can find the toolbar view.
    setupToolbar();
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    injector.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    injector.notifyViewChanged(this);
  }
  
  public static class ArchiveIntentBuilder
    extends ActivityIntentBuilder<ArchiveActivity_.ArchiveIntentBuilder>
  {
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;
    
    public ArchiveIntentBuilder(Context context) {
      super(context, ArchiveActivity_.class);
    }
    
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Starts from the support fragment if set, else the framework fragment, else the context as
      // an activity; a plain context falls back to startActivity, which returns no result.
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
