/*
 * Runs a swipeable first-run wizard. Ready-made page Views come from WizardHelper, go into a
 * WizardViewPagerAdapter, and are shown in a ViewPager with a circle indicator. Page buttons reach
 * the fragment through events on the application bus, which it joins in onAttach and leaves in
 * onDetach; the handlers move the pager, open web pages or mail, change analytics opt-out, or swap
 * the content fragment. The licence agreement page gates progress until the preference records it
 * as checked. When nobody is signed in, a user migration runs: success removes the two login
 * pages, failure prefills the login user name.
 */
package at.talvenex.android.wizard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.android.manager.TALVENEXPreferences;
import at.talvenex.android.manager.VersionMigrator;
import at.talvenex.android.manager.WizardHelper;
import at.talvenex.android.menu.NavigationController;
import at.talvenex.android.menu.NavigationControllerComponent;
import at.talvenex.android.oeamtclib.R;
import at.talvenex.android.wizard.analytics.WizardAnalyticsHelper;
import at.talvenex.android.wizard.analytics.WizardAnalyticsHelperImpl;
import at.talvenex.android.wizard.views.WizardBasePageView;
import at.talvenex.android.wizard.views.WizardLicenceAgreementView;
import at.talvenex.android.wizard.views.WizardLoginDataView;
import at.talvenex.baseshared.actionbar.SimpleActionBarDelegate;
import at.talvenex.baseshared.fragment.FragmentOnBackPressedListener;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.urls.URLs;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;
import at.talvenex.settings.account.SettingsAccountNavigationControllerDelegate;
import at.talvenex.settings.privacy.SettingsLicenceAgreementFragment;
import at.talvenex.settings.root.SettingsRootFragment;

import com.squareup.otto.Subscribe;
import com.viewpagerindicator.CirclePageIndicator;

import dashboard.DashboardFragment;

import java.lang.ref.WeakReference;
import java.util.Map;

import javax.inject.Inject;

public class WizardFragment extends Fragment implements SimpleActionBarDelegate, FragmentOnBackPressedListener
{
    public static final String sAppIdentifierWizard = "sAppIdentifierWizard";

	/**
	 * Both injected fields stay null until onAttach runs the injection, which is why the settings
	 * handlers check mNavigationController for null.
	 */
	@Inject
	NavigationController mNavigationController;
	@Inject
	TALVENEXPreferences mPreferences;

    private WizardViewPagerAdapter mPagerAdapter;
    /**
     * Holds the last scroll state reported by the page change listener; removeLoginPages refuses
     * to run while this is SCROLL_STATE_DRAGGING.
     */
    private int                    mViewPagerState;
    private CirclePageIndicator    circlePageIndicator;

    private WizardAnalyticsHelper mAnalyticsHelper;
    /**
     * A successful migration sets this flag, and it stays true while a removal waits out a drag,
     * so the next idle scroll state retries the removal.
     */
    private boolean mPendingLoginRemoval = false;
    /**
     * Holds the user name from a failed migration, which is pushed into the login data page.
     */
    private String mSettingPrefillUserName = null;

    /**
     * Maps tags to page Views from WizardHelper; the login info, login data and licence agreement
     * pages are looked up here by fixed tag strings.
     */
    private Map<String, View> mWizardPages;
    private ViewPager vViewPager;
    /**
     * Holds the index of the licence agreement page, which stays -1 until that page has been
     * selected once; onPageSelected uses it to stop the user from passing the page.
     */
    private int mWizardLicenceAgreement = -1;

	public WizardFragment()
	{
        // The helper is fetched and cast at construction, so it is ready before the first page is
        // tracked.
        mAnalyticsHelper = (WizardAnalyticsHelper)AnalyticsManager.getInstance().getAnalyticsHelper(WizardAnalyticsHelperImpl.class);
	}

	public static WizardFragment newInstance()
	{
        return new WizardFragment();
	}

	@Override
    public boolean onBackPressed()
    {
        // While the fragment is shown, back is always consumed: it steps one page left, and on the
        // first page it jumps to the licence page or closes the wizard. Returning false leaves
        // back to the host when the fragment is hidden.
        if (isVisible())
        {
            int currentItem = vViewPager.getCurrentItem();
            if (currentItem > 0)
            {
                vViewPager.setCurrentItem(currentItem - 1, true);
            }
            else
            {
                goToLicenceAgreementPageOrCloseWizard();
            }
            return true;
        }

        return false;
    }

    @Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// Registering here and unregistering in onDetach keeps the @Subscribe handlers active
		// exactly while the fragment is attached.
		BusProvider.sApplicationBus.register(this);

        NavigationControllerComponent navigationControllerComponent = (NavigationControllerComponent) getActivity().getSystemService(NavigationControllerComponent.class.getName());

		// Injection must come before lockDrawer because mNavigationController is null until then;
		// the drawer stays locked until closeWizard unlocks it.
		navigationControllerComponent.inject(this);

		mNavigationController.lockDrawer();
	}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        WizardHelper wizardHelper = WizardHelper.getInstance();

        mWizardPages = wizardHelper.getWizardPages(getContext());
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // With no pages to show, the wizard ends at once and the dashboard takes over.
        if(mWizardPages == null || mWizardPages.size() == 0)
        {
            closeWizard();
        }
    }

    @Override
	public void onDetach()
	{
		super.onDetach();

		BusProvider.sApplicationBus.unregister(this);
	}

    @Override
    public boolean shouldHideSystemActionBar()
    {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.wizard__fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        vViewPager = (ViewPager) view.findViewById(R.id.pager);
        circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);

        circlePageIndicator.setFillColor(Color.BLACK);

        initializeViewPager();
    }

    private void initializeViewPager()
    {
        mPagerAdapter = new WizardViewPagerAdapter();

        vViewPager.setAdapter(mPagerAdapter);

        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
               // Each newly selected page is tracked by its identifier; only WizardBasePageView
               // pages take part in tracking and in the licence gate.
               View v = mPagerAdapter.getView(position);

                if (v instanceof WizardBasePageView)
                {
                    WizardBasePageView pageView = (WizardBasePageView) v;
                    mAnalyticsHelper.trackPageWizardCardWithIdentifier(pageView.getTrackingIdentfier());
                    if (v instanceof WizardLicenceAgreementView)
                    {
                        mWizardLicenceAgreement = position;
                    }
                    // Take a licence page at index 2 that has not been accepted: swiping to 3
                    // calls setCurrentItem(2), which selects the licence page again. The gate only
                    // applies after the licence page has been seen, since the index starts at -1.
                    if (mWizardLicenceAgreement != -1 && position > mWizardLicenceAgreement && !mPreferences.getLicenceAgreementWizardCheck())
                    {
                        vViewPager.setCurrentItem(position-1, true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                mViewPagerState = state;
                // A removal requested during a drag runs as soon as the pager settles.
                if (state == ViewPager.SCROLL_STATE_IDLE && mPendingLoginRemoval)
                {
                    removeLoginPages();
                }
            }
        };

        vViewPager.addOnPageChangeListener(onPageChangeListener);
        checkForLoginData();

        displayWizards();

        // track the initially shown page
        onPageChangeListener.onPageSelected(0);
    }

    private void displayWizards()
    {
        if (mWizardPages != null && mWizardPages.values().size() > 0)
        {
            // Pages are added in the map's key iteration order, and each WizardLoginDataView page
            // gets the navigation controller first.
            for (String tag : mWizardPages.keySet())
            {
                View v = mWizardPages.get(tag);
                if (v instanceof WizardLoginDataView)
                {
                    ((WizardLoginDataView) v).setNavigationController(mNavigationController);
                }
                mPagerAdapter.addView(v);
            }
            // notifyDataSetChanged comes before setViewPager so the indicator sees the full page
            // count; with one page the indicator is hidden.
            mPagerAdapter.notifyDataSetChanged();
            circlePageIndicator.setViewPager(vViewPager);

            if (mWizardPages.size() <= 1)
            {
                circlePageIndicator.setVisibility(View.GONE);
            }
            else
            {
                circlePageIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    private void checkForLoginData()
	{
		User currentUser = UserEngine.getInstance().getCurrentUser();

		// Migrating older stored user data is only tried when no user is signed in.
		if(currentUser == null)
		{
			validateOldUserData();
		}
	}


    private void validateOldUserData()
    {
        VersionMigrator.getInstance().migrateUserFromBeforeVersion5(new OldUserMigrationCallback(WizardFragment.this));
    }

    private void removeLoginPages()
    {
        // During a drag nothing is removed and the pending flag is kept, so the idle scroll state
        // retries.
        if (mViewPagerState != ViewPager.SCROLL_STATE_DRAGGING)
        {
            int currentItem = vViewPager.getCurrentItem();
            // Login pages are only removed while the user is before the login info page. With
            // login info at index 1, current page 0 removes both login pages, but page 2 leaves
            // them. A missing page yields POSITION_NONE (-2), so the test fails.
            if (currentItem < mPagerAdapter.getItemPosition(mWizardPages.get("sWizardLoginInfoViewTag")))
            {
                mPagerAdapter.removeView(vViewPager, mWizardPages.get("sWizardLoginInfoViewTag"));
                mPagerAdapter.removeView(vViewPager, mWizardPages.get("sWizardLoginDataViewTag"));
                // Each removeView call re-sets the pager's adapter, which puts the pager back on
                // its first page, so the saved index is restored here; the licence page then
                // becomes the last page.
                vViewPager.setCurrentItem(currentItem);
                View v = mWizardPages.get("sWizardLicenceAgreementViewTag");
                if (v instanceof WizardLicenceAgreementView)
                {
                    ((WizardLicenceAgreementView) v).setIsLastPage(true);
                }
            }
            // The request is cleared whether or not any pages were removed, so a later idle state
            // does not retry it.
            mPendingLoginRemoval = false;
        }
    }

    @Subscribe
	public void onSkipWizardClickedEvent(SkipWizardEvent event)
	{
        goToLicenceAgreementPageOrCloseWizard();
    }

    @Subscribe
    public void onOpenLicenceAgreementPageEvent(OpenLicenceAgreementPageEvent event)
    {
        openLicenceAgreementPage();
    }

    @Subscribe
    public void onOpenPrivacyAgreementPageEvent(OpenPrivacyAgreementPageEvent event)
    {
        openPrivacyAgreementPage();
    }

    @Subscribe
    public void onOpenTALVENEXEmailIntentEvent(OpenTALVENEXEmailIntent intent)
    {
        openTALVENEXEmailIntent();
    }

    @Subscribe
    public void onWeiterNextClickEvent(WeiterNextClickEvent weiterNextClickEvent)
    {
        vViewPager.setCurrentItem(vViewPager.getCurrentItem() + 1, true);
        // Besides advancing, this event records the licence agreement check date through
        // WizardHelper.
        WizardHelper.getInstance().setDateOfLicenceAgreementCheck();
    }

    @Subscribe
    public void onFavoriteCloseEvent(FavoriteCloseEvent favoriteCloseEvent)
    {
        closeWizard();
    }

    private void openLicenceAgreementPage()
    {
        String url = URLs.getInstance().getNutzungsbedingungenURL();
        Intent getWebPageIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(getWebPageIntent);
    }

    private void openPrivacyAgreementPage()
    {
        String url = URLs.getInstance().getDatenschutzerklaerungURL();
        Intent getWebPageIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(getWebPageIntent);
    }

    private void openTALVENEXEmailIntent()
    {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        String[] to = {"contact@mailbox.example"};
        String subject = "Auskunftsrechte";
        String text = "Auskunftsrechte";
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        emailIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(emailIntent, "e-mail senden..."));
    }

    private void closeWizard()
    {
        // Marks the wizard as shown for this version, undoes the drawer lock from onAttach, and
        // replaces this fragment with the dashboard.
        WizardHelper.getInstance().setWizardShownForCurrentVersion();
        mNavigationController.unlockDrawer();
        mNavigationController.openMenu();
        mNavigationController.setContentFragment("sDashboardFragmentTag", null, false, false, new DashboardFragment.DashboardNavigationControllerDelegate());
    }

    private void goToLicenceAgreementPageOrCloseWizard()
    {

        // Without a recorded licence check, the pager jumps to the first licence agreement page;
        // if there is none, nothing happens and the wizard stays open.
        if (mPreferences.getLicenceAgreementWizardCheck() == false)
        {
            for (int i = 0; i < vViewPager.getAdapter().getCount(); i++)
            {
                if (mPagerAdapter.getView(i) instanceof WizardLicenceAgreementView)
                {
                    vViewPager.setCurrentItem(i, true);
                    return;
                }
            }
        }
        else
        {
            closeWizard();
        }
    }

    @Subscribe
    public void onNextClickedEvent(OnNextClickedEvent event)
    {
        vViewPager.setCurrentItem(vViewPager.getCurrentItem() + 1, true);
    }

    @Subscribe
    public void onShowSettingsAccountEvent(ShowSettingsAccountEvent event)
    {
        if (mNavigationController != null)
        {
            // Opens account settings with a slide-up animation; the null check skips this if
            // injection has not run.
            mNavigationController.setContentFragment(SettingsRootFragment.sSubAppIdentifierSettingsAccount, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideUp, true, true, new SettingsAccountNavigationControllerDelegate());
        }
    }

    @Subscribe
    public void onAnalyticsSwitchChangedEvent(AnalyticsSwitchChangedEvent event)
    {
        // The switch reports whether analytics is on, so opt-out is its inverse: switch on gives
        // false.
        setGoogleAnalyticsOptOut(event.mSwitchState ? false : true);
    }

    public void setGoogleAnalyticsOptOut(boolean isOptedOut)
    {
        // The change is tracked before the opt-out itself is applied.
        mAnalyticsHelper.trackGAOptOutSwitched(isOptedOut, "Wizard");
        mAnalyticsHelper.setGAOptOut(isOptedOut);
    }

    @Subscribe
    public void onShowSettingsPrivacyEvent(ShowSettingsPrivacyEvent event)
    {
        if (mNavigationController != null)
        {
            mNavigationController.setContentFragment("sPrivacySettingsIdentifier", SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideUp, true, true, new SettingsLicenceAgreementFragment.SettingsPrivacyNavigationControllerDelegate());
        }
    }

    @Subscribe
    public void onUserChangedEvent(UserEngine.UserStateChangedEvent event)
    {
    }

    /**
     * Handles the migration result. It holds the fragment weakly so a pending migration does not
     * keep it alive, and it ignores results once the fragment is gone.
     */
    private static class OldUserMigrationCallback implements VersionMigrator.UserMigrationCallback
    {
        private WeakReference<WizardFragment> mWeakReference;

        public OldUserMigrationCallback(WizardFragment fragment)
        {
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onSuccess(User user)
        {
            WizardFragment fragment = mWeakReference.get();
            if (fragment != null)
            {
                // The flag lets a removal blocked by a drag run later from
                // onPageScrollStateChanged.
                fragment.mPendingLoginRemoval = true;
                fragment.removeLoginPages();
            }
        }

        @Override
        public void onAuthenticationFailed(String userName)
        {
            WizardFragment fragment = mWeakReference.get();
            if (fragment != null)
            {
                fragment.mSettingPrefillUserName = userName;
                // The user name is kept and written into the login data page, except when that
                // page is the one shown at the current index.
                View v = fragment.vViewPager.getCurrentItem() < fragment.mPagerAdapter.getCount() ? fragment.mPagerAdapter.getView(fragment.vViewPager.getCurrentItem()) : null;

                if (v != fragment.mWizardPages.get("sWizardLoginDataViewTag"))
                {
                    v = fragment.mWizardPages.get("sWizardLoginDataViewTag");
                    if (v instanceof WizardLoginDataView)
                    {
                        ((WizardLoginDataView) v).setUserName(fragment.mSettingPrefillUserName);
                    }
                }
            }
        }

        @Override
        public void onFailure(String userName)
        {
            WizardFragment fragment = mWeakReference.get();
            if (fragment != null)
            {
                fragment.mSettingPrefillUserName = userName;
                // The bounds check yields null instead of calling getView with an index past the
                // page list; as in onAuthenticationFailed, the login data page gets the name
                // unless it is the current page.
                View v = fragment.vViewPager.getCurrentItem() < fragment.mPagerAdapter.getCount() ? fragment.mPagerAdapter.getView(fragment.vViewPager.getCurrentItem()) : null;

                if (v != fragment.mWizardPages.get("sWizardLoginDataViewTag"))
                {
                    v = fragment.mWizardPages.get("sWizardLoginDataViewTag");
                    if (v instanceof WizardLoginDataView)
                    {
                        ((WizardLoginDataView) v).setUserName(fragment.mSettingPrefillUserName);
                    }
                }
            }
        }
    }

    public static class ShowSettingsPrivacyEvent
    {
    }

    public static class ShowSettingsAccountEvent
    {
    }

    public static class OpenPrivacyAgreementPageEvent
    {
    }

    public static class SkipWizardEvent
    {
    }

    public static class OpenLicenceAgreementPageEvent
    {
    }

    public static class OpenTALVENEXEmailIntent
    {
    }

    public static class OnNextClickedEvent
    {
    }

    public static class FavoriteCloseEvent
    {
    }

    public static class WeiterNextClickEvent
    {
    }

    /**
     * Carries the switch state that onAnalyticsSwitchChangedEvent turns into the opt-out value.
     */
    public static class AnalyticsSwitchChangedEvent
    {
        boolean mSwitchState;

        public AnalyticsSwitchChangedEvent(boolean switchState)
        {
            mSwitchState = switchState;
        }
    }
}
