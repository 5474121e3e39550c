/*
 * A Searchable backed by a fixed array; it returns the same array that was passed to the
 * constructor, with no copy.
 */
package at.talvenex.shared.search;

public class SearchableImpl implements Searchable {
    private String[] mSearchableData;

    public SearchableImpl(String[] searchableData) {
        mSearchableData = searchableData;
    }

    @Override
    public String[] getSearchableData() {
        return mSearchableData;
    }
}
