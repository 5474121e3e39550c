package at.talvenex.shared.search.async;

import android.os.AsyncTask;

import at.talvenex.shared.search.SearchResult;

/**
 * Runs a search off the main thread: the delegate computes the result in the background and gets
 * it back on the main thread.
 */
public class SearchAsyncTask extends AsyncTask<String, Void, SearchResult> {

    public interface SearchAsyncTaskDelegate {
        SearchResult onBackground(String... params);

        void onResult(SearchResult result);
    }

    private final SearchAsyncTaskDelegate mDelegate;

    public SearchAsyncTask(SearchAsyncTaskDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    protected SearchResult doInBackground(String... params) {
        return mDelegate != null ? mDelegate.onBackground(params) : null;
    }

    @Override
    protected void onPostExecute(SearchResult result) {
        if (mDelegate != null) {
            mDelegate.onResult(result);
        }
    }
}
