/*
 * Root settings screen fragment. It provides the layout and a localized title, and puts a single
 * SettingsRootViewPresenter into its Mortar scope's PresenterCache. It reports a page view to the
 * settings analytics helper each time it becomes visible. The nested delegate lets a navigation
 * controller create the screen on demand.
 */
package at.talvenex.settings.root;

import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.settings.R;
import at.talvenex.settings.analytics.SettingsAnalyticsHelper;
import at.talvenex.settings.analytics.SettingsAnalyticsHelperImpl;

import mortar.MortarScope;

public class SettingsRootFragment extends GenericLayoutFragment
{
	/**
	 * Three public identifiers. The delegate ignores the identifier it gets, so each of them
	 * yields a root fragment.
	 */
	public static String sSubAppIdentifierSettingsRoot = "sSubAppIdentifierSettingsRoot";
	public static String sSubAppIdentifierSettingsAccount = "sSubAppIdentifierSettingsAccount";
	public static String sSubAppIdentifierSettingsPrivacy = "sSubAppIdentifierSettingsPrivacy";

	public static class SettingsRootNavigationControllerDelegate implements NavigationControllerDelegate
	{
		@Override
		public void onPrepareFragment(String subAppIdentifier, Fragment fragment)
		{
		}


		@Override
		public Fragment createNewFragment(String subAppIdentifier)
		{
			// Builds a new root fragment on every call, whatever subAppIdentifier holds.
			return SettingsRootFragment.newInstance();
		}
	}


	public static SettingsRootFragment newInstance()
	{
		return new SettingsRootFragment();
	}


	private SettingsAnalyticsHelper mAnalyticsHelper;


	public SettingsRootFragment()
	{
		super();
		// Fetched once per instance, because onBecameVisible relies on it. The cast throws
		// ClassCastException if the manager returns a helper of another type.
		mAnalyticsHelper = (SettingsAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(SettingsAnalyticsHelperImpl.class);
	}


	@Override
	protected int getLayoutId()
	{
		return R.layout.settings__root_fragment_layout;
	}


	@Override
	protected void onMortarScopeCreated(MortarScope mortarScope)
	{
		PresenterCache presenterCache = mortarScope.getService(PresenterCache.class.getName());
		// A presenter already cached under this class name is reused, so re-creating the scope
		// does not replace it.
		if (presenterCache.getPresenter(SettingsRootViewPresenter.class.getName()) == null)
		{
			presenterCache.setPresenter(SettingsRootViewPresenter.class.getName(), new SettingsRootViewPresenter());
		}
	}


	@Override
	protected View getContentView()
	{
		return null;
	}


	@Override
	public String getTitle(Resources resources)
	{
		//localization
		return resources.getString(R.string.menu_entry_settings);
	}


	@Override
	protected MortarScope.Builder addServices(MortarScope.Builder builder)
	{
		// No services are added to the scope.
		return builder;
	}


	@Override
	public void onBecameVisible()
	{
		// The base class handles visibility first, then the page is tracked.
		super.onBecameVisible();

		// Fires on every visibility change, so each return to this screen counts as another page
		// view.
		mAnalyticsHelper.trackPageOptionenOptionen();
	}
}
