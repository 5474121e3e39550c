/*
 * Pairs the query a search ran with its sorted matches. Both are returned exactly as they were
 * given to the constructor.
 */
package at.talvenex.shared.search;

import java.util.List;

public class SearchResult {
    private String mQuery;
    private List<SearchResultData> mData;

    public SearchResult(String query, List<SearchResultData> data) {
        mQuery = query;
        mData = data;
    }

    public String getQuery() {
        return mQuery;
    }

    public List<SearchResultData> getData() {
        return mData;
    }
}
