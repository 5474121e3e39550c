/*
 * Mutable holder for ContentFragmentInfo. Each constructor sets the tag and delegate plus the
 * back-stack flag, the animation set, or both, and setters can change any value afterwards. Fields
 * a constructor skips keep Java defaults, so the animation set may be null and the flags false.
 */
package at.talvenex.baseshared.navigationcontroller;

/**
 * A simple wrapper class for the content fragment setup.
 */
public class ContentFragmentInfoImpl implements ContentFragmentInfo {
    /**
     * No constructor changes this; only setRemoveCurrentFragment can turn it on.
     */
    private boolean mRemoveCurrentFragment = false;
    private boolean mAddToBackStack;
    /**
     * No constructor sets this, so shouldCloseDrawer returns false until setCloseDrawer(true) is
     * called.
     */
    private boolean mCloseDrawer;
    private String mFragmentTag;
    private NavigationControllerDelegate mDelegate;
    private SharedNavigationController.FragmentTransactionAnimationSet mAnimationSet;

    /**
     * Leaves the back-stack flag false.
     */
    public ContentFragmentInfoImpl(String fragmentTag, NavigationControllerDelegate delegate,
                                   SharedNavigationController.FragmentTransactionAnimationSet animationSet) {
        mFragmentTag = fragmentTag;
        mDelegate = delegate;
        mAnimationSet = animationSet;
    }

    /**
     * Leaves the animation set null, so whatever reads getAnimationSet must handle null.
     */
    public ContentFragmentInfoImpl(String fragmentTag, NavigationControllerDelegate delegate,
                                   boolean addToBackStack) {
        mFragmentTag = fragmentTag;
        mDelegate = delegate;
        mAddToBackStack = addToBackStack;
    }

    public ContentFragmentInfoImpl(String fragmentTag, NavigationControllerDelegate delegate,
                                   boolean addToBackStack,
                                   SharedNavigationController.FragmentTransactionAnimationSet animationSet) {
        mFragmentTag = fragmentTag;
        mDelegate = delegate;
        mAddToBackStack = addToBackStack;
        mAnimationSet = animationSet;
    }

    @Override
    public String getFragmentTag() {
        return mFragmentTag;
    }

    public void setFragmentTag(String fragmentTag) {
        mFragmentTag = fragmentTag;
    }

    @Override
    public NavigationControllerDelegate getNavigationControllerDelegate() {
        return mDelegate;
    }

    public void setDelegate(NavigationControllerDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public SharedNavigationController.FragmentTransactionAnimationSet getAnimationSet() {
        return mAnimationSet;
    }

    public void setAnimationSet(SharedNavigationController.FragmentTransactionAnimationSet animationSet) {
        mAnimationSet = animationSet;
    }

    @Override
    public boolean shouldAddToBackStack() {
        return mAddToBackStack;
    }

    public void setAddToBackStack(boolean addToBackStack) {
        mAddToBackStack = addToBackStack;
    }

    @Override
    public boolean shouldRemoveCurrentFragment() {
        return mRemoveCurrentFragment;
    }

    public void setRemoveCurrentFragment(boolean removeCurrentFragment) {
        this.mRemoveCurrentFragment = removeCurrentFragment;
    }

    @Override
    public boolean shouldCloseDrawer() {
        return mCloseDrawer;
    }

    public void setCloseDrawer(boolean closeDrawer) {
        mCloseDrawer = closeDrawer;
    }
}
