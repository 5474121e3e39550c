/*
 * Shows string resource ids as their text and gives each row an id taken from its value, not its
 * position. The ids come from the first list passed in, so rows keep the same id after the list is
 * reordered.
 */
package dashboard.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of string resource ids, shown as their text. Each row keeps its id while the rows are
 * reordered, so a dragging list can follow it.
 */
public class StableArrayAdapter extends ArrayAdapter<Integer> {

    /**
     * Maps each title id to its index in the starting list; if an id appears twice, the later
     * index wins.
     */
    private final HashMap<Integer, Integer> mIdMap = new HashMap<>();
    private final int mTextViewResourceId;

    public StableArrayAdapter(Context context, int resource, int textViewResourceId, List<Integer> titleIds) {
        super(context, resource, textViewResourceId, titleIds);
        mTextViewResourceId = textViewResourceId;
        for (int i = 0; i < titleIds.size(); ++i) {
            mIdMap.put(titleIds.get(i), i);
        }
    }

    @Override
    public long getItemId(int position) {
        // Positions outside the current rows get -1, with no lookup.
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        // The id depends on the value, so after a swap the moved title keeps its old index; a
        // value added after construction is not in the map and gets -1.
        Integer id = mIdMap.get(getItem(position));
        return id == null ? -1 : id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(mTextViewResourceId);
        // Replaces the text the base adapter wrote from the Integer's toString with the string
        // that the resource id names.
        textView.setText(getContext().getString(getItem(position)));
        return view;
    }
}
