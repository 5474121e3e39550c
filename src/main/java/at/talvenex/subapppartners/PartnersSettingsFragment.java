/*
 * Supplies the Partners settings screen as a fragment built from the partners__settings_fragment
 * layout and titled "Einstellungen". When its Mortar scope is created, it stores a new
 * PartnersSettingsViewPresenter in the activity scope's PresenterCache, keyed by the presenter's
 * class name. The nested navigation delegate lets a navigation controller create this fragment on
 * demand.
 */
package at.talvenex.subapppartners;

import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.subapppartners.view.PartnersSettingsViewPresenter;

import mortar.MortarScope;

/**
 * The settings fragment.
 */
public class PartnersSettingsFragment extends GenericLayoutFragment
{
	public static final String sPartnersSettingsFragmentTag = "sPartnersSettingsFragmentTag";

	public static PartnersSettingsFragment newInstance()
	{
		return new PartnersSettingsFragment();
	}

	@Override
	protected void onMortarScopeCreated(MortarScope activityScope)
	{
		PresenterCache presenterCache = activityScope.getService(PresenterCache.class.getName());
		// Any lookup of this presenter in the cache has to use the same class-name key.
		String presenterKey = PartnersSettingsViewPresenter.class.getName();
		presenterCache.setPresenter(presenterKey, new PartnersSettingsViewPresenter());
	}

	@Override
	protected MortarScope.Builder addServices(MortarScope.Builder builder)
	{
		return builder;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.partners__settings_fragment;
	}

	@Override
	protected View getContentView()
	{
		return null;
	}

	@Override
	public String getTitle(Resources res)
	{
		return "Einstellungen";
	}


	/**
	 * Ignores the tag and does no preparation, so every request for any tag yields a new,
	 * unconfigured settings fragment.
	 */
	public static class PartnersSettingsNavigationControllerDelegate implements NavigationControllerDelegate
	{
		@Override
		public Fragment createNewFragment(String fragmentTag)
		{
			return PartnersSettingsFragment.newInstance();
		}

		@Override
		public void onPrepareFragment(String fragmentTag, Fragment fragment)
		{
		}
	}
}
