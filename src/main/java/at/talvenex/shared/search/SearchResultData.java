/*
 * Records one match: position is the index of the matching string in the Searchable's data array,
 * and index is the character offset of the query within that string.
 */
package at.talvenex.shared.search;

public class SearchResultData {
    private int mPosition;
    private int mIndex;
    private Searchable mSearchable;

    public SearchResultData(int position, int index, Searchable searchable) {
        mPosition = position;
        mIndex = index;
        mSearchable = searchable;
    }

    public int getPosition() {
        return mPosition;
    }

    public int getIndex() {
        return mIndex;
    }

    public Searchable getSearchable() {
        return mSearchable;
    }
}
