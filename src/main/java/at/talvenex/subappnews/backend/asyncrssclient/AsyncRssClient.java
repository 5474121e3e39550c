package at.talvenex.subappnews.backend.asyncrssclient;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Spezialized AsyncRequest that will perform an HTTP Request on a url, and then parse
 * the response to an {@link RssFeed}. Integrates with apache http core and utilizes SAX opposed
 * to DOM.
 */
public class AsyncRssClient {
    /**
     * One static HTTP client serves every AsyncRssClient, so setUserAgent applies to all later
     * requests from any instance.
     */
    private static final AsyncHttpClient sClient;
    static {
        sClient = new AsyncHttpClient();
    }

    public static void setUserAgent(String userAgent) {
        sClient.setUserAgent(userAgent);
    }

    /**
     * @see AsyncHttpClient#get(String, AsyncHttpResponseHandler)
     * @param url endpoint to load data from
     * @param responseHandler used to send back results based on request outcome
     */
    public void read(String url, final AsyncRssResponseHandler responseHandler) {
        sClient.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                // Parsing runs inside the success callback, and any exception, including one from
                // the callback, goes to onFailure with the original status code, so a successful
                // fetch can still end in onFailure.
                RssFeed feed = sHandler.parse(responseBody);
                    responseHandler.onSuccess(feed);
                } catch (Exception e) {
                    responseHandler.onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                responseHandler.onFailure(statusCode,headers,responseBody,error);
            }
        });
    }

    /**
     * Shared parser; each parse() call builds its own SAX reader and handler, so nothing carries
     * over between feeds.
     */
    private static final RssParser sHandler = new RssParser();
}
