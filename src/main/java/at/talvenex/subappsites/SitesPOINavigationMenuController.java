/*
 * Holds the single-choice category menu for the sites screen and the current selection. The item
 * list is built once on first request. It starts with an all-sites entry with identifier 0,
 * followed by one entry per site category, each carrying the Site.CategoryType constant that the
 * data source matches against. A selection is copied into a shared list and then forwarded to the
 * delegate, which is SitesPOIController when built there and which reloads the fragment.
 */
package at.talvenex.subappsites;

import android.content.Context;

import at.talvenex.poi.POIFragment;
import at.talvenex.poi.navigationmenu.POINavigationMenuAdapter;
import at.talvenex.poi.navigationmenu.POINavigationMenuController;
import at.talvenex.poi.navigationmenu.POINavigationMenuControllerDelegate;
import at.talvenex.shared.navigationmenu.NavigationMenuItem;
import at.talvenex.subappsites.backend.engines.Site;

import java.util.ArrayList;
import java.util.List;

public class SitesPOINavigationMenuController extends POINavigationMenuController implements POINavigationMenuAdapter.POINavigationMenuDelegate {

    private List<NavigationMenuItem> mNavigationMenuItems;
    /**
     * One list instance serves for the controller's lifetime. It is cleared and refilled in place,
     * so callers holding the reference from getSelectedNavigationMenuItems see later selections.
     * It stays empty until the first selection arrives.
     */
    private List<NavigationMenuItem> mSelectedMenuItems = new ArrayList<>();

    public SitesPOINavigationMenuController(POINavigationMenuControllerDelegate delegate) {
        super(delegate);
    }

    @Override
    public List<NavigationMenuItem> getNavigationMenuItems(Context context) {
        // Built lazily and cached, so repeated calls return the same item objects and the first
        // item stays the all-sites fallback used in onNavigationItemsSelected. The context
        // argument is not used.
        if (mNavigationMenuItems == null) {
            mNavigationMenuItems = new ArrayList<>();

            NavigationMenuItem noneItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
            noneItem.setTitle("Alle Standorte");
            // Identifier 0 equals none of the category types, so this item adds null to the filter
            // list built in SitesPOIDataSource.
            noneItem.setIdentifier(0);
            mNavigationMenuItems.add(noneItem);

            NavigationMenuItem stuetzpunktItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
            stuetzpunktItem.setIdentifier(Site.CategoryType.STUETZ_PUNKT);
            stuetzpunktItem.setTitle(Site.getTitle(Site.CategoryType.STUETZ_PUNKT, true));
            stuetzpunktItem.setIconResId(R.drawable.sites__icon_stuetzpunkt);
            mNavigationMenuItems.add(stuetzpunktItem);

            NavigationMenuItem clubItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
            clubItem.setIdentifier(Site.CategoryType.LANDES_CLUB);
            clubItem.setTitle(Site.getTitle(Site.CategoryType.LANDES_CLUB, true));
            clubItem.setIconResId(R.drawable.sites__icon_default);
            mNavigationMenuItems.add(clubItem);

            NavigationMenuItem grenzItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
            grenzItem.setIdentifier(Site.CategoryType.GRENZ_STATION);
            grenzItem.setTitle(Site.getTitle(Site.CategoryType.GRENZ_STATION, true));
            grenzItem.setIconResId(R.drawable.sites__icon_default);
            mNavigationMenuItems.add(grenzItem);

            NavigationMenuItem reisebueroItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
            reisebueroItem.setIdentifier(Site.CategoryType.REISEBUERO);
            reisebueroItem.setTitle(Site.getTitle(Site.CategoryType.REISEBUERO, true));
            reisebueroItem.setIconResId(R.drawable.sites__icon_reisebuero);
            mNavigationMenuItems.add(reisebueroItem);

            NavigationMenuItem ftzItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
            ftzItem.setIdentifier(Site.CategoryType.FAHR_TECHNIK_ZENTRUM);
            ftzItem.setTitle(Site.getTitle(Site.CategoryType.FAHR_TECHNIK_ZENTRUM, true));
            ftzItem.setIconResId(R.drawable.sites__icon_fahrtechnikzentrum);
            mNavigationMenuItems.add(ftzItem);

            NavigationMenuItem christophorusItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
            christophorusItem.setIdentifier(Site.CategoryType.CHRISTOPHORUS);
            christophorusItem.setTitle(Site.getTitle(Site.CategoryType.CHRISTOPHORUS, true));
            christophorusItem.setIconResId(R.drawable.sites__icon_christophorus);
            mNavigationMenuItems.add(christophorusItem);

            NavigationMenuItem fahrradItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
            fahrradItem.setIdentifier(Site.CategoryType.FAHRRAD_STATION);
            fahrradItem.setTitle(Site.getTitle(Site.CategoryType.FAHRRAD_STATION, true));
            fahrradItem.setIconResId(R.drawable.sites__icon_fahrradstation);
            mNavigationMenuItems.add(fahrradItem);
        }
        return mNavigationMenuItems;
    }

    @Override
    public List<NavigationMenuItem> getSelectedNavigationMenuItems() {
        return mSelectedMenuItems;
    }

    @Override
    public void onNavigationItemsSelected(List<NavigationMenuItem> selectedMenuItems, POIFragment poiFragment) {
        mSelectedMenuItems.clear();

        if (selectedMenuItems.size() <= 0) {
            mSelectedMenuItems.add(this.mNavigationMenuItems.get(0));

        } else {
            mSelectedMenuItems.addAll(selectedMenuItems);
        }

        mDelegate.selectedMenuItemsChanged(this, mSelectedMenuItems, poiFragment);
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    public String getNavigationMenuTitle() {
        return null;
    }

}
