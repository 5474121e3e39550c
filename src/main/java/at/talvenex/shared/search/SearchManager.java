/*
 * Contract for searching a list of Searchable objects for a query string, with optional case
 * sensitivity. The result is reported as a SearchResult to a delegate, either on the calling
 * thread or through an Executor.
 */
package at.talvenex.shared.search;

import java.util.List;
import java.util.concurrent.Executor;

public interface SearchManager  {
    void setCaseSensitive(boolean caseSensitive);
    boolean isCaseSensitive();

    List<Searchable> getDataSource();
    void setDataSource(List<Searchable> dataSource);

    void setDelegate(SearchManagerDelegate delegate);
    SearchManagerDelegate getDelegate();

    void search(String query);
    void search(String query, Executor executor);

    interface SearchManagerDelegate {
        void onSearchResult(SearchManager searchManager, SearchResult result);
    }
}
