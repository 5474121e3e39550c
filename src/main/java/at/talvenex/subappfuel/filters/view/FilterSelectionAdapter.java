/*
 * Adapts a list of titles to check-box rows and records which titles are ticked. The selected list
 * is kept by reference and edited in place on each click, so the caller that passed it reads the
 * current selection from its own list.
 */
package at.talvenex.subappfuel.filters.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import at.talvenex.subappfuel.R;

import java.util.List;

public class FilterSelectionAdapter extends ArrayAdapter<String> {
    private Context mContext;
    private final LayoutInflater mInflater;
    private final List<String> mSelectedItem;

    public FilterSelectionAdapter(Context context,
                        int itemLayoutId,
                        int textViewResourceId,
                        List<String> items,
                        List<String> selectedItems){
        super(context, itemLayoutId, textViewResourceId, items);
        this.mContext = context;
        this.mInflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        this.mSelectedItem = selectedItems;
    }

    /**
     * Every row is fully rebound, including recycled ones: its title, its checked state and a
     * fresh click listener for this position. A reused row therefore never toggles the title it
     * showed before.
     */
    @Override
    public View getView(final int position, View itemView, ViewGroup parent){
        if(itemView == null){
            LayoutInflater inflater = LayoutInflater.from(mContext);
            itemView = inflater.inflate(R.layout.fuel__filters_section_item_with_checkbox_layout, parent, false);
        }

        TextView title = itemView.findViewById(R.id.fuel__filter_item_checkbox_title);
        title.setText(getItem(position));

        final CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.fuel__filter_item_checkbox);
        checkBox.setChecked(mSelectedItem.contains(getItem(position)));

        // A click listener, not a checked-change listener, is used, so setChecked above does not
        // change the selection. It toggles by membership: clicking a ticked title removes one
        // occurrence of it, and clicking an unticked one appends it.
        checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(mSelectedItem.contains(getItem(position))){
                    mSelectedItem.remove(getItem(position));
                }else{
                    mSelectedItem.add(getItem(position));
                }
            }
        });

        return itemView;
    }
}
