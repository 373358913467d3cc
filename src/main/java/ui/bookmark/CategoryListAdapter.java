/*
 * Binds BookmarkFolder items to rows that hold a title and a checkbox, keeping a ViewHolder in
 * each row's tag so recycled rows skip the findViewById lookups. A row's checkbox is checked when
 * its label equals BookmarkManager's current category name. Tapping the title or the checkbox
 * calls createCategory() with that folder's label, then rebinds all rows, so the checked state is
 * worked out again from BookmarkManager.
 */
package ui.bookmark;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.article.BookmarkFolder;
import app.core.BookmarkManager;
import app.resource.IdResources;
import app.resource.Layouts;

import java.util.List;

public class CategoryListAdapter extends ArrayAdapter<BookmarkFolder> {

    private static final String TAG = CategoryListAdapter.class.getName();

    public CategoryListAdapter(Context context, List<BookmarkFolder> objects) {

        super(context, Layouts.category_list_adapter_view, objects);
    }

    public View getView(int position, View convertView, ViewGroup parent){

        ViewHolder vg;

        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(Layouts.category_list_adapter_view, parent, false);

            vg = new ViewHolder();
            vg.setTitleView((TextView) convertView.findViewById(IdResources.category_adapter_text_view));
            vg.setCheckBox((CheckBox) convertView.findViewById(IdResources.category_adapter_checkbox_view));

            // Click listeners are attached once per inflated row and read the folder from the
            // clicked view's tag, which each bind resets, so a recycled row always reports the
            // folder it currently shows.
            vg.getTitleView().setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {

                    onCategoryClicked((BookmarkFolder) v.getTag());
                }
            });

            vg.getCheckBox().setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    onCategoryClicked((BookmarkFolder) v.getTag());
                }
            });

            convertView.setTag(vg);

        } else {
            vg = (ViewHolder) convertView.getTag();
        }

        BookmarkFolder item = getItem(position);

        Log.d(TAG, "category: " + item);

        // When no current category name is set, binding row 0 calls createCategory() with that
        // row's label.
        if(position == 0 && BookmarkManager.INSTANCE.getCurrentCategoryName().isEmpty()) {
            BookmarkManager.INSTANCE.createCategory(item.getLabel());
        }

        vg.getTitleView().setText(item.getLabel());

        // Reset before the match test, because a recycled row may still be checked from its
        // previous item.
        vg.getCheckBox().setChecked(false);

            if (item.getLabel().equals(BookmarkManager.INSTANCE.getCurrentCategoryName())) {
                Log.d(TAG, "Selected action type is:" + BookmarkManager.INSTANCE.getCurrentCategoryName());
                vg.getCheckBox().setChecked(true);
            }

        vg.getCheckBox().setTag(item);
        vg.getTitleView().setTag(item);

        return convertView;
    }

    private void onCategoryClicked(BookmarkFolder section) {

        Log.d(TAG, "Changing save action type to:" + section.getLabel());

            BookmarkManager.INSTANCE.createCategory(section.getLabel());
            notifyDataSetChanged();
    }


    class ViewHolder {

        private TextView titleView;
        private CheckBox checkBox;

        public void setCheckBox(CheckBox cb) {
            this.checkBox = cb;
        }

        public CheckBox getCheckBox() {

            return checkBox;
        }

        public TextView getTitleView() {

            return titleView;
        }

        public void setTitleView(TextView view) {

            this.titleView = view;
        }


    }
}
