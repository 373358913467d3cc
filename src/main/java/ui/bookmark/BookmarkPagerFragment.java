/*
 * Shows one saved bookmark as a pager page: its image, editable note, creation date and subtitle,
 * with delete and open actions. Position, category name and bookmark go into the arguments in
 * newInstance() and are read back in onCreate(). Note editing runs through setEditMode(), reached
 * from the label or the edit and cancel menu items. Delete, after confirmation, and open are
 * forwarded to the host captured in onAttach() and released in onDetach().
 */
package ui.bookmark;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.article.Bookmark;
import app.core.BookmarkManager;
import app.resource.IdResources;
import app.resource.Layouts;
import app.resource.Strings;
import app.storage.StorageManager;
import com.valtalia.enews.activities.archive.BookmarkViewActivity;

/**
 * One page of the bookmark archive. The host must be a BookmarkArchiveListener, which handles delete
 * and open by category name and position.
 */
public class BookmarkPagerFragment extends Fragment {


  private TextView titleLabel;
  private EditText titleEdit;
  /**
   * Looked up in onCreateOptionsMenu(); null until then, or if the menu has no such item.
   */
  private MenuItem editItem;
  private MenuItem cancelItem;
  private String categoryName;

  public interface BookmarkArchiveListener {
    void deleteBookmark(String category, int index);

    void openBookmark(String category, int index);
  }

  /**
   * This page's index within categoryName, passed unchanged to the host's delete and open calls.
   */
  private int position = 0;
  private Bookmark bookmark = null;
  private BookmarkArchiveListener archiveActivity;

  public BookmarkPagerFragment() {
  }

  public void onDetach(){
    // Dropping the host reference on detach keeps the fragment from holding a finished activity.
    archiveActivity = null;
    super.onDetach();
  }


  /**
   * true hides the label, shows and focuses the edit field and asks for the soft keyboard; false
   * hides the keyboard and restores the label. The menu items are toggled only once
   * onCreateOptionsMenu() has found them. Needs a created view and an attached activity.
   */
  public void setEditMode(boolean mode){
    if(mode) {
      titleLabel.setVisibility(View.GONE);
      titleEdit.setVisibility(View.VISIBLE);
      titleEdit.requestFocus();
      if(editItem != null) {
        editItem.setVisible(false);
        cancelItem.setVisible(true);
      }
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(titleEdit, InputMethodManager.SHOW_IMPLICIT);
    }
    else{
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
      titleLabel.setVisibility(View.VISIBLE);
      titleEdit.setVisibility(View.GONE);
      if(editItem != null) {
        editItem.setVisible(true);
        cancelItem.setVisible(false);
      }
    }
  }

  /**
   * Keeping the values in the arguments rather than in fields lets the framework restore them when
   * it recreates the fragment.
   */
  public static BookmarkPagerFragment newInstance(int position, Bookmark bookmark, String categoryName) {
    BookmarkPagerFragment fragment = new BookmarkPagerFragment();

    Bundle args = new Bundle();
    args.putInt("position", position);
    args.putString("category", categoryName);
    args.putSerializable("bookmark", bookmark);

    fragment.setArguments(args);

    return fragment;
  }

  /**
   * Returns true only for the edit and cancel items; false lets other handlers process the rest.
   */
  public boolean onOptionsItemSelected(MenuItem item) {
    if(item.getItemId() == IdResources.edit_category_title_archive){
      setEditMode(true);
      return true;
    }
    else if(item.getItemId() == IdResources.cancel_category_title_archive){
      setEditMode(false);
      return true;
    }
    return false;
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Requires the arguments written by newInstance(), with the same keys.
    position = getArguments().getInt("position");
    bookmark = (Bookmark) getArguments().getSerializable("bookmark");
    categoryName = getArguments().getString("category");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                              Bundle savedInstanceState) {

    setHasOptionsMenu(true);

    ViewGroup rootView = (ViewGroup) inflater.inflate(Layouts.bookmark_pager_view,
            container, false);

    ImageView imageView = (ImageView) rootView.findViewById(IdResources.archive_image);
    // Sized before the bitmap is set, from the static page dimensions in BookmarkViewActivity.
    resizeImage(imageView);

    // The image file sits under the bookmarks folder and is named by the bookmark URL; if decoding
    // fails, decodeFile returns null and no bitmap is set.
    Bitmap bitmap = BitmapFactory.decodeFile(StorageManager.getInstance().resolvePath("/bookmarks/"+bookmark.getUrl()));
    if(bitmap != null)
      imageView.setImageBitmap(bitmap);

    titleEdit = (EditText) rootView.findViewById(IdResources.archive_title);
    titleEdit.setText(bookmark.getNote());
    titleEdit.setSelection(bookmark.getNote().length());
    titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // The raw text, including surrounding spaces, becomes the note; only the label check trims
        // it.
        bookmark.setNote(titleEdit.getText().toString());
        if(!titleEdit.getText().equals(titleLabel.getText()))
          BookmarkManager.INSTANCE.saveBookmarks();

        // A blank note shows the placeholder string instead of empty text.
        titleLabel.setText(titleEdit.getText().toString().trim().isEmpty() ? getString(Strings.add_bookmark_title) :
                titleEdit.getText());

        setEditMode(false);
        return false;
      }
    });

    titleLabel = (TextView) rootView.findViewById(IdResources.archive_title_label);
    titleLabel.setText(bookmark.getNote().trim().isEmpty() ? getString(Strings.add_bookmark_title) :
            bookmark.getNote());
    TextView createDateView = (TextView) rootView.findViewById(IdResources.archive_create_date);
    createDateView.setText(bookmark.getFormattedDate());
    TextView subTitleView = (TextView) rootView.findViewById(IdResources.archive_pubDate);
    subTitleView.setText(bookmark.getSubtitle());

    titleLabel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Activity activity = getActivity();

        // setEditMode() asks the activity for the input method service, so editing starts only
        // while the activity is alive.
        if(!activity.isFinishing() && !activity.isDestroyed()) {

                  setEditMode(true);
        }
      }
    });

    ImageButton imageButton = (ImageButton) rootView.findViewById(IdResources.archive_bookmark_delete);
    imageButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Only the positive button forwards category and position to the host; the negative button
        // just lets the dialog close.
        new AlertDialog.Builder(getActivity())
                .setTitle(Strings.archive_bookmark_delete_title)
                .setMessage(Strings.archive_bookmark_delete_text)
                .setPositiveButton(Strings.confirm_delete_ok, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {

                    archiveActivity.deleteBookmark(categoryName, position);
                  }
                })
                .setNegativeButton(Strings.confirm_delete_cancel, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                  }
                })
                .create()
                .show();
      }
    });

    Button gotoButton = (Button) rootView.findViewById(IdResources.archive_goto_page_button);
    gotoButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        archiveActivity.openBookmark(categoryName, position);
      }
    });


    return rootView;
  }

  private void resizeImage(ImageView imageView){

    // Height is taken from pageWidth and width from shortSide.
    imageView.getLayoutParams().height = BookmarkViewActivity.pageWidth;
    imageView.getLayoutParams().width = BookmarkViewActivity.shortSide;
    imageView.requestLayout();

  }




  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // Fails fast with a clearer message if the host does not implement BookmarkArchiveListener.
      archiveActivity = (BookmarkArchiveListener) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString()
              + " must implement BookmarkArchiveListener");
    }
  }

  public void onDestroyView() {
    // Clearing view and menu references lets the destroyed views be collected while the fragment
    // instance lives on.
    editItem = null;
    cancelItem = null;
    titleEdit = null;
    titleLabel = null;
    super.onDestroyView();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    super.onCreateOptionsMenu(menu, menuInflater);
    editItem = menu.findItem(IdResources.edit_category_title_archive);
    cancelItem = menu.findItem(IdResources.cancel_category_title_archive);
  }

}
