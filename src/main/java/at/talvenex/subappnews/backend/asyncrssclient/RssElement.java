/*
 * Base for feed elements that receive parsed values: every setter and adder is an empty default,
 * so a subclass overrides only the values it keeps and silently ignores the rest.
 */
package at.talvenex.subappnews.backend.asyncrssclient;

import android.net.Uri;

// dispatcher for further rssElements. Defaults to no-op
public abstract class RssElement {
    void setTitle(String title) {};
    void setSubtitle(String subtitle) {};
    void setDescription(String description) {};
    void setContent(String content) {};
    void setLink(Uri link) {};
    void setPubDate(String pubDate) {};
    void setLastBuildDate(String pubDate) {};
    void setTtl(String ttl) {};
    void addCategory(String category) {};
    void setMediaEnclosure(MediaEnclosure mediaEnclosure) {};
    void setDuration(String duration) {};
    void addMediaThumbnail(MediaThumbnail mediaThumbnail) {};
}
