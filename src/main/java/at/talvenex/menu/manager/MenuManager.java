/*
 * Keeps one process-wide, ordered list of menu sections, each holding its own item list, plus a
 * header delegate and a controller delegate that redraws the menu. Callers get the shared instance
 * from getInstance, register sections, then add items by section index, and look both up by index
 * or by identifier. Out-of-range indexes make calls return false or null, or do nothing, instead
 * of throwing. Edits never redraw by themselves; refreshMenu must follow, and it does nothing
 * until setMenuControllerDelegate has supplied a delegate.
 */
package at.talvenex.menu.manager;

import at.talvenex.menu.MenuControllerDelegate;
import at.talvenex.menu.models.MenuHeaderDelegate;
import at.talvenex.menu.models.MenuItem;
import at.talvenex.menu.models.MenuSection;

import java.util.ArrayList;
import java.util.List;

/**
 * Class which provides static access to all menu sections.
 */
public class MenuManager {

    private static MenuManager sInstanceHolder;
    private MenuControllerDelegate mMenuControllerDelegate;
    private MenuHeaderDelegate mMenuHeader;
    /**
     * The position in this list is the section index that every index-based method uses; it starts
     * empty.
     */
    private List<MenuSection> mMenuSections = new ArrayList<MenuSection>();

    public static synchronized MenuManager getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new MenuManager();
        }
        return sInstanceHolder;
    }

    protected MenuManager() {
    }

    /**
     * With no delegate registered the request is dropped, not queued, so refreshes asked for
     * before setup are lost.
     */
    public void refreshMenu(boolean updateContent) {
        if(mMenuControllerDelegate == null) return;

        mMenuControllerDelegate.refreshMenu(updateContent);
    }

    public void registerMenuHeaderDelegate(MenuHeaderDelegate menuHeader) {
        mMenuHeader = menuHeader;
    }

    public MenuHeaderDelegate getMenuHeaderDelegate() {
        return mMenuHeader;
    }

    /**
     * Appends in list order after the existing sections; a null list is ignored, but null entries
     * inside it are added as they are.
     */
    public void registerMenuSections(List<MenuSection> menuSections) {
        if (menuSections == null) return;

        mMenuSections.addAll(menuSections);
    }

    public void registerMenuSection(MenuSection menuSection) {
        if (menuSection == null) return;

        mMenuSections.add(menuSection);
    }

    /**
     * Index 0 always inserts at the front, even into an empty list; any other index must be below
     * the current size. With 3 sections, index 2 inserts before the last one, while index 3 or -1
     * is silently ignored.
     */
    public void registerMenuSection(MenuSection menuSection, int index) {
        if (menuSection == null) return;

        if (index == 0) {
            mMenuSections.add(index, menuSection);
        }
        else if (index < 0 || index >= getMenuSectionsSize()) {
            // do not insert
        }
        else {
            mMenuSections.add(index, menuSection);
        }
    }

    /**
     * Returns the internal list itself, so callers that modify it change the manager's sections
     * directly.
     */
    public List<MenuSection> getMenuSections() {
        return mMenuSections;
    }

    public MenuSection getMenuSection(int sectionIndex) {
        if(sectionIndex < 0 || sectionIndex >= getMenuSectionsSize()) return null;

        return mMenuSections.get(sectionIndex);
    }

    /**
     * Uses equals on each section's identifier, so a null argument never matches, and the first of
     * several sections sharing an identifier wins.
     */
    public MenuSection getMenuSection(String sectionIdentifier) {
        for(MenuSection menuSection: mMenuSections) {
            if(menuSection.getIdentifier() == null) continue;

            if(menuSection.getIdentifier().equals(sectionIdentifier)) {
               return menuSection;
            }
        }
        return null;
    }

    /**
     * Replaces the section's whole item list rather than appending; a null list, an index outside
     * 0..size-1 or a null slot left by registerMenuSections returns false.
     */
    public boolean registerMenuItems(List<MenuItem> menuItems, int sectionIndex) {
        if (menuItems == null) return false;

        if (sectionIndex < 0 || sectionIndex >= getMenuSectionsSize()) return false;

        MenuSection menuSection = mMenuSections.get(sectionIndex);
        if (menuSection == null) return false;

        menuSection.setMenuItems(menuItems);
        return true;
    }

    /**
     * Appends at the end, creating a list when the section has none; registerMenuItems then stores
     * the list back, which matters only for a newly created list.
     */
    public boolean registerMenuItem(MenuItem menuItem, int sectionIndex) {
        if (menuItem == null) return false;

        MenuSection menuSection = getMenuSection(sectionIndex);
        if (menuSection == null) return false;

        List<MenuItem> menuItems = menuSection.getMenuItems();
        if(menuItems == null) {
            menuItems = new ArrayList<MenuItem>();
        }
        menuItems.add(menuItem);
        return registerMenuItems(menuItems, sectionIndex);
    }

    /**
     * For a section with 3 items, index 0 inserts first, index 2 inserts before the last item, and
     * index 3 returns false, so this overload cannot append. A section without a list accepts only
     * index 0.
     */
    public boolean registerMenuItem(MenuItem menuItem, int sectionIndex, int menuItemIndex) {
        if (menuItem == null) return false;

        MenuSection menuSection = getMenuSection(sectionIndex);
        if (menuSection == null) return false;

        List<MenuItem> menuItems = menuSection.getMenuItems();
        if (menuItems == null) {
            if (menuItemIndex != 0) return false;
            menuItems = new ArrayList<MenuItem>();
            menuSection.setMenuItems(menuItems);
        }
        if (menuItemIndex == 0) {
            menuItems.add(menuItemIndex, menuItem);
            return true;
        }
        else if (menuItemIndex < 0 || menuItemIndex >= menuItems.size()) {
            return false;
        }
        else {
            menuItems.add(menuItemIndex, menuItem);
            return true;
        }
    }

    public boolean removeMenuItem(int sectionIndex, int itemIndex) {
        MenuSection menuSection = getMenuSection(sectionIndex);
        if (menuSection == null) return false;

        if(menuSection.getMenuItems() == null || itemIndex < 0 || itemIndex >= menuSection.getMenuItems().size()) return false;

        menuSection.getMenuItems().remove(itemIndex);
        return true;
    }

    /**
     * Removes only the first item whose identifier equals itemIdentifier; items with null
     * identifiers are skipped.
     */
    public boolean removeMenuItem(int sectionIndex, String itemIdentifier) {
        if(itemIdentifier == null) return false;
        MenuSection menuSection = getMenuSection(sectionIndex);
        if (menuSection == null) return false;

        List<MenuItem> menuItems = menuSection.getMenuItems();
        if(menuItems == null) return false;
        MenuItem foundMenuItem = null;
        for(MenuItem menuItem: menuItems) {
            if(menuItem.getIdentifier() == null) continue;

            if(menuItem.getIdentifier().equals(itemIdentifier)) {
                foundMenuItem = menuItem;
                break;
            }
        }
        // With no match foundMenuItem is still null, and remove(null) returns false as long as the
        // list holds no null entries.
        return menuSection.getMenuItems().remove(foundMenuItem);
    }

    public List<MenuItem> getMenuItems(int sectionIndex) {
        MenuSection menuSection = getMenuSection(sectionIndex);
        if (menuSection == null) return null;

        return menuSection.getMenuItems();
    }

    public List<MenuItem> getMenuItems(String sectionIdentifier) {
        MenuSection menuSection = getMenuSection(sectionIdentifier);
        if (menuSection == null) return null;

        return menuSection.getMenuItems();
    }

    public MenuItem getMenuItem(int sectionIndex, int menuItemIndex) {
        MenuSection menuSection = getMenuSection(sectionIndex);
        if(menuSection == null) return null;

        List<MenuItem> menuItems = menuSection.getMenuItems();
        if(menuItems == null) return null;

        if(menuItemIndex < 0 || menuItemIndex >= menuSection.getMenuItems().size()) return null;

        return menuItems.get(menuItemIndex);
    }

    /**
     * Scans items in order and returns the first whose identifier equals menuItemIdentifier; items
     * with null identifiers are skipped.
     */
    public MenuItem getMenuItem(int sectionIndex, String menuItemIdentifier) {
        if(menuItemIdentifier == null) return null;

        MenuSection menuSection = getMenuSection(sectionIndex);
        if(menuSection == null) return null;

        List<MenuItem> menuItems = menuSection.getMenuItems();
        if(menuItems == null) return null;

        for(MenuItem menuItem: menuItems) {
            if(menuItem.getIdentifier() == null) continue;

            if(menuItem.getIdentifier().equals(menuItemIdentifier)) {
                return menuItem;
            }
        }

       return null;
    }
    public MenuItem getMenuItem(String sectionIdentifier, String menuItemIdentifier) {
        if(sectionIdentifier == null || menuItemIdentifier == null) return null;

        MenuSection menuSection = getMenuSection(sectionIdentifier);
        if(menuSection == null) return null;

        List<MenuItem> menuItems = menuSection.getMenuItems();
        if(menuItems == null) return null;

        for(MenuItem menuItem: menuItems) {
            if(menuItem.getIdentifier() == null) continue;

            if(menuItem.getIdentifier().equals(menuItemIdentifier)) {
                return menuItem;
            }
        }

        return null;
    }

    /**
     * Drops only the sections; both delegates stay registered and no refresh is triggered.
     */
    public void clear() {
        mMenuSections.clear();
    }

    public int getMenuSectionsSize() {
        return mMenuSections.size();
    }

    public void setMenuControllerDelegate(MenuControllerDelegate menuControllerDelegate) {
        mMenuControllerDelegate = menuControllerDelegate;
    }
}
