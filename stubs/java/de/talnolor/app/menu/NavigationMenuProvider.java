// Stand-in for the public transport SDK (not served by any registry): de.talnolor.app.menu.NavigationMenuProvider, the SDK's menu entries for drawer or bottom bar.
package de.talnolor.app.menu;

import java.util.List;

public interface NavigationMenuProvider {
    List<String> getMenuEntries();
}
