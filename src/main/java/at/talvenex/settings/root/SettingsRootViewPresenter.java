/*
 * Builds and drives the settings root screen for a Mortar view. On first load it builds a data
 * source once: an account container, an optional container for the other items from
 * SettingsManager, a legal container of web-view entries, and a version container. Click handlers
 * send each choice to the shared navigation controller as a content fragment or a dialog. While in
 * scope, the presenter listens on the application bus for user state changes and refreshes the
 * account container's title and button text.
 */
package at.talvenex.settings.root;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.fragment.WebViewFragement;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfo;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.urls.URLs;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;
import at.talvenex.settings.R;
import at.talvenex.settings.SettingsComponentBuilder;
import at.talvenex.settings.analytics.SettingsAnalyticsHelper;
import at.talvenex.settings.analytics.SettingsAnalyticsHelperImpl;
import at.talvenex.settings.configuration.SettingsConfigurationDelegate;
import at.talvenex.settings.dialog.LogoutDialogFragment;
import at.talvenex.settings.googleanalytics.SettingsGoogleAnalyticFragment;
import at.talvenex.settings.manager.SettingsManager;
import at.talvenex.settings.manager.settingsitem.SettingsContainer;
import at.talvenex.settings.manager.settingsitem.SettingsItem;
import at.talvenex.settings.root.view.SettingsRootView;

import com.zalroto.common.log.Log;
import com.zalroto.common.macros.Macros;
import com.zalroto.common.utils.Strings;
import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

public class SettingsRootViewPresenter extends ViewPresenter<SettingsRootView>  {

	/**
	 * The same tag is used to show the logout dialog and, in onLoad, to find it again, so both
	 * must keep using this value.
	 */
	public static String sLogoutDialogFragmentTag = "sLogoutDialogFragmentTag";

	/**
	 * Of these identifiers, only sLegalSettingsIdentifier is checked in onSettingsItemClick, where
	 * it triggers analytics tracking.
	 */
	public final static String sLegalSettingsIdentifier = "sLegalSettingsIdentifier";
	public final static String sSoftwareAttributionsSettingsIdentifier ="sSoftwareAttributionsSettingsIdentifier";
	public final static String sImprintSettingsIdentifier = "sImprintSettingsIdentifier";
	public final static String sNewMemberIdentifier = "sNewMemberIdentifier";
	public final static String sPrivacySettingsIdentifier = "sPrivacySettingsIdentifier";
	public final static String sGoogleAnalyticsIdentifier = "sGoogleAnalyticsIdentifier";

	@Inject
	SharedNavigationController mNavigationController;
	@Inject
	Context mApplicationContext;

	@Inject
	SettingsConfigurationDelegate mSettingsConfigurationDelegate;

	/**
	 * Built once per presenter and reused on each onLoad, so account title updates made in
	 * onUserStateChanged carry over to later view loads.
	 */
	private SettingsRootDataSource mDataSource;
	private UserEngine mUserEngine;

	/**
	 * Resolved when the presenter is constructed; the cast relies on the helper registered for
	 * SettingsAnalyticsHelperImpl implementing SettingsAnalyticsHelper.
	 */
	private SettingsAnalyticsHelper mAnalyticsHelper = (SettingsAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(SettingsAnalyticsHelperImpl.class);

	@Override
	protected void onEnterScope(final MortarScope scope) {
		super.onEnterScope(scope);
		Log.v(this, "onEnterScope");
		 // Injection must happen here, before onLoad, because onLoad and createDataSource read the
		 // injected controller, context and configuration delegate.
		 SettingsComponentBuilder.getComponent().inject(this);
		 // Registration is what delivers UserStateChangedEvent to onUserStateChanged; it is undone
		 // in onExitScope.
		 BusProvider.sApplicationBus.register(this);
	}

	@Override
	protected void onExitScope() {
		Log.v(this, "onExitScope");
		 BusProvider.sApplicationBus.unregister(this);
		// The click handlers below depend on this controller, so they work only between
		// onEnterScope and onExitScope.
		mNavigationController = null;
		super.onExitScope();
	}

	@Override
	protected void onLoad(final Bundle savedInstanceState) {
		super.onLoad(savedInstanceState);
		Log.v(this, "onLoad");
		// Must be set before createDataSource, because getAccountSettingsTitle reads mUserEngine.
		mUserEngine = UserEngine.getInstance();

		if (mDataSource == null) {
			mDataSource = createDataSource();
		}

		getView().setDataSource(mDataSource);

		// The instanceof check also rules out a null result when no dialog with this tag is shown.
		DialogFragment dialogFragment = mNavigationController.getDialogFragment(sLogoutDialogFragmentTag);
		if (dialogFragment instanceof LogoutDialogFragment) {
			// we have to set the click listener for the logout button in case the dialog fragment was already created
			((LogoutDialogFragment) dialogFragment).setOnLogoutButtonClickListener(onLogoutClickListener);
		}
	}

	/**
	 * Needs an attached view, since item titles are read through getView().getContext().
	 * Containers are added in a fixed order: account, other items when present, legal, then
	 * version.
	 */
	private SettingsRootDataSource createDataSource() {
		SettingsRootDataSource dataSource = new SettingsRootDataSource();

		List<SettingsItem> items = SettingsManager.getInstance().getSettingsItems();
		String accountSettingsString = getAccountSettingsTitle();

		// Always added, even with no items, because it carries the user title and account button
		// text.
		SettingsContainer accSettingsContainer = new SettingsContainer("sAccountSettingsContainerIdentifier", accountSettingsString);
		accSettingsContainer.setButtonText(getAccountSettingsButtonText());

		SettingsContainer moreSettings = new SettingsContainer("sMoreSettingsContainerIdentifier", "Weitere Einstellungen");

		// Items whose delegate is an AccountSettingsDelegate go to the account container; all
		// others go to moreSettings. For example, one account item and two others give counts of 1
		// and 2.
		for (SettingsItem item : items) {
			if (item.getDelegate() instanceof SettingsItem.AccountSettingsDelegate) {
				accSettingsContainer.addSettingsItem(item);
			} else {
				moreSettings.addSettingsItem(item);
			}
		}

		dataSource.addContainer(accSettingsContainer);
		
		// add "Weitere Einstellungen" container if necessary
		if(!moreSettings.getSettingsItems().isEmpty()) {
			dataSource.addContainer(moreSettings);
		}

		// legal information, each entry opening a web view
		SettingsContainer legalContainer = new SettingsContainer("sLegalsContainerIdentifier", "Rechtliches");

		legalContainer.addSettingsItem(new SettingsItem(sPrivacySettingsIdentifier,
				getView().getContext().getString(R.string.menu_entry_licence_agreement), 0, true,
				SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight,
				new NavigationControllerDelegate() {
					@Override
					public Fragment createNewFragment(String identifier) {
						// The URL is read when the fragment is created on navigation, not when the
						// list is built.
						return WebViewFragement.newInstance(R.string.menu_entry_licence_agreement, URLs.getInstance().getNutzungsbedingungenURL(), false, false);
					}

					@Override
					public void onPrepareFragment(String identifier, Fragment fragment) {
					}
				}));

		legalContainer.addSettingsItem(new SettingsItem(sPrivacySettingsIdentifier,
				getView().getContext().getString(R.string.menu_entry_privacy_agreement), 0, true,
				SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight,
				new NavigationControllerDelegate() {
					@Override
					public Fragment createNewFragment(String identifier) {
						return WebViewFragement.newInstance(R.string.menu_entry_privacy_agreement, URLs.getInstance().getDatenschutzerklaerungURL(), false, false);
					}

					@Override
					public void onPrepareFragment(String identifier, Fragment fragment) {
					}
				}));

		// This entry opens a screen through a delegate supplied by SettingsGoogleAnalyticFragment
		// instead of a web view.
		legalContainer.addSettingsItem(new SettingsItem(sGoogleAnalyticsIdentifier,
				getView().getContext().getString(R.string.menu_entry_google_analytic), 0, true,
				SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight,
				new SettingsGoogleAnalyticFragment.SettingsPrivacyNavigationControllerDelegate()));

		legalContainer.addSettingsItem(new SettingsItem(sLegalSettingsIdentifier,
				getView().getContext().getString(R.string.settings__legal_title), 0, true,
				SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight,
				new NavigationControllerDelegate() {
					@Override
					public Fragment createNewFragment(String identifier) {
						// The two local html paths in this container are passed with true as the
						// third argument, and the URL entries with false.
						return WebViewFragement.newInstance(R.string.settings__legal_title, "html/legal.html", true, false);
					}

					@Override
					public void onPrepareFragment(String identifier, Fragment fragment) {
					}
				}));

		legalContainer.addSettingsItem(new SettingsItem(sSoftwareAttributionsSettingsIdentifier,
				getView().getContext().getString(R.string.settings__software_attributions_title), 0, true,
				SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight,
				new NavigationControllerDelegate() {
					@Override
					public Fragment createNewFragment(String identifier) {
						return WebViewFragement.newInstance(R.string.settings__software_attributions_title, "html/talvenex_attribution_page.html", true, false);
					}

					@Override
					public void onPrepareFragment(String identifier, Fragment fragment) {
					}
				}));

		legalContainer.addSettingsItem(new SettingsItem(sImprintSettingsIdentifier,
				getView().getContext().getString(R.string.settings__imprint_title), 0, true,
				SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight,
				new NavigationControllerDelegate() {
					@Override
					public Fragment createNewFragment(String identifier) {
						// The imprint URL comes from a string resource through getView(), so the
						// view must still be attached when this fragment is created.
						return WebViewFragement.newInstance(R.string.settings__imprint_title, getView().getContext().getString(R.string.settings__imprint_url), false, false);
					}

					@Override
					public void onPrepareFragment(String identifier, Fragment fragment) {
					}
				}));

		dataSource.addContainer(legalContainer);

		// app version as the last container
		String versionText = "Version " + Macros.getInstance().getClientVersion();
		// A container with no items whose title is the version line, for example "Version 1.2.3"
		// for client version 1.2.3.
		dataSource.addContainer(new SettingsContainer("sAppVersionContainerIdentifier", versionText));

		return dataSource;
	}

	@Override
	protected void onSave(final Bundle outState) {
		super.onSave(outState);
		Log.v(this, "onSave");
	}

	/**
	 * Kept in a field so that onLoad can attach it again to a logout dialog that still exists
	 * after the view reloads. It is set only when the logout dialog is shown.
	 */
	private DialogInterface.OnClickListener onLogoutClickListener;
	/**
	 * Login state is taken from the item's delegate, not from mUserEngine. Logged-in users get the
	 * logout dialog; others go to the delegate's account fragment, if it returns one. A null item
	 * or a non-account delegate is ignored.
	 */
	public void onAccountButtonClicked(final SettingsItem settingsItem) {
		if ((settingsItem != null) && (settingsItem.getDelegate() instanceof SettingsItem.AccountSettingsDelegate)) {
			if (((SettingsItem.AccountSettingsDelegate) settingsItem.getDelegate()).isUserLoggedIn()) {
				LogoutDialogFragment logoutDialogFragment = LogoutDialogFragment.newInstance();
				onLogoutClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						((SettingsItem.AccountSettingsDelegate) settingsItem.getDelegate()).onLogoutButtonClick();
					}
				};
				logoutDialogFragment.setOnLogoutButtonClickListener(onLogoutClickListener);
				mNavigationController.showDialogFragment(logoutDialogFragment, sLogoutDialogFragmentTag);
			}
			else {
				ContentFragmentInfo contentFragmentInfo = ((SettingsItem.AccountSettingsDelegate) settingsItem.getDelegate()).getAccountSettingsContentFragment();
				if (contentFragmentInfo != null) {
					mNavigationController.setContentFragment(contentFragmentInfo);
				}
			}
		}
	}

	public void onAccountLoschenButtonClick(){
		// The third argument true matches the shouldAddBackStack slot used in onSettingsItemClick,
		// so this screen goes onto the back stack.
		mNavigationController.setContentFragment(new ContentFragmentInfoImpl(
				SettingsAccountLoschenFragment.sSubAppIdentifierAccountLoschen
				, new SettingsAccountLoschenFragment.SettingsAccLoschenNavigationControllerDelegate()
				, true
				, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
	}

	public void onBecomeMemberButtonClicked() {
		// The fragment identifier is a string resource read through the application context, so it
		// does not depend on the view being attached.
		mNavigationController.setContentFragment(
				new ContentFragmentInfoImpl(
						mApplicationContext.getString(R.string.oeamtclib__become_member_webfragment_tag),
						WebViewFragement.sBecomeMemberNavigationControllerDelegate,
						true,
						SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
	}

	/**
	 * The two delegate checks are independent, so a delegate implementing both interfaces both
	 * shows a dialog and changes the content fragment. An item with neither kind of delegate only
	 * triggers the analytics check.
	 */
	public void onSettingsItemClick(final SettingsItem item) {

		if (item != null) {

			if(item.getIdentifier().equals(sLegalSettingsIdentifier)){
				mAnalyticsHelper.trackPageOptionenLegal();
			}

			if (item.getDelegate() instanceof SettingsItem.DialogFragmentDelegate) {
				SettingsItem.DialogFragmentDelegate dialogFragmentDelegate = (SettingsItem.DialogFragmentDelegate) item.getDelegate();
				mNavigationController.showDialogFragment(dialogFragmentDelegate.getDialogFragment(), dialogFragmentDelegate.getIdentifier());
			}
			if (item.getDelegate() instanceof SettingsItem.FragmentDelegate) {
				SettingsItem.FragmentDelegate fragmentDelegate = (SettingsItem.FragmentDelegate) item.getDelegate();
				mNavigationController.setContentFragment(new ContentFragmentInfoImpl(fragmentDelegate.getIdentifier(), fragmentDelegate.getNavigationControllerDelegate(), fragmentDelegate.shouldAddBackStack(), fragmentDelegate.getAnimationSet()));
			}
		}
	}

	/**
	 * For a logged-in active member whose full name with title is "Dr. X" and card number is 123,
	 * this returns "Dr. X" then a new line, then "Clubkartennummer 123".
	 */
	private String getAccountSettingsTitle() {
		// logged in users with a name get their name (with title),
		// everyone else gets the configured title
		if(mUserEngine.isUserLoggedIn() 
				&& Strings.isNeitherNullNorEmpty(mUserEngine.getCurrentUser().getFullNameWithTitle())) {
			StringBuilder title = new StringBuilder(mUserEngine.getCurrentUser().getFullNameWithTitle());
			// Any other membership state gets the name line alone.
			if (mUserEngine.getCurrentUser().getMembershipState() == User.UserMembershipState.ACTIVE_MEMBER) {
				// only show clubcard number for active members
				title.append("\nClubkartennummer ").append(mUserEngine.getCurrentUser().getCknr());
			}
			return title.toString();
		} else {
			// Also reached by logged-in users whose full name is null or empty.
			return mSettingsConfigurationDelegate.getAccountSettingsTitle(mApplicationContext.getResources());
		}
	}

	private String getAccountSettingsButtonText() {
		return mSettingsConfigurationDelegate.getAccountSettingsButtonText(mApplicationContext.getResources());
	}

	@Subscribe
	public void onUserStateChanged(UserEngine.UserStateChangedEvent userStateChangedEvent) {
		if(getView() != null) {
			// only update the account container while the view is set
			SettingsContainer container = mDataSource.getContainer("sAccountSettingsContainerIdentifier");
			// Looked up by the same identifier string used in createDataSource; if nothing is
			// found, no update is made.
			if (container != null) {
				container.setTitle(getAccountSettingsTitle());
				container.setButtonText(getAccountSettingsButtonText());
				getView().updateSettingsAccountInfo();
			}
		}
	}

}
