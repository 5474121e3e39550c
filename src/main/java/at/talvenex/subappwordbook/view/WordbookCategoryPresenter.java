package at.talvenex.subappwordbook.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.shared.navigationmenu.NavigationMenuItem;
import at.talvenex.subappwordbook.CountryFlagMenuAdapter;
import at.talvenex.subappwordbook.R;
import at.talvenex.subappwordbook.WordbookCategoryFragment;
import at.talvenex.subappwordbook.WordbookSubApp;
import at.talvenex.subappwordbook.WordbookTranslationFragment;
import at.talvenex.subappwordbook.analytics.WordbookAnalyticsHelper;
import at.talvenex.subappwordbook.analytics.WordbookAnalyticsHelperImpl;
import at.talvenex.subappwordbook.configuration.WordbookConfigurationDelegate;
import at.talvenex.subappwordbook.engines.WordbookEngine;
import at.talvenex.subappwordbook.flags.FlagsHelper;
import at.talvenex.subappwordbook.models.WordbookLanguage;
import at.talvenex.subappwordbook.settings.WordbookSettingsFragment;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

/**
 * Presenter for the wordbook category screen. It builds the country flag menu, rebuilds
 * WordbookCategoryModel for the selected language and mirrors the audio download state into the
 * fragment's action bar.
 */
public class WordbookCategoryPresenter extends ViewPresenter<WordbookCategoryView> implements CountryFlagMenuAdapter.CountryFlagMenuDelegate
{
    @Inject
    SharedNavigationController mNavigationController;

    /**
     * List of all {@link NavigationMenuItem} objects currently selected.
     */
    private List<NavigationMenuItem> mSelectedMenuItems = new ArrayList<>();

    /**
     * List of all {@link NavigationMenuItem} objects that can be selected.
     */
    private List<NavigationMenuItem> mMenuItems;

    /**
     * {@link WordbookConfigurationDelegate} used by this presenter.
     */
    private WordbookConfigurationDelegate mWordbookConfigurationDelegate;

    /**
     * All {@link WordbookLanguage} objects that can be selected.
     */
    private Collection<WordbookLanguage> mWordbookLanguages;

    /**
     * {@link WordbookLanguage} currently selected.
     */
    private WordbookLanguage mWordbookLanguage;

    /**
     * {@link WordbookCategoryModel} model currently selected.
     */
    private WordbookCategoryModel mModel;

    WordbookAnalyticsHelper mAnalyticsHelper;

    /**
     * Context used to resolve resources.
     */
    @Inject
    Context mContext;

    /**
     * Weak reference to the view's fragment.
     */
    private final WeakReference<WordbookCategoryFragment> mWordbookCategoryFragmentWeakReference;

    /**
     * We need to use a {@link WordbookEngine.WordbookAudioResourcesDownloadStateListener} to
     * receive callbacks when the state of the resources downloading for a given country changes.
     */
    private WordbookDownloadStateListener mWordbookDownloadStateListener;

    /**
     * Basic constructor.
     */
    public WordbookCategoryPresenter(WordbookCategoryFragment fragment)
    {
        // Performs dependency injection.
        WordbookSubApp.getComponent().inject(this);

        // Not injected. The members injector sets only mContext and mNavigationController, so the
        // helper is fetched here.
        mAnalyticsHelper = (WordbookAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(WordbookAnalyticsHelperImpl.class);

        mWordbookCategoryFragmentWeakReference = new WeakReference<>(fragment);

        // Created once and reused, so the same instance is registered in onEnterScope and
        // unregistered in onExitScope.
        mWordbookDownloadStateListener = new WordbookDownloadStateListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSave(Bundle outState)
    {
        super.onSave(outState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLoad(Bundle savedInstanceState)
    {
        super.onLoad(savedInstanceState);

        // Nothing is built while no view is attached; the work runs again on the next load.
        if (getView() != null)
        {
            // The model is rebuilt first because updateViewAccordingToState pushes mModel to the
            // view.
            this.updateModels();

            this.updateDropDownSpinner();

            this.updateViewAccordingToState();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onEnterScope(MortarScope scope)
    {
        super.onEnterScope(scope);

        // Paired with the unregister calls in onExitScope. Without this registration,
        // onCountryChangedEvent is never delivered.
        BusProvider.sApplicationBus.register(this);

        WordbookEngine.getInstance().registerAudioResourcesDownloadStateListener(mWordbookDownloadStateListener);
    }

    /**
     * Called when the country has changed
     *
     * @param event the {@link CountryChangedEvent} event object.
     */
    @Subscribe
    public void onCountryChangedEvent(CountryChangedEvent event)
    {
        if(getView() != null)
        {
            // The selection is rebuilt from the engine. It stays empty when the menu has not been
            // built yet or no item matches the selected language.
            mSelectedMenuItems.clear();

            // Requires a non-null configuration delegate.
            final WordbookLanguage selectedWordbookLanguage = WordbookEngine.getInstance().getSelectedWordbookLanguage(mWordbookConfigurationDelegate.getTag(), mWordbookLanguages);

            if(mMenuItems != null && selectedWordbookLanguage != null)
            {
                for(NavigationMenuItem menuItem: mMenuItems)
                {
                    // Menu item identifiers are the WordbookLanguage objects set in
                    // getNavigationMenuItems, so this matches by language equality.
                    if(menuItem.getIdentifier().equals(selectedWordbookLanguage))
                    {
                        mSelectedMenuItems.add(menuItem);
                        break;
                    }
                }
            }

            // mWordbookLanguage is refreshed only here, inside updateModels.
            this.updateModels();

            this.updateDropDownSpinner();

            this.updateViewAccordingToState();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onExitScope()
    {
        super.onExitScope();

        BusProvider.sApplicationBus.unregister(this);

        WordbookEngine.getInstance().unregisterAudioResourcesDownloadStateListener(mWordbookDownloadStateListener);
    }
    /**
     * Will enable the drop down spinner in toolbar.
     */
    private void updateDropDownSpinner()
    {
        // The fragment is held weakly and may be gone, and the spinner needs an attached view.
        if (mWordbookCategoryFragmentWeakReference != null && mWordbookCategoryFragmentWeakReference.get() != null && getView() != null)
        {
            mWordbookCategoryFragmentWeakReference.get().updateDropDownSpinnerInToolBar(getView());
        }
    }

    /**
     * Sets the various section configuration.
     *
     * @param wordbookConfigurationDelegate the delegate containing wordbook section configuration information.
     */
    public void setWordbookConfigurationDelegate(WordbookConfigurationDelegate wordbookConfigurationDelegate)
    {
        this.mWordbookConfigurationDelegate = wordbookConfigurationDelegate;

        if(wordbookConfigurationDelegate != null)
        {
            this.mWordbookLanguages = WordbookEngine.getInstance().getFilteredLanguages(this.mWordbookConfigurationDelegate.getLanguages());
        }
        else
        {
            this.mWordbookLanguages = WordbookEngine.getInstance().getLanguages();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dropView(WordbookCategoryView view)
    {
        super.dropView(view);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNavigationItemsSelected(List<NavigationMenuItem> menuItems)
    {
        // Copied before clear(). If the caller passed the same list object as mSelectedMenuItems,
        // clearing would also empty the items about to be added.
        List<NavigationMenuItem> list = menuItems != null ? new ArrayList<>(menuItems) : null;

        if(menuItems != null && !menuItems.isEmpty())
        {
            this.mSelectedMenuItems.clear();

            // Only the first item is used; isMultiSelect returns false.
            mWordbookLanguage = (WordbookLanguage) list.get(0).getIdentifier();

            // Must precede updateModels(), which reads the selection back from the engine by tag
            // rather than using mWordbookLanguage.
            WordbookEngine.getInstance().setSelectedWorkbookLanguage(mWordbookLanguage, mWordbookConfigurationDelegate.getTag());

            mAnalyticsHelper.trackWordbookCategoryScreen(mWordbookLanguage.getTitle());

            this.mSelectedMenuItems.addAll(list);

            this.updateModels();

            this.updateDropDownSpinner();

            this.updateViewAccordingToState();
        }
    }

    /**
     * Updates the associated view with the current state present in the model objects.
     */
    private void updateViewAccordingToState()
    {
        // Runs before setModel and may write the information text into mModel, so the view
        // receives the model with that text already set.
        this.handleActionBarItemsVisibility();

        if(getView() != null)
        {
            getView().setModel(mModel);
        }
    }

    /**
     * Updates the {@link #mModel} model object with data based on the current configuration and state information present
     * in this class.
     */
    private void updateModels()
    {
        if(mWordbookConfigurationDelegate != null && mWordbookLanguages != null)
        {
            // Update the selected country workbook language
            mWordbookLanguage = WordbookEngine.getInstance().getSelectedWordbookLanguage(mWordbookConfigurationDelegate.getTag(), mWordbookLanguages);

            // With no selected language, the previous mModel is kept unchanged.
            if(mWordbookLanguage != null)
            {
                // Rebuild the model for the selected language.
                this.mModel = new WordbookCategoryModel(mWordbookLanguage.getLanguageCode(), mWordbookConfigurationDelegate.getTag());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<NavigationMenuItem> getNavigationMenuItems(Context context)
    {
        // We need a backup in case the language list was not already retrieved
        if (mWordbookLanguages == null)
        {
            // Unfiltered list, used when no configuration delegate has been applied yet.
            mWordbookLanguages = WordbookEngine.getInstance().getLanguages();
        }

        mMenuItems = new ArrayList<>();

        mSelectedMenuItems.clear();

        // Requires a non-null configuration delegate, set through setWordbookConfigurationDelegate
        // before the menu is built.
        final WordbookLanguage selectedLanguage = WordbookEngine.getInstance().getSelectedWordbookLanguage(mWordbookConfigurationDelegate.getTag(), mWordbookLanguages);

        for(WordbookLanguage workbookLanguage: mWordbookLanguages)
        {
            NavigationMenuItem menuItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
            int iconResId = FlagsHelper.getCountryFlagIcon(workbookLanguage.getFlagCode(), this.mContext);
            menuItem.setIconResId(iconResId);
            if (iconResId == R.drawable.schutzbrief__flags_x_unknown)
            {
                menuItem.setImageType(NavigationMenuItem.ImageType.TRANSPARENT);
            }
            menuItem.setIdentifier(workbookLanguage); // The language is the navigation menu item identifier.
            menuItem.setTitle(workbookLanguage.getTitle());

            mMenuItems.add(menuItem);

            // Compared by reference, so the selected language must be the very instance held in
            // mWordbookLanguages. An equal but separate object selects nothing and triggers the
            // fallback below.
            if (workbookLanguage == selectedLanguage)
            {
                mSelectedMenuItems.add(menuItem);
            }
        }

        // Requires at least one language. With an empty list, mMenuItems.get(0) throws
        // IndexOutOfBoundsException.
        if (mSelectedMenuItems.size() <= 0)
        {
            // No language is selected, fall back to the first one
            mSelectedMenuItems.add(mMenuItems.get(0));
            mWordbookLanguage = (WordbookLanguage) mSelectedMenuItems.get(0).getIdentifier();
            // Stored back in the engine so later lookups by tag return this same fallback
            // language.
            WordbookEngine.getInstance().setSelectedWorkbookLanguage(mWordbookLanguage, mWordbookConfigurationDelegate.getTag());
        }

        return mMenuItems;
    }

    /**
     * Provides access to the title of the currently selected wordbook language.
     *
     * @return the title of the selected wordbook language.
     */
    public String getTitle()
    {
        String title = null;

        // Returns null when there is no delegate, no language list or no selected language.
        if(mWordbookConfigurationDelegate != null && mWordbookLanguages != null)
        {
            WordbookLanguage selectedLanguage = WordbookEngine.getInstance().getSelectedWordbookLanguage(mWordbookConfigurationDelegate.getTag(), mWordbookLanguages);

            if(selectedLanguage == null)
            {
                return null;
            }

            return selectedLanguage.getTitle();
        }

        return title;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<NavigationMenuItem> getSelectedNavigationMenuItems()
    {
        // Returns a copy, so callers cannot change this presenter's selection.
        return new ArrayList<>(mSelectedMenuItems);
    }

    public void onCellItemClick(String wordbookCategoryName)
    {
        if (mNavigationController != null)
        {
            // The translation screen receives the category name and this presenter's configuration
            // delegate.
            mNavigationController.setContentFragment(new ContentFragmentInfoImpl("sWordbookTranslationFragment", new WordbookTranslationFragment.WordbookTranslationNavigationControllerDelegate(wordbookCategoryName, mWordbookConfigurationDelegate), true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getNavigationMenuTitle()
    {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isMultiSelect()
    {
        return false;
    }

    /**
     * Opens wordbook settings fragment.
     */
    public void showSettings()
    {
        mNavigationController
                .setContentFragment(new ContentFragmentInfoImpl("sWordbookSettingsFragmentTag", new WordbookSettingsFragment.WordbookSettingsNavigationControllerDeletgate(), true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
    }

    // ############################
    // ## Download related logic##
    // ############################

    /**
     * Starts the download of the audio resources for the current country.
     */
    public void startDownload()
    {
        // Ignore the click while a download is already running.
        if(isCurrentlyDownloading())
        {
            return;
        }

        WordbookEngine.getInstance().downloadAudioResources(mWordbookLanguage);
    }

    /**
     * Sets up the text to be displayed in the information text view when audio resources have been downloaded and available.
     */
    public void displayOfflineAvailableText()
    {
        // Does nothing while no model exists; the text can only be applied once updateModels has
        // built one.
        if(mModel != null)
        {
            mModel.setInformationText(mContext.getString(R.string.schutzbrief__wordbook_category_offline_available_information_text));

            if(getView() != null)
            {
                getView().updateInformationTextAccordingToModel();
            }
        }
    }

    /**
     * Sets up the text to be displayed in the information text view when audio resources are available for download.
     */
    public void displayDownloadOfflineText()
    {
        if(mModel != null)
        {
            mModel.setInformationText(mContext.getString(R.string.schutzbrief__wordbook_category_download_offline_information_text));

            if(getView() != null)
            {
                getView().updateInformationTextAccordingToModel();
            }
        }
    }

    /**
     * Sets up the information text views and action bar items to be displayed or dismissed according to available data.
     */
    public void handleActionBarItemsVisibility()
    {
        // The fragment may already have been collected; in that case no action bar state changes.
        final WordbookCategoryFragment wordbookCategoryFragment = mWordbookCategoryFragmentWeakReference.get();

        // The download related possible states that need to be taken care of here are:
        // 1. The resources are available and the download item needs to be removed.
        // 2. The resources are currently downloading and progress needs to be displayed.
        // 3. The resources are not available and not downloading.

        if(wordbookCategoryFragment != null)
        {
            if(this.shouldRemoveDownloadItem()) // Current country has available audio resources, display offline available information text.
            {
                wordbookCategoryFragment.dismissDownloadItem();

                this.displayOfflineAvailableText();
            }
            else
            {
                wordbookCategoryFragment.displayDownloadItem();

                if(this.isCurrentlyDownloading())
                {
                    wordbookCategoryFragment.displayProgressBar();
                }
                else
                {
                    wordbookCategoryFragment.dismissProgressBar();
                }

                // When the delegate hides the download button, the information text is left
                // unchanged.
                if(mWordbookConfigurationDelegate != null && mWordbookConfigurationDelegate.showDownloadButton())
                {
                    this.displayDownloadOfflineText();
                }
            }
        }
    }

    /**
     * Computes the logic for which the download action item should be removed or not.
     *
     * @return True if the download action item needs to be removed.
     */
    private boolean shouldRemoveDownloadItem()
    {
        boolean shouldRemoveDownloadItem = false;

        if(mWordbookLanguage != null)
        {
            // If the workbook language audio resources are available, the download item needs to be removed.
            shouldRemoveDownloadItem = WordbookEngine.getInstance().isAudioResourceAvailable(mWordbookLanguage);
        }

        return shouldRemoveDownloadItem;
    }

    /**
     * Tells whether audio resources are downloading for the currently selected workbook language.
     *
     * @return true if audio resources are currently downloading.
     */
    private boolean isCurrentlyDownloading()
    {
        return WordbookEngine.getInstance().isDownloadingAudioResources(mWordbookLanguage);
    }

    /**
     * Inner class implementing the {@link WordbookEngine.WordbookAudioResourcesDownloadStateListener} interface.
     * The listener only keeps a weak reference to the presenter, while the presenter keeps a strong reference to the listener.
     * It is registered with the WordbookEngine when the presenter enters scope and unregistered when it exits scope.
     */
    private static class WordbookDownloadStateListener implements WordbookEngine.WordbookAudioResourcesDownloadStateListener
    {
        /**
         * Held weakly, so registration in the engine does not keep the presenter reachable.
         */
        private final WeakReference<WordbookCategoryPresenter> mPresenterWeakReference;

        public WordbookDownloadStateListener(WordbookCategoryPresenter wordbookCategoryPresenter)
        {
            mPresenterWeakReference = new WeakReference<>(wordbookCategoryPresenter);
        }

        /**
         * Called by the Wordbook engine when the Wordbook Engine has downloaded audio resources successfully.
         *
         * @param wordbookLanguage the {@link WordbookLanguage} for which resources are downloaded.
         */
        @Override
        public void didFinishDownloadingAudioResources(WordbookLanguage wordbookLanguage)
        {
            if(wordbookLanguage != null)
            {
                WordbookCategoryPresenter presenter = mPresenterWeakReference.get();

                // Only react to events for the currently selected language.
                if(presenter != null && presenter.mWordbookLanguage != null && presenter.mWordbookLanguage.equals(wordbookLanguage))
                {
                    WordbookCategoryFragment fragment = presenter.mWordbookCategoryFragmentWeakReference.get();
                    if(fragment != null)
                    {
                        fragment.dismissProgressBar();
                        // Both the progress bar and the download item are removed, since the
                        // resources are now available.
                        fragment.dismissDownloadItem();
                    }

                    presenter.displayOfflineAvailableText();
                }
            }
        }

        /**
         * Called by the Wordbook engine when downloading audio resources has failed.
         *
         * @param wordbookLanguage the {@link WordbookLanguage} for which resources are downloaded.
         */
        @Override
        public void didFailDownloadingAudioResources(WordbookLanguage wordbookLanguage)
        {
            if(wordbookLanguage != null)
            {
                WordbookCategoryPresenter presenter = mPresenterWeakReference.get();

                // Only react to events for the currently selected language.
                if(presenter != null && presenter.mWordbookLanguage != null && presenter.mWordbookLanguage.equals(wordbookLanguage))
                {
                    WordbookCategoryFragment fragment = presenter.mWordbookCategoryFragmentWeakReference.get();
                    if(fragment != null)
                    {
                        fragment.dismissProgressBar();
                    }

                    // Without an attached view, the failure is not shown.
                    if(presenter.getView() != null)
                    {
                        Toast.makeText(presenter.getView().getContext(), presenter.getView().getContext().getResources().getString(R.string.schutzbrief__wordbook_download_failed_error_message), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        /**
         * Called by the Wordbook engine when the Wordbook engine will start downloading audio resources.
         *
         * @param wordbookLanguage the {@link WordbookLanguage} for which resources are downloaded.
         */
        @Override
        public void didStartDownloadingAudioResources(WordbookLanguage wordbookLanguage)
        {
            if(wordbookLanguage != null)
            {
                WordbookCategoryPresenter presenter = mPresenterWeakReference.get();

                // Only react to events for the currently selected language.
                if(presenter != null && presenter.mWordbookLanguage != null && presenter.mWordbookLanguage.equals(wordbookLanguage))
                {
                    WordbookCategoryFragment fragment = presenter.mWordbookCategoryFragmentWeakReference.get();
                    if(fragment != null)
                    {
                        fragment.displayProgressBar();
                    }
                }
            }
        }

        /**
         * Called by the Wordbook engine when the Wordbook engine has canceled downloading country audio resources.
         *
         * @param wordbookLanguage the {@link WordbookLanguage} for which resources are downloaded.
         */
        @Override
        public void didCancelDownloadingAudioResources(WordbookLanguage wordbookLanguage)
        {
            if(wordbookLanguage != null)
            {
                WordbookCategoryPresenter presenter = mPresenterWeakReference.get();

                // Only react to events for the currently selected language.
                if(presenter != null && presenter.mWordbookLanguage != null && presenter.mWordbookLanguage.equals(wordbookLanguage))
                {
                    WordbookCategoryFragment fragment = presenter.mWordbookCategoryFragmentWeakReference.get();
                    if(fragment != null)
                    {
                        fragment.dismissProgressBar();
                    }
                }
            }
        }

        /**
         * Called by the Wordbook engine when the Wordbook engine will begin deleting audio resources.
         *
         * @param wordbookLanguage the {@link WordbookLanguage} for which resources are deleted.
         */
        @Override
        public void didStartDeletingAudioResources(WordbookLanguage wordbookLanguage)
        {

        }

        /**
         * Called by the Wordbook engine when the Wordbook engine has deleted country audio resources.
         *
         * @param wordbookLanguage the {@link WordbookLanguage} for which resources are deleted.
         * @param success whether the deletion succeeded.
         */
        @Override
        public void didFinishDeletingAudioResources(WordbookLanguage wordbookLanguage, boolean success)
        {
            if(wordbookLanguage != null)
            {
                WordbookCategoryPresenter presenter = mPresenterWeakReference.get();

                // Only react to events for the currently selected language.
                if(presenter != null && presenter.mWordbookLanguage != null && presenter.mWordbookLanguage.equals(wordbookLanguage))
                {
                    // Availability is re-read from the engine, so the action bar reflects the
                    // outcome whether or not the deletion succeeded.
                    presenter.handleActionBarItemsVisibility();
                }
            }
        }
    }

    /**
     * Class used to notify that the selected country has changed.
     */
    public static class CountryChangedEvent
    {

    }
}
