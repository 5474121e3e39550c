package at.talvenex.baseshared.actionbar;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import at.talvenex.baseshared.navigationmenu.TalvenexSpinnerAdapter;
import at.talvenex.baseshared.views.orspinner.ORSpinner;

/**
 * Adds title, subtitle, expanded view, navigation adapter and spinner listener on top of the
 * hide-system-bar flag from SimpleActionBarDelegate.
 */
public interface ActionBarDelegate extends SimpleActionBarDelegate {

    /**
     * Returns custom view to be used in SharedActivity for setting up the titleLayout.
     *
     * @return View to be inserted into the titleLayout.
     */
    View getExpandedView(Context context);

    /**
     * Returns adapter to be used for the SharedActivity's for setting the adapter for navigation list.
     */
    TalvenexSpinnerAdapter getNavigationMenuAdapter(Context context);

    /**
     * Gets the title String that shall be displayed at the top of the Screen.
     */
    String getTitle(Resources resources);

    /**
     * Gets the subtitle String that shall be displayed at the top of the Screen.
     */
    String getSubtitle(Resources resources);

    /**
     * Supplies the ORSpinner.OnSpinnerEventsListener that goes with the navigation menu adapter
     * above.
     */
    ORSpinner.OnSpinnerEventsListener getSpinnerEventListener();
}
