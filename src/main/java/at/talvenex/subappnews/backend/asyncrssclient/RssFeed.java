/*
 * Holds the channel-level values of a parsed feed and the list of its items, which RssHandler
 * fills through the package-private setters during parsing. Only the channel fields are overridden
 * here; content, duration, enclosure and thumbnails keep the base RssElement versions. Each setter
 * overwrites, so when a tag appears twice the later value stays.
 */
package at.talvenex.subappnews.backend.asyncrssclient;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed feed: the channel's own fields and its items in document order.
 */
public class RssFeed extends RssElement {
    private String mTitle;
    private String mSubtitle;
    private String mDescription;
    private Uri mLink;
    private String mPubDate;
    private String mLastBuildDate;
    private String mTtl;
    /**
     * Both lists are returned as they are by their getters, so a caller that changes them changes
     * the feed itself.
     */
    private final List<String> mCategories = new ArrayList<>();
    private final List<RssItem> mRssItems = new ArrayList<>();

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public Uri getLink() {
        return mLink;
    }

    public String getPubDate() {
        return mPubDate;
    }

    public String getLastBuildDate() {
        return mLastBuildDate;
    }

    public String getTtl() {
        return mTtl;
    }

    public List<String> getCategories() {
        return mCategories;
    }

    public List<RssItem> getRssItems() {
        return mRssItems;
    }

    /**
     * Items are added in the order their closing tags are read.
     */
    void addRssItem(RssItem item) {
        mRssItems.add(item);
    }

    @Override
    void setTitle(String title) {
        mTitle = title;
    }

    @Override
    void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
    }

    @Override
    void setDescription(String description) {
        mDescription = description;
    }

    @Override
    void setLink(Uri link) {
        mLink = link;
    }

    @Override
    void setPubDate(String pubDate) {
        mPubDate = pubDate;
    }

    @Override
    void setLastBuildDate(String lastBuildDate) {
        mLastBuildDate = lastBuildDate;
    }

    @Override
    void setTtl(String ttl) {
        mTtl = ttl;
    }

    @Override
    void addCategory(String category) {
        mCategories.add(category);
    }
}
