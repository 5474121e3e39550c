/*
 * Backs a spinner navigation menu: the closed view shows the delegate's title, and the drop-down
 * rows are NavigationMenuItemView instances. The current selection lives in mSelectedItems. The
 * constructor fills it from the delegate, and setSpinner fills it again. Single-select picks
 * arrive through onItemSelected and switch toggles through onCheckedChanged. Both hand the
 * resulting list to the subclass's notifyDelegatesNavigationItemsSelected. setSpinner has to be
 * called to attach the selection listener and restore the delegate's selection on the spinner.
 */
package at.talvenex.shared.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import at.talvenex.baseshared.navigationmenu.TalvenexSpinnerAdapter;
import at.talvenex.shared.R;
import at.talvenex.shared.navigationmenu.NavigationMenuItem;
import at.talvenex.shared.navigationmenu.NavigationMenuItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class NavigationMenuAdapter extends ArrayAdapter<NavigationMenuItem> implements TalvenexSpinnerAdapter, AdapterView.OnItemSelectedListener, NavigationMenuItemView.OnNavigationMenuItemCheckedChangedListener {
    protected NavigationMenuDelegate mNavigationMenuDelegate;
    protected String mTitle;
    protected ArrayList<NavigationMenuItem> mSelectedItems;

    public NavigationMenuAdapter(Context context, int resource, int textViewResourceId, List<NavigationMenuItem> objects, NavigationMenuDelegate delegate) {
        super(context, resource, textViewResourceId, objects);

        mTitle = delegate.getNavigationMenuTitle();
        mNavigationMenuDelegate = delegate;
        // Copied into a new list, so the add and remove calls in onCheckedChanged change this
        // adapter's list and not the one the delegate returned.
        mSelectedItems = new ArrayList<>(mNavigationMenuDelegate.getSelectedNavigationMenuItems());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        // With a title set, every closed view shows it in place of the item text the ArrayAdapter
        // bound; with a null title, that item text stays.
        if(mTitle != null) {
            View titleView = view.findViewById(R.id.shared__navigation_menu_titleview_textview);
            // The instanceof test also covers layouts without that id, where findViewById yields
            // null and nothing is set.
            if(titleView instanceof TextView) {
                ((TextView)titleView).setText(mTitle);
            }
        }

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Null or foreign views are replaced. The listener is only attached when a view is
        // created, so reused views keep the one they already have.
        if(!(convertView instanceof NavigationMenuItemView)) {
            convertView = new NavigationMenuItemView(getContext());
            ((NavigationMenuItemView)convertView).setOnCheckedChangedListener(this);
        }

        NavigationMenuItemView itemView = (NavigationMenuItemView)convertView;
        NavigationMenuItem item = getItem(position);

        // Each bind overwrites the item's switch flag from mSelectedItems, with membership decided
        // by equals, so the row always reflects the adapter's selection.
        if (mSelectedItems != null && mSelectedItems.contains(item)){
            item.setSwitchedOn(true);
        }
        else {
            item.setSwitchedOn(false);
        }

        itemView.setItem(item);

        return itemView;
    }

    @Override
    public void setSpinner(Spinner spinner) {
        spinner.setOnItemSelectedListener(this);
        // Reloads from the delegate, discarding any toggles recorded locally since construction.
        mSelectedItems = new ArrayList<NavigationMenuItem>(mNavigationMenuDelegate.getSelectedNavigationMenuItems());

        // Only single-select moves the spinner, to the first selected item; multi-select leaves
        // the position as it is.
        if(!mNavigationMenuDelegate.isMultiSelect() && mSelectedItems != null && mSelectedItems.size() > 0) {
            spinner.setSelection(getPosition(mSelectedItems.get(0)));
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(!mNavigationMenuDelegate.isMultiSelect()) {
            // Arrays.asList gives a fixed-size list, so it is copied before the switches are
            // appended.
            List<NavigationMenuItem> selectedItems = Arrays.asList(getItem(position));
            ArrayList<NavigationMenuItem> combinedItems = new ArrayList<NavigationMenuItem>(selectedItems);
            // For example, picking position 2 while a switch at position 4 is on gives [item 2,
            // item 4].
            for(int i = 0; i < getCount(); i++) {
                if (i == position) {
                    continue;
                }

                NavigationMenuItem item = getItem(i);
                if (item.getType() == NavigationMenuItem.ItemType.SWITCH && item.isSwitchedOn()) {
                    combinedItems.add(item);
                }
            }
            // The size check plus containsAll both ways treats the lists as equal regardless of
            // order, so reselecting the same entry with unchanged switches notifies nobody.
            if(combinedItems.size() != mSelectedItems.size() || !combinedItems.containsAll(mSelectedItems) || !mSelectedItems.containsAll(combinedItems)) {
                mSelectedItems = combinedItems;
                notifyDelegatesNavigationItemsSelected(combinedItems);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onCheckedChanged(NavigationMenuItem item) {
        // Notification happens only when membership actually changes; a toggle already reflected
        // in the list returns early.
        if (item.isSwitchedOn() && !mSelectedItems.contains(item)){
            mSelectedItems.add(item);
        }
        else if (!item.isSwitchedOn() && mSelectedItems.contains(item)){
            mSelectedItems.remove(item);
        }
        else {
            return;
        }

        // Passes the adapter's own list object, which later toggles keep modifying.
        notifyDelegatesNavigationItemsSelected(mSelectedItems);
    }


    public abstract void notifyDelegatesNavigationItemsSelected(List<NavigationMenuItem> clicked);

    /**
     * Supplies the title, the initial selection and the selection mode; getNavigationMenuItems is
     * not called by this adapter.
     */
    public interface NavigationMenuDelegate {
        List<NavigationMenuItem> getNavigationMenuItems(Context context);
        List<NavigationMenuItem> getSelectedNavigationMenuItems();
        boolean isMultiSelect();
        String getNavigationMenuTitle();
    }
}
