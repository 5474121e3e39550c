/*
 * Spinner adapter for the wordbook toolbar that lists languages as flag items. The constructor
 * asks the delegate for the menu items, using the application context, and hands them with the
 * title layout to NavigationMenuAdapter. getView shows the selected item's flag in the collapsed
 * title, and getDropDownView adjusts icon scaling in the open list. Selections reach the delegate
 * only when it is a CountryFlagMenuDelegate.
 */
package at.talvenex.subappwordbook;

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

    public CountryFlagMenuAdapter(final Context context, CountryFlagMenuDelegate menuDelegate) {
        super(context,
                R.layout.shared___navigation_menu_titleview,
                R.id.shared__navigation_menu_titleview_textview,
                menuDelegate.getNavigationMenuItems(context.getApplicationContext()),
                menuDelegate);

        // Drop-down rows use a different layout from the title view; the cast to
        // NavigationMenuItemView in getDropDownView depends on this layout.
        setDropDownViewResource(R.layout.navigation_menu__itemview);
    }

    @Override
    public void notifyDelegatesNavigationItemsSelected(final List<NavigationMenuItem> items) {
        // Other delegate types receive no selection callback at all.
        if (mNavigationMenuDelegate instanceof CountryFlagMenuDelegate) {
            ((CountryFlagMenuDelegate) mNavigationMenuDelegate).onNavigationItemsSelected(items);
        }
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        final NavigationMenuItemView itemView = (NavigationMenuItemView) super.getDropDownView(
                position, convertView, parent);
        // CENTER_INSIDE scales a flag down to fit the icon bounds without cropping or enlarging
        // it.
        itemView.getIconImage().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return itemView;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final RelativeLayout view = (RelativeLayout) super.getView(position, convertView, parent);

        // Relies on the title layout having the flag ImageView as its first child.
        final ImageView flagImageView = (ImageView) view.getChildAt(0);
        final NavigationMenuItem menuItem = getItem(position);

        // Hiding first clears a flag left on a recycled view; it is shown again only for items
        // whose image type is VISIBLE.
        flagImageView.setVisibility(View.GONE);

        if (menuItem != null && menuItem.getImageType() == NavigationMenuItem.ImageType.VISIBLE) {
            flagImageView.setVisibility(View.VISIBLE);
            flagImageView.setImageResource(menuItem.getIconResId());
        }

        return view;
    }

    /**
     * Callback for the selected items; presenters passed to this adapter implement it.
     */
    public interface CountryFlagMenuDelegate extends NavigationMenuDelegate {
        void onNavigationItemsSelected(final List<NavigationMenuItem> items);
    }
}
