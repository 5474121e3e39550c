/*
 * Builds the menu's header view for a given Context.
 */
package at.talvenex.menu.models;

import android.content.Context;
import android.view.View;

public interface MenuHeaderDelegate {
    View onCreateMenuHeaderView(Context context);
}
