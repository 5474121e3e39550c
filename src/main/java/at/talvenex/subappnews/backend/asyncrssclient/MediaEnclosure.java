package at.talvenex.subappnews.backend.asyncrssclient;

import android.net.Uri;

import org.xml.sax.Attributes;

/**
 * A media file attached to a feed item (&lt;enclosure&gt; or &lt;media:content&gt;): its URL,
 * length in bytes and MIME type.
 */
public class MediaEnclosure {
    private final Uri mUrl;
    private final Integer mLength;
    private final String mMimeType;

    public MediaEnclosure(Uri url, Integer length, String mimeType) {
        mUrl = url;
        mLength = length;
        mMimeType = mimeType;
    }

    /**
     * Reads url, length (or fileSize) and type from the element's attributes; a missing url gives
     * a null URL.
     */
    MediaEnclosure(Attributes attributes) {
        String url = MediaAttributes.stringValue(attributes, "url");
        mUrl = url != null ? Uri.parse(url.trim()) : null;
        Integer length = MediaAttributes.intValue(attributes, "length");
        mLength = length != null ? length : MediaAttributes.intValue(attributes, "fileSize");
        mMimeType = MediaAttributes.stringValue(attributes, "type");
    }

    public Uri getUrl() {
        return mUrl;
    }

    public Integer getLength() {
        return mLength;
    }

    public String getMimeType() {
        return mMimeType;
    }
}
