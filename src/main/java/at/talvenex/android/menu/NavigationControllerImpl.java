/*
 * Forwards drawer and content-fragment requests to the DrawerNavigationActivity currently
 * attached, reaching it through a weak reference so the controller's field alone does not keep the
 * activity from being collected. setFragmentNavigationActivity attaches an activity and
 * clearFragmentNavigationActivity detaches it, both after the superclass has done its own
 * bookkeeping. Every forwarding method first checks both the reference and its referent, so with
 * no drawer activity attached the calls do nothing and isMenuVisible returns false. Only the
 * ContentFragmentInfo overload of setContentFragment falls back to the superclass instead.
 */
package at.talvenex.android.menu;

import android.view.View;

import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfo;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedActivity;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationControllerImpl;

import java.lang.ref.WeakReference;

public class NavigationControllerImpl extends SharedNavigationControllerImpl implements NavigationController {

    /**
     * Null until a DrawerNavigationActivity is attached, and reset to null when that same activity
     * is cleared.
     */
    private WeakReference<DrawerNavigationActivity> mWeakDrawerNavigationActivity;

    @Override
    public void setFragmentNavigationActivity(SharedActivity fragmentNavigationActivity) {
        super.setFragmentNavigationActivity(fragmentNavigationActivity);
        // Other SharedActivity types reach the superclass only and leave the previously held
        // drawer activity in place.
        if (fragmentNavigationActivity instanceof DrawerNavigationActivity) {
            mWeakDrawerNavigationActivity = new WeakReference<>((DrawerNavigationActivity) fragmentNavigationActivity);
        }
    }

    @Override
    public void clearFragmentNavigationActivity(SharedActivity activity) {
        super.clearFragmentNavigationActivity(activity);
        if (activity instanceof DrawerNavigationActivity) {
            // The identity check means that clearing an older activity after a newer drawer
            // activity was attached does not drop the newer reference.
            if (mWeakDrawerNavigationActivity != null && mWeakDrawerNavigationActivity.get() == activity) {
                mWeakDrawerNavigationActivity.clear();
                mWeakDrawerNavigationActivity = null;
            }
        }
    }

    @Override
    public void openMenu() {
        if (mWeakDrawerNavigationActivity != null && mWeakDrawerNavigationActivity.get() != null) {
            mWeakDrawerNavigationActivity.get().openMenu();
        }
    }

    @Override
    public boolean isMenuVisible() {
        // False both when nothing is attached and when the activity has already been collected.
        if (mWeakDrawerNavigationActivity != null && mWeakDrawerNavigationActivity.get() != null) {
            return mWeakDrawerNavigationActivity.get().isDrawerVisible();
        }
        return false;
    }

    @Override
    public void setContentFragment(String contentTag, SharedNavigationController.FragmentTransactionAnimationSet animationSet, boolean addToBackStack, boolean replaceFragment, NavigationControllerDelegate delegate) {
        // With no activity held, the request is dropped without the superclass fallback that the
        // other overload uses.
        if (mWeakDrawerNavigationActivity != null && mWeakDrawerNavigationActivity.get() != null) {
            mWeakDrawerNavigationActivity.get().setContentFragment(contentTag, animationSet, addToBackStack, replaceFragment, delegate);
        }
    }

    @Override
    public void setContentFragment(final ContentFragmentInfo contentFragmentInfo) {
        if (mWeakDrawerNavigationActivity != null && mWeakDrawerNavigationActivity.get() != null) {
            mWeakDrawerNavigationActivity.get().setContentFragment(contentFragmentInfo);
        } else {
            super.setContentFragment(contentFragmentInfo);
        }
    }

    @Override
    public void lockDrawer() {
        if (mWeakDrawerNavigationActivity != null && mWeakDrawerNavigationActivity.get() != null) {
            mWeakDrawerNavigationActivity.get().lockDrawer();
        }
    }

    @Override
    public void unlockDrawer() {
        if (mWeakDrawerNavigationActivity != null && mWeakDrawerNavigationActivity.get() != null) {
            mWeakDrawerNavigationActivity.get().unLockDrawer();
        }
    }

    @Override
    public void showClubcard(View animationView) {
        if (mWeakDrawerNavigationActivity != null && mWeakDrawerNavigationActivity.get() != null) {
            mWeakDrawerNavigationActivity.get().showClubcard(animationView);
        }
    }

    @Override
    public void showTip(View view, String content) {
        if (mWeakDrawerNavigationActivity != null && mWeakDrawerNavigationActivity.get() != null) {
            mWeakDrawerNavigationActivity.get().showTip(view, content);
        }
    }
}
