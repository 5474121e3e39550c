/*
 * Adapts the shared navigation menu adapter for country selection. The closed title view shows the
 * selected item's flag only when that item's image type is VISIBLE. Drop-down rows scale their
 * icons with CENTER_INSIDE. Multi-item selections are forwarded only to a delegate that implements
 * CountryFlagMenuDelegate.
 */
package at.talvenex.subappemergencynumbers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import at.talvenex.shared.fragment.NavigationMenuAdapter;
import at.talvenex.shared.navigationmenu.NavigationMenuItem;
import at.talvenex.shared.navigationmenu.NavigationMenuItemView;

import java.util.List;

public class CountryFlagMenuAdapter extends NavigationMenuAdapter {

    public CountryFlagMenuAdapter(Context context, CountryFlagMenuDelegate menuDelegate) {
        // The menu items are read once from the delegate, using the application context. The title
        // layout and its text view id go to the superclass, which creates the closed view.
        super(context, R.layout.shared___navigation_menu_titleview, R.id.shared__navigation_menu_titleview_textview, menuDelegate.getNavigationMenuItems(context.getApplicationContext()), menuDelegate);
        setDropDownViewResource(R.layout.navigation_menu__itemview);
    }

    @Override
    public void notifyDelegatesNavigationItemsSelected(List<NavigationMenuItem> navigationMenuItems) {
        // A delegate that only implements the base NavigationMenuDelegate receives nothing here,
        // because the selection list is dropped without an error.
        if (mNavigationMenuDelegate instanceof CountryFlagMenuDelegate) {
            ((CountryFlagMenuDelegate) mNavigationMenuDelegate).onNavigationItemsSelected(navigationMenuItems);
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The cast requires the drop-down layout set in the constructor to inflate a
        // NavigationMenuItemView. A different row layout would throw ClassCastException here.
        NavigationMenuItemView itemView = (NavigationMenuItemView) super.getDropDownView(position, convertView, parent);
        itemView.getIconImage().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return itemView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout titleView = (RelativeLayout) super.getView(position, convertView, parent);
        // Assumes the flag ImageView is the first child of the title layout. Reordering that
        // layout breaks this cast.
        ImageView flag =  (ImageView) titleView.getChildAt(0);

        NavigationMenuItem selectedItem = getItem(position);
        // The flag is hidden first because a recycled title view may still show the flag from an
        // earlier item. It becomes visible again only for an item whose image type is VISIBLE.
        flag.setVisibility(View.GONE);
        if (selectedItem != null && selectedItem.getImageType() == NavigationMenuItem.ImageType.VISIBLE) {
            flag.setVisibility(View.VISIBLE);

            selectedItem = getItem(position);
            if (selectedItem != null) {
                flag.setImageResource(selectedItem.getIconResId());
            }
        }

        return titleView;
    }

    public interface CountryFlagMenuDelegate extends NavigationMenuDelegate {
        void onNavigationItemsSelected(List<NavigationMenuItem> navigationMenuItems);
    }

}
