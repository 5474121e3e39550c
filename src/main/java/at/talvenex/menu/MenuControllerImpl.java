package at.talvenex.menu;

import at.talvenex.menu.manager.MenuManager;
import at.talvenex.menu.models.MenuHeaderDelegate;
import at.talvenex.menu.models.MenuSection;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Connects the menu fragment to the MenuManager singleton. Construction registers this object as
 * the manager's delegate, header and section queries are forwarded to the manager, and refresh
 * requests go to the fragment. The fragment is held only weakly, so the controller does not keep
 * it alive.
 */
public class MenuControllerImpl implements MenuController, MenuControllerDelegate {

    private WeakReference<MenuFragment> mWeakMenuFragment;

    public MenuControllerImpl() {
        MenuManager.getInstance().setMenuControllerDelegate(this);
    }

    @Override
    public void refreshMenu(boolean animated) {
        // The refresh is dropped if no fragment was set or it has been collected. The animated
        // flag becomes the fragment's scrollToTop.
        if (mWeakMenuFragment != null && mWeakMenuFragment.get() != null) {
            mWeakMenuFragment.get().refresh(animated);
        }
    }

    @Override
    public void setMenuFragment(MenuFragment menuFragment) {
        mWeakMenuFragment = new WeakReference<>(menuFragment);
    }

    @Override
    public MenuHeaderDelegate getMenuHeaderDelegate() {
        return MenuManager.getInstance().getMenuHeaderDelegate();
    }

    @Override
    public List<MenuSection> getMenuSections() {
        return MenuManager.getInstance().getMenuSections();
    }

    @Override
    public void onMenuFragmentDestroy() {
        // Unregisters first, so the manager no longer calls into this controller even when no
        // fragment was ever set.
        MenuManager.getInstance().setMenuControllerDelegate(null);
        if (mWeakMenuFragment == null) {
            return;
        }
        mWeakMenuFragment.clear();
    }

}
