/*
 * Defines how the menu fragment reaches its data: it registers itself, reads the header delegate
 * and sections, and reports its destruction.
 */
package at.talvenex.menu;

import at.talvenex.menu.models.MenuHeaderDelegate;
import at.talvenex.menu.models.MenuSection;

import java.util.List;

public interface MenuController {
    void setMenuFragment(MenuFragment menuFragment);

    MenuHeaderDelegate getMenuHeaderDelegate();

    List<MenuSection> getMenuSections();

    void onMenuFragmentDestroy();
}
