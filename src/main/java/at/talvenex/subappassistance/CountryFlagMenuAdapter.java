/*
 * Adapts the shared navigation menu adapter into a spinner-style menu: the closed title row can
 * show an icon, and the drop-down rows show their icons centred. Menu items are fetched once from
 * the delegate at construction, using the application context. Selection notices reach the
 * extended callback only when the delegate implements CountryFlagMenuDelegate.
 */
package at.talvenex.subappassistance;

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

    public interface CountryFlagMenuDelegate extends NavigationMenuDelegate {

        void onNavigationItemsSelected(List<NavigationMenuItem> navigationMenuItemList);
    }

    public CountryFlagMenuAdapter(Context context, CountryFlagMenuDelegate delegate) {
        super(context, R.layout.shared___navigation_menu_titleview, R.id.shared__navigation_menu_titleview_textview, delegate.getNavigationMenuItems(context.getApplicationContext()), delegate);

        // Drop-down rows use their own layout, while the closed title row keeps the layout passed
        // to super, so the two kinds of row can look different.
        this.setDropDownViewResource(R.layout.navigation_menu__itemview);
    }

    @Override
    public void notifyDelegatesNavigationItemsSelected(List<NavigationMenuItem> selectedItems) {
        // A delegate that only implements the base NavigationMenuDelegate gets no callback and no
        // error; the selection is silently ignored.
        if (mNavigationMenuDelegate instanceof CountryFlagMenuDelegate) {
            ((CountryFlagMenuDelegate) mNavigationMenuDelegate).onNavigationItemsSelected(selectedItems);
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        NavigationMenuItemView view =  (NavigationMenuItemView)super.getDropDownView(position, convertView, parent);

        ImageView iconView = view.getIconImage();
        // CENTER_INSIDE only shrinks an icon to fit and never crops it or stretches it.
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout relativeLayout = (RelativeLayout) super.getView(position, convertView, parent);
        // Relies on the title layout having its icon as the first child; any other child order
        // makes this cast fail.
        ImageView imageView = (ImageView) relativeLayout.getChildAt(0);

        NavigationMenuItem item = getItem(position);
        // Hidden first because convertView rows are reused. Without this reset, a row that once
        // showed an icon would keep it for an item with no visible image. A null item also ends up
        // hidden.
        imageView.setVisibility(View.GONE);
        if (item != null && item.getImageType() == NavigationMenuItem.ImageType.VISIBLE) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(item.getIconResId());
        }

        return relativeLayout;
    }
}
