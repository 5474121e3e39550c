package at.talvenex.subappnews.backend.asyncrssclient;

import org.apache.http.Header;

/**
 * Receives the results of AsyncRssClient.read; onFailure also covers a body that arrived but could
 * not be parsed, carrying its success status code.
 */
public interface AsyncRssResponseHandler {
    /**
     * Callback to be invoked if {@link AsyncRssClient} was successfull in reading/parsing the
     * requested feed
     * @param feed parsed result
     */
    void onSuccess(RssFeed feed);

    /**
     * Callback to be invoked if {@link AsyncRssClient} was not successfull retrieving/parsing
     * the requested feed
     *
     * @param statusCode http error code returned
     * @param headers message headers of the failed http operation
     * @param errorResponse body of the failed http operation
     * @param e exception causing the operation to fail
     */
    void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e);
}
