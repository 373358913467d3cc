/*
 * Hands out the issue's files one URL at a time: first the issue-level files, then page and
 * article resources, with items nearest the reader's selection first. A shared set lets each URL
 * come out at most once, and a URL whose file already exists is skipped. Once all of an item's
 * URLs are handed out, its index moves to a done deque. Each nextUrl call then removes and
 * announces one such item whose files all exist. The select methods reorder pending indices by
 * distance and choose whether pages or articles go first.
 */
package app.download;

import app.article.ArticleSummary;
import app.article.Issue;
import app.article.PageInfo;
import app.notify.Notifier;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Priority download queue
 */
public class DownloadQueue {
    private Issue issue;
    /**
     * Issue-level files; nextUrl serves all of them before any page or article resource.
     */
    private Deque<String> pendingUrls;
    private Deque<Integer> pendingSections;
    /**
     * Indices whose URLs have all been handed out but whose page notification has not been sent
     * yet; doneArticles holds the same for articles.
     */
    private Deque<Integer> doneSections;
    private Deque<Integer> pendingArticles;
    private Deque<Integer> doneArticles;
    /**
     * Every URL ever returned, shared by all sources, so a file listed by several pages or
     * articles goes out once; it is synchronized because it is used under different deque locks.
     */
    private Set<String> seenUrls;
    /**
     * True serves page resources before article resources in nextUrl; the last select call decides
     * it.
     */
    private volatile boolean preferSections;

    private volatile PageInfo section;
    private volatile ArticleSummary article;

    public DownloadQueue(Issue issue) {
        this.pendingUrls = new ArrayDeque<>();
        this.pendingSections = new ArrayDeque<>();
        this.doneSections = new ArrayDeque<>();
        this.pendingArticles = new ArrayDeque<>();
        this.doneArticles = new ArrayDeque<>();
        this.seenUrls = Collections.synchronizedSet(new HashSet<String>());
        this.preferSections = true;

        this.issue = issue;
        // A page without a thumbnail has a null name here.
        for (String pageName : issue.getPageNames()) {
            if (pageName != null) this.pendingUrls.add(pageName);
        }
        // Non-html issues without an articles JSON get this fixed set of shared files; the others
        // use the issue's own resource list.
        if (!issue.getPageType().equalsIgnoreCase("html") && !issue.hasArticlesJson()) {
            this.pendingUrls.add("template.css");
            this.pendingUrls.add("cciobjects.js");
            this.pendingUrls.add("template.js");
            this.pendingUrls.add("script.js");
            this.pendingUrls.add("articleview.css");
            this.pendingUrls.add("articleheader.html");
            this.pendingUrls.add("Article.SmalFont.png");
            this.pendingUrls.add("Article.LargeFont.png");
        } else {
            this.pendingUrls.addAll(issue.getResourceNames());
        }
        for (int i = 0; i < issue.getPages().size(); ++i) {
            this.pendingSections.addLast(i);
        }
        // Requires at least one page, and the assignment below also needs page 0 to have a content
        // item.
        this.section = issue.getPages().get(0);
        for (int i = 0; i < issue.getArticles().size(); ++i) {
            this.pendingArticles.addLast(i);
        }
        this.article = issue.getPages().get(0).getContentItems().get(0);
    }

    private String nextArticleUrl() {
        return nextUrlFrom(pendingArticles, doneArticles, new ArticleCallback());
    }

    private String nextSectionUrl() {
        return nextUrlFrom(pendingSections, doneSections, new SectionCallback());
    }

    private void drainSections() {
        removeFinished(doneSections, new SectionCallback());
    }

    private void drainArticles() {
        removeFinished(doneArticles, new ArticleCallback());
    }

    public void selectSection(PageInfo page) {
        preferSections = true;
        // Identity check: reselecting the current page keeps the order but still switches the
        // preference to pages.
        if (page == section) {
            return;
        }
        section = page;
        article = page.getContentItems().get(0);
        reorderAround(section.getPageNumber(), pendingSections);
        reorderAround(article.getIndex(), pendingArticles);
    }

    public void selectArticle(ArticleSummary summary) {
        preferSections = false;
        if (summary == article) {
            return;
        }
        article = summary;
        section = summary.getLayout();
        reorderAround(article.getIndex(), pendingArticles);
        reorderAround(section.getPageNumber(), pendingSections);
    }

    /**
     * Moves every element to the back in order of distance from index, nearer first, larger before
     * smaller. Example: [0,1,2,3,4] around 2 moves 2, 3, 1, 4, 0 in turn and ends as [2,3,1,4,0].
     */
    private void reorderAround(int index, Deque<Integer> pending) {
        synchronized (pending) {
            // remove(Object) matches by value; the loop stops once each element has been moved
            // exactly once, when pass reaches the size.
            for (int i = 0, pass = 0; pass < pending.size(); ++i) {
                if (pending.remove(index + i)) {
                    pending.addLast(index + i);
                    ++pass;
                }
                if (i > 0 && pending.remove(index - i)) {
                    pending.addLast(index - i);
                    ++pass;
                }
            }
        }
    }

    /**
     * Returns null once every source is exhausted. Draining first lets finished items be announced
     * even when no URL is left.
     */
    public String nextUrl() {
        drainSections();
        drainArticles();
        synchronized (pendingUrls) {
            while (!pendingUrls.isEmpty()) {
                String url = pendingUrls.pop();
                if (seenUrls.add(url) && !isDownloaded(url)) {
                    return url;
                }
            }
        }
        if (preferSections) {
            String url = nextSectionUrl();
            if (url != null) return url;
            url = nextArticleUrl();
            if (url != null) return url;
        } else {
            String url = nextArticleUrl();
            if (url != null) return url;
            url = nextSectionUrl();
            if (url != null) return url;
        }
        return null;
    }

    /**
     * The head item stays in place while it still has a URL to give out; only when none is left is
     * it popped into done, so one item's files are handed out together.
     */
    private String nextUrlFrom(Deque<Integer> pending, Deque<Integer> done, Callback callback) {
        synchronized (pending) {
            while (!pending.isEmpty()) {
                Integer index = pending.peek();
                Set<String> urls = callback.urlsFor(index);
                for (String url : urls) {
                    if (seenUrls.add(url) && !isDownloaded(url)) {
                        return url;
                    }
                }
                pending.pop();
                synchronized (done) {
                    done.addLast(index);
                }
            }
            return null;
        }
    }

    /**
     * Announces at most one item per call: the loop stops at the first index whose files all
     * exist, and current is cleared for every other one so it stays null if none is found;
     * markDone runs after the lock is released.
     */
    private void removeFinished(Deque<Integer> pending, Callback callback) {
        Integer current = null;
        synchronized (pending) {
            for (Iterator<Integer> it = pending.iterator(); it.hasNext(); ) {
                notdone: {
                    current = it.next();
                    Set<String> urls = callback.urlsFor(current);
                    for (String url : urls) {
                        if (!isDownloaded(url)) {
                            break notdone;
                        }
                    }
                    it.remove();
                    break;
                }
                current = null;
            }
        }
        if (current != null) {
            callback.markDone(current);
        }
    }

    private boolean isDownloaded(String url) {
        return issue.getFile(url).exists();
    }

    private interface Callback {
        void markDone(int index);
        Set<String> urlsFor(int index);
    }

    private class ArticleCallback implements Callback {
        @Override
        public void markDone(int index) {
            Notifier.notifyArticleDownloaded(issue.getBasePath(), index);
        }

        @Override
        public Set<String> urlsFor(int index) {
            return issue.getArticles().get(index).getResourceNames();
        }
    }

    private class SectionCallback implements Callback {
        @Override
        public void markDone(int index) {
            Notifier.notifyPageDownloaded(issue.getBasePath(), index);
        }

        @Override
        public Set<String> urlsFor(int index) {
            return issue.getPages().get(index).getResourceNames();
        }
    }
}
