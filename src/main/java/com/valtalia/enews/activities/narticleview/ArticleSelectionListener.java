/*
 * Lets the section list pages report a chosen article to the hosting activity.
 */
package com.valtalia.enews.activities.narticleview;

import app.article.Article;

public interface ArticleSelectionListener {

    void onArticleSelected(Article article, boolean doAnimate);
}
