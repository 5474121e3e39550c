/*
 * Mutable section that starts with an empty ArrayList of items, so getMenuItems stays non-null
 * until setMenuItems stores null. The divider flag defaults to false.
 */
package at.talvenex.menu.models;

import java.util.ArrayList;
import java.util.List;

public class MenuSectionImpl implements MenuSection {
    private String mIdentifier;
    private List<MenuItem> mMenuItems;
    private boolean mShowBottomDivider;

    public MenuSectionImpl(String identifier) {
        mMenuItems = new ArrayList<MenuItem>();
        mIdentifier = identifier;
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    public void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }

    @Override
    public List<MenuItem> getMenuItems() {
        return mMenuItems;
    }

    @Override
    public void setMenuItems(List<MenuItem> menuItems) {
        // Keeps the given list reference without copying, so later changes to that list show up in
        // this section.
        mMenuItems = menuItems;
    }

    @Override
    public boolean shouldShowBottomDivider() {
        return mShowBottomDivider;
    }

    public void setShowBottomDivider(boolean showBottomDivider) {
        mShowBottomDivider = showBottomDivider;
    }
}
