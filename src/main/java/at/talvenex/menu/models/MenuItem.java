/*
 * Read-only contract for one menu entry: identifier, title, icon and enabled flag, plus callbacks
 * for selection and for creating and preparing a custom view.
 */
package at.talvenex.menu.models;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface MenuItem {
    interface SelectionListener {
        void onMenuItemSelected(MenuItem menuItem);
    }

    interface ItemViewDelegate {
        View onCreateView(MenuItem menuItem, Context context);

        void onPrepareMenuItem(MenuItem menuItem);
    }

    String getIdentifier();

    String getTitle();

    boolean isEnabled();

    Drawable getIcon();

    SelectionListener getSelectionListener();

    ItemViewDelegate getItemViewDelegate();
}
