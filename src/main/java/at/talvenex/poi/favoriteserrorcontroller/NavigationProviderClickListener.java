/*
 * Base for dialog click listeners that need a navigation controller: subclasses supply onClick and
 * read mNavigationController. The controller comes from the constructor or the setter, and with
 * the no-arg constructor it stays null until setNavigationController is called.
 */
package at.talvenex.poi.favoriteserrorcontroller;

import android.content.DialogInterface;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

public abstract class NavigationProviderClickListener implements DialogInterface.OnClickListener
{
    protected SharedNavigationController mNavigationController;

    public NavigationProviderClickListener()
    {
    }

    public NavigationProviderClickListener(SharedNavigationController navigationController)
    {
        mNavigationController = navigationController;
    }

    public void setNavigationController(SharedNavigationController navigationController)
    {
        mNavigationController = navigationController;
    }
}
