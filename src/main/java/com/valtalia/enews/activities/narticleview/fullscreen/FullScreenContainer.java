/*
 * Hosts one content view and, when that view exists, a corner button that switches it into and out
 * of full screen. The constructor picks the article pager when article mode is on and the pager is
 * non-null, otherwise the section web view under the same test, and keeps the chosen view as the
 * toggle. On click, the button reads the full-screen state from the shared FullScreenManager. It
 * then calls the toggle's open or close and swaps its own icon to match.
 */
package com.valtalia.enews.activities.narticleview.fullscreen;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import app.core.resources.values.Dimens;
import app.resource.Drawables;

import com.valtalia.enews.activities.narticleview.WrapHeightViewPager;
import com.valtalia.enews.activities.narticleview.ZoomWebView;

public class FullScreenContainer extends FrameLayout {

    private final ViewFlags flags;
    /**
     * Stays null when neither view qualifies. The button code checks this.
     */
    FullScreenToggle controller = null;

    public FullScreenContainer(Context context, ViewFlags flags, WrapHeightViewPager articleView, ZoomWebView sectionView) {
        super(context);
        this.flags = flags;
        addContentView(articleView, sectionView);
    }

    /**
     * Article mode wins when both flags are set. For example, flags(section=true, article=true)
     * with a non-null pager adds only the pager. With no qualifying view nothing is added and no
     * button will follow.
     */
    private void addContentView(WrapHeightViewPager articleView, ZoomWebView sectionView) {
        if (flags.articleEnabled && articleView != null) {
            addView(articleView);
            controller = articleView;
        } else if (flags.sectionEnabled && sectionView != null) {
            addView(sectionView);
            controller = sectionView;
        }
        // Runs in every branch, so even an empty container gets a fresh generated id.
        setId(View.generateViewId());
    }

    public void setupMediaControlViews(final Context context) {
        // Each page reload calls this again; the button is added once.
        if(controller != null && findViewWithTag("fullScreenButton") == null) {
            final ImageButton button = new ImageButton(context);
            button.setTag("fullScreenButton");
            button.setBackground(context.getResources().getDrawable(Drawables.fullscreen_controller_expanding));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    context.getResources().getDimensionPixelSize(Dimens.media_full_screen_icon_size),
                    context.getResources().getDimensionPixelSize(Dimens.media_full_screen_icon_size));
            // setMargins takes left, top, right, bottom, so the button sits 20 px in from the
            // right edge and 20 px above its bottom margin area, with zero top and left margins.
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            params.setMargins(0, 0, 20, 20);

            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is read from the shared manager at click time, not remembered by
                    // this button. The icon therefore follows whatever last set the manager's
                    // flag.
                    if (FullScreenManager.INSTANCE.isFullScreen()) {
                        controller.closeFullScreen();
                        button.setBackground(context.getResources().getDrawable(Drawables.fullscreen_controller_expanding));
                    } else {
                        controller.openFullScreen();
                        button.setBackground(context.getResources().getDrawable(Drawables.fullscreen_controller_closing));
                    }
                }
            });

            button.setLayoutParams(params);
            addView(button);
        }
    }
}
