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

import app.resource.IdResources;
import app.resource.Ids;
import app.resource.Layouts;

/**
 * Menu, back key and toolbar wiring for ArchiveActivity; the menu ids handled here are the four
 * items ArchiveActivity shows and hides.
 */
public final class ArchiveActivity_
  extends ArchiveActivity
  implements p.a.a.c.a, p.a.a.c.b
{
  private final p.a.a.c.c injector = new p.a.a.c.c();
  
  public ArchiveActivity_() {}
  
  private void injectDependencies(Bundle bundle) {
    p.a.a.c.c.a((p.a.a.c.b) this);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    p.a.a.c.c previous = p.a.a.c.c.a(injector);
    injectDependencies(savedInstanceState);
    // Dependencies are handled before the base onCreate, which already commits the archive
    // fragment transaction.
    super.onCreate(savedInstanceState);
    p.a.a.c.c.a(previous);
    setContentView(Layouts.archive_view);
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(Ids.archive, menu);
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // keyCode 4 is KEYCODE_BACK. Only the first press goes to onBackPressed; a held key has a
    // nonzero repeat count and is skipped.
    if ((p.a.a.a.a() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0)) {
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
    // Unmatched ids, including android.R.id.home, fall through to ArchiveActivity.
    return super.onOptionsItemSelected(menuItemClicked);
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    injector.a((p.a.a.c.a) this);
  }
  
  public static ArchiveActivity_.ArchiveIntentBuilder intent(Context context)
  {
    return new ArchiveActivity_.ArchiveIntentBuilder(context);
  }
  
  @Override
  public void a(p.a.a.c.a factory)
  {
    // setupToolbar looks up IdResources.toolbar, so it needs the content view in place.
    setupToolbar();
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    injector.a((p.a.a.c.a) this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    injector.a((p.a.a.c.a) this);
  }
  
  public static class ArchiveIntentBuilder
    extends p.a.a.b.a<ArchiveActivity_.ArchiveIntentBuilder>
  {
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;
    
    public ArchiveIntentBuilder(Context context) {
      super(context, ArchiveActivity_.class);
    }
    
    @Override
    public void b(int requestCode) {
      // Start order is support fragment, then platform fragment, then an Activity context. A plain
      // Context can only start without a request code, so no result comes back.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(b, requestCode);
      } else {
        if (fragment != null) {
          fragment.startActivityForResult(b, requestCode, c);
        } else {
          if ((a_4 instanceof Activity)) {
            androidx.core.app.ActivityCompat.startActivityForResult(((Activity) a_4), b, requestCode, c);
          } else {
            a_4.startActivity(b, c);
          }
        }
      }
    }
  }
  
}
