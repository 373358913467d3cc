/*
 * Feeds an ExpandableListView with an issue's sections as groups and their articles as children.
 * Each child row is inflated fresh and filled from its ArticleSummary, with the optional subhead
 * and thumbnail added through ViewStubs, and is then styled by bindRow. The row whose article id
 * equals highlightedId gets the selected background and, where its section colour parses to a
 * non-zero value, text in that colour. Group headers get a gradient built from the section colour
 * string, which toColorInt pads and parses with black as the fallback.
 */
package com.valtalia.enews.activities.articleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import app.article.ArticleSummary;
import app.article.Section;
import app.resource.Drawables;
import app.resource.IdResources;
import app.resource.Layouts;

public class ArticleIndexAdapter extends BaseExpandableListAdapter {
    /**
     * Comes from the list fragment's groupsFixed flag. It turns on thumbnails in child rows and
     * the expand/collapse icon in group headers.
     */
    private boolean showImages;
    private final Context context;
    private final app.article.Issue index;
    /**
     * The id of the article row to show as selected. While it is null no row matches, because
     * isHighlighted calls equals on the article id.
     */
    private String highlightedId;

    public ArticleIndexAdapter(boolean showImages, app.article.Issue index, Context context)
    {
        this.showImages = showImages;
        this.index = index;

        this.context = context;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return super.areAllItemsEnabled();
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition)
    {

        return ((Section) this.index.getLayouts().get(groupPosition)).getArticles().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Spreads groups apart by the issue's total article count. With 20 articles, group 2 child
        // 3 gives 2 * 20 + 3 = 43.
        return groupPosition * this.index.getArticles().size() + childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        ArticleSummary article = (ArticleSummary) getChild(groupPosition, childPosition);

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused. So the ViewStubs
        // below are always still in place and each can be inflated once.
        convertView = inflater.inflate(Layouts.articleindexrow, parent, false);

        TextView label = (TextView) convertView.findViewById(IdResources.header);
        label.setText(article.getHeadline());


        // The subhead stub is inflated only for a non-empty subhead. Rows without one have no
        // description view, and applyTextColors then finds null for it.
        if ((article.getSubHead() != null) && (!article.getSubHead().isEmpty()))
        {
            ViewStub stub = (ViewStub) convertView.findViewById(IdResources.descriptionStub);
            View socialInflated = stub.inflate();
            label = (TextView) socialInflated.findViewById(IdResources.description);
            label.setText(article.getSubHead());

        }

        // Thumbnails need both the showImages flag and a contextual reference. The bitmap is
        // decoded from the issue's local file for that reference.
        if ((this.showImages) && (article.getContextualReference() != null)) {
            ViewStub stub = (ViewStub) convertView.findViewById(IdResources.imageStub);
            View socialInflated = stub.inflate();
            ImageView icon = (ImageView) socialInflated.findViewById(IdResources.image);
            convertView.invalidate();

            Bitmap bm = BitmapFactory.decodeFile(this.index.getFile(article.getContextualReference()).getAbsolutePath());
            icon.setImageBitmap(bm);
        }


        bindRow(article, convertView);

        return convertView;
    }

    private void bindRow(ArticleSummary article, View v) {

        // Highlighting is decided anew on each bind from highlightedId, so a change shows only
        // after notifyDataSetChanged redraws the rows.
        applyTextColors(v, article.getSection().getColor(), isHighlighted(article));
        if (isHighlighted(article)) {
            v.setBackgroundColor(app.settings.AppSettings.INSTANCE.getSettings().getArticleRowSelected());
        } else {
            v.setBackgroundColor(app.settings.AppSettings.INSTANCE.getSettings().getArticleRowBase());
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((Section) this.index.getLayouts().get(groupPosition)).getArticles().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.index.getLayouts().get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.index.getLayouts().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        Section section = (Section) getGroup(groupPosition);

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(Layouts.articleindexgrouprow, parent, false);


        Drawable background = createGroupBackground(section.getColor());
        convertView.setBackground(background);

        TextView textView = (TextView) convertView.findViewById(IdResources.textView);
        textView.setText(section.getTitle().toUpperCase(Locale.getDefault()));

        // The expand icon is swapped only when showImages is on and the group layout contains
        // imageExpand. Otherwise the header keeps whatever its layout sets.
        if (this.showImages)
        {
            if (isExpanded)
            {
                if (convertView.findViewById(IdResources.imageExpand) != null) {
                    ImageView icon = (ImageView) convertView.findViewById(IdResources.imageExpand);
                    icon.setImageResource(Drawables.ic_tab_article_index_expanded);
                }
            }
            else
            {
                if (convertView.findViewById(IdResources.imageExpand) != null) {
                    ImageView icon = (ImageView) convertView.findViewById(IdResources.imageExpand);
                    icon.setImageResource(Drawables.ic_tab_article_index_expandable);
                }
            }
        }
        return convertView;
    }

    private Drawable createGroupBackground(String sectionColor) {
        int color = toColorInt(sectionColor);
        // The gradient has two stops: the top is the section colour minus a fixed constant, and
        // the bottom is the colour itself.
        int[] c = new int[] {color - 1308622848, color};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, c);
        gd.setDither(true);
        Drawable d[] = new Drawable[2];
        // The gradient sits over an opaque white layer, so any see-through part of it shows white.
        d[0] = new ColorDrawable(Color.WHITE);
        d[1] = gd;
        return new LayerDrawable(d);
    }


    // Inserts zeros after the leading character until the string is seven characters long
    private String padColor(String colorString) {
        // Example: "#fff" becomes "#0fff", then "#00fff", then "#000fff". Strings of seven or more
        // characters pass through unchanged.
        if (colorString.length() < 7) {
            StringBuffer sb = new StringBuffer(colorString);
            while (sb.length() < 7) {
                sb.insert(1, "0");
            }
            colorString = sb.toString();
        }
        return colorString;
    }

    private int toColorInt(String colorString) {
        // Null, empty or unparsable strings give Color.BLACK. Color.parseColor throws
        // IllegalArgumentException on a format it does not know, and that is caught here.
        if (colorString == null || colorString.isEmpty()) return Color.BLACK;
        try {
            return Color.parseColor(padColor(colorString));
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }


    @Override
    public boolean hasStableIds() {
        // Ids are computed from positions by getGroupId and getChildId, so they hold only while
        // the issue's sections and articles keep their order.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    private boolean isHighlighted(ArticleSummary article) {
        return (article.getArticleId().equals(this.highlightedId));
    }


    private void applyTextColors(View v, String colorString, boolean highlighted) {
        if (!highlighted) {
            return;
        }
        // Only a parsed value of 0 is skipped. The black fallback is non-zero, so a missing or bad
        // colour still turns highlighted text black.
        if (toColorInt(colorString) == 0) {
            return;
        }
        TextView subheading = (TextView) v.findViewById(IdResources.description);
        if (subheading != null) {
            subheading.setTextColor(toColorInt(colorString));
        }
        TextView articleHeading = (TextView) v.findViewById(IdResources.header);
        articleHeading.setTextColor(toColorInt(colorString));
    }

    /**
     * Only stores the id. The caller must call notifyDataSetChanged for the rows to redraw, as
     * expandAndShow in the list fragment does.
     */
    protected void setHighlightedId(String articleId) {
        this.highlightedId = articleId;

    }

}
