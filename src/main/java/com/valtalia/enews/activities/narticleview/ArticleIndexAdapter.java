/*
 * Supplies one list row per article in a section. getView reuses recycled rows through a
 * ViewHolder stored as the row's tag and tints the row whose position and section both match the
 * shared SelectionState. It then hands the article to ViewHolder.bind, which chooses between
 * image, thumbnail or no picture, sets headline and description, and loads pixels only once the
 * article reports all its files present.
 */
package com.valtalia.enews.activities.narticleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.article.Article;
import app.reader.core.session.SelectionState;
import com.trab.news.R;

import java.util.List;

public class ArticleIndexAdapter extends ArrayAdapter<Article> {
    /**
     * Backing list shared with the ArrayAdapter superclass; getCount and getItem read it directly,
     * so positions here are positions in this section's list.
     */
    private List<Article> articles;
    /**
     * Holds the section title passed in by IssuePagerAdapter as the third constructor argument;
     * getView and IssuePagerAdapter compare it with SelectionState's selected section to find this
     * list.
     */
    private String issueId;

    public ArticleIndexAdapter(Context context, List<Article> articles, String issueId) {
        super(context, R.layout.n_articleindexrow, articles);
        this.articles = articles;
        this.issueId = issueId;
    }

    /**
     * Read by IssuePagerAdapter to decide which live list belongs to a given section.
     */
    public String getIssueId() {
        return issueId;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Article getItem(int position) {
        return articles.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Inflation and view lookups happen only for a new row; a recycled row already carries its
        // ViewHolder as tag, so findViewById runs once per row view, not once per bind.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.n_articleindexrow, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.setHeaderView((TextView) convertView.findViewById(R.id.header));
            viewHolder.setDescriptionView((TextView) convertView.findViewById(R.id.description));
            viewHolder.setImageView((ImageView) convertView.findViewById(R.id.image));
            viewHolder.setProgressBar((ProgressBar) convertView.findViewById(
                    R.id.article_image_progress));
            viewHolder.setImageContainer((View) convertView.findViewById(
                    R.id.article_image_container));

            // Stored on the row so the else branch can recover the cached child views when this
            // view is recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Article item = getItem(position);
        // Reset to white first because a recycled row may still carry the selection colour from
        // another position.
        convertView.setBackgroundColor(getContext().getResources().getColor(android.R.color.white));
        // Both index and section must match: each section page has its own adapter and positions
        // repeat across them, so index 3 in another section's list must not be highlighted.
        if (SelectionState.INSTANCE.getSelectedIndex() == position &&
                this.issueId.equals(SelectionState.INSTANCE.getSelectedSection())) {
            convertView.setBackgroundColor(getContext().getResources().getColor(
                    R.color.article_list_row_selection_color));
        }
        viewHolder.bind(item);

        return convertView;
    }

    /**
     * Caches a row's child views so bind can update them without lookups; getView calls all five
     * setters right after inflation, and bind uses every one of them.
     */
    class ViewHolder {
        private TextView headerView;
        private TextView descriptionView;
        private ImageView imageView;
        private ProgressBar progressBar;
        private View imageContainer;

        public void setHeaderView(TextView headerView) {
            this.headerView = headerView;
        }

        public void setProgressBar(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public void setImageContainer(View imageContainer) {
            this.imageContainer = imageContainer;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public void setDescriptionView(TextView descriptionView) {
            this.descriptionView = descriptionView;
        }

        /**
         * Treats null, empty and whitespace-only text alike; for example "  " counts as blank.
         */
        private boolean isBlank(String value) {
            if (value == null) {
                return true;
            }
            return value.trim().isEmpty();
        }

        public void bind(Article article) {

            boolean containsImages = false;
            boolean containsThumbnail = false;

            // Images take precedence over a thumbnail: when both exist only containsImages is set,
            // so the thumbnail-URI branch further down is skipped and the spinner stays visible
            // until the first image loads.
            if (!article.getImages().isEmpty()) {

                containsImages = true;
                imageContainer.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);

            } else if (article.getThumbnail() != null) {
                containsThumbnail = true;
            }

            // A blank headline is set to empty explicitly so a recycled row never keeps the
            // previous article's headline.
            if (!isBlank(article.getHeadline())) {
                headerView.setText(article.getHeadline());
            } else {
                headerView.setText("");
            }

            // The subhead wins over the body text; for example a blank subhead with body "Lorem"
            // shows "Lorem". The text is set from a posted Runnable, which reads the getters again
            // when it runs on the UI thread.
            if (!isBlank(article.getSubHead()) || !isBlank(article.getBodyText())) {
                descriptionView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        descriptionView.setText(
                                (!isBlank( article.getSubHead() ) ? article.getSubHead()
                                        : (!isBlank( article.getBodyText() )
                                        ? article.getBodyText()
                                        : "")));
                    }
                });
            } else {
                // Posted as well, so it runs after any text still queued from an earlier bind.
                descriptionView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        descriptionView.setText("");
                    }
                });
            }

            // Image views are changed only when areAllFilesPresent returns true; before that they
            // keep the visibility set in the first step.
            if (article != null && article.areAllFilesPresent()) {
                // The thumbnail is marked ready and its path prefixed before loadThumbnail is
                // called, in that order, whether or not this row ends up showing it.
                if (article.getThumbnail() != null) {
                    article.getThumbnail().setReady(true);
                    article.prefixThumbnailPath();
                    article.getThumbnail().loadThumbnail();
                }

                if (containsImages && !article.getImages().isEmpty() && article
                        .getImages()
                        .size() > 0) {
                    // Only the first image is shown; if its thumbnail comes back null, the spinner
                    // stays visible and the image stays hidden.
                    Bitmap image = article.getImages().get(0).loadThumbnail();

                    if (image != null) {
                        imageView.setImageBitmap(image);
                        progressBar.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                } else if (containsThumbnail) {
                    // A thumbnail that fails hasValidThumbnail hides the whole container, so the
                    // row shows no empty picture area.
                    if (article.hasValidThumbnail()) {
                        imageView.setImageURI(Uri.parse(article.getThumbnail().getThumbnailPath()));
                        imageContainer.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                        imageContainer.setVisibility(View.GONE);
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                    imageContainer.setVisibility(View.GONE);
                }
            }
        }
    }
}
