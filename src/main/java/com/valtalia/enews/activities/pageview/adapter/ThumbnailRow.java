/*
 * Builds one thumbnail cell for the strip. The normal layout holds a left page, a right page or a
 * consecutive pair, and the spread layout holds a single center page. Each image is decoded from
 * the issue's thumbnail file and scaled to the size the SlidingPanelController gives for that
 * page. While a page is not yet valid, its image is dimmed with an overlay and covered by a
 * spinner. The row registers with Notifier when built; onPageDownloaded reloads the matching image
 * on the UI thread and unregisters once nothing is left to wait for. show and pause switch the
 * selection border, and reset recycles the bitmaps.
 */
package com.valtalia.enews.activities.pageview.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.valtalia.enews.activities.pageview.SlidingPanelController;
import com.valtalia.enews.activities.pageview.scrubber.Scrubber;
import com.valtalia.enews.activities.pageview.scrubber.ScrubberContainer;

import app.util.DisplayUtils;
import app.cache.PageImageCache;
import app.article.Issue;
import app.article.PageInfo;
import app.notify.Notifier;
import app.notify.PageDownloadListener;
import app.settings.AppSettings;
import app.resource.Drawables;
import app.resource.IdResources;
import app.resource.Layouts;

/**
 * Custom view showing the thumbnail of a single page, a facing pair or a spread.
 * Draws a highlighted border while selected and reloads thumbnails as their pages download.
 */
@SuppressLint("ViewConstructor")
public class ThumbnailRow extends FrameLayout implements PageDownloadListener, PageLifecycle {
    private static final String TAG = ThumbnailRow.class.getName();
    /**
     * hasLeft and hasRight describe the normal layout; isSpread and hasCenter are set together for
     * the spread layout. setBorder and unregisterIfLoaded choose their branch from these flags.
     */
    boolean hasRight = false;
    boolean hasLeft = false;
    boolean isSpread = false;
    boolean hasCenter = false;
    /**
     * True between show and pause; updateBorder reads it.
     */
    boolean highlighted = false;
    private Issue source;
    private SlidingPanelController pageSet;
    /**
     * Set as soon as a matching download arrives. A pair unregisters only once both flags are
     * true.
     */
    private boolean rightLoaded = false;
    private boolean leftLoaded = false;
    /**
     * Size of the last page passed to loadBitmap. For a pair this is the right page, because it
     * loads second. applyMargin reads the width for spreads.
     */
    private long bitmapWidth;
    private long bitmapHeight;
    private ScrubberContainer listener;
    /**
     * Each index only means something when its has* flag is set; otherwise it stays 0.
     */
    private int leftIndex;
    private int rightIndex;
    private int centerIndex;

    /**
     * Normal layout: index fills the left view and rightIndex the right view, and either may be
     * null. If both are null, the border falls to the wrapper view.
     */
    private ThumbnailRow(ScrubberContainer listener, Issue source, Integer index, Integer rightIndex,
                         SlidingPanelController pageSet) {
        super(listener.getContext());
        this.listener = listener;
        this.source = source;
        this.pageSet = pageSet;
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        FrameLayout.inflate(listener.getContext(), Layouts.thumbnailrownormal, this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        if (index != null) {
            loadBitmap(source, index, IdResources.leftImageView);
            setClickListener(IdResources.leftImageView, index, listener);
            leftIndex = index;
            hasLeft = true;
        }
        if (rightIndex != null) {
            loadBitmap(source, rightIndex, IdResources.rightImageView);
            setClickListener(IdResources.rightImageView, rightIndex, listener);
            this.rightIndex = rightIndex;
            hasRight = true;
        }
        // Runs after the flags are set, because setBorder picks its target view from them.
        updateBorder();
        // Stays registered until unregisterIfLoaded or reset removes it.
        Notifier.addPageListener(this);
        invalidate();
        requestLayout();
    }

    /**
     * Spread layout with one center image view; centerIndex is unboxed, so it must not be null.
     */
    private ThumbnailRow(ScrubberContainer listener, Issue source, Integer centerIndex, boolean withMargin,
                         SlidingPanelController pageSet) {
        super(listener.getContext());

        this.listener = listener;
        this.source = source;
        this.centerIndex = centerIndex;
        this.pageSet = pageSet;
        this.hasCenter = true;
        this.isSpread = true;
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        FrameLayout.inflate(listener.getContext(), Layouts.thumbnailrowspread, this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // isSpread is already set, so the border is placed on the center image view.
        updateBorder();
        loadBitmap(source, centerIndex, IdResources.imageView);
        // The margin is floor(bitmapWidth * density), for example 120 * 2.5 = 300 px, from the
        // bitmapWidth that loadBitmap has just set.
        if (withMargin) {
            applyMargin(this, findViewById(IdResources.imageView));
        }
        setClickListener(IdResources.imageView, centerIndex, listener);
        Notifier.addPageListener(this);
    }

    /**
     * If showing this thumbnail page, display a highlighted border around the view.
     */
    private void updateBorder() {
        // The stroke is 2 dp rounded to whole pixels, e.g. density 2.5 gives (int)(5 + 0.5) = 5 px
        // and density 1.5 gives (int)(3 + 0.5) = 3 px.
        if (highlighted) {
            GradientDrawable circleDrawable = (GradientDrawable)ContextCompat.getDrawable(getContext(), Drawables.thumbnail_border);
            int strokeWidth = (int) (getResources().getDisplayMetrics().density * 2 + 0.5f);
            circleDrawable.setStroke(strokeWidth, AppSettings.INSTANCE.getSettings().getScrubberSelectionColor());
            setBorder(Drawables.thumbnail_border);
        } else {
            // The unselected border uses a fully transparent stroke of the same width.
            GradientDrawable circleDrawable = (GradientDrawable)ContextCompat.getDrawable(getContext(), Drawables.thumbnail_border_invisible);
            int strokeWidth = (int) (getResources().getDisplayMetrics().density * 2 + 0.5f);
            circleDrawable.setStroke(strokeWidth, Color.parseColor("#00000000"));
            setBorder(Drawables.thumbnail_border_invisible);
        }
    }

    /**
     * Replace the page numbers held by the image cache with the pages shown in this row.
     */
    private void unloadPages() {
        // Clearing first means the cache afterwards holds only this row's one or two page numbers.
        PageImageCache.INSTANCE.clearPageNumbers();
        if (isSpread) {
            PageImageCache.INSTANCE.addPageNumber(centerIndex);
        } else {
            if (hasLeft) {
                PageImageCache.INSTANCE.addPageNumber(leftIndex);
            }
            if (hasRight) {
                PageImageCache.INSTANCE.addPageNumber(rightIndex);
            }
        }
    }

    public long getBitmapHeight() {
        return bitmapHeight;
    }

    public long getBitmapWidth() {
        return bitmapWidth;
    }

    /**
     * Normal layout with only the left view filled, so setBorder targets the left image.
     */
    public static ThumbnailRow createSingle(ScrubberContainer listener, Issue source, int currentItem, SlidingPanelController pageSet) {
        return new ThumbnailRow(listener, source, currentItem, (Integer) null, pageSet);
    }

    /**
     * Builds a spread-layout row without the margin, exactly as createSpread does with showShadow
     * false.
     */
    public static ThumbnailRow createWithoutRight(ScrubberContainer listener, Issue source, int currentItem, SlidingPanelController pageSet) {
        return new ThumbnailRow(listener, source, currentItem, false, pageSet);
    }

    /**
     * A single page borders its own image view and a spread borders the center view. A pair, or a
     * row with no pages, borders the wrapper around both views.
     */
    private void setBorder(int id) {
        if (hasRight && !hasLeft) {
            findViewById(IdResources.rightImageView).setBackgroundResource(id);
        } else if (hasLeft && !hasRight) {
            findViewById(IdResources.leftImageView).setBackgroundResource(id);
        } else if (isSpread) {
            findViewById(IdResources.imageView).setBackgroundResource(id);
        } else {
            findViewById(IdResources.thumbnail_wrapper).setBackgroundResource(id);
        }
    }

    private void unregisterIfLoaded() {
        // Single pages and spreads stop listening at once, pairs only after both pages have loaded
        if ((hasLeft && !hasRight) || (hasRight && !hasLeft) || isSpread) {
            // Spreads and single pages have just one image, so the first matching download is
            // enough to unregister.
            Notifier.removePageListener(this);
        } else {
            if (hasRight && hasLeft) {
                if (rightLoaded && leftLoaded) {
                    Notifier.removePageListener(this);
                }
            }
        }
    }

    /**
     * showShadow becomes withMargin, which adds a right margin equal to the scaled bitmap width.
     */
    public static ThumbnailRow createSpread(ScrubberContainer listener, Issue source, int currentItem, boolean showShadow, SlidingPanelController pageSet) {
        return new ThumbnailRow(listener, source, currentItem, showShadow, pageSet);
    }

    /**
     * Removes only the first ProgressBar among the image view's siblings. It does nothing when the
     * parent is not a FrameLayout.
     */
    private void removeProgress(View thumbnail) {
        ViewParent parentView = thumbnail.getParent();
        if (parentView instanceof FrameLayout) {
            for (int i = 0; i < ((FrameLayout) parentView).getChildCount(); i++) {
                View view = ((FrameLayout) parentView).getChildAt(i);
                if (view instanceof ProgressBar) {
                    ((FrameLayout)parentView).removeView(view);
                    break;
                }
            }
        }
    }

    /**
     * Consecutive pages: currentItem on the left and currentItem + 1 on the right, e.g. 4 and 5.
     */
    public static ThumbnailRow createPair(ScrubberContainer listener, Issue source, int currentItem, SlidingPanelController pageSet) {
        return new ThumbnailRow(listener, source, currentItem, currentItem + 1, pageSet);
    }

    /**
     * Recycles the bitmaps of whichever of the three image views the inflated layout has, then
     * unregisters. The recycled bitmaps cannot be drawn again.
     */
    @Override // PageLifecycle
    public void reset() {
        ImageView imageView = (ImageView)findViewById(IdResources.imageView);
        if (imageView != null) {
            recycleView(imageView);
        }
        imageView = (ImageView)findViewById(IdResources.leftImageView);
        if (imageView != null) {
            recycleView(imageView);
        }
        imageView = (ImageView)findViewById(IdResources.rightImageView);
        if (imageView != null) {
            recycleView(imageView);
        }
        Notifier.removePageListener(this);
    }

    /**
     * index is a position in the issue's full page list.
     */
    private void loadBitmap(Issue source, int index, int container) {
        PageInfo page = source.getPages().get(index);
        Uri uri = Uri.parse("file://" + source.getFile(page.getThumbnailReference()).getPath());
        // Calculate size of thumbnail
        Scrubber.Extent size = getPageSize(page);
        bitmapHeight = size.height;
        bitmapWidth = size.width;
        // The size fields are updated even when this check fails, so a zero size or a detached
        // panel skips only the decode.
        if (!pageSet.isDetached() && bitmapHeight > 0 && bitmapWidth > 0) {
            ImageView pageThumb = (ImageView) findViewById(container);
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
                if (bitmap != null) {
                    // Scaled without filtering to the exact controller size, whatever the decoded
                    // aspect ratio.
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) bitmapWidth, (int) bitmapHeight, false);
                    // A valid page is shown plainly, and a spinner left by an earlier load is
                    // removed. A page that is not yet valid gets the overlay and a new spinner
                    // until a download reloads it.
                    if (source.isPageValid(index)){
                        removeProgress(pageThumb);
                        pageThumb.setImageBitmap(bitmap);
                    } else {
                        bitmap = addOverlay(bitmap);
                        pageThumb.setImageBitmap(bitmap);
                        addProgress(pageThumb);
                    }
                    pageThumb.invalidate();
                    pageThumb.requestLayout();
                }
            } catch (Exception e) {
                Log.e(TAG, "Could not decode original bitmap for making thumbnail image");
            }
        }
    }

    @Override // PageDownloadListener
    public void onPageDownloaded(final String issueId, final int filePageNo) {
        // Notifier calls this for downloads in any issue, so events from other issues are dropped
        // here.
        if (!issueId.equals(source.getBasePath())) {
            return;
        }
        // The row's context must be an Activity for this cast.
        final Activity activity = (Activity) getContext();
        if (hasRight && rightIndex == filePageNo) {
            // The loaded flag is set at once, before the posted reload runs.
            rightLoaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    // When the activity is finishing, the runnable does nothing, so the row also
                    // stays registered.
                    if (!activity.isFinishing()) {
                        unregisterIfLoaded();
                        // The old bitmap is recycled before the detached check, so a detached
                        // panel leaves this view empty.
                        recycleView((ImageView)findViewById(IdResources.rightImageView));
                        if (!pageSet.isDetached()) {
                            loadBitmap(source, filePageNo, IdResources.rightImageView);
                            // The new image triggers a layout pass; this asks the container to
                            // skip the recentering scroll that pass would otherwise cause.
                            listener.skipNextScroll();
                        }
                    }
                }
            });
        }
        if (hasLeft && leftIndex == filePageNo) {
            leftLoaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        unregisterIfLoaded();
                        recycleView((ImageView)findViewById(IdResources.leftImageView));
                        if (!pageSet.isDetached()) {
                            loadBitmap(source, filePageNo, IdResources.leftImageView);
                            listener.skipNextScroll();
                        }
                    }
                }
            });
        }
        // The three checks are independent, so a download reloads only the view whose index
        // matches filePageNo.
        if (hasCenter && centerIndex == filePageNo) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        unregisterIfLoaded();
                        recycleView((ImageView)findViewById(IdResources.imageView));
                        if (!pageSet.isDetached()) {
                            loadBitmap(source, filePageNo, IdResources.imageView);
                            listener.skipNextScroll();
                        }
                    }
                }
            });
        }
    }

    @Override // PageLifecycle
    public void show() {
        highlighted = true;
        // Showing a row narrows the page image cache to this row's pages.
        unloadPages();
        updateBorder();
    }

    private void addProgress(View thumbnail) {
        ViewParent parentView = thumbnail.getParent();
        if (parentView instanceof FrameLayout) {
            ProgressBar progressBar = new ProgressBar(getContext());
            // A 50 dp square spinner, centered over the image in the same FrameLayout.
            int dimension = DisplayUtils.dpToPx(getResources().getDisplayMetrics(), 50);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dimension, dimension);
            layoutParams.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(layoutParams);
            progressBar.setIndeterminate(true);
            ((FrameLayout)parentView).addView(progressBar);
        }
    }

    /**
     * Draws the bitmap, then the overlay stretched over the same bounds, into a new ARGB_8888
     * bitmap of the same size; the input bitmap is not recycled here.
     */
    private Bitmap addOverlay(Bitmap bitmap) {
        Drawable[] layers = new Drawable[2];
        layers[0] = new BitmapDrawable(getResources(), bitmap);
        layers[1] = ContextCompat.getDrawable(getContext(), Drawables.thumbnail_overlay);
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setBounds(0,0,bitmap.getWidth(),bitmap.getHeight());
        layerDrawable.draw(new Canvas(result));
        return result;
    }

    /**
     * Forward thumbnail clicks to parent
     */
    private void setClickListener(int id, final int index, final ScrubberContainer listener) {
        // The listener reports the page index captured when it was set, so every click on this
        // view sends that same index.
        findViewById(id).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onThumbnailClicked(index);
            }
        });
    }

    @Override // PageLifecycle
    public void pause() {
        highlighted = false;
        updateBorder();
    }

    /**
     * Treats any drawable as a BitmapDrawable, which is what setImageBitmap installs. The
     * drawable's callback is cleared before the view lets go of it.
     */
    private void recycleView(ImageView view) {
        if (view != null) {
            if (view.getDrawable() != null) {
                Bitmap oldBitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
                oldBitmap.recycle();
                view.getDrawable().setCallback(null);
            }
            view.setImageDrawable(null);
            view.getResources().flushLayoutCache();
            view.destroyDrawingCache();
        }
    }

    private Scrubber.Extent getPageSize(PageInfo tuple) {
        return pageSet.createPageSizeFor(tuple);
    }

    private void applyMargin(ThumbnailRow view, View unscaled) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The margin is in pixels and is computed from the unscaled bitmap width.
        int offset = (int) Math.floor(view.getBitmapWidth() * listener.getContext().getResources().getDisplayMetrics().density);
        layoutParams.setMargins(0, 0, offset, 0);
        layoutParams.gravity = Gravity.LEFT;
        unscaled.setLayoutParams(layoutParams);
    }
}
