/*
 * Shows menu sections as one flat list with separator rows between them. Every section's items are
 * copied into the backing ArrayAdapter, while separators exist only as adapter positions in
 * mSectionSeparatorPositions. getCount adds these positions, and getItem shifts a position back to
 * an item index. getView inflates a separator layout for view type 1, and for type 0 builds the
 * row with the item's view delegate or a default view.
 */
package at.talvenex.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import at.talvenex.menu.models.MenuItem;
import at.talvenex.menu.models.MenuSection;
import at.talvenex.menu.views.MenuItemView;
import at.talvenex.menu.views.TalvenexMenuItemView;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends ArrayAdapter<MenuItem> {

    List<MenuSection> mMenuSections;
    /**
     * Ascending adapter positions of separator rows, counted in the full list that includes
     * earlier separators.
     */
    private List<Integer> mSectionSeparatorPositions = new ArrayList<>();

    public MenuAdapter(Context context, int resource, List<MenuSection> sections) {
        super(context, resource);
        mMenuSections = sections;
        addMenuItemsFromSections();
    }

    @Override
    public int getCount() {
        // Example: sections of 2 and 3 items with only the first showing a divider give 5 items
        // plus separator position 2, so 6 rows.
        return super.getCount() + mSectionSeparatorPositions.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (isSectionSeparator(position)) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public MenuItem getItem(int position) {
        int normalPosition = position;
        // Subtracts one for each separator at or before the position. With a separator at 2,
        // position 3 maps to item 2, the first item of the second section.
        for (Integer separatorPosition : mSectionSeparatorPositions) {
            if (position >= separatorPosition) {
                normalPosition--;
            }
        }

        return super.getItem(normalPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int style = getItemViewType(position);
        if (style == 1) {
            // ListView recycles views per view type, so a non-null convertView here is already a
            // separator.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.menu__separator, parent, false);
            }
            return convertView;
        }
        MenuItem item = getItem(position);

        if (item != null && item.getItemViewDelegate() != null) {
            // The delegate prepares the item before its view is created or updated.
            item.getItemViewDelegate().onPrepareMenuItem(item);
        }

        if (style == 0) {
            if (item != null && item.getItemViewDelegate() != null) {
                // Item rows are created anew each time, and convertView is not reused for them.
                convertView = item.getItemViewDelegate().onCreateView(item, getContext());
            } else {
                convertView = new TalvenexMenuItemView(getContext());
            }

            // Only views implementing MenuItemView are filled from the item.
            if (convertView instanceof MenuItemView) {
                ((MenuItemView) convertView).updateAccordingToMenuItem(item);
            }
        }


        return convertView;
    }

    public void setMenuSections(List<MenuSection> sections) {
        // Both lists are cleared because addMenuItemsFromSections only appends.
        super.clear();
        mMenuSections = sections;
        mSectionSeparatorPositions.clear();
        addMenuItemsFromSections();
    }

    private void addMenuItemsFromSections() {
        List<MenuItem> allItems = new ArrayList<>();
        if (mMenuSections != null) {
            for (MenuSection section : mMenuSections) {
                allItems.addAll(section.getMenuItems());
                // separator positions are adapter positions, so earlier separators count too
                int itemsCount = allItems.size() + mSectionSeparatorPositions.size();
                // A divider on the last section also adds a separator row after the final item.
                if (section.shouldShowBottomDivider()) {
                    mSectionSeparatorPositions.add(itemsCount);
                }
            }
        }
        super.addAll(allItems);
    }

    @Override
    public boolean isEnabled(int position) {
        return !isSectionSeparator(position);
    }

    private boolean isSectionSeparator(int position) {
        // A linear search of the separator positions, run for each row lookup.
        return mSectionSeparatorPositions.contains(position);
    }
}
