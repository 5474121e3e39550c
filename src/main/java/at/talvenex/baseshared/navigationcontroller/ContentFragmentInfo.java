/*
 * Describes how a content fragment is shown: its tag, the delegate that creates it, its
 * animations, and back-stack, removal and drawer flags.
 */
package at.talvenex.baseshared.navigationcontroller;

public interface ContentFragmentInfo {

    String getFragmentTag();

    NavigationControllerDelegate getNavigationControllerDelegate();

    SharedNavigationController.FragmentTransactionAnimationSet getAnimationSet();

    boolean shouldAddToBackStack();

    boolean shouldRemoveCurrentFragment();

    boolean shouldCloseDrawer();
}
