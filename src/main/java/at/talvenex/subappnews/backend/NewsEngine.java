/*
 * Fetches an RSS feed through one shared asynchronous client and gives the caller either the
 * feed's items converted to NewsItem objects or an error message. request wraps the caller's
 * handler in a feed handler. On success, the feed's items are mapped with the feed URL as the base
 * for relative links. On failure, the error is logged and its localized message is forwarded.
 */
package at.talvenex.subappnews.backend;

import at.talvenex.subappnews.backend.asyncrssclient.AsyncRssClient;
import at.talvenex.subappnews.backend.asyncrssclient.AsyncRssResponseHandler;
import at.talvenex.subappnews.backend.asyncrssclient.RssFeed;
import at.talvenex.subappnews.backend.asyncrssclient.RssItem;

import com.zalroto.common.log.Log;

import java.util.List;

import org.apache.http.Header;

public class NewsEngine {
    /**
     * Static, so every NewsEngine instance sends its requests through this one client.
     */
    private final static AsyncRssClient sClient = new AsyncRssClient();

    public static interface NewsEngineResponseHandler {
        void onResponse(List<NewsItem> newsItems);
        void onErrorResponse(String errorMessage);
    }

    public void request(final String newsRssUrl, final NewsEngineResponseHandler handler) {

        AsyncRssResponseHandler rssResponseHandler = new AsyncRssResponseHandler() {
            @Override
            public void onSuccess(RssFeed feed) {
                List<RssItem> rssItems = feed.getRssItems();
                handler.onResponse(NewsItem.fromRssItem(newsRssUrl, rssItems));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] errorResponse, Throwable e) {
                Log.e(this, "Request failed"+e);
                handler.onErrorResponse(e.getLocalizedMessage());
            }
        };

        sClient.read(newsRssUrl, rssResponseHandler);
    }

}
