/*
 * Turns SAX events into a feed. Start tags create items, skip channel-level images and text
 * inputs, and read data carried in attributes: enclosures, thumbnails and href links. Text
 * gathered between a start tag and its end tag goes to the current target at the end tag; that
 * target is the open item if there is one, else the feed. After parsing, getRssFeed returns the
 * filled feed.
 */
package at.talvenex.subappnews.backend.asyncrssclient;

import android.net.Uri;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler building an {@link RssFeed} from RSS 2.0 (and the common Atom and Media RSS
 * elements). Text of an element goes to the current item inside &lt;item&gt;/&lt;entry&gt;, to the
 * feed otherwise; elements without a setter are dropped by {@link RssElement}'s no-ops.
 */
public class RssHandler extends DefaultHandler {
    private final RssFeed mRssFeed = new RssFeed();
    /**
     * Non-null only between the start and end tag of an item or entry.
     */
    private RssItem mRssItem;
    /**
     * Text since the latest start tag; null after any end tag, so a parent element gets no text of
     * its own once a child has closed.
     */
    private StringBuilder mText;
    /** Nesting depth of elements whose text is not read (e.g. &lt;image&gt; inside the channel). */
    private int mSkipDepth;

    public RssFeed getRssFeed() {
        return mRssFeed;
    }

    private RssElement current() {
        return mRssItem != null ? mRssItem : mRssFeed;
    }

    /**
     * Prefers the qualified name, so prefixed elements such as media:thumbnail match the switch
     * cases; the local name is used when the qualified name is null or empty.
     */
    private static String name(String localName, String qName) {
        return qName != null && qName.length() > 0 ? qName : localName;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = name(localName, qName);
        // Inside a skipped element each nested start only deepens the count; nothing is created or
        // read.
        if (mSkipDepth > 0) {
            mSkipDepth++;
            return;
        }
        switch (name) {
            case "item":
            case "entry":
                mRssItem = new RssItem(mRssFeed);
                break;
            case "image":
            case "textinput":
            case "textInput":
                // Skipped only at channel level, so the title and link children of a channel image
                // do not overwrite the feed's own.
                if (mRssItem == null) {
                    mSkipDepth = 1;
                }
                break;
            case "enclosure":
            case "media:content":
                // On an item, a later enclosure replaces an earlier one, while thumbnails are
                // added to a list.
                current().setMediaEnclosure(new MediaEnclosure(attributes));
                break;
            case "media:thumbnail":
                current().addMediaThumbnail(new MediaThumbnail(attributes));
                break;
            case "link":
            case "atom:link":
                // Atom links carry the URL in href; only the alternate (or untyped) one is kept.
                String href = attributes.getValue("href");
                String rel = attributes.getValue("rel");
                if (href != null && (rel == null || "alternate".equals(rel))) {
                    current().setLink(Uri.parse(href.trim()));
                }
                break;
            default:
                break;
        }
        // Every start tag begins a new buffer, so only the text of the innermost open element is
        // gathered.
        mText = new StringBuilder();
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (mText != null && mSkipDepth == 0) {
            mText.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = name(localName, qName);
        // Each end tag inside a skipped element undoes one level; the end tag of the skipped image
        // or text input itself brings the depth back to 0.
        if (mSkipDepth > 0) {
            mSkipDepth--;
            mText = null;
            return;
        }
        String text = mText != null ? mText.toString().trim() : null;
        mText = null;
        switch (name) {
            case "item":
            case "entry":
                // The item joins the feed only here, at its end tag; returning early skips the
                // text handling below.
                if (mRssItem != null) {
                    mRssFeed.addRssItem(mRssItem);
                }
                mRssItem = null;
                return;
            case "title":
                current().setTitle(text);
                break;
            case "subtitle":
            case "itunes:subtitle":
                current().setSubtitle(text);
                break;
            case "description":
            case "summary":
                current().setDescription(text);
                break;
            case "content:encoded":
            case "content":
                current().setContent(text);
                break;
            case "link":
                // Empty text is ignored, so an Atom link with only an href keeps the URL set at
                // its start tag; a non-empty RSS text link replaces it.
                if (text != null && text.length() > 0) {
                    current().setLink(Uri.parse(text));
                }
                break;
            case "pubDate":
            case "published":
            case "updated":
                // Whichever of these three tags closes last wins: an Atom entry with published and
                // then updated keeps updated.
                current().setPubDate(text);
                break;
            case "lastBuildDate":
                current().setLastBuildDate(text);
                break;
            case "ttl":
                current().setTtl(text);
                break;
            case "category":
                if (text != null && text.length() > 0) {
                    current().addCategory(text);
                }
                break;
            case "itunes:duration":
                current().setDuration(text);
                break;
            default:
                break;
        }
    }
}
