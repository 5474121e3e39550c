/*
 * Fragment shell for the screen whose presenter sends the account delete request. It supplies the
 * layout and title and, once its Mortar scope exists, puts a single
 * SettingsAccountLoschenViewPresenter into that scope's PresenterCache. The nested delegate lets a
 * navigation controller build the screen on demand.
 */
package at.talvenex.settings.root;

import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.settings.R;
import at.talvenex.settings.analytics.SettingsAnalyticsHelper;

import mortar.MortarScope;

public class SettingsAccountLoschenFragment extends GenericLayoutFragment
{
	/**
	 * Public and not final. The delegate below ignores the identifier it receives, so any value
	 * passed to it yields this fragment.
	 */
	public static String sSubAppIdentifierAccountLoschen = "sSubAppIdentifierAccountLoschen";

	public static class SettingsAccLoschenNavigationControllerDelegate implements NavigationControllerDelegate
	{
		/**
		 * Nothing is prepared, so fragments are used exactly as createNewFragment returns them.
		 */
		@Override
		public void onPrepareFragment(String subAppIdentifier, Fragment fragment)
		{
		}


		@Override
		public Fragment createNewFragment(String subAppIdentifier)
		{
			// Builds a fresh fragment on every call, whatever subAppIdentifier holds.
			return SettingsAccountLoschenFragment.newInstance();
		}
	}


	public static SettingsAccountLoschenFragment newInstance()
	{
		return new SettingsAccountLoschenFragment();
	}


	private SettingsAnalyticsHelper mAnalyticsHelper;


	@Override
	protected int getLayoutId()
	{
		return R.layout.settings__account_loschen_fragment_layout;
	}


	@Override
	protected void onMortarScopeCreated(MortarScope mortarScope)
	{
		PresenterCache presenterCache = mortarScope.getService(PresenterCache.class.getName());
		// A presenter already cached under this class name is kept and reused rather than replaced
		// by a new, empty one.
		if (presenterCache.getPresenter(SettingsAccountLoschenViewPresenter.class.getName()) == null)
		{
			presenterCache.setPresenter(SettingsAccountLoschenViewPresenter.class.getName(), new SettingsAccountLoschenViewPresenter());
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
		return getResources().getString(R.string.settings__account_action_button_loschen);
	}


	@Override
	protected MortarScope.Builder addServices(MortarScope.Builder builder)
	{
		// The scope gets no extra services beyond what the builder already holds.
		return builder;
	}
}
