/*
 * Holds one news entry built from an RSS item, with its link and image link resolved against the
 * feed URL. The list factory converts each RSS item in input order. The single-item factory takes
 * the image from the item's media enclosure, and the constructor passes both links through
 * sanitizeUri.
 */
package at.talvenex.subappnews.backend;

import android.net.Uri;

import at.talvenex.subappnews.backend.asyncrssclient.MediaEnclosure;
import at.talvenex.subappnews.backend.asyncrssclient.RssItem;

import java.util.ArrayList;
import java.util.List;

public class NewsItem {

    private String mTitle;
    private String mDescription;
    private Uri mLink;
    private Uri mImageLink;

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public Uri getLink() {
        return mLink;
    }

    public Uri getImageLink() {
        return mImageLink;
    }

    public NewsItem() {
    }

    public NewsItem(String baseUrl, String title, String description, Uri link, Uri imageLink) {
        mTitle = title;
        mDescription = description;
        // Both links are resolved once at construction, so the getters return the sanitized form
        // or null.
        mLink = sanitizeUri(baseUrl, link);
        mImageLink = sanitizeUri(baseUrl, imageLink);
    }

    public static NewsItem fromRssItem(String baseUrl, RssItem rssItem) {

        // A null RSS item becomes an empty NewsItem with all fields null, so the list factory
        // still yields one entry per input element.
        if (rssItem == null) {
            return new NewsItem();
        }

        MediaEnclosure mediaEnclosure = rssItem.getMediaEnclosure();
        Uri imageUri = mediaEnclosure != null ? mediaEnclosure.getUrl() : null;
        return new NewsItem(baseUrl, rssItem.getTitle(), rssItem.getDescription(),
                rssItem.getLink(), imageUri);
    }

    public static List<NewsItem> fromRssItem(String baseUrl, List<RssItem> rssItems) {
        List<NewsItem> result = new ArrayList<NewsItem>();

        // Null or empty input gives an empty list rather than null.
        if (rssItems == null || rssItems.isEmpty()) {
            return result;
        }

        for (RssItem rssItem : rssItems) {
            result.add(fromRssItem(baseUrl, rssItem));
        }

        return result;
    }

    // either return an absolute uri, or null
    private Uri sanitizeUri(String baseUrl, Uri uri) {
        if (uri == null) {
            return null;
        }

        // scheme-relative url: take the scheme of baseUrl
        if (uri.getScheme() == null && uri.getAuthority() != null) {
            // A link that has a host but no scheme keeps its host, path and other parts and only
            // gains the scheme of the feed URL.
            Uri baseUri = Uri.parse(baseUrl);
            return uri.buildUpon().scheme(baseUri.getScheme()).build();
        }

        // absolute web link
        if (uri.isAbsolute()) {
            return uri;
        }

        // relative link, resolved against scheme and authority of baseUrl
        Uri baseUri = Uri.parse(baseUrl);
        String buScheme = baseUri.getScheme();
        String buAuthority = baseUri.getAuthority();

        // make sure the path starts with /
        String path = uri.toString().startsWith("/") ? uri.toString() : "/"+uri;
        // A path without a leading slash gets one, so "a/b.html" becomes "/a/b.html" under the
        // base scheme and authority; encodedPath takes the text as it is, without re-encoding it.
        return new Uri.Builder().scheme(buScheme).authority(buAuthority).encodedPath(path).build();
    }
}
