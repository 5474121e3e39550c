/*
 * An adapter that always reports zero items, so any list bound to it shows nothing. It can still
 * serve where a Filterable adapter is required: its filter yields no results and publishes
 * nothing, so filtering never changes the list.
 */
package pepper.android.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

public class EmptyListAdapter extends BaseAdapter implements Filterable {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(final int position) {
        // No position is valid, 0 included; callers that respect getCount never reach these
        // throws.
        throw new IndexOutOfBoundsException("position " + position + " not contained in this Adapter.");
    }

    @Override
    public long getItemId(final int position) {
        throw new IndexOutOfBoundsException("position " + position + " not contained in this Adapter.");
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        throw new IndexOutOfBoundsException("position " + position + " not contained in this Adapter.");
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(final CharSequence constraint) {
                // Returning null is harmless here because publishResults ignores its results
                // argument.
                return null;
            };

            @Override
            protected void publishResults(final CharSequence constraint, final FilterResults results) {
            }
        };
    };
}
