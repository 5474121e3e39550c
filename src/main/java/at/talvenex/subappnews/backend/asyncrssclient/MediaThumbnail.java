package at.talvenex.subappnews.backend.asyncrssclient;

import android.net.Uri;

import org.xml.sax.Attributes;

/**
 * A thumbnail image of a feed item (&lt;media:thumbnail&gt;): its URL and, when given, its size.
 */
public class MediaThumbnail {
    private final Uri mUrl;
    private final int mHeight;
    private final int mWidth;

    public MediaThumbnail(Uri url, int height, int width) {
        mUrl = url;
        mHeight = height;
        mWidth = width;
    }

    /**
     * Reads url, height and width from the element's attributes; a missing size is -1.
     */
    MediaThumbnail(Attributes attributes) {
        String url = MediaAttributes.stringValue(attributes, "url");
        mUrl = url != null ? Uri.parse(url.trim()) : null;
        mHeight = MediaAttributes.intValue(attributes, "height", -1);
        mWidth = MediaAttributes.intValue(attributes, "width", -1);
    }

    public Uri getUrl() {
        return mUrl;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }
}
