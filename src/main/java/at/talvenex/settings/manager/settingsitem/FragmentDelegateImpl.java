/*
 * Stores what a fragment-based settings item needs for navigation: the identifier, the back-stack
 * flag, the transaction animation set and the NavigationControllerDelegate. It hands them back
 * unchanged through the FragmentDelegate getters. SettingsItem's fragment constructor creates it,
 * and no value is checked, so nulls pass through as given.
 */
package at.talvenex.settings.manager.settingsitem;

import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

class FragmentDelegateImpl implements SettingsItem.FragmentDelegate {

    private String mIdentifier;
    private boolean mAddBackStack;
    private SharedNavigationController.FragmentTransactionAnimationSet mAnimationSet;
    private NavigationControllerDelegate mNavigationControllerDelegate;

    /**
     * Package-private, so code outside this package reaches an instance only through a
     * SettingsItem's delegate.
     */
    FragmentDelegateImpl(String identifier, boolean addBackStack,
                                SharedNavigationController.FragmentTransactionAnimationSet animationSet, NavigationControllerDelegate navigationControllerDelegate) {
        mIdentifier = identifier;
        mAddBackStack = addBackStack;
        mAnimationSet = animationSet;
        mNavigationControllerDelegate = navigationControllerDelegate;
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public boolean shouldAddBackStack() {
        return mAddBackStack;
    }

    @Override
    public SharedNavigationController.FragmentTransactionAnimationSet getAnimationSet() {
        return mAnimationSet;
    }

    @Override
    public NavigationControllerDelegate getNavigationControllerDelegate() {
        return mNavigationControllerDelegate;
    }
}
