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

import app.resource.IdResources;
import app.resource.Ids;
import app.resource.Layouts;

public final class BookmarkViewActivity_
  extends BookmarkViewActivity
  implements p.a.a.c.a, p.a.a.c.b
{
  private final p.a.a.c.c injector = new p.a.a.c.c();
  
  public BookmarkViewActivity_() {}
  
  private void injectDependencies(Bundle bundle) {
    // Extras are read before super.onCreate, so startIndex and category are already set when the
    // base onCreate runs.
    p.a.a.c.c.a((p.a.a.c.b) this);
    readIntentExtras();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    p.a.a.c.c previous = p.a.a.c.c.a(injector);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    p.a.a.c.c.a(previous);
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
    // keyCode 4 is KEYCODE_BACK; only an unrepeated press calls onBackPressed.
    if ((p.a.a.a.a() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem menuItemClicked)
  {
    // The toolbar home item navigates back and is reported as handled.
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
    injector.a((p.a.a.c.a) this);
  }
  
  /**
   * Keys must match the ones the builder writes, "bookmarkIndex" and "categoryName". A missing key
   * or null extras leaves the field at its current value.
   */
  private void readIntentExtras() {
    Bundle extras = getIntent().getExtras();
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
    // Reading again after setIntent keeps startIndex and category in step with the newest intent.
    super.setIntent(newIntent);
    readIntentExtras();
  }
  
  public static BookmarkViewActivity_.BookmarkViewIntentBuilder intent(Context context)
  {
    return new BookmarkViewActivity_.BookmarkViewIntentBuilder(context);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    injector.a((p.a.a.c.a) this);
  }
  
  @Override
  public void a(p.a.a.c.a factory)
  {
    // viewPager is assigned ahead of initViews.
    viewPager = ((ViewPager)factory.findViewById(IdResources.archive_pager));
    initViews();
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    injector.a((p.a.a.c.a) this);
  }
  
  public static class BookmarkViewIntentBuilder
    extends p.a.a.b.a<BookmarkViewActivity_.BookmarkViewIntentBuilder>
  {
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;
    
    public BookmarkViewIntentBuilder(Context context) {
      super(context, BookmarkViewActivity_.class);
    }
    
    public BookmarkViewActivity_.BookmarkViewIntentBuilder bookmarkIndex(int bookmarkIndex) {
      super.a("bookmarkIndex", bookmarkIndex);
      return ((BookmarkViewActivity_.BookmarkViewIntentBuilder) this);
    }
    
    public BookmarkViewActivity_.BookmarkViewIntentBuilder category(String category) {
      // Stored as "categoryName", not "category"; readIntentExtras reads that key.
      super.a("categoryName", category);
      return ((BookmarkViewActivity_.BookmarkViewIntentBuilder) this);
    }
    
    @Override
    public void b(int requestCode) {
      // Start order is support fragment, then platform fragment, then an Activity context. From
      // any other Context the activity starts without a request code and no result is returned.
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
