/*
 * Shows the emergency contacts of one country, picked from a country-flag drop-down, and opens the
 * phone dialer for a chosen number. onLoad takes the contact list from the EmergencyNumberEngine
 * singleton, starts the engine's refresh, then syncs the selected contact from the engine and
 * hands a new adapter and that contact to the view; the refresh callback repeats those steps when
 * the content changed. The engine's selected contact is the shared state: the drop-down callbacks
 * write it and updateModels reads it back. getNavigationMenuItems must run before
 * onNavigationItemsSelected, because it creates the mSelectedMenuItems list that the latter
 * clears.
 */
package at.talvenex.subappemergencynumbers.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.core.networking.apiclients.ContentModifiedCallback;
import at.talvenex.shared.navigationmenu.NavigationMenuItem;
import at.talvenex.subappemergencynumbers.CountryFlagMenuAdapter;
import at.talvenex.subappemergencynumbers.EmergencyNumbersSubApp;
import at.talvenex.subappemergencynumbers.R;
import at.talvenex.subappemergencynumbers.analytics.EmergencyNumbersAnalyticsHelper;
import at.talvenex.subappemergencynumbers.analytics.EmergencyNumbersAnalyticsHelperImpl;
import at.talvenex.subappemergencynumbers.engines.EmergencyNumberEngine;
import at.talvenex.subappemergencynumbers.flags.FlagsHelper;
import at.talvenex.subappemergencynumbers.models.EmergencyCountryContact;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

public class EmergencyNumberViewPresenter extends ViewPresenter<EmergencyNumberView> implements CountryFlagMenuAdapter.CountryFlagMenuDelegate {

	/**
	 * Filled by the sub-app component in onEnterScope and null before that; only makeDial uses it,
	 * to start the dialer.
	 */
	@Inject
	Context mContext;

	/**
	 * Set in onEnterScope; the cast relies on AnalyticsManager returning an
	 * EmergencyNumbersAnalyticsHelper for the given class key.
	 */
	private EmergencyNumbersAnalyticsHelper mAnalyticsHelper;

	/**
	 * One row per contact, built by getNavigationMenuItems; set to null when a refreshed list
	 * arrives.
	 */
	private List<NavigationMenuItem> mMenuItems;
	/**
	 * Rows marked as selected; getNavigationMenuItems creates this list anew, and
	 * onNavigationItemsSelected refills it.
	 */
	private List<NavigationMenuItem> mSelectedMenuItems;

	/**
	 * The contact shown in the view; updateModels keeps it equal to the engine's selected contact.
	 */
	private EmergencyCountryContact mEmergencyCountryContact;
	private List<EmergencyCountryContact> mEmergencyCountryContactList;

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		super.onLoad(savedInstanceState);

		// The null check keeps a list already loaded on an earlier onLoad, so a reattached view
		// reuses it.
		if (mEmergencyCountryContactList == null)
			mEmergencyCountryContactList = EmergencyNumberEngine.getInstance().getEmergencyNumbers();

		// Starts the engine refresh; data is still pushed to the view below, and the callback
		// pushes it again only if the content was modified.
		updateEmergencyNumbers();

		// The model goes first so that the view receives the current contact.
		updateModels();
		updateDropDownSpinner();
		updateViewAccordingToState();
	}

	/**
	 * Nothing is written to the bundle; the selection lives in the engine singleton, and onLoad
	 * reads it back from there.
	 */
	@Override
	protected void onSave(Bundle outState) {
		super.onSave(outState);
	}

	@Override
	protected void onEnterScope(MortarScope scope) {
		super.onEnterScope(scope);

		mAnalyticsHelper = (EmergencyNumbersAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(EmergencyNumbersAnalyticsHelperImpl.class);

		// Sets mContext; makeDial fails until this has run.
		EmergencyNumbersSubApp.getComponent().inject(this);
	}

	/**
	 * A new adapter is built on every update, with this presenter as its delegate, whose methods
	 * supply the rows and the selection.
	 */
	private void updateDropDownSpinner() {
		// When no view is attached, the update is skipped without error.
		if (getView() != null) {
			CountryFlagMenuAdapter spinnerAdapter = new CountryFlagMenuAdapter(getView().getContext(), this);
			getView().setSpinnerAdapter(spinnerAdapter);
		}
	}

	private void updateViewAccordingToState() {
		if (getView() != null) {
			getView().setEmergencyCountryContact(mEmergencyCountryContact);
		}
	}

	/**
	 * update the model based on the current state
	 */
	private void updateModels() {
		// Reads the engine's selection and stores the same value back, so afterwards this field
		// and the engine agree.
		mEmergencyCountryContact = EmergencyNumberEngine.getInstance().getSelectedEmergencyCountryContact();

		EmergencyNumberEngine.getInstance().setSelectedEmergencyCountryContact(mEmergencyCountryContact);
	}

	private void updateEmergencyNumbers() {
		EmergencyNumberEngine.getInstance().updateEmergencyNumbers(new ContentModifiedCallback() {
			@Override
			public void success(boolean modified) {
				// An unmodified result changes nothing, and failure is ignored, so the view keeps
				// the list it already shows.
				if (modified) {
					mEmergencyCountryContactList = EmergencyNumberEngine.getInstance().getEmergencyNumbers();

					// Discards rows built from the old list until getNavigationMenuItems rebuilds
					// them.
					mMenuItems = null;

					updateModels();
					updateDropDownSpinner();
					updateViewAccordingToState();
				}
			}

			@Override
			public void failure(Throwable error) {
			}
		});
	}

	/**
	 * Needs a selected contact, whose country name is tracked. ACTION_DIAL only opens the dialer
	 * with the number filled in and does not place the call. NEW_TASK is needed because mContext
	 * need not be an Activity.
	 */
	public void makeDial(String phoneType, String phoneNumber) {
		mAnalyticsHelper.trackPhoneButtonClicked(mEmergencyCountryContact.getCountryName(), phoneType);

		Uri number = Uri.parse("tel:" + phoneNumber);
		Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
		callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(callIntent);
	}

	@Override
	public void onNavigationItemsSelected(List<NavigationMenuItem> menuItems) {
		// An empty or null selection is ignored, and the current contact stays.
		if (menuItems == null || menuItems.isEmpty()) {
			return;
		}

		mSelectedMenuItems.clear();

		// Single-select, so only the first row counts; its identifier is the contact that
		// getNavigationMenuItems stored on it.
		mEmergencyCountryContact = (EmergencyCountryContact) menuItems.get(0).getIdentifier();
		EmergencyNumberEngine.getInstance().setSelectedEmergencyCountryContact(mEmergencyCountryContact);

		mAnalyticsHelper.trackEmergencyNumbersScreen(mEmergencyCountryContact.getCountryName());

		mSelectedMenuItems.addAll(menuItems);

		// updateModels reads back the value just set, so mEmergencyCountryContact stays unchanged.
		updateModels();
		updateViewAccordingToState();
	}

	@Override
	public List<NavigationMenuItem> getNavigationMenuItems(Context context) {
		// The adapter may ask for rows before onLoad has loaded the list.
		if (mEmergencyCountryContactList == null) {
			mEmergencyCountryContactList = EmergencyNumberEngine.getInstance().getEmergencyNumbers();
		}

		final List<EmergencyCountryContact> menuEntity = new ArrayList(mEmergencyCountryContactList);

		mMenuItems = new ArrayList<>();
		// Both lists are recreated on every call, which drops any earlier selection; the selected
		// row is recomputed from the engine below.
		mSelectedMenuItems = new ArrayList<>();
		final EmergencyCountryContact selectedCountryContact = EmergencyNumberEngine.getInstance().getSelectedEmergencyCountryContact();
		for (EmergencyCountryContact value : menuEntity) {
			final NavigationMenuItem item = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
			int imageResId = FlagsHelper.getCountryFlagIcon(value.getCountryFlagCode(), context);
			item.setIconResId(imageResId);
			// The unknown-flag placeholder is shown with a transparent image type.
			if (imageResId == R.drawable.schutzbrief__flags_x_unknown) {
				item.setImageType(NavigationMenuItem.ImageType.TRANSPARENT);
			}

			// fully define the item
			item.setIdentifier(value);
			item.setTitle(value.getCountryName());

			mMenuItems.add(item);

			// Identity comparison: a row is selected only if the engine returns the same instance
			// as in the list; an equal but distinct object leaves no row selected.
			if (value == selectedCountryContact) {
				mSelectedMenuItems.add(item);
			}
		}

		return mMenuItems;
	}

	@Override
	public List<NavigationMenuItem> getSelectedNavigationMenuItems() {
		return mSelectedMenuItems;
	}

	@Override
	public String getNavigationMenuTitle() {
		return null;
	}

	@Override
	public boolean isMultiSelect() {
		// Single-select, which is why onNavigationItemsSelected reads only the first item.
		return false;

	}
}
