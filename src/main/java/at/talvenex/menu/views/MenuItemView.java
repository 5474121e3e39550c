/*
 * Contract for views that redraw themselves from a MenuItem.
 */
package at.talvenex.menu.views;

import at.talvenex.menu.models.MenuItem;

public interface MenuItemView {

    public void updateAccordingToMenuItem(MenuItem menuItem);

}
