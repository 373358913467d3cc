/*
 * Shows a bookmark that is not yet saved: a preview image read from temporary storage, an inline
 * editable note, and cancel and save buttons. Cancel deletes both temporary items and closes. Save
 * opens a BookmarkListDialog for the category, and its confirmation is relayed to this dialog's
 * own OnSaveListener before this dialog closes. A layout listener on the activity's page wrapper
 * hides the note editor when the soft keyboard closes, and onDestroyView() removes it and clears
 * the retained dialog's dismiss message.
 */
package ui.bookmark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import app.article.Bookmark;
import app.resource.IdResources;
import app.resource.Layouts;
import app.resource.Strings;
import app.storage.StorageManager;
import app.util.DisplayUtils;

/**
 * Previews a new bookmark before saving. setDimensions(), setBookmark() and setOnSaveListener() must be called
 * before the view is created, because the view code reads all three.
 */
public class BookmarkPreviewDialog extends AppCompatDialogFragment{

  private static final String TAG = BookmarkPreviewDialog.class.getName();

  /**
   * Target size for the preview image, reduced in resizeImage(); both stay 0 if setDimensions() is
   * never called.
   */
  private int width, height;
  private Bookmark bookmark;
  private OnSaveListener listener;
  private View layoutRoot;
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

  @Override
  public void onDestroyView(){
    // With the instance retained, the dismiss message is cleared so tearing the dialog down during
    // recreation does not dismiss the fragment.
    if(getDialog()!=null && getRetainInstance())
      getDialog().setDismissMessage(null);
    // The listener sits on the activity's view tree, which outlives this dialog, so it must be
    // removed here.
    if(layoutRoot != null && layoutListener != null)
      layoutRoot.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    layoutRoot = null;
    layoutListener = null;
    super.onDestroyView();
  }

  public void setDimensions(int width, int height){
    this.width = width;
    this.height = height;
  }

  public void setBookmark(Bookmark bookmark) {
    this.bookmark=bookmark;
  }

  public View onCreateView(LayoutInflater inflater,
                                    ViewGroup container,
                                    Bundle savedInstanceState) {

    // Retention keeps bookmark, dimensions and listener, which are held only in fields, across
    // configuration changes.
    setRetainInstance(true);

    View rootView = inflater.inflate(Layouts.bookmark_preview_dialog, container, false);

    final EditText titleEdit = (EditText) rootView.findViewById(IdResources.bookmark_title_edit);
    final TextView titleLabel = (TextView) rootView.findViewById(IdResources.bookmark_title);
    titleLabel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        titleLabel.setVisibility(View.GONE);
        titleEdit.setVisibility(View.VISIBLE);
        titleEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(titleEdit, InputMethodManager.SHOW_IMPLICIT);
      }
    });
    titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A blank entry shows the placeholder and empties the field, so the note becomes an empty
        // string; otherwise the untrimmed text is shown and stored.
        if(!titleEdit.getText().toString().trim().isEmpty()) {
          titleLabel.setText(titleEdit.getText());
        }
        else{
          titleLabel.setText(Strings.add_bookmark_title);
          titleEdit.setText("");
        }
        bookmark.setNote(titleEdit.getText().toString());
        titleEdit.setVisibility(View.GONE);
        titleLabel.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);

        return false;
      }
    });

    ImageView imageView = (ImageView) rootView.findViewById(IdResources.bookmark_preview_image);
    resizeImage(imageView);

    // The preview path is resolved from getAuthor() in temporary storage; a null result from
    // decodeFile leaves the view without a bitmap.
    Bitmap bitmap = BitmapFactory.decodeFile(StorageManager.getInstance().resolveTempPath(bookmark.getAuthor()));
    if(bitmap != null)
      imageView.setImageBitmap(bitmap);
    
    ImageButton cancelBookmarkButton = (ImageButton) rootView.findViewById(IdResources.cancel_bookmark_preview);
    cancelBookmarkButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Both temporary items, named by getAuthor() and getUrl(), are deleted before closing, so
        // a discarded bookmark leaves neither behind.
        StorageManager.getInstance().deleteTempItem(bookmark.getAuthor());
        StorageManager.getInstance().deleteTempItem(bookmark.getUrl());
        dismiss();
      }
    });

    Button saveBookmarkButton = (Button) rootView.findViewById(IdResources.saveBookmarkButton);
    saveBookmarkButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // OK in the category dialog calls this inner listener, which forwards to the caller's
        // listener, clears it and closes this preview too. The category dialog cannot be cancelled
        // by back press or outside touch, so it ends only through its own buttons.
        BookmarkListDialog bookmarkListDialog = new BookmarkListDialog();
        bookmarkListDialog.setListener(new OnSaveListener() {
          @Override
          public void onSave() {
            listener.onSave();
            listener = null;
            dismiss();
          }
        });
        bookmarkListDialog.setCancelable(false);
        bookmarkListDialog.show(getActivity().getSupportFragmentManager(), "category dialog");
      }
    });

    final View activityRootView = getActivity().findViewById(IdResources.pageview_wrapper);
    layoutRoot = activityRootView;
    layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {

        Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        // The same keyboard check as in BookmarkListDialog: a height difference of 100 pixels or
        // less counts as hidden.
        int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
        //increase if necessary
        if (heightDiff <= 100) {
          Log.d(TAG, "keyboard is hidden");
          // Only the views are switched back; text typed without submitting stays in the field and
          // is not written to the note.
          titleEdit.setVisibility(View.GONE);
          titleLabel.setVisibility(View.VISIBLE);
        }
      }
    };
    activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    return rootView;
  }

  private void resizeImage(ImageView imageView){
    // On large screens both reductions stay 0, and the image takes the full size from
    // setDimensions().
    int actionHeight = 0;
    int actionWidth = 0;

    if(!DisplayUtils.isLargeScreen(getActivity().getApplicationContext())) {
      actionWidth = 120;
      actionHeight = 120;
    }

    // Example: with setDimensions(800, 600) on a non-large screen the image is 680 wide and 480 high.
    imageView.getLayoutParams().height = height - actionHeight;
    imageView.getLayoutParams().width = width - actionWidth;
    imageView.requestLayout();

  }

  public void setOnSaveListener(OnSaveListener listener){
    this.listener = listener;
  }
}
