/*
 * Matches a query against the strings each Searchable exposes and hands the sorted matches to a
 * delegate. Both search methods report null straight away for a null query. Otherwise the
 * one-argument method calls searchInternal on the caller's thread, while the Executor variant runs
 * it inside a SearchAsyncTask and reports from that task's onResult. The case sensitivity and the
 * data source are read when searchInternal runs, not when search is called.
 */
package at.talvenex.shared.search;

import android.os.AsyncTask;

import at.talvenex.shared.search.async.SearchAsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executor;

public class SearchManagerImpl implements SearchManager {

    private boolean mCaseSensitive;
    private List<Searchable> mDataSource;
    /**
     * Held weakly, so the manager does not keep the delegate alive. Once the delegate is
     * collected, results are dropped without error.
     */
    private WeakReference<SearchManagerDelegate> mDelegate;

    @Override
    public void setCaseSensitive(boolean caseSensitive) {
        mCaseSensitive = caseSensitive;
    }

    @Override
    public boolean isCaseSensitive() {
        return mCaseSensitive;
    }

    @Override
    public List<Searchable> getDataSource() {
        return mDataSource;
    }

    @Override
    public void setDataSource(List<Searchable> dataSource) {
        mDataSource = dataSource;
    }

    @Override
    public void setDelegate(SearchManagerDelegate delegate) {
        mDelegate = new WeakReference<>(delegate);
    }

    @Override
    public SearchManagerDelegate getDelegate() {
        // Returns null both before setDelegate is called and after the delegate has been
        // collected.
        return mDelegate == null ? null : mDelegate.get();
    }

    @Override
    public void search(String query) {
        if(query == null) {
            if(mDelegate != null && mDelegate.get() != null) {
                mDelegate.get().onSearchResult(this, null);
            }
            return;
        }

        SearchResult result = searchInternal(query);
        if(mDelegate != null && mDelegate.get() != null) {
            mDelegate.get().onSearchResult(this, result);
        }
    }

    @Override
    public void search(String query, Executor executor) {
        if(query == null) {
            if(mDelegate != null && mDelegate.get() != null) {
                mDelegate.get().onSearchResult(this, null);
            }
            return;
        }

        // The query travels as the task's single parameter and comes back as params[0]. onResult
        // reports with SearchManagerImpl.this because a plain this here is the anonymous delegate.
        SearchAsyncTask.SearchAsyncTaskDelegate delegate = new SearchAsyncTask.SearchAsyncTaskDelegate() {
            @Override
            public SearchResult onBackground(String... params) {
                return searchInternal(params[0]);
            }

            @Override
            public void onResult(SearchResult result) {
                if(mDelegate != null && mDelegate.get() != null) {
                    mDelegate.get().onSearchResult(SearchManagerImpl.this, result);
                }
            }
        };

        SearchAsyncTask task = new SearchAsyncTask(delegate);
        // A null executor falls back to AsyncTask.THREAD_POOL_EXECUTOR rather than to the default
        // serial executor.
        if(executor == null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,query);
        } else {
            task.executeOnExecutor(executor, query);
        }
    }

    private SearchResult searchInternal(String query) {
        SearchResult result = null;
        // Copies the list reference once, so a setDataSource call during the loop does not switch
        // lists midway. A null data source makes the method return null rather than an empty
        // result.
        List<Searchable> dataSource = mDataSource;

        if(query != null && dataSource != null) {
            List<SearchResultData> data = new ArrayList<>();

            for(int i = 0; i < dataSource.size(); i++) {
                Searchable s = dataSource.get(i);
                if(s != null && s.getSearchableData() != null) {
                    String[] searchData = s.getSearchableData();

                    // Only the first field that contains the query is recorded for each
                    // Searchable, because of the break. For example, the query "apple" on {"Apple
                    // pie", "apple"}, case-insensitively, yields one entry (position 0, index 0),
                    // not two.
                    for(int j = 0; j < searchData.length; j++) {
                        String d = searchData[j];
                        if(d != null) {
                            int index;

                            String dataString;
                            String queryString;

                            if(mCaseSensitive) {
                                dataString = d;
                                queryString = query;
                            } else {
                                // Lowercases both sides using the default locale. An empty query
                                // matches every non-null field at index 0.
                                dataString = d.toLowerCase();
                                queryString = query.toLowerCase();
                            }

                            index = dataString.indexOf(queryString);
                            if(index >= 0) {
                                data.add(new SearchResultData(j, index, s));
                                break;
                            }
                        }
                    }
                }
            }

            // order by matching field position first, then by match index
            Collections.sort(data, new Comparator<SearchResultData>() {
                // Example: A matches in field 0 at char 0, B in field 0 at char 6, and C in field
                // 1 at char 0. The order is A, B, C, because the field position decides before the
                // char index. Collections.sort is stable, so equal entries keep their data-source
                // order.
                @Override
                public int compare(SearchResultData o1, SearchResultData o2) {
                        if(o1 == null) {
                            return 1;
                        } else if(o2 == null) {
                            return -1;
                        } else if(o1.getPosition() != o2.getPosition()) {
                            if(o1.getPosition() < o2.getPosition()) {
                                return -1;
                            } else if(o1.getPosition() == o2.getPosition()) {
                                return 0;
                            } else {
                                return 1;
                            }
                        } else {
                            if(o1.getIndex() < o2.getIndex()) {
                                return -1;
                            } else if(o1.getIndex() == o2.getIndex()) {
                                return 0;
                            } else {
                                return 1;
                            }
                        }
                }
            });

            // Wraps the query as passed, not lowercased, together with the sorted list, which is
            // empty when nothing matched.
            result = new SearchResult(query, data);
        }

        return result;
    }
}
