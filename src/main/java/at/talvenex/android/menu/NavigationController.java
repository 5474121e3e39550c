package at.talvenex.android.menu;

import android.view.View;

import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

/**
 * interface of the navigation controller for the talvenex android app
 * <p/>
 * provides methods for the navigation inside the app
 */
public interface NavigationController extends SharedNavigationController {

    /**
     * Adds content fragment switching, drawer locking, clubcard display and tips on top of
     * SharedNavigationController.
     */
    void setContentFragment(String title, FragmentTransactionAnimationSet animationSet, boolean addToBackStack, boolean finishCurrentActivity, NavigationControllerDelegate delegate);

    void lockDrawer();

    void unlockDrawer();

    void showClubcard(View anchor);

    void showTip(View anchor, String title);

}
