// Stand-in for the public transport SDK (not served by any registry): de.talnolor.app.menu.factory.XmlBasedMenuFactory; the SDK reads its menus from XML, here an empty menu named after the place ("drawer", "bottom").
package de.talnolor.app.menu.factory;

import android.content.Context;

import java.util.Collections;

import de.talnolor.app.menu.NavigationMenuProvider;

public class XmlBasedMenuFactory {
    private final Context context;
    private final String name;

    public XmlBasedMenuFactory(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public NavigationMenuProvider createNavigationMenuProvider() {
        return Collections::emptyList;
    }
}
