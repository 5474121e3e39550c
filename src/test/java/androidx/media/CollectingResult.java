package androidx.media;

/**
 * Test helper: the result object a media browser client hands to onLoadChildren, keeping what the
 * service sends. It lives in androidx.media because Result's constructor is package-private.
 */
public class CollectingResult<T> extends MediaBrowserServiceCompat.Result<T> {
    public volatile T sent;
    public volatile boolean done;

    public CollectingResult() {
        super("test");
    }

    @Override
    void onResultSent(T result) {
        sent = result;
        done = true;
    }
}
