/*
 * Shows the bookmark categories in a list with cancel, OK and add controls, and reports a
 * confirmed choice through the OnSaveListener given to setListener(). The add button swaps itself
 * for an inline text field; submitting the field creates the category through BookmarkManager and
 * refills the adapter. A global layout listener on the activity's page wrapper detects the soft
 * keyboard closing and resets the field. The dialog is retained across configuration changes, and
 * onDestroyView() undoes the listener and dismiss-message wiring that onCreateView() sets up.
 */
package ui.bookmark;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialogFragment;

import app.core.BookmarkManager;
import app.resource.IdResources;
import app.resource.Layouts;
import app.resource.Strings;

public class BookmarkListDialog extends AppCompatDialogFragment {

  private static final String TAG = BookmarkListDialog.class.getName();

  private OnSaveListener listener;

  private View layoutRootView;

  private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

  @Override
  public void onDestroyView(){
    // The layout listener is attached to the activity's view, which outlives this dialog's view,
    // so it is removed here to stop it touching views that are being destroyed.
    if(layoutRootView!=null && globalLayoutListener!=null)
      layoutRootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    layoutRootView = null;
    globalLayoutListener = null;
    // For a retained fragment, clearing the dismiss message keeps the dialog's teardown during
    // recreation from dismissing the fragment itself.
    if(getDialog()!=null && getRetainInstance())
      getDialog().setDismissMessage(null);
    super.onDestroyView();
  }

  public Dialog onCreateDialog(Bundle savedInstanceState) {

    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.setTitle(Strings.list_bookmark_dialog_title);

    return dialog;
  }


  public View onCreateView(LayoutInflater inflater,
                                    ViewGroup container,
                                    Bundle savedInstanceState) {

    // Retaining the instance keeps listener, which lives only in a field and not in the arguments,
    // across configuration changes.
    setRetainInstance(true);

    final CategoryListAdapter categoryListAdapter = new CategoryListAdapter(getActivity(), BookmarkManager.INSTANCE.getCategoryList());

    View rootView = inflater.inflate(Layouts.bookmark_list_dialog, container, false);

    Button cancelButton = (Button) rootView.findViewById(IdResources.bookmark_list_cancel);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    final EditText categoryEditText = (EditText)rootView.findViewById(IdResources.category_edit_field);

    final Button okButton = (Button) rootView.findViewById(IdResources.bookmark_list_ok);
    // OK stays disabled until at least one category exists.
    okButton.setEnabled(!(BookmarkManager.INSTANCE.getCategoryList().size() == 0));

    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // setListener() must have been called before OK is pressed; the reference is cleared
        // afterwards so the dialog no longer holds the caller.
        listener.onSave();
        listener = null;
        dismiss();
      }
    });

    final Button addButton = (Button) rootView.findViewById(IdResources.add_new_category_button);
    addButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Disabling OK while the name field is shown keeps a choice from being confirmed in the
        // middle of typing a new category.
        addButton.setVisibility(View.GONE);
        categoryEditText.setVisibility(View.VISIBLE);
        okButton.setEnabled(false);
        categoryEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(categoryEditText, InputMethodManager.SHOW_IMPLICIT);
      }
    });

    categoryEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action ends editing: the field is hidden, a trimmed non-blank name is added,
        // and OK is enabled only if categories now exist. Returning false leaves the action
        // unconsumed, so the default IME handling still runs.
        categoryEditText.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        okButton.setEnabled(true);
        if(!categoryEditText.getText().toString().trim().isEmpty())
          addCategory(categoryEditText.getText().toString().trim());
        categoryEditText.setText("");
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(categoryEditText.getWindowToken(), 0);
        okButton.setEnabled(!(BookmarkManager.INSTANCE.getCategoryList().size() == 0));
        return false;
      }

      private void addCategory(String title){

        // A duplicate title shows a warning toast, but createCategory() is still called; the
        // adapter is refilled only when it returns true.
        if(BookmarkManager.INSTANCE.hasCategory(title)) {
          Toast.makeText(getActivity(),
                  getString(Strings.category_alert_dialog_warning_description,
                          title), Toast.LENGTH_LONG).show();
        }

        if(BookmarkManager.INSTANCE.createCategory(title)) {
          categoryListAdapter.clear();
          categoryListAdapter.addAll(BookmarkManager.INSTANCE.getCategoryList());
        }
        // Notified even when nothing was added, so rows rebind and recompute their checked state.
        categoryListAdapter.notifyDataSetChanged();
      }
    });

    ListView listView = (ListView) rootView.findViewById(IdResources.bookmark_list);
    listView.setAdapter(categoryListAdapter);


    final View activityRootView = getActivity().findViewById(IdResources.pageview_wrapper);
    layoutRootView = activityRootView;
    globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {

        Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        // Height taken by the soft keyboard: root view height minus visible frame height. For
        // example, a 1920-pixel root with a visible frame from 0 to 1900 gives 20 and counts as
        // hidden; a frame ending at 1100 gives 820 and changes nothing.
        int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
        //increase if necessary
        if (heightDiff <= 100) {
          Log.d(TAG, "keyboard is hidden");
          // Closing the keyboard without submitting drops the typed name and brings back the add
          // button.
          categoryEditText.setVisibility(View.GONE);
          addButton.setVisibility(View.VISIBLE);
          categoryEditText.setText("");
          okButton.setEnabled(!(BookmarkManager.INSTANCE.getCategoryList().size() == 0));
        }
      }
    };
    activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

    return rootView;
  }

  public void setListener(OnSaveListener listener) {
    this.listener = listener;
  }
}
