/*
 * Contract for a menu section: identifier, replaceable item list and bottom-divider flag.
 */
package at.talvenex.menu.models;

import java.util.List;

public interface MenuSection {
    String getIdentifier();

    List<MenuItem> getMenuItems();
    void setMenuItems(List<MenuItem> menuItems);

    boolean shouldShowBottomDivider();
}
