/*
 * Holds the values of one feed entry, filled by RssHandler through the package-private overrides
 * while the entry's tags are read, plus a link back to its feed. Subtitle, last build date and ttl
 * are not overridden here, so they stay with the base RssElement versions.
 */
package at.talvenex.subappnews.backend.asyncrssclient;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a feed (&lt;item&gt; or &lt;entry&gt;).
 */
public class RssItem extends RssElement {
    /**
     * Set at creation, so it is already there while the item is filled, before the handler adds
     * the item to the feed at its end tag.
     */
    private final RssFeed mFeed;
    private String mTitle;
    private String mDescription;
    private String mContent;
    private Uri mLink;
    private String mPubDate;
    private String mDuration;
    /**
     * One enclosure per item: a later enclosure or media:content replaces an earlier one.
     */
    private MediaEnclosure mMediaEnclosure;
    private final List<String> mCategories = new ArrayList<>();
    /**
     * Keeps every media:thumbnail in tag order; this list and the category list are returned as
     * they are by their getters, so callers' changes reach the item.
     */
    private final List<MediaThumbnail> mThumbnails = new ArrayList<>();

    public RssItem(RssFeed feed) {
        mFeed = feed;
    }

    public RssFeed getFeed() {
        return mFeed;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getContent() {
        return mContent;
    }

    public Uri getLink() {
        return mLink;
    }

    public String getPubDate() {
        return mPubDate;
    }

    public String getDuration() {
        return mDuration;
    }

    public MediaEnclosure getMediaEnclosure() {
        return mMediaEnclosure;
    }

    public List<String> getCategories() {
        return mCategories;
    }

    public List<MediaThumbnail> getThumbnails() {
        return mThumbnails;
    }

    @Override
    void setTitle(String title) {
        mTitle = title;
    }

    @Override
    void setDescription(String description) {
        mDescription = description;
    }

    @Override
    void setContent(String content) {
        mContent = content;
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
    void setDuration(String duration) {
        mDuration = duration;
    }

    @Override
    void addCategory(String category) {
        mCategories.add(category);
    }

    @Override
    void setMediaEnclosure(MediaEnclosure mediaEnclosure) {
        mMediaEnclosure = mediaEnclosure;
    }

    @Override
    void addMediaThumbnail(MediaThumbnail mediaThumbnail) {
        mThumbnails.add(mediaThumbnail);
    }
}
