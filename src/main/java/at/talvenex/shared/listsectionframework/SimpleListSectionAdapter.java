/*
 * Flattens a sectioned data source into one list in which each section header row is followed by
 * that section's item rows. setup walks the source and records, for each flat position, either a
 * section index or a (section, row) pair. It then gives each non-null row object its position as
 * an id. getItem reads content from the data source, and getView asks the delegate for views,
 * using those indices. Source and delegate are held only weakly, so the caller has to keep them
 * referenced. The maps are rebuilt only by the constructor and setDataSource.
 */
package at.talvenex.shared.listsectionframework;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import at.talvenex.shared.listsectionframework.model.SimpleListSectionDataSource;
import at.talvenex.shared.listsectionframework.model.SimpleListSectionDelegate;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SimpleListSectionAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_SECTION = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    /**
     * Returned by getItemId for positions out of range or for rows whose object has no id.
     */
    private static final int INVALID_ID = -1;

    /**
     * Flat position to section index, for header rows.
     */
    private Map<Integer,Integer> mSectionPositionsMap = new HashMap<>();
    /**
     * Flat position to the pair (section index, row index within that section), for item rows.
     */
    private Map<Integer,Pair<Integer,Integer>> mItemPositionsMap = new HashMap<>();
    /**
     * Keyed by equals and hashCode, so equal objects at several positions keep only the last
     * position, as setup fills in ascending order.
     */
    private HashMap<Object, Integer> mIdMap = new HashMap<>();
    private WeakReference<SimpleListSectionDataSource> mDataSource;
    private WeakReference<SimpleListSectionDelegate> mDelegate;

    public SimpleListSectionAdapter(SimpleListSectionDataSource source, SimpleListSectionDelegate delegate) {
        mDataSource = new WeakReference<>(source);
        mDelegate = new WeakReference<>(delegate);

        setup();
    }

    public void setDataSource(SimpleListSectionDataSource source) {
        mDataSource = new WeakReference<>(source);

        setup();
        notifyDataSetChanged();
    }

    /**
     * Only views depend on the delegate, so no rebuild of the position maps is needed.
     */
    public void setDelegate(SimpleListSectionDelegate delegate) {
        mDelegate = new WeakReference<>(delegate);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, two sections holding 2 and 0 items give 2 headers plus 2 items, 4 rows.
        return (mSectionPositionsMap != null ? mSectionPositionsMap.size() : 0) + (mItemPositionsMap != null ? mItemPositionsMap.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mSectionPositionsMap != null && mSectionPositionsMap.containsKey(position)) {
            return VIEW_TYPE_SECTION;
        } else if (mItemPositionsMap != null && mItemPositionsMap.containsKey(position)) {
            return VIEW_TYPE_ITEM;
        } else {
            // Any position not recorded by setup, such as one past the end.
            return -1;
        }
    }

    @Override
    public Object getItem(int position) {
        if (mDataSource != null && mDataSource.get() != null) {
            int type = getItemViewType(position);

            if (type == VIEW_TYPE_SECTION) {
                int sectionIndex = mSectionPositionsMap.get(position);
                return mDataSource.get().getSection(sectionIndex);
            } else if (type == VIEW_TYPE_ITEM) {
                int sectionIndex = mItemPositionsMap.get(position).first;
                int rowIndex = mItemPositionsMap.get(position).second;

                return mDataSource.get().getItem(sectionIndex, rowIndex);
            }
        }

        return null;
    }

    /**
     * Returns the index of the section that contains the item at the given position.
     *
     * If this function is called on a position that is not an Item, it returns -1.
     */
    public int getItemParentPosition(int position) {
        if (mDataSource != null && mDataSource.get() != null) {
            int type = getItemViewType(position);

            if (type == VIEW_TYPE_ITEM) {
                return mItemPositionsMap.get(position).first;
            }
        }

        return -1;
    }

    @Override
    public long getItemId(int position) {
        long id = INVALID_ID;

        // The range check keeps out-of-range positions at INVALID_ID without consulting the maps.
        if (position >= 0 && position < getCount()) {
            Object item = getItem(position);

            Integer integer = mIdMap.get(item);
            if (integer == null)
                id = INVALID_ID;
            else
                id = integer.intValue();
        }

        return id;
    }

    @Override
    public boolean hasStableIds() {
        // Ids count as stable only when every row contributed a distinct id; null row objects or
        // duplicate objects make the map smaller than the count.
        return mIdMap.size() == getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        if (type == VIEW_TYPE_SECTION) {
            int sectionIndex = mSectionPositionsMap.get(position);
            // The delegate builds a new view each time; convertView is not passed on for reuse.
            return mDelegate.get().getSectionView(sectionIndex);
        } else if (type == VIEW_TYPE_ITEM) {
            int sectionIndex = mItemPositionsMap.get(position).first;
            int rowIndex = mItemPositionsMap.get(position).second;

            return mDelegate.get().getItemView(sectionIndex, rowIndex);
        }

        return null;
    }

    private void setup() {
        // Cleared first so that rows from a previous source do not survive a shrink.
        mSectionPositionsMap.clear();
        mItemPositionsMap.clear();
        mIdMap.clear();

        int position = 0;
        // The source is dereferenced here, so it has to be reachable when setup runs.
        for (int sectionIndex = 0; sectionIndex < mDataSource.get().getNumberOfSections(); sectionIndex++) {
            mSectionPositionsMap.put(position, sectionIndex);

            int numberOfItems = mDataSource.get().getNumberOfItems(sectionIndex);
            for (int itemIndex = 0; itemIndex < numberOfItems; itemIndex++) {
                // add one to item position because the section also gets a row
                mItemPositionsMap.put(position + 1, new Pair<Integer, Integer>(sectionIndex, itemIndex));

                position++;
            }

            // add one to position, because section needs a row in list
            position++;
        }

        // After the loop, position equals the total row count. Ids are assigned only now because
        // getItem depends on both maps being complete.
        for (int i = 0; i < position; i++) {
            Object item = getItem(i);
            if (item != null) {
                mIdMap.put(item, i);
            }
        }
    }
}
