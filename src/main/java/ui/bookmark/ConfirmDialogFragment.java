/*
 * Builds a confirm-or-cancel alert from strings and a category position passed in its arguments,
 * and on confirmation hands a CategoryEvent to the host activity. It uses the platform
 * android.app.DialogFragment, so the host is captured in onAttach(Activity) and must implement
 * OnConfirmListener. newInstance() writes the bundle keys that onCreate() reads back, so the
 * values survive the fragment being recreated.
 */
package ui.bookmark;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import app.article.CategoryEvent;

public class ConfirmDialogFragment extends DialogFragment {

    private OnConfirmListener listener;

    private String title;
    private String message;
    private String cancelText;
    private String okText;
    private String category;
    private int position;
    private int columnPosition;
    public interface OnConfirmListener {
        public void onConfirm(CategoryEvent event);
    }

    @Override
    public void onAttach(Activity activity){

        super.onAttach(activity);
        try {
            // A host that does not implement OnConfirmListener fails here with a
            // ClassCastException rather than at confirm time.
            listener = (OnConfirmListener) activity;

        } catch(ClassCastException e){
            throw new ClassCastException(
                    activity.toString() + " must implemented by activity.");
        }

    }

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        title = getArguments().getString("title");
        message = getArguments().getString("message");
        category = getArguments().getString("category");
        // Integer values read as 0 when the key is absent, so the arguments should come from
        // newInstance().
        position = getArguments().getInt("position");
        cancelText = getArguments().getString("cancel");
        okText = getArguments().getString("ok");
        columnPosition = getArguments().getInt("columnPosition");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        // Without a non-blank okText the dialog has only the cancel button and serves as a plain
        // notice.
        if(okText != null && !okText.trim().isEmpty())

            builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The event carries the category, row position and column position taken from
                    // the arguments.
                    CategoryEvent event = new CategoryEvent(category, position, columnPosition);
                    listener.onConfirm(event);
                    dismiss();
                }
            });

        return builder.create();
    }

    public static ConfirmDialogFragment newInstance(String title, String message, String cancelText, String okText, String category, int position, int columnPosition){

            ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            args.putInt("columnPosition", columnPosition);
            args.putString("category", category);
            args.putString("message", message);
            args.putString("title", title);
            args.putString("cancel", cancelText);
            args.putString("ok", okText);
            dialog.setArguments(args);

            return dialog;
    }
}
