/*
 * Describes one entry of the settings list: a name, an icon resource and a delegate that says what
 * the entry does. Three constructors choose the kind: a dialog, a fragment shown through
 * navigation, or an account entry whose delegate the caller supplies whole. The delegate's type
 * tells the kinds apart. The identifier is read from the delegate rather than stored here.
 */
package at.talvenex.settings.manager.settingsitem;

import androidx.fragment.app.DialogFragment;

import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfo;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

public class SettingsItem {

  public interface Delegate {
    String getIdentifier();
  }

  public interface AccountSettingsDelegate extends Delegate {
    boolean isUserLoggedIn();

    boolean isActiveMember();

    void onLogoutButtonClick();

    ContentFragmentInfo getAccountSettingsContentFragment();
  }

  public interface FragmentDelegate extends Delegate {
    boolean shouldAddBackStack();

    SharedNavigationController.FragmentTransactionAnimationSet getAnimationSet();

    NavigationControllerDelegate getNavigationControllerDelegate();
  }

  public interface DialogFragmentDelegate extends Delegate {

    DialogFragment getDialogFragment();
  }

  private String mName;
  private int mIconResource;
  private Delegate mDelegate;

  public SettingsItem(String identifier, String name, int iconResource, DialogFragment fragment) {
    mDelegate = new DialogFragmentDelegateImpl(identifier, fragment);
    mIconResource = iconResource;
    mName = name;
  }

  /**
   * Leaves the name null and the icon resource 0; an account entry carries only its delegate.
   */
  public SettingsItem(AccountSettingsDelegate delegate) {
    mDelegate = delegate;
  }

  public SettingsItem(String identifier, String name, int iconResource, boolean addBackStack,
      SharedNavigationController.FragmentTransactionAnimationSet animationSet, NavigationControllerDelegate navigationControllerDelegate) {
    mDelegate = new FragmentDelegateImpl(identifier, addBackStack, animationSet, navigationControllerDelegate);
    mIconResource = iconResource;
    mName = name;
  }

  public String getIdentifier() {
    String identifier = null;
    // Only this constructor can leave the delegate null, for example with new
    // SettingsItem((AccountSettingsDelegate) null), and then the identifier is null.
    if (mDelegate != null) {
      identifier = mDelegate.getIdentifier();
    }
    return identifier;
  }

  public String getName() {
    return mName;
  }

  public int getIconResource() {
    return mIconResource;
  }

  public Delegate getDelegate() {
    return mDelegate;
  }

}
