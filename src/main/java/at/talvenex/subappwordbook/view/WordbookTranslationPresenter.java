/*
 * Shows one wordbook category's translations in one chosen language, acting as the Mortar
 * presenter for the translation view and as the delegate for the country flag menu. The language
 * is read back from the engine's stored selection for the configuration delegate's tag, limited to
 * the languages fixed by setWordbookConfigurationDelegate, so that setter must run before the
 * menu, title or model are built, or those paths return empty or null. Loading the view or picking
 * a flag rebuilds the model, pushes it into the view and recomputes the fragment's download item
 * and progress bar. Two static listener classes hold the presenter weakly and turn engine
 * audio-playback and audio-download callbacks into entry states, progress bar changes and
 * information text; they are registered on entering the scope and unregistered on leaving it.
 */
package at.talvenex.subappwordbook.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.shared.navigationmenu.NavigationMenuItem;
import at.talvenex.subappwordbook.CountryFlagMenuAdapter;
import at.talvenex.subappwordbook.R;
import at.talvenex.subappwordbook.WordbookSubApp;
import at.talvenex.subappwordbook.WordbookTranslationFragment;
import at.talvenex.subappwordbook.analytics.WordbookAnalyticsHelper;
import at.talvenex.subappwordbook.analytics.WordbookAnalyticsHelperImpl;
import at.talvenex.subappwordbook.configuration.WordbookConfigurationDelegate;
import at.talvenex.subappwordbook.engines.WordbookEngine;
import at.talvenex.subappwordbook.flags.FlagsHelper;
import at.talvenex.subappwordbook.models.WordbookEntry;
import at.talvenex.subappwordbook.models.WordbookLanguage;
import at.talvenex.subappwordbook.settings.WordbookSettingsFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

public class WordbookTranslationPresenter extends ViewPresenter<WordbookTranslationView> implements CountryFlagMenuAdapter.CountryFlagMenuDelegate
{
	@Inject
	Context		      mContext;

	@Inject
	ActionBarProvider mActionBarProvider;

	@Inject
	SharedNavigationController mNavigationController;

	/**
	 * Model for the current language and the category in mModelIdentifier; it stays null until
	 * updateModels finds a stored language, and it keeps its previous value when no language is
	 * found.
	 */
	private WordbookTranslationModel mModel;

	/**
	 * Category identifier, used both to create the model and to look up the category title for
	 * analytics.
	 */
	private String mModelIdentifier;

	private WordbookConfigurationDelegate mWordbookConfigurationDelegate;
	/**
	 * Current language; the download listener compares every callback's language with it, so
	 * events for other languages are ignored.
	 */
	private WordbookLanguage mWordbookLanguage;
	/**
	 * Languages offered in the flag menu: the engine's filtered list when a configuration delegate
	 * is set, otherwise the engine's full list.
	 */
	private Collection<WordbookLanguage> mWordbookLanguages;

	/**
	 * Entry whose audio this presenter last started; the stop and failure callbacks reset it to
	 * null so that the next tap starts playback again.
	 */
	private WordbookEntry mCurrentlyClickedEntry;

	/**
	 * Both menu lists are replaced on every getNavigationMenuItems call, so a list handed out
	 * earlier no longer reflects later changes.
	 */
	private List<NavigationMenuItem> mMenuItems;

	private List<NavigationMenuItem> mSelectedMenuItems;

	WordbookAnalyticsHelper mAnalyticsHelper;

	/**
	 * Held weakly so the presenter does not keep the fragment alive; every fragment call is
	 * skipped once it has been collected.
	 */
	private final WeakReference<WordbookTranslationFragment> mWordbookTranslationFragmentWeakReference;

	private WordbookAudioPlaybackListener mWordbookAudioPlaybackListener;
	private WordbookDownloadStateListener mWordbookDownloadStateListener;

	public WordbookTranslationPresenter(WordbookTranslationFragment wordbookTranslationFragment, String modelIdentifier)
	{
		mModelIdentifier = modelIdentifier;
		mAnalyticsHelper = (WordbookAnalyticsHelper)AnalyticsManager.getInstance().getAnalyticsHelper(WordbookAnalyticsHelperImpl.class);
		mWordbookTranslationFragmentWeakReference = new WeakReference<>(wordbookTranslationFragment);
		// The listeners are created once here so that the same instances can be registered on
		// entering the scope and unregistered on leaving it.
		mWordbookAudioPlaybackListener = new WordbookAudioPlaybackListener(this);
		mWordbookDownloadStateListener = new WordbookDownloadStateListener(this);
	}

	@Override
	protected void onSave(Bundle outState)
	{
		super.onSave(outState);
	}

	@Override
	protected void onLoad(Bundle savedInstanceState)
	{
		super.onLoad(savedInstanceState);

		// updateViewAccordingToState dereferences getView(), so the model is only built and pushed
		// while a view is attached.
		if (getView() != null)
		{
			updateModels();
			updateViewAccordingToState();
		}
	}

	public void setWordbookConfigurationDelegate(WordbookConfigurationDelegate wordbookConfigurationDelegate)
	{
		mWordbookConfigurationDelegate = wordbookConfigurationDelegate;
		// With a delegate the engine filters its languages by the delegate's list; passing null
		// falls back to every language the engine knows.
		if (wordbookConfigurationDelegate != null)
		{
			mWordbookLanguages = WordbookEngine.getInstance().getFilteredLanguages(mWordbookConfigurationDelegate.getLanguages());
		}
		else
		{
			mWordbookLanguages = WordbookEngine.getInstance().getLanguages();
		}
	}

	@Override
	protected void onEnterScope(MortarScope childScope)
	{
		super.onEnterScope(childScope);

		// Injection has to come first, because mActionBarProvider used below is only set by it.
		WordbookSubApp.getComponent().inject(this);

		// add itself as a listener to the wordbook engine
		WordbookEngine.getInstance().registerAudioPlaybackListener(mWordbookAudioPlaybackListener);
		WordbookEngine.getInstance().registerAudioResourcesDownloadStateListener(mWordbookDownloadStateListener);

		mActionBarProvider.reloadTitleArea();

	}

	@Override
	protected void onExitScope()
	{
		super.onExitScope();

		// stop any audio that was started by the wordbook engine
		WordbookEngine.getInstance().stopAudio();

		// unregister itself as a listener to the wordbook engine
		WordbookEngine.getInstance().unregisterAudioPlaybackListener(mWordbookAudioPlaybackListener);
		WordbookEngine.getInstance().unregisterAudioResourcesDownloadStateListener(mWordbookDownloadStateListener);
	}

	@Override
	public void dropView(WordbookTranslationView view)
	{
		super.dropView(view);
	}

	@Override
	public List<NavigationMenuItem> getNavigationMenuItems(Context context)
	{
		List<NavigationMenuItem> menuItems = new ArrayList<>();
		mMenuItems = menuItems;
		mSelectedMenuItems = new ArrayList<>();

		// Without a delegate or language list the menu stays empty and nothing is selected.
		if (mWordbookConfigurationDelegate == null || mWordbookLanguages == null)
		{
			return menuItems;
		}

		// try to get a stored wordbook language
		WordbookLanguage selectedLanguage = WordbookEngine.getInstance().getSelectedWordbookLanguage(mWordbookConfigurationDelegate.getTag(), mWordbookLanguages);

		if (selectedLanguage == null)
		{
			return menuItems;
		}

		for (WordbookLanguage language : mWordbookLanguages)
		{
			NavigationMenuItem menuItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);

			int iconResId = FlagsHelper.getCountryFlagIcon(language.getFlagCode(), context);
			menuItem.setIconResId(iconResId);
			// A flag code with no matching icon gets the unknown flag, which is drawn transparent.
			if (iconResId == R.drawable.schutzbrief__flags_x_unknown)
			{
				menuItem.setImageType(NavigationMenuItem.ImageType.TRANSPARENT);
			}

			// The language object itself is the identifier; onNavigationItemsSelected casts it
			// back to read the language.
			menuItem.setIdentifier(language);
			menuItem.setTitle(language.getTitle());

			mMenuItems.add(menuItem);

			// if the language that was found by the engine is equal to the language
			// that we add to the navigation items then we set this as selected item
			if (language == selectedLanguage)
			{
				mSelectedMenuItems.add(menuItem);
			}
		}

		// When no item matched, the first item becomes the selection and is stored in the engine
		// under the delegate's tag; with languages A and B and no match, A is selected and saved.
		if (mSelectedMenuItems.size() <= 0)
		{
			mSelectedMenuItems.add(mMenuItems.get(0));
			mWordbookLanguage = (WordbookLanguage) mSelectedMenuItems.get(0).getIdentifier();
			WordbookEngine.getInstance().setSelectedWorkbookLanguage(mWordbookLanguage, mWordbookConfigurationDelegate.getTag());
		}

		return menuItems;
	}

	@Override
	public String getNavigationMenuTitle()
	{
		// no action needed here
		return null;
	}

	@Override
	public boolean isMultiSelect()
	{
		// Single selection only, which is why onNavigationItemsSelected reads just the first item.
		return false;
	}

	@Override
	public List<NavigationMenuItem> getSelectedNavigationMenuItems()
	{
		return mSelectedMenuItems;
	}

	@Override
	public void onNavigationItemsSelected(List<NavigationMenuItem> navigationMenuItems)
	{
		if (navigationMenuItems == null || navigationMenuItems.isEmpty())
		{
			return;
		}

		WordbookLanguage language = (WordbookLanguage) navigationMenuItems.get(0).getIdentifier();
		// The model is built before any state changes; when it is null the category is not
		// available in that language, so a toast is shown and the previous selection and language
		// remain.
		WordbookTranslationModel model = WordbookTranslationModel.createWordbookTranslationModel(language.getLanguageCode(), mModelIdentifier);
		if (model == null)
		{
			Toast.makeText(mContext, R.string.schutzbrief__wordbook_category_not_available, Toast.LENGTH_SHORT).show();
			// reload the action bar again to update the title with the previous value
			mActionBarProvider.reloadTitleArea();
			return;
		}

		// first release any menu items that have been selected previously
		mSelectedMenuItems.clear();

		// get the selected menu item
		NavigationMenuItem selectedMenuItem = navigationMenuItems.get(0);

		mWordbookLanguage = (WordbookLanguage) selectedMenuItem.getIdentifier();

		// notify the engine that we changed the language
		WordbookEngine.getInstance().setSelectedWorkbookLanguage(mWordbookLanguage, mWordbookConfigurationDelegate.getTag());

		String categoryTitle = WordbookEngine.getInstance().getCategoryWithId(mModelIdentifier).getCategoryTitle();
		String country = mWordbookLanguage.getTitle();
		mAnalyticsHelper.trackWordbookTranslationScreen(categoryTitle, country);

		mSelectedMenuItems.addAll(navigationMenuItems);

		// notify the overview that the country changed
		BusProvider.sApplicationBus.post(new WordbookCategoryPresenter.CountryChangedEvent());

		updateModels();
		updateViewAccordingToState();
	}

	/**
	 * Reloads the current language from the engine and builds a model for it; mWordbookLanguage
	 * can become null here, which hides nothing but leaves the old model in place.
	 */
	private void updateModels()
	{
		if (mWordbookConfigurationDelegate == null || mWordbookLanguages == null)
		{
			return;
		}

		// try to get a stored wordbook language
		WordbookLanguage selectedLanguage = WordbookEngine.getInstance().getSelectedWordbookLanguage(mWordbookConfigurationDelegate.getTag(), mWordbookLanguages);
		mWordbookLanguage = selectedLanguage;

		if (selectedLanguage != null)
		{
			// create the model for the language code of the selected language
			mModel = WordbookTranslationModel.createWordbookTranslationModel(selectedLanguage.getLanguageCode(), mModelIdentifier);
		}
	}

	private void updateViewAccordingToState()
	{
		// Runs before setModel because it may write the offline or download information text into
		// mModel, so the view receives the model with that text already set.
		handleActionBarItemsVisibility();
		getView().setModel(mModel);
	}

	/**
	 * Reads the stored language each time, returning null when there is no delegate, no language
	 * list or no stored language.
	 */
	public String getTitle()
	{
		if (mWordbookConfigurationDelegate == null || mWordbookLanguages == null)
		{
			return null;
		}

		// try to get a stored wordbook language
		WordbookLanguage wordbookLanguage = WordbookEngine.getInstance().getSelectedWordbookLanguage(mWordbookConfigurationDelegate.getTag(), mWordbookLanguages);

		if (wordbookLanguage == null)
		{
			return null;
		}

		return wordbookLanguage.getTitle();
	}

	public void onCellItemClick(String identifier)
	{
		WordbookEntry entry = mModel.getWordbookEntry(identifier);
		// Tapping works as a toggle: tap A plays A, tap A again stops it and clears the field, tap
		// B while A plays stops A and plays B.
		if (mCurrentlyClickedEntry == null)
		{
			mCurrentlyClickedEntry = entry;
			WordbookEngine.getInstance().playAudioForWordbookEntry(mCurrentlyClickedEntry, mWordbookLanguage);
		}
		else if (mCurrentlyClickedEntry.equals(entry))
		{
			WordbookEngine.getInstance().stopAudio(mCurrentlyClickedEntry);
			mCurrentlyClickedEntry = null;
		}
		else
		{
			WordbookEngine.getInstance().stopAudio(mCurrentlyClickedEntry);
			mCurrentlyClickedEntry = entry;
			WordbookEngine.getInstance().playAudioForWordbookEntry(mCurrentlyClickedEntry, mWordbookLanguage);
		}
	}


	public void showSettings()
	{
		// Opens the settings screen through the shared navigation controller with a
		// slide-in-from-right animation.
		ContentFragmentInfoImpl wordbookSettingsFragmentInfo = new ContentFragmentInfoImpl(
				"sWordbookSettingsFragmentTag",
				new WordbookSettingsFragment.WordbookSettingsNavigationControllerDeletgate(),
				true,
				SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight);

		mNavigationController.setContentFragment(wordbookSettingsFragmentInfo);
	}

	public void startDownload()
	{
		// Avoids starting a second download for a language that is already downloading.
		if (!isCurrentlyDownloading())
		{
			WordbookEngine.getInstance().downloadAudioResources(mWordbookLanguage);
		}
	}

	public void displayOfflineAvailableText()
	{
		// Does nothing without a model; the text is stored in the model first and the view is
		// refreshed only while attached.
		if (mModel != null)
		{
			mModel.setInformationText(mContext.getString(R.string.schutzbrief__wordbook_category_offline_available_information_text));

			if (getView() != null)
			{
				getView().updateInformationTextAccordingToModel();
			}
		}
	}

	public void displayDownloadOfflineText()
	{
		if (mModel != null)
		{
			mModel.setInformationText(mContext.getString(R.string.schutzbrief__wordbook_category_download_offline_information_text));

			if (getView() != null)
			{
				getView().updateInformationTextAccordingToModel();
			}
		}
	}

	/**
	 * When audio for the current language is already available the download item is hidden and the
	 * offline text shown; otherwise the download item is shown, the progress bar follows the
	 * download state, and the download text appears only when the delegate allows the download
	 * button.
	 */
	public void handleActionBarItemsVisibility()
	{
		WordbookTranslationFragment translationFragment = mWordbookTranslationFragmentWeakReference.get();
		if (translationFragment == null)
		{
			return;
		}

		if (shouldRemoveDownloadItem())
		{
			translationFragment.dismissDownloadItem();
			displayOfflineAvailableText();
		}
		else
		{
			translationFragment.displayDownloadItem();

			if (isCurrentlyDownloading())
			{
				translationFragment.displayProgressBar();
			}
			else
			{
				translationFragment.dismissProgressBar();
			}

			if (mWordbookConfigurationDelegate != null && mWordbookConfigurationDelegate.showDownloadButton())
			{
				displayDownloadOfflineText();
			}
		}
	}

	private boolean shouldRemoveDownloadItem()
	{
		// Without a language the download item is kept visible.
		if (mWordbookLanguage != null)
		{
			return WordbookEngine.getInstance().isAudioResourceAvailable(mWordbookLanguage);
		}
		else
		{
			return false;
		}
	}

	private boolean isCurrentlyDownloading()
	{
		return WordbookEngine.getInstance().isDownloadingAudioResources(mWordbookLanguage);
	}


	/**
	 * Inner class that gets a callback from the audio engine and
	 * notifies the view presenter if the audio btn should be reset or not
	 * <p/>
	 */
	private static class WordbookAudioPlaybackListener implements WordbookEngine.WordbookAudioListener
	{
		private final WeakReference<WordbookTranslationPresenter> mPresenterWeakReference;

		public WordbookAudioPlaybackListener(WordbookTranslationPresenter presenter)
		{
			mPresenterWeakReference = new WeakReference<WordbookTranslationPresenter>(presenter);
		}

		@Override
		public void didStartAudioPlayback(WordbookEntry wordbookEntry)
		{
			WordbookTranslationPresenter presenter = mPresenterWeakReference.get();
			if (presenter != null)
			{
				WordbookTranslationView view = presenter.getView();
				if (wordbookEntry != null && view != null)
				{
					wordbookEntry.setAudioPlaybackStatus(WordbookEntry.AudioPlaybackStatus.AUDIO_STARTED);
					view.notifyDataSetChanged();

					// Analytics for playback start go through the fragment, and only when a view
					// was present.
					presenter.trackAudioStarted(wordbookEntry);
				}
			}
		}

		@Override
		public void didStopAudioPlayback(WordbookEntry wordbookEntry)
		{
			WordbookTranslationPresenter presenter = mPresenterWeakReference.get();
			if (presenter != null)
			{
				WordbookTranslationView view = presenter.getView();
				if (wordbookEntry != null && view != null)
				{
					wordbookEntry.setAudioPlaybackStatus(WordbookEntry.AudioPlaybackStatus.AUDIO_STOPPED);
					view.notifyDataSetChanged();
				}
				// Cleared even without a view so the next tap on any entry starts playback instead
				// of stopping.
				presenter.mCurrentlyClickedEntry = null;
			}
		}

		@Override
		public void didFailedAudioPlayback(WordbookEntry wordbookEntry)
		{
			WordbookTranslationPresenter presenter = mPresenterWeakReference.get();
			if (presenter != null)
			{
				WordbookTranslationView view = presenter.getView();
				if (wordbookEntry != null && view != null)
				{
					wordbookEntry.setAudioPlaybackStatus(WordbookEntry.AudioPlaybackStatus.AUDIO_FAILED);
					view.notifyDataSetChanged();

					Toast.makeText(view.getContext(), view.getContext().getResources().getString(R.string.schutzbrief__wordbook_download_failed_error_message), Toast.LENGTH_SHORT).show();

				}
				// Cleared as on stop, so a failed entry can be tapped again to retry.
				presenter.mCurrentlyClickedEntry = null;
			}
		}

		@Override
		public void didStartBufferingAudioResource(WordbookEntry wordbookEntry)
		{
			WordbookTranslationPresenter presenter = mPresenterWeakReference.get();
			if (presenter != null)
			{
				WordbookTranslationView view = presenter.getView();
				if (wordbookEntry != null && view != null)
				{
					wordbookEntry.setAudioPlaybackStatus(WordbookEntry.AudioPlaybackStatus.AUDIO_BUFFERING);
					view.notifyDataSetChanged();
				}
			}
		}
	}

	private void trackAudioStarted(WordbookEntry entry)
	{
		WordbookTranslationFragment fragment = mWordbookTranslationFragmentWeakReference.get();
		if (fragment != null)
		{
			fragment.trackAudioStarted(entry);
		}
	}

	/**
	 * Every callback acts only when its language equals the presenter's current language and the
	 * presenter still exists.
	 */
	private static class WordbookDownloadStateListener implements WordbookEngine.WordbookAudioResourcesDownloadStateListener
	{
		private WeakReference<WordbookTranslationPresenter> mPresenterWeakReference;

		public WordbookDownloadStateListener(WordbookTranslationPresenter presenter)
		{
			mPresenterWeakReference = new WeakReference<WordbookTranslationPresenter>(presenter);
		}

		@Override
		public void didStartDownloadingAudioResources(WordbookLanguage language)
		{
			if (language != null)
			{
				WordbookTranslationPresenter presenter = mPresenterWeakReference.get();
				if (presenter != null && presenter.mWordbookLanguage != null)
				{
					if (presenter.mWordbookLanguage.equals(language))
					{
						WordbookTranslationFragment fragment = presenter.mWordbookTranslationFragmentWeakReference.get();
						if (fragment != null)
						{
							fragment.displayProgressBar();
						}
					}
				}
			}
		}

		@Override
		public void didCancelDownloadingAudioResources(WordbookLanguage language)
		{
			if (language != null)
			{
				WordbookTranslationPresenter presenter = mPresenterWeakReference.get();
				if (presenter != null && presenter.mWordbookLanguage != null)
				{
					if (presenter.mWordbookLanguage.equals(language))
					{
						WordbookTranslationFragment fragment = presenter.mWordbookTranslationFragmentWeakReference.get();
						if (fragment != null)
						{
							fragment.dismissProgressBar();
						}
					}
				}
			}
		}

		@Override
		public void didFinishDownloadingAudioResources(WordbookLanguage language)
		{
			if (language != null)
			{
				WordbookTranslationPresenter presenter = mPresenterWeakReference.get();
				if (presenter != null && presenter.mWordbookLanguage != null)
				{
					if (presenter.mWordbookLanguage.equals(language))
					{
						WordbookTranslationFragment fragment = presenter.mWordbookTranslationFragmentWeakReference.get();
						if (fragment != null)
						{
							fragment.dismissProgressBar();
							fragment.dismissDownloadItem();
						}

						// After a finished download the information text switches to the
						// offline-available text.
						presenter.displayOfflineAvailableText();
					}
				}
			}
		}

		@Override
		public void didFailDownloadingAudioResources(WordbookLanguage language)
		{
			if (language != null)
			{
				WordbookTranslationPresenter presenter = mPresenterWeakReference.get();
				if (presenter != null && presenter.mWordbookLanguage != null)
				{
					if (presenter.mWordbookLanguage.equals(language))
					{
						WordbookTranslationFragment fragment = presenter.mWordbookTranslationFragmentWeakReference.get();
						if (fragment != null)
						{
							fragment.dismissProgressBar();
						}

						if (presenter.getView() != null)
						{
							Toast.makeText(presenter.getView().getContext(), presenter.getView().getResources().getString(R.string.schutzbrief__wordbook_download_failed_error_message), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}

		@Override
		public void didStartDeletingAudioResources(WordbookLanguage language)
		{

		}

		@Override
		public void didFinishDeletingAudioResources(WordbookLanguage language, boolean success)
		{
			if (language != null)
			{
				WordbookTranslationPresenter presenter = mPresenterWeakReference.get();
				if (presenter != null && presenter.mWordbookLanguage != null)
				{
					if (presenter.mWordbookLanguage.equals(language))
					{
						// After deletion the full visibility check runs again, which shows the
						// download item once audio is no longer available.
						presenter.handleActionBarItemsVisibility();
					}

				}
			}
		}
	}
}
