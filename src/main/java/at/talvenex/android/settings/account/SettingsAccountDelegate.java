/*
 * Answers the settings screen's account questions by querying the singleton UserEngine on every
 * call, and stores nothing but the identifier given at construction. A user counts as logged in
 * when getCurrentUser is non-null. Logout is passed straight to UserEngine, and each request for
 * the account fragment builds a new ContentFragmentInfoImpl.
 */
package at.talvenex.android.settings.account;

import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfo;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;
import at.talvenex.settings.account.SettingsAccountNavigationControllerDelegate;
import at.talvenex.settings.manager.settingsitem.SettingsItem;
import at.talvenex.settings.root.SettingsRootFragment;

public class SettingsAccountDelegate implements SettingsItem.AccountSettingsDelegate {

	private String mIdentifier;

	public SettingsAccountDelegate(String identifier) {
		mIdentifier = identifier;
	}

	@Override
	public String getIdentifier() {
		return mIdentifier;
	}

	@Override
	public boolean isUserLoggedIn() {
		return (UserEngine.getInstance().getCurrentUser() != null);
	}

	@Override
	public boolean isActiveMember() {
		// Read once into a local, so the null check and the state check see the same user even if
		// the current user changes between them; a logged-out user is therefore never an active
		// member.
		User user = UserEngine.getInstance().getCurrentUser();
		return (user != null && user.getMembershipState() == User.UserMembershipState.ACTIVE_MEMBER);
	}

	@Override
	public ContentFragmentInfo getAccountSettingsContentFragment() {
		return new ContentFragmentInfoImpl(
				SettingsRootFragment.sSubAppIdentifierSettingsAccount,
				new SettingsAccountNavigationControllerDelegate(),
				true,
				SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight);
	}

	@Override
	public void onLogoutButtonClick() {
		UserEngine.getInstance().logoutCurrentUser();
	}

}
