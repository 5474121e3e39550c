/*
 * Lets a component add its own entries to an Android Menu and handle their clicks.
 */
package at.talvenex.subappconnectedcar.views.menu;

import android.view.Menu;
import android.view.MenuItem;

public interface MenuItemProvider {
    void provideMenuItems(Menu menu);

    void onMenuItemClicked(final MenuItem menuItem);
}
