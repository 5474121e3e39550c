/*
 * Shows the detail screen for one fuel station or one electric charging station. The constructor
 * finds the model in favourites, in the dashboard delegate, or in the fuel engine, and registers
 * for price-change events on the Otto bus. When the base class hands over the section container,
 * the sections are built from whichever model was found. If no model was found, the station is
 * fetched first. The two model fields are read by nearly every method, with the charging station
 * checked first. onFragmentDestroyed ends the bus registration and the header timer, and sets a
 * flag that the fetch callbacks check.
 */
package at.talvenex.subappfuel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.timedevent.TimedEvent;
import at.talvenex.baseshared.timedevent.TimedEventController;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.models.OpeningHourGson;
import at.talvenex.core.networking.apiclients.ContentModifiedCallback;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.user.UserEngine;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.poi.details.IDetailScreen;
import at.talvenex.poi.details.LinearPOIDetailSectionContainer;
import at.talvenex.poi.details.POIBaseDetailController;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.poi.details.sections.CorrectDataSectionView;
import at.talvenex.poi.details.sections.ImageKeyValueSectionView;
import at.talvenex.poi.details.sections.KeyValueListSectionView;
import at.talvenex.poi.details.sections.KeyValueSectionView;
import at.talvenex.poi.details.sections.LocationSectionView;
import at.talvenex.poi.details.sections.PartnerDiscountDescriptionSectionView;
import at.talvenex.poi.details.sections.PartnerDiscountSectionView;
import at.talvenex.poi.dialog.ClubcardNeedLoginDialogFragment;
import at.talvenex.poi.helper.POIHelper;
import at.talvenex.poi.helper.POIRouteApplicationHelper;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.shared.helper.RouteApplicationHelper;
import at.talvenex.shared.models.openinghours.OpeningHours;
import at.talvenex.shared.models.openinghours.OpeningHoursTimeSpan;
import at.talvenex.subappfuel.analytics.FuelAnalyticsHelper;
import at.talvenex.subappfuel.analytics.FuelAnalyticsHelperImpl;
import at.talvenex.subappfuel.backend.engines.Fuel;
import at.talvenex.subappfuel.backend.engines.FuelChargingStation;
import at.talvenex.subappfuel.backend.engines.FuelEngine;
import at.talvenex.subappfuel.backend.engines.FuelPlug;
import at.talvenex.subappfuel.backend.engines.FuelPrice;
import at.talvenex.subappfuel.backend.engines.FuelStation;
import at.talvenex.subappfuel.details.sections.ETankstellenFinderSectionView;
import at.talvenex.subappfuel.details.sections.FuelPricesSectionView;
import at.talvenex.subappfuel.dialog.PriceReporterNeedLoginDialogFragment;
import at.talvenex.subappfuel.pricereporter.PriceReporterFragment;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalroto.common.macros.Macros;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Fills the base detail screen with fuel-specific sections, header text, map markers, routing and
 * analytics. Most of its behaviour depends on which of the two model fields is non-null.
 */
public class FuelPOIDetailsController extends POIBaseDetailController {

	public static String FUEL_DETAIL_CONTROLLER_TAG = "FUEL_DETAIL_CONTROLLER_TAG";

	/**
	 * The plain fuel station. In the favourite and dashboard paths it is null when the model is a
	 * charging station. It stays null until fetchFuelStation stores a result when no model was
	 * found at construction.
	 */
	private FuelStation mFuelStation;
	/**
	 * The charging station. It is a FuelStation subtype, which is why the constructor can cast
	 * either kind to FuelStation first. getModel, getTitle and getMarkerOptions prefer it over
	 * mFuelStation.
	 */
	private FuelChargingStation mFuelChargingStation;
	/**
	 * Looked up from the shared analytics manager by implementation class. It is used for page
	 * tracking, price-report tracking and route events.
	 */
	private FuelAnalyticsHelper mAnalyticsHelper;

	/**
	 * Kept beside the base class's reference so that the fetch callback and the header timer can
	 * update the title, map, model and header.
	 */
	private IDetailScreen mDetailScreen;

	/**
	 * Filled by the FuelSubApp component in the constructor. The fuel sections pass it to
	 * makeDial, sendEmail and sendDatenBerichtigen, and use it for the website link colour.
	 */
	@Inject
	Context context;

	/**
	 * Needed by the constructor's dashboard branch, so injection has to run before that branch.
	 */
	@Inject
	DashboardControllerDelegate dashboardControllerDelegate;

	/**
	 * Created only by requestHeaderView, and only while it is null, so at most one event is
	 * scheduled at a time. onFragmentDestroyed invalidates it and clears it.
	 */
	private TimedEvent updateHeaderViewTimedEvent;

	/**
	 * Set only in onFragmentDestroyed. It lets late fetch results be dropped instead of touching a
	 * screen that has been left.
	 */
	private boolean mFragmentDestroyed;

	/**
	 * These tags are used to show the login dialogs. The constructor uses them again to find a
	 * dialog that is still showing and reattach its listener.
	 */
	private static String sClubcardNeedsDialogFragmentTag = "FuelPOIDetailsControllersClubcardNeedsDialogFragmentTag";
	private static String sPriceReporterNeedsDialogFragmentTag = "FuelPOIDetailsControllersPriceReporterNeedsDialogFragmentTag";

	/**
	 * One listener shared by both login dialogs. Their open-account button sends the user to the
	 * account settings deep link.
	 */
	private DialogInterface.OnClickListener mOnOpenSettingsButtonClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			showSettingsAccountFragment();
		}
	};

	/**
	 * mDataSourceType, mModelIdentifier, mNavigationController and vContainerView are not declared
	 * here and come from the base class, so super must run before they are read.
	 */
	public FuelPOIDetailsController(String modelIdentifier, final IDetailScreen detailScreen, SharedNavigationController navigationController, int dataSourceType, Bundle bundle) {
		super(modelIdentifier, detailScreen, navigationController, dataSourceType, bundle);

		// Must come before the source lookup, because the dashboard branch reads the injected
		// delegate.
		FuelSubApp.getComponent().inject(this);

		mDetailScreen = detailScreen;

		// 3: favorites, 2: dashboard
		if( mDataSourceType == DETAIL_DATA_SOURCE_TYPE_FAVORITE ) {
			// A favourite is stored as a FuelStation. A null or missing entry leaves both fields
			// null, which later makes initializeSectionViews fetch the station.
			mFuelStation = (FuelStation)FavoriteManagerImpl.getInstance().getFavorite(modelIdentifier);
			// A charging station moves into its own field and mFuelStation is cleared, so exactly
			// one field is set on this path.
			if( mFuelStation instanceof FuelChargingStation ) {
				mFuelChargingStation = (FuelChargingStation)mFuelStation;
				mFuelStation = null;
			}
		} else if (mDataSourceType == DETAIL_DATA_SOURCE_TYPE_DASHBOARD){
			// The same split as for favourites, applied to the model held by the dashboard.
			mFuelStation = (FuelStation)dashboardControllerDelegate.getPOIModel(modelIdentifier);
			if( mFuelStation instanceof FuelChargingStation ) {
				mFuelChargingStation = (FuelChargingStation)mFuelStation;
				mFuelStation = null;
			}
		} else {
			// Any other source asks the engine twice with the same identifier. A match fills one
			// field, or either field, depending on which engine list holds the identifier.
			mFuelStation = FuelEngine.getInstance().getFuelStationByIdentifier(modelIdentifier);
			mFuelChargingStation = FuelEngine.getInstance().getChargingStationByIdentifier(modelIdentifier);
		}

		mAnalyticsHelper = (FuelAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(FuelAnalyticsHelperImpl.class);

		// Subscribes onPriceChanged. onFragmentDestroyed undoes this registration, so both calls
		// must stay paired.
		BusProvider.sApplicationBus.register(this);

		// Reattach the listener to login dialogs that are still showing
		DialogFragment clubcardNeedDialogFragment = mNavigationController.getDialogFragment(sClubcardNeedsDialogFragmentTag);
		// The instanceof test also covers a null result, which is what the navigation controller
		// gives when no dialog with that tag is showing.
		if( clubcardNeedDialogFragment instanceof ClubcardNeedLoginDialogFragment ){
			((ClubcardNeedLoginDialogFragment) clubcardNeedDialogFragment).setOnOpenAccountButtonClickListener(mOnOpenSettingsButtonClickListener);
		}

		// The same reattachment for the price-report login dialog, under its own tag.
		DialogFragment priceReporterNeedDialogFragment = mNavigationController.getDialogFragment(sPriceReporterNeedsDialogFragmentTag);
		if( priceReporterNeedDialogFragment instanceof PriceReporterNeedLoginDialogFragment ){
			((PriceReporterNeedLoginDialogFragment) priceReporterNeedDialogFragment).setOnOpenAccountButtonClickListener(mOnOpenSettingsButtonClickListener);
		}
	}

	/**
	 * The charging station wins when both are set. The result is null while neither model is
	 * loaded.
	 */
	@Override
	public POIModel getModel() {
		return mFuelChargingStation != null ? mFuelChargingStation : mFuelStation;
	}

	/**
	 * Sections are built only after super has stored the container, because every setup method
	 * reads vContainerView.
	 */
	@Override
	public void setSectionContainer(LinearPOIDetailSectionContainer sectionContainer) {
		super.setSectionContainer(sectionContainer);
		initializeSectionViews();
	}

	/**
	 * Runs for every posted OnPriceChangedEvent without looking at the event's station. Charging
	 * stations and a model that is not yet loaded have no price sections, so those cases return
	 * early.
	 */
	@Subscribe
	public void onPriceChanged(FuelStation.OnPriceChangedEvent event){
		if (mFuelChargingStation != null || mFuelStation == null) {
			return;
		}
		// The old sections are cleared before the rebuild. Without this, each price event would
		// append a second full set of sections.
		vContainerView.removeAllViews();
		setupFuelSectionViews();
	}

	/**
	 * Builds the sections for the loaded model, charging station first. With no model it starts
	 * the load, and a successful fetch calls this method again.
	 */
	private void initializeSectionViews() {
		if( mFuelChargingStation != null ) {
			setupChargingSectionViews();
		} else if (mFuelStation != null ) {
			setupFuelSectionViews();
		} else {
			loadFuelStation();
		}
	}

	/**
	 * Clears the container, so no stale sections show during the asynchronous load.
	 */
	private void loadFuelStation() {
		vContainerView.removeAllViews();
		// An engine that holds no stations yet (a link opened before the fuel list) loads them
		// first, so the fetched station replaces the one it holds, where the price report looks.
		if (FuelEngine.getInstance().getFuelStations().isEmpty()) {
			// Success and failure both go on to the single fetch. A failed list update therefore
			// still leads to a fetch, or to the error path that closes the screen.
			FuelEngine.getInstance().updateStations(new ContentModifiedCallback() {
				@Override
				public void success(boolean isNotModified) {
					fetchFuelStation();
				}

				@Override
				public void failure(Throwable t) {
					fetchFuelStation();
				}
			});
		} else {
			fetchFuelStation();
		}
	}

	/**
	 * Loads one station by mModelIdentifier. The result replaces mFuelStation, and an error shows
	 * a toast and leaves the screen.
	 */
	private void fetchFuelStation() {
		FuelEngine.getInstance().fetchFuelStation(mModelIdentifier, new FuelEngine.FuelStationCallback() {
			@Override
			public void onSuccess(FuelStation model) {
				// A result arriving after the screen was left is ignored, as an error is below.
				if (mFragmentDestroyed) {
					return;
				}
				mFuelStation = model;
				// Title, map and the screen's model (its favourite) were set up before the model
				// existed, so all are refreshed before the sections are built.
				mDetailScreen.setTitle();
				mDetailScreen.reloadMapContent();
				mDetailScreen.updateToModel(mFuelStation);
				// With mFuelStation now set, this call takes the fuel branch and builds the fuel
				// sections.
				initializeSectionViews();
			}

			@Override
			public void onError(Throwable error) {
				// An error arriving after the screen was left is ignored, so the back stack pop
				// cannot close another screen.
				if (mFragmentDestroyed) {
					return;
				}
				// A guard, because the toast borrows its context from the container, which may not
				// be set yet.
				if (vContainerView != null) {
					Toast.makeText(vContainerView.getContext(), R.string.poi_detail__error_showing_details_text, Toast.LENGTH_LONG).show();
				}
				// Pops this detail screen off the back stack, since there is nothing to show
				// without a model.
				mNavigationController.popBackstack();
			}
		});
	}

	/**
	 * Builds the charging-station sections in display order: address, finder link, plugs, opening
	 * hours, operation mode, services, phone, email, website. Every section is added. One whose
	 * data is missing hides itself with GONE inside its setup handler. The handlers read
	 * mFuelChargingStation, not their model parameter.
	 */
	private void setupChargingSectionViews() {
		// With no container, nothing is built and no model is set on the container.
		if (vContainerView != null) {

			// Address Section
			final LocationSectionView headerSectionView = new LocationSectionView(vContainerView.getContext());
			// Each section copies the container's layout params so all sections lay out alike.
			headerSectionView.setLayoutParams(vContainerView.getLayoutParams());
			headerSectionView.setSetupHandler(new LocationSectionView.LocationSectionViewSetupHandler() {
				@Override
				public void onSetup(LocationSectionView sectionView, POIModel model) {
					// A null address hides the whole header section, including its route button.
					if( mFuelChargingStation.getFormattedAddress() != null ){
						Drawable locationIcon = sectionView.getResources().getDrawable(R.drawable.poi_detail_icon_map_marker);
						headerSectionView.setImage(locationIcon);
						headerSectionView.setAddress(mFuelChargingStation.getFormattedAddress());
					} else {
						headerSectionView.setVisibility(View.GONE);
					}
				}
			});
			// The route button leads to showRoutingOptions, which builds a chooser for each model
			// that has a position.
			headerSectionView.setOnRouteButtonClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showRoutingOptions(view.getContext());
				}
			});
			vContainerView.addSection(headerSectionView);

			// E-Tankstellen finder Section
			ETankstellenFinderSectionView eTankstellenFinderSectionView = new ETankstellenFinderSectionView(vContainerView.getContext());
			eTankstellenFinderSectionView.setLayoutParams(vContainerView.getLayoutParams());
			// Tapping the finder image opens a fixed web page with ACTION_VIEW, started from the
			// tapped view's context.
			eTankstellenFinderSectionView.setOnImageClickedListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://e-tankstellen-finder.com"));
					view.getContext().startActivity(intent);
				}
			});
			vContainerView.addSection(eTankstellenFinderSectionView);

			// Plug types Section
			final KeyValueListSectionView plugTypesSectionView = new KeyValueListSectionView(vContainerView.getContext());
			plugTypesSectionView.setLayoutParams(vContainerView.getLayoutParams());
			plugTypesSectionView.setSetupHandler(new KeyValueListSectionView.KeyValueSectionListViewSetupHandler() {
				@Override
				public void onSetup(KeyValueListSectionView sectionView, POIModel model) {
					// One row per plug that has a type, with the engine's name as key and no
					// value. Untyped plugs are skipped, so plugs with types A, none and B give two
					// rows. Header and footer are set again for each typed plug.
					if (mFuelChargingStation.getPlugs() != null && !mFuelChargingStation.getPlugs().isEmpty()) {
						for (FuelPlug plug : mFuelChargingStation.getPlugs()) {
							if( plug.getType() == null ) continue;

							plugTypesSectionView.setFooter(null);
							plugTypesSectionView.setHeader(plugTypesSectionView.getResources().getString(R.string.fuel__plug_types_title));

							KeyValueSectionView keyValueSectionView = new KeyValueSectionView(sectionView.getContext());
							keyValueSectionView.setLayoutParams(vContainerView.getLayoutParams());
							// The engine turns the plug type into a display name.
							keyValueSectionView.setKey(FuelEngine.getInstance().nameForPlugType(plug.getType()));
							keyValueSectionView.setValue(null);
							plugTypesSectionView.addRow(keyValueSectionView);
						}
					} else {
						plugTypesSectionView.setVisibility(View.GONE);
					}
				}
			});
			vContainerView.addSection(plugTypesSectionView);

			// Opening hours Section
			final KeyValueListSectionView openingHoursSectionView = new KeyValueListSectionView(vContainerView.getContext());
			openingHoursSectionView.setLayoutParams(vContainerView.getLayoutParams());
			openingHoursSectionView.setSetupHandler(new KeyValueListSectionView.KeyValueSectionListViewSetupHandler() {
				@Override
				public void onSetup(KeyValueListSectionView sectionView, POIModel model) {
					sectionView.setFooter(null);
					sectionView.setHeader(null);

					// Each display entry becomes one row, with the title as key and the values
					// joined by newlines. For example, the values "08-12" and "13-18" give a
					// two-line value. A null or empty hours list hides the section.
					if (mFuelChargingStation.getOEOpeningHours() != null && !mFuelChargingStation.getOEOpeningHours().hours.isEmpty()) {

						for( OpeningHourGson open : mFuelChargingStation.getOEOpeningHours().hours ) {
							for( OpeningHourGson.Display display : open.display ) {
								KeyValueSectionView keyValueSectionView = new KeyValueSectionView(vContainerView.getContext());
								keyValueSectionView.setLayoutParams(vContainerView.getLayoutParams());
								keyValueSectionView.setKey(display.title);
								StringBuilder out = new StringBuilder();
								for (int i=0; i < display.values.size(); i++){
									String value = display.values.get(i);
									// The platform line separator, which Android defines as a
									// newline.
									String newLine = System.getProperty("line.separator");
									// Only values before the last one get a separator, so the text
									// never ends in a blank line.
									if (i < display.values.size()-1) {
										out.append(value).append(newLine);
									} else {
										out.append(value);
									}
								}
								keyValueSectionView.setValue(out.toString());
								sectionView.addRow(keyValueSectionView);
							}
						}
						// The calendar icon is set only when at least one entry existed, after the
						// rows are added.
						Drawable eventIcon = sectionView.getResources().getDrawable(R.drawable.poi_detail_icon_calendar);
						openingHoursSectionView.setImage(eventIcon);
					} else {
                        openingHoursSectionView.setVisibility(View.GONE);
				    }
				}
			});
			vContainerView.addSection(openingHoursSectionView);

			// Operation Mode Section
			final KeyValueListSectionView operationModeSectionView = new KeyValueListSectionView(vContainerView.getContext());
			operationModeSectionView.setLayoutParams(vContainerView.getLayoutParams());
			operationModeSectionView.setSetupHandler(new KeyValueListSectionView.KeyValueSectionListViewSetupHandler() {
				@Override
				public void onSetup(KeyValueListSectionView sectionView, POIModel model) {
					// A null mode, or one equal to "Unknown" in any letter case, hides the
					// section. Otherwise the mode becomes a single row's key with no value.
					if (mFuelChargingStation.getOperationMode() != null && !mFuelChargingStation.getOperationMode().equalsIgnoreCase("Unknown") ) {
						operationModeSectionView.setFooter(null);

						Drawable icon = sectionView.getResources().getDrawable(R.drawable.poi_detail_icon_human);
						operationModeSectionView.setImage(icon);
						operationModeSectionView.setHeader(null);

						KeyValueSectionView keyValueSectionView = new KeyValueSectionView(sectionView.getContext());
						keyValueSectionView.setLayoutParams(vContainerView.getLayoutParams());
						keyValueSectionView.setKey(mFuelChargingStation.getOperationMode());
						keyValueSectionView.setValue(null);
						operationModeSectionView.addRow(keyValueSectionView);
					} else {
						operationModeSectionView.setVisibility(View.GONE);
					}
				}
			});
			vContainerView.addSection(operationModeSectionView);

			// Services types Section
			final KeyValueListSectionView servicesSectionView = new KeyValueListSectionView(vContainerView.getContext());
			servicesSectionView.setLayoutParams(vContainerView.getLayoutParams());
			servicesSectionView.setSetupHandler(new KeyValueListSectionView.KeyValueSectionListViewSetupHandler() {
				@Override
				public void onSetup(KeyValueListSectionView sectionView, POIModel model) {
					// One value-less row per service type id, named by the engine. Footer, image
					// and header get the same values on each pass. A null or empty list hides the
					// section.
					if (mFuelChargingStation.getServiceTypes() != null && !mFuelChargingStation.getServiceTypes().isEmpty()) {
						for (Integer serviceType : mFuelChargingStation.getServiceTypes()) {

							String name = FuelEngine.getInstance().nameForServiceType(serviceType);

							servicesSectionView.setFooter(null);

							Drawable icon = sectionView.getResources().getDrawable(R.drawable.poi_detail_icon_human);
							servicesSectionView.setImage(icon);
							servicesSectionView.setHeader(null);

							KeyValueSectionView keyValueSectionView = new KeyValueSectionView(sectionView.getContext());
							keyValueSectionView.setLayoutParams(vContainerView.getLayoutParams());
							keyValueSectionView.setKey(name);
							keyValueSectionView.setValue(null);
							servicesSectionView.addRow(keyValueSectionView);
						}
					} else {
						servicesSectionView.setVisibility(View.GONE);
					}
				}
			});
			vContainerView.addSection(servicesSectionView);

			// Phone Section
			final ImageKeyValueSectionView telephoneSectionView = new ImageKeyValueSectionView(vContainerView.getContext());
			telephoneSectionView.setLayoutParams(vContainerView.getLayoutParams());
			telephoneSectionView.setSetupHandler(new ImageKeyValueSectionView.ImageKeyValueSectionViewSetupHandler() {
				@Override
				public void onSetup(ImageKeyValueSectionView sectionView, POIModel model) {
					// A non-empty phone number becomes the clickable title. Only a tap on the
					// title dials, using the tapped view's context.
					if( mFuelChargingStation.getPhone() != null && !mFuelChargingStation.getPhone().isEmpty()) {
						telephoneSectionView.setTitle(mFuelChargingStation.getPhone());
						telephoneSectionView.setFreeText(null);
						telephoneSectionView.enableClick(true);
						telephoneSectionView.setOnViewClickedListener(new ImageKeyValueSectionView.OnViewClickedListener() {
							@Override
							public void onViewClicked(ImageKeyValueSectionView.ClickedViewIdentifier clickedViewIdentifier, View view) {
								switch (clickedViewIdentifier) {
									case TITLE:
										makeDial(view.getContext());
										break;
									default:
										break;
								}
							}
						});

						Drawable phoneIcon = sectionView.getResources().getDrawable(R.drawable.poi_detail_icon_phone);
						telephoneSectionView.setImage(phoneIcon);
					} else {
						telephoneSectionView.setVisibility(View.GONE);
					}
				}
			});
			vContainerView.addSection(telephoneSectionView);

			// Email Section
			final ImageKeyValueSectionView emailSectionView = new ImageKeyValueSectionView(vContainerView.getContext());
			emailSectionView.setLayoutParams(vContainerView.getLayoutParams());
			emailSectionView.setSetupHandler(new ImageKeyValueSectionView.ImageKeyValueSectionViewSetupHandler() {
				@Override
				public void onSetup(ImageKeyValueSectionView sectionView, POIModel model) {
					// A non-empty email address becomes the clickable title. A title tap opens the
					// email chooser.
					if( mFuelChargingStation.getEmail() != null && !mFuelChargingStation.getEmail().isEmpty()) {
						emailSectionView.setTitle(mFuelChargingStation.getEmail());
						emailSectionView.setFreeText(null);
						emailSectionView.enableClick(true);
						emailSectionView.setOnViewClickedListener(new ImageKeyValueSectionView.OnViewClickedListener() {
							@Override
							public void onViewClicked(ImageKeyValueSectionView.ClickedViewIdentifier clickedViewIdentifier, View view) {
								switch (clickedViewIdentifier) {
									case TITLE:
										sendEmail(view.getContext());
										break;
									default:
										break;
								}
							}
						});

						Drawable emailIcon = sectionView.getResources().getDrawable(R.drawable.poi_detail_icon_email);
						emailSectionView.setImage(emailIcon);
					} else {
						emailSectionView.setVisibility(View.GONE);
					}
				}
			});
			vContainerView.addSection(emailSectionView);

			// Website Section
			final ImageKeyValueSectionView websiteSectionView = new ImageKeyValueSectionView(vContainerView.getContext());
			websiteSectionView.setLayoutParams(vContainerView.getLayoutParams());
			websiteSectionView.setSetupHandler(new ImageKeyValueSectionView.ImageKeyValueSectionViewSetupHandler() {
				@Override
				public void onSetup(ImageKeyValueSectionView sectionView, POIModel model) {
					// Linkify.ALL makes any URL, address or number in the title text clickable, so
					// this section needs no click listener.
					if( mFuelChargingStation.getWebsite() != null && !mFuelChargingStation.getWebsite().isEmpty()) {
						websiteSectionView.setTitle(mFuelChargingStation.getWebsite());
						Linkify.addLinks(websiteSectionView.getTitle(), Linkify.ALL);
						websiteSectionView.setFreeText(null);

						Drawable webIcon = sectionView.getResources().getDrawable(R.drawable.poi_detail_icon_web);
						websiteSectionView.setImage(webIcon);
					} else {
						websiteSectionView.setVisibility(View.GONE);
					}
				}
			});
			vContainerView.addSection(websiteSectionView);

			// The container receives the model only after all sections are added.
			vContainerView.setModel(mFuelChargingStation);
		}
	}

	/**
	 * Builds the fuel-station sections. Unlike the charging variant there is no container check,
	 * so vContainerView and mFuelStation must both be set when this runs. Display order is:
	 * address, partner discount and its description, the two price lists, price report, opening
	 * hours, operation mode, miscellaneous, services, phone, email, website, corrections. The
	 * price lists and opening hours are left out entirely when empty. The other sections hide
	 * themselves instead.
	 */
	private void setupFuelSectionViews() {

		// Address Section
		final LocationSectionView headerSectionView = new LocationSectionView(vContainerView.getContext());
		headerSectionView.setLayoutParams(vContainerView.getLayoutParams());
		headerSectionView.setSetupHandler(new LocationSectionView.LocationSectionViewSetupHandler() {
			@Override
			public void onSetup(LocationSectionView sectionView, POIModel model) {
                // The same address handling as the charging variant, reading mFuelStation instead.
                if( mFuelStation.getFormattedAddress() != null ){
                    Drawable locationIcon = sectionView.getResources().getDrawable(R.drawable.poi_detail_icon_map_marker);
                    headerSectionView.setImage(locationIcon);
                    headerSectionView.setAddress(mFuelStation.getFormattedAddress());
                } else {
                    headerSectionView.setVisibility(View.GONE);
                }
			}
		});
		headerSectionView.setOnRouteButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showRoutingOptions(view.getContext());
			}
		});
		vContainerView.addSection(headerSectionView);

		// Partner discount section
		final PartnerDiscountSectionView partnerDiscountSectionView = new PartnerDiscountSectionView(vContainerView.getContext());
		partnerDiscountSectionView.setLayoutParams(vContainerView.getLayoutParams());
		partnerDiscountSectionView.setSetupHandler(new PartnerDiscountSectionView.PartnerDiscountSectionViewSetupHandler() {
			@Override
			public void onSetup(PartnerDiscountSectionView sectionView, POIModel model) {
                // Stations without reductions hide this section. With reductions, the card image
                // opens account settings for a logged-in user, or the login-needed dialog
                // otherwise.
                if( mFuelStation.hasReductions() ) {
                    sectionView.setImage(sectionView.getResources().getDrawable(R.drawable.talvenex__clubcard_icon));
                    sectionView.setVorteilsPartnerImageClickListener(new PartnerDiscountSectionView.OnVorteilsPartnerImageClickListener() {
                        @Override
                        public void onVorteilsPartnerImageClick() {

                            if (UserEngine.getInstance().isUserLoggedIn()) {
                                showSettingsAccountFragment();
                            } else {
                                showClubcardDialog();
                            }
                        }
                    });
                    sectionView.setVorteil("Ja");
                } else {
                    partnerDiscountSectionView.setVisibility(View.GONE);
                }
			}
		});
		vContainerView.addSection(partnerDiscountSectionView);

		// Partner discount description section
		final PartnerDiscountDescriptionSectionView partnerDiscountDescriptionSectionView = new PartnerDiscountDescriptionSectionView(vContainerView.getContext());
		partnerDiscountDescriptionSectionView.setLayoutParams(vContainerView.getLayoutParams());
		partnerDiscountDescriptionSectionView.setSetupHandler(new PartnerDiscountDescriptionSectionView.PartnerDiscountSectionViewSetupHandler() {
			@Override
			public void onSetup(PartnerDiscountDescriptionSectionView sectionView, POIModel model) {
				// The description section follows the same reductions check. A null description is
				// shown as an empty string.
				if( mFuelStation.hasReductions() ) {
					final String description = mFuelStation.getVorteilsDescription();
					if( description != null ){
						sectionView.setVorteilDetailText(description);
					} else {
						sectionView.setVorteilDetailText("");
					}
					sectionView.showBottomDivider();
				} else {
					partnerDiscountDescriptionSectionView.setVisibility(View.GONE);
				}
			}
		});
		vContainerView.addSection(partnerDiscountDescriptionSectionView);

		// Available e-control fuels Section & Other e-control fuel
		if(mFuelStation.getAvailableEControlFuels() != null && !mFuelStation.getAvailableEControlFuels().isEmpty()) {

			final FuelPricesSectionView fuelPricesSectionView = new FuelPricesSectionView(vContainerView.getContext());
			fuelPricesSectionView.setLayoutParams(vContainerView.getLayoutParams());
			fuelPricesSectionView.setSetupHandler(new FuelPricesSectionView.FuelPricesSectionViewSetupHandler() {
				@Override
				public void onSetup(FuelPricesSectionView sectionView, POIModel model) {
					// Each e-control fuel adds one row with the fuel name as key. Header, image,
					// divider and footer are set again on every pass.
					for (Fuel fuel : mFuelStation.getAvailableEControlFuels()) {

						if( fuel == null || !fuel.isEControl() ) {
							fuelPricesSectionView.setVisibility(View.GONE);
							continue;
						}

						fuelPricesSectionView.setHeader(fuelPricesSectionView.getResources().getString(R.string.fuel__data_source_title));
						fuelPricesSectionView.setHeaderDescription(null);

						fuelPricesSectionView.showDivider();

						Drawable icon = sectionView.getResources().getDrawable(R.drawable.poi_detail_icon_data);
						fuelPricesSectionView.setImage(icon);

						fuelPricesSectionView.setFooter(null);

						KeyValueSectionView keyValueSectionView = new KeyValueSectionView(sectionView.getContext());
						keyValueSectionView.setLayoutParams(vContainerView.getLayoutParams());
						keyValueSectionView.setKey(fuel.getName());

						// A missing price, or one without a formatted value, shows the fixed dash
						// placeholder. Otherwise the formatted value is shown after a euro sign
						// and a space. The price age, when present, becomes the row's sub key.
						FuelPrice price = mFuelStation.getPrice(fuel);

						if (price != null && price.getFormattedValue() != null) {
							keyValueSectionView.setValue("€ " + price.getFormattedValue());
						} else {
							keyValueSectionView.setValue("€ -,---");
						}

						if (price != null && price.getFormattedAge() != null) {
							keyValueSectionView.setSubKey(price.getFormattedAge());
						}
						fuelPricesSectionView.addRow(keyValueSectionView);
					}
				}
			});
			vContainerView.addSection(fuelPricesSectionView);
		}

		// The second price section lists the non-e-control fuels. It uses the "others" header
		// description and hides the fuel image. Unlike the first list, it puts the price age in
		// the row footer.
		if(mFuelStation.getAvailableNonEControlFuels() != null && !mFuelStation.getAvailableNonEControlFuels().isEmpty()){

			final FuelPricesSectionView fuelPricesSectionView = new FuelPricesSectionView(vContainerView.getContext());
			fuelPricesSectionView.setLayoutParams(vContainerView.getLayoutParams());
			fuelPricesSectionView.setSetupHandler(new FuelPricesSectionView.FuelPricesSectionViewSetupHandler() {
				@Override
				public void onSetup(FuelPricesSectionView sectionView, POIModel model) {
					for (Fuel fuel : mFuelStation.getAvailableNonEControlFuels()) {

						if( fuel == null || fuel.isEControl() ) {
							fuelPricesSectionView.setVisibility(View.GONE);
							continue;
						}

						fuelPricesSectionView.setHeader(fuelPricesSectionView.getResources().getString(R.string.fuel__data_source_title));
						fuelPricesSectionView.setFooter(null);
						fuelPricesSectionView.hideFuelImage();
						fuelPricesSectionView.setHeaderDescription(fuelPricesSectionView.getResources().getString(R.string.fuel__others_title));

						Drawable icon = sectionView.getResources().getDrawable(R.drawable.poi_detail_icon_data);
						fuelPricesSectionView.setImage(icon);

						KeyValueSectionView keyValueSectionView = new KeyValueSectionView(sectionView.getContext());
						keyValueSectionView.setLayoutParams(vContainerView.getLayoutParams());
						keyValueSectionView.setKey(fuel.getName());

						FuelPrice price = mFuelStation.getPrice(fuel);
						if (price != null && price.getFormattedValue() != null) {
							keyValueSectionView.setValue("€ " + price.getFormattedValue());
						} else {
							keyValueSectionView.setValue("€ -,---");
						}
						if (price != null && price.getFormattedAge() != null) {
							keyValueSectionView.setFooter(price.getFormattedAge());
						}

						fuelPricesSectionView.addRow(keyValueSectionView);
					}
				}
			});
			vContainerView.addSection(fuelPricesSectionView);
		}

		// Price reporter section
		final CorrectDataSectionView priceReporterSectionView = new CorrectDataSectionView(vContainerView.getContext());
		priceReporterSectionView.setLayoutParams(vContainerView.getLayoutParams());
		priceReporterSectionView.setCorrectData(priceReporterSectionView.getResources().getString(R.string.fuel__price_report_section_title));
		priceReporterSectionView.showBottomDivider();
		priceReporterSectionView.hideTopDivider();
		priceReporterSectionView.setOnButtonClickedListener(new CorrectDataSectionView.OnButtonClickedListener() {
			@Override
			public void onButtonClicked(View view) {
				if( UserEngine.getInstance().isUserLoggedIn() ) {
					mAnalyticsHelper.trackPageTankenPreiseMeldenForIdentifier(mModelIdentifier);

					final ContentFragmentInfoImpl contentFragmentInfo = new ContentFragmentInfoImpl("PRICE_REPORTER_FRAGMENT_TAG",
							new PriceReporterFragment.PriceReporterFragmentNavigationController(mFuelStation.getIdentifier(), mDataSourceType), true, null);
					mNavigationController.setContentFragment(contentFragmentInfo);
				} else {
					showPriceReporterDialog();
				}
			}
		});
		vContainerView.addSection(priceReporterSectionView);

		// Opening hours Section
		final OpeningHours openingHours = mFuelStation.getOpeningHours();
		if ( openingHours.hasOpeningHours() ) {
			final KeyValueListSectionView openingHoursSectionView = new KeyValueListSectionView(vContainerView.getContext());
			openingHoursSectionView.setLayoutParams(vContainerView.getLayoutParams());
			openingHoursSectionView.setSetupHandler(new KeyValueListSectionView.KeyValueSectionListViewSetupHandler() {
				@Override
				public void onSetup(KeyValueListSectionView sectionView, POIModel model) {
					Drawable eventIcon = sectionView.getResources().getDrawable(R.drawable.poi_detail_icon_calendar);
					sectionView.setImage(eventIcon);
					sectionView.setFooter(null);
					sectionView.setHeader(null);

					// Footer and header are cleared first, so a missing title leaves no footer.
					if( openingHours.title != null ) {
						sectionView.setFooter(openingHours.title);
					}

					// Every day group with a day code becomes one row. The key joins both codes
					// with "bis" when there is an end day. The value lists one from-to span per
					// line, for example two spans giving two lines. Groups with a null day code
					// are skipped.
					openingHours.enumerateOpeningTimes(new OpeningHours.GroupDayListener() {
						@Override
						public void onGroupDays(String dayCode, String endDayCode, ArrayList<OpeningHoursTimeSpan> arrTimeSpans) {
							if (dayCode != null) {
								KeyValueSectionView keyValueSectionView = new KeyValueSectionView(sectionView.getContext());
								keyValueSectionView.setLayoutParams(vContainerView.getLayoutParams());

								String day;
								if (endDayCode != null) {
									day = String.format("%s bis %s", dayCode, endDayCode);
								} else {
									day = String.format("%s", dayCode);
								}

								keyValueSectionView.setKey(day);

								StringBuilder out = new StringBuilder();
								for (int i=0; i < arrTimeSpans.size(); i++){
									OpeningHoursTimeSpan timeSpan = arrTimeSpans.get(i);
									String value = String.format("%s-%s", timeSpan.getFromString(), timeSpan.getToString());
									String newLine = System.getProperty("line.separator");
									if (i < arrTimeSpans.size()-1) {
										out.append(value).append(newLine);
									} else {
										out.append(value);
									}
								}
								keyValueSectionView.setValue(out.toString());

								sectionView.addRow(keyValueSectionView);
							}
						}
					});
				}
			});
			vContainerView.addSection(openingHoursSectionView);
		}

		// Operation Mode Section
		final KeyValueListSectionView operationModeSectionView = new KeyValueListSectionView(vContainerView.getContext());
		operationModeSectionView.setLayoutParams(vContainerView.getLayoutParams());
		operationModeSectionView.setSetupHandler(new KeyValueListSectionView.KeyValueSectionListViewSetupHandler() {
			@Override
			public void onSetup(KeyValueListSectionView sectionView, POIModel model) {
				// The same rule as the charging variant: a null or "Unknown" mode hides the
				// section.
				if ( mFuelStation.getOperationMode() != null && !mFuelStation.getOperationMode().equalsIgnoreCase("Unknown") ) {
					operationModeSectionView.setFooter(null);

					Drawable icon = sectionView.getResources().getDrawable(R.drawable.poi_detail_icon_human);
					operationModeSectionView.setImage(icon);
					operationModeSectionView.setHeader(null);

					KeyValueSectionView keyValueSectionView = new KeyValueSectionView(sectionView.getContext());
					keyValueSectionView.setLayoutParams(vContainerView.getLayoutParams());
					keyValueSectionView.setKey(mFuelStation.getOperationMode());
					keyValueSectionView.setValue(null);
					operationModeSectionView.addRow(keyValueSectionView);
				} else {
					operationModeSectionView.setVisibility(View.GONE);
				}
			}
		});
		vContainerView.addSection(operationModeSectionView);

		// Miscellaneous Section
		final ImageKeyValueSectionView miscSection = new ImageKeyValueSectionView(vContainerView.getContext());
		miscSection.setLayoutParams(vContainerView.getLayoutParams());
		miscSection.setSetupHandler(new ImageKeyValueSectionView.ImageKeyValueSectionViewSetupHandler() {
			@Override
			public void onSetup(ImageKeyValueSectionView sectionView, POIModel model) {
				// A non-empty miscellaneous text is shown as the title with the information icon.
				// Otherwise the section is hidden.
				if( mFuelStation.getMiscellaneous() != null && !mFuelStation.getMiscellaneous().isEmpty()) {
					miscSection.setTitle(mFuelStation.getMiscellaneous());
					miscSection.setFreeText(null);

					Drawable infoIcon = sectionView.getResources().getDrawable(R.drawable.shared__icon_information);
					miscSection.setImage(infoIcon);
				} else {
					miscSection.setVisibility(View.GONE);
				}
			}
		});
		vContainerView.addSection(miscSection);

		// Services types Section
		final KeyValueListSectionView servicesSectionView = new KeyValueListSectionView(vContainerView.getContext());
		servicesSectionView.setLayoutParams(vContainerView.getLayoutParams());
		servicesSectionView.setSetupHandler(new KeyValueListSectionView.KeyValueSectionListViewSetupHandler() {
			@Override
			public void onSetup(KeyValueListSectionView sectionView, POIModel model) {
				// The same rows as the charging variant's services, but with the information icon
				// and resources taken from the container.
				if (mFuelStation.getServiceTypes() != null && !mFuelStation.getServiceTypes().isEmpty()) {
					for (Integer serviceType : mFuelStation.getServiceTypes()) {

						String name = FuelEngine.getInstance().nameForServiceType(serviceType);

						servicesSectionView.setFooter(null);

						Drawable infoIcon = vContainerView.getResources().getDrawable(R.drawable.shared__icon_information);
						servicesSectionView.setImage(infoIcon);
						servicesSectionView.setHeader(null);

						KeyValueSectionView keyValueSectionView = new KeyValueSectionView(vContainerView.getContext());
						keyValueSectionView.setLayoutParams(vContainerView.getLayoutParams());
						keyValueSectionView.setKey(name);
						keyValueSectionView.setValue(null);
						servicesSectionView.addRow(keyValueSectionView);
					}
				} else {
					servicesSectionView.setVisibility(View.GONE);
				}
			}
		});
		vContainerView.addSection(servicesSectionView);

		// Phone Section
		final ImageKeyValueSectionView telephoneSectionView = new ImageKeyValueSectionView(vContainerView.getContext());
		telephoneSectionView.setLayoutParams(vContainerView.getLayoutParams());
		telephoneSectionView.setSetupHandler(new ImageKeyValueSectionView.ImageKeyValueSectionViewSetupHandler() {
			@Override
			public void onSetup(ImageKeyValueSectionView sectionView, POIModel model) {
				// A title tap dials through makeDial with the injected context, not the view's.
				if( mFuelStation.getPhone() != null && !mFuelStation.getPhone().isEmpty()) {
					telephoneSectionView.setTitle(mFuelStation.getPhone());
					telephoneSectionView.setFreeText(null);
					telephoneSectionView.setOnViewClickedListener(new ImageKeyValueSectionView.OnViewClickedListener() {
						@Override
						public void onViewClicked(ImageKeyValueSectionView.ClickedViewIdentifier clickedViewIdentifier, View view) {
							switch (clickedViewIdentifier) {
								case TITLE:
									makeDial(context);
									break;
								default:
									break;
							}
						}
					});
					telephoneSectionView.enableClick(true);

					Drawable phoneIcon = vContainerView.getResources().getDrawable(R.drawable.poi_detail_icon_phone);
					telephoneSectionView.setImage(phoneIcon);
				} else {
					telephoneSectionView.setVisibility(View.GONE);
				}
			}
		});
		vContainerView.addSection(telephoneSectionView);

		// Email Section
		final ImageKeyValueSectionView emailSectionView = new ImageKeyValueSectionView(vContainerView.getContext());
		emailSectionView.setLayoutParams(vContainerView.getLayoutParams());
		emailSectionView.setSetupHandler(new ImageKeyValueSectionView.ImageKeyValueSectionViewSetupHandler() {
			@Override
			public void onSetup(ImageKeyValueSectionView sectionView, POIModel model) {
				// A title tap opens the email chooser, again using the injected context.
				if( mFuelStation.getEmail() != null && !mFuelStation.getEmail().isEmpty()) {
					emailSectionView.setTitle(mFuelStation.getEmail());
					emailSectionView.setFreeText(null);
					emailSectionView.enableClick(true);
					emailSectionView.setOnViewClickedListener(new ImageKeyValueSectionView.OnViewClickedListener() {
						@Override
						public void onViewClicked(ImageKeyValueSectionView.ClickedViewIdentifier clickedViewIdentifier, View view) {
							switch (clickedViewIdentifier) {
								case TITLE:
									sendEmail(context);
									break;
								default:
									break;
							}
						}
					});

					Drawable emailIcon = vContainerView.getResources().getDrawable(R.drawable.poi_detail_icon_email);
					emailSectionView.setImage(emailIcon);
				} else {
					emailSectionView.setVisibility(View.GONE);
				}
			}
		});
		vContainerView.addSection(emailSectionView);

		// Website Section
		final ImageKeyValueSectionView websiteSectionView = new ImageKeyValueSectionView(vContainerView.getContext());
		websiteSectionView.setLayoutParams(vContainerView.getLayoutParams());
		websiteSectionView.setSetupHandler(new ImageKeyValueSectionView.ImageKeyValueSectionViewSetupHandler() {
			@Override
			public void onSetup(ImageKeyValueSectionView sectionView, POIModel model) {
				if( mFuelStation.getWebsite() != null && !mFuelStation.getWebsite().isEmpty()) {
					websiteSectionView.setTitle(mFuelStation.getWebsite());
					// The link colour is set before Linkify runs, so the links it creates take the
					// blue colour.
					websiteSectionView.getTitle().setLinkTextColor(context.getResources().getColor(R.color.blue));
					Linkify.addLinks(websiteSectionView.getTitle(), Linkify.ALL);
					websiteSectionView.setFreeText(null);

					Drawable webIcon = vContainerView.getResources().getDrawable(R.drawable.poi_detail_icon_web);
					websiteSectionView.setImage(webIcon);
				} else {
					websiteSectionView.setVisibility(View.GONE);
				}
			}
		});
		vContainerView.addSection(websiteSectionView);

		// Submit corrections section
		final CorrectDataSectionView correctDataSectionView = new CorrectDataSectionView(vContainerView.getContext());
		correctDataSectionView.setLayoutParams(vContainerView.getLayoutParams());
		correctDataSectionView.setOnButtonClickedListener(new CorrectDataSectionView.OnButtonClickedListener() {
			@Override
			public void onButtonClicked(View view) {
				sendDatenBerichtigen(context);
			}
		});
		vContainerView.addSection(correctDataSectionView);

		vContainerView.setModel(mFuelStation);
	}

	/**
	 * Opens the dialer with the number filled in through ACTION_DIAL, which places no call by
	 * itself. Each model that has a phone launches its own intent through the navigation
	 * controller.
	 */
	private void makeDial(Context context) {
		Uri number;
		Intent dialIntent;
		if( mFuelStation != null && mFuelStation.getPhone() != null ) {
			number = Uri.parse("tel:" + mFuelStation.getPhone());
			dialIntent = new Intent(Intent.ACTION_DIAL, number);
			mNavigationController.startActivity(dialIntent);
		}

		if( mFuelChargingStation != null && mFuelChargingStation.getPhone() != null ) {
			number = Uri.parse("tel:" + mFuelChargingStation.getPhone());
			dialIntent = new Intent(Intent.ACTION_DIAL, number);
			mNavigationController.startActivity(dialIntent);
		}
	}

	/**
	 * Not cancelable, so the dialog closes only through its buttons. The listener is attached
	 * before showing, and the tag lets a later constructor find the dialog again.
	 */
	private void showClubcardDialog() {
		DialogFragment clubcardNeedDialogFragment = ClubcardNeedLoginDialogFragment.newInstance();
		clubcardNeedDialogFragment.setCancelable(false);
		((ClubcardNeedLoginDialogFragment) clubcardNeedDialogFragment).setOnOpenAccountButtonClickListener(mOnOpenSettingsButtonClickListener);

		mNavigationController.showDialogFragment(clubcardNeedDialogFragment, sClubcardNeedsDialogFragmentTag);
	}

	/**
	 * The same pattern for the price-report login dialog, under its own tag.
	 */
	private void showPriceReporterDialog() {
		DialogFragment priceReporterNeedDialogFragment = PriceReporterNeedLoginDialogFragment.newInstance();
		priceReporterNeedDialogFragment.setCancelable(false);
		((PriceReporterNeedLoginDialogFragment) priceReporterNeedDialogFragment).setOnOpenAccountButtonClickListener(mOnOpenSettingsButtonClickListener);

		mNavigationController.showDialogFragment(priceReporterNeedDialogFragment, sPriceReporterNeedsDialogFragmentTag);
	}


	/**
	 * The account settings deep link is handed to the navigation activity with CLEAR_TOP, instead
	 * of being started here.
	 */
	private void showSettingsAccountFragment(){
		Intent settingsIntent = new Intent();
		settingsIntent.setAction(Intent.ACTION_VIEW);
		settingsIntent.setData(Uri.parse("talvenex://app/settings_account"));
		settingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mNavigationController.sendIntentToNavigationActivity(settingsIntent);
	}

	/**
	 * The fuel station's address is used first, then the charging station's. ACTION_SENDTO with a
	 * mailto URI offers only apps that can send email, inside a titled chooser. If neither model
	 * has a non-empty address, nothing happens.
	 */
	private void sendEmail( Context context ) {

		Uri uri = null;
		Intent intent = null;
		String toEmail = null;

		if( mFuelStation != null && mFuelStation.getEmail() != null && !mFuelStation.getEmail().isEmpty() ) {
			toEmail = mFuelStation.getEmail();
			uri = Uri.parse("mailto:" + toEmail);
			intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(uri);
			intent = Intent.createChooser(intent, context.getString(R.string.fuel__email_share_title));

			mNavigationController.startActivity(intent);
		} else if( mFuelChargingStation != null && mFuelChargingStation.getEmail() != null && !mFuelChargingStation.getEmail().isEmpty() ) {
			toEmail = mFuelChargingStation.getEmail();
			// Only the charging station's address has its spaces encoded as %20 before parsing.
			toEmail = toEmail.replace(" ", "%20");
			uri = Uri.parse("mailto:" + toEmail);
			intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(uri);
			intent = Intent.createChooser(intent, context.getString(R.string.fuel__email_share_title));

			mNavigationController.startActivity(intent);
		}
	}

	/**
	 * Pre-fills a correction email with the station id and name, the client version, the device
	 * type and the Android release. The fuel station is used first, then the charging station.
	 * Nothing happens when neither is set.
	 */
	private void sendDatenBerichtigen( Context context ) {
		Uri uri = null;
		Intent intent = null;
		String toEmail = null;

		if( mFuelStation != null ){
			String identifier = mFuelStation.getIdentifier();
			String stationName = mFuelStation.getTitle();
			String appVersion = Macros.getInstance().getClientVersion();
			String device = Macros.getInstance().getDeviceType();
			String androidVersion = android.os.Build.VERSION.RELEASE;

			toEmail = "mailto:feedback@fuelstation.example?subject=Tankstellen-Daten berichtigen&body=";
			// The body is encoded as one string, so its newlines and spaces reach the mail app as
			// escapes rather than breaking the URI.
			toEmail += Uri.encode("ID der Tankstelle: " + identifier + "\nName: " + stationName + "\nIhre Berichtigung:\n\n\n\nApp-Version: " + appVersion + "\nDevice: " + device + "\nAndroid version: " + androidVersion);

			// The body is URI-encoded; every space left in the subject becomes %20.
			toEmail = toEmail.replace(" ", "%20");
			uri = Uri.parse(toEmail);

			intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(uri);
			intent = Intent.createChooser(intent, context.getString(R.string.fuel__email_share_title));

			mNavigationController.startActivity(intent);

		} else if( mFuelChargingStation != null ){
			String identifier = mFuelChargingStation.getIdentifier();
			String stationName = mFuelChargingStation.getTitle();
			String appVersion = Macros.getInstance().getClientVersion();
			String device = Macros.getInstance().getDeviceType();
			String androidVersion = android.os.Build.VERSION.RELEASE;

			toEmail = "mailto:feedback@fuelstation.example?subject=Tankstellen-Daten berichtigen&body=";
			// The same message as the fuel branch, built from the charging station's id and title.
			toEmail += Uri.encode("ID der Tankstelle: " + identifier + "\nName: " + stationName + "\nIhre Berichtigung:\n\n\n\nApp-Version: " + appVersion + "\nDevice: " + device + "\nAndroid version: " + androidVersion);

			toEmail = toEmail.replace(" ", "%20");
			uri = Uri.parse(toEmail);

			intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(uri);
			intent = Intent.createChooser(intent, context.getString(R.string.fuel__email_share_title));

			mNavigationController.startActivity(intent);
		}
	}

	/**
	 * Builds markers for a one-element list holding the preferred model, the charging station
	 * first.
	 */
	@Override
	public Map<MarkerOptions, POIModel> getMarkerOptions(Resources resources) {
		FuelMapMarkerFactory fuelMapMarkerFactory = FuelMapMarkerFactory.getInstance(resources);
		FuelStation model = mFuelChargingStation != null ? mFuelChargingStation : mFuelStation;

		return fuelMapMarkerFactory.createMarkerOptions(Arrays.asList(new FuelStation[]{model}));
	}

	/**
	 * Logs a route event with this screen's identifier as label and a value of 0. The action
	 * string depends on whether the chosen app's type string equals the external-application type.
	 */
	private void trackRoute(RouteApplicationHelper.RouteApp route, Context context) {
		String fuelActionLabel = context.getResources().getString(R.string.tanken_detailansicht_routegeplant_category);

		String fuelAction;
		if (route.getRouteAppType().equals(POIRouteApplicationHelper.RouteAppType.EXTERNAL_APPLICATION.toString())) {
			fuelAction = context.getResources().getString(R.string.tanken_detailansicht_routegeplant_vao_action);
		} else {
			fuelAction = context.getResources().getString(R.string.tanken_detailansicht_routegeplant_action);
		}

		mAnalyticsHelper.trackEventWithCategory(fuelActionLabel, fuelAction, mModelIdentifier, 0);
	}

	@Override
	public IDetailScreen.FABPosition getFabPosition() {
		return IDetailScreen.FABPosition.EnlargeMap;
	}

	// POIBaseDetailController
	@Override
	public void onFragmentDestroyed() {
		TimedEventController.getInstance().invalidateTimedEvent(updateHeaderViewTimedEvent);
		updateHeaderViewTimedEvent = null;
		BusProvider.sApplicationBus.unregister(this);
		mFragmentDestroyed = true;
	}

	@Override
	public void requestHeaderView() {

		// The null check keeps a repeated request from scheduling a second event while one exists.
		if (updateHeaderViewTimedEvent == null) {
			updateHeaderViewTimedEvent = new TimedEvent(2000L, true, new TimedEvent.OnEvent() {
				@Override
				public void onEvent() {
					// For each loaded model with a next open or close time, the header shows its
					// display string. Open stations use the detail text colour and closed ones the
					// medium text colour. If both models were set, the charging station's update
					// runs last.
					if (vContainerView != null) {

						if( mFuelStation != null ) {

							Calendar calendarNextOpenCloseEvent = mFuelStation.getDateOfNextOpenCloseEvent();

							if (calendarNextOpenCloseEvent != null) {
								String openCloseText = POIHelper.getDisplayString(calendarNextOpenCloseEvent, mFuelStation.isOpen());
								// getColor returns a resolved colour value, not a resource id,
								// despite the variable name.
								int textColorResource = mFuelStation.isOpen() ? vContainerView.getResources().getColor(R.color.poi__header_view_detail_fragment_text_color) : vContainerView.getResources().getColor(R.color.talvenex__medium_text_color);
								// The first argument shows the header text only when a display
								// string was produced.
								mDetailScreen.setHeaderView(openCloseText != null, mFuelStation.isOpen(), openCloseText, textColorResource);
							}
						}

						if( mFuelChargingStation != null ) {
							Calendar calendarNextOpenCloseEvent = mFuelChargingStation.getDateOfNextOpenCloseEvent();

							if (calendarNextOpenCloseEvent != null) {
								String openCloseText = POIHelper.getDisplayString(calendarNextOpenCloseEvent, mFuelChargingStation.isOpen());
								int textColorResource = mFuelChargingStation.isOpen() ? vContainerView.getResources().getColor(R.color.poi__header_view_detail_fragment_text_color) : vContainerView.getResources().getColor(R.color.talvenex__medium_text_color);
								mDetailScreen.setHeaderView(openCloseText != null, mFuelChargingStation.isOpen(), openCloseText, textColorResource);
							}
						}
					}
				}
			});

			TimedEventController.getInstance().scheduleTimedEvent(updateHeaderViewTimedEvent);
		}
	}

	/**
	 * The charging station's title comes first, then the fuel station's. The empty string means
	 * callers never get null.
	 */
	@Override
	public String getTitle() {
		if( mFuelChargingStation != null && mFuelChargingStation.getTitle() != null ) {
			return mFuelChargingStation.getTitle();
		} else if (mFuelStation != null && mFuelStation.getTitle() != null) {
			return mFuelStation.getTitle();
		}
		return "";
	}

	@Override
	public boolean shouldShowFavoriteButton(){
		return true;
	}

	@Override
	public void onFabClicked() {

	}

	@Override
	public void setModelMarkerForUpdate(Map<Marker, POIModel> modelMarkerForUpdate) {

	}

	@Override
	public void setupMapHeaderView() {

	}

	@Override
	public void setupToolbar(Toolbar toolbar, POIDetailFragment fragment) {

	}

	/**
	 * The user's location is included in the map bounds only while the map is full screen.
	 */
	@Override
	public boolean shouldAddUserLocationToMapBounds() {
		return mDetailScreen.getMapSizeState() == IDetailScreen.MapState.FullMap;
	}

	/**
	 * Each model with a position opens its own routing-app chooser. Choosing an app logs the
	 * route, then starts navigation to that position with the station title. A model without a
	 * position gets no chooser.
	 */
	@Override
	public void showRoutingOptions(final Context context) {

		if( mFuelChargingStation != null && mFuelChargingStation.getPosition() != null ) {
			POIRouteApplicationHelper.displayRoutingOptions(context, null, mFuelChargingStation.getPosition(), new RouteApplicationHelper.OnRoutingAppClickedListener() {
				@Override
				public void onRoutingAppClicked(RouteApplicationHelper.RouteApp route) {
					trackRoute(route, context);
					POIRouteApplicationHelper.startRoutingAppNavigation(mFuelChargingStation.getPosition(), mFuelChargingStation.getTitle(), context, route);
				}
			});
		}

		if( mFuelStation != null && mFuelStation.getPosition() != null) {
			POIRouteApplicationHelper.displayRoutingOptions(context, null, mFuelStation.getPosition(), new RouteApplicationHelper.OnRoutingAppClickedListener() {
				@Override
				public void onRoutingAppClicked(RouteApplicationHelper.RouteApp route) {
					trackRoute(route, context);
					POIRouteApplicationHelper.startRoutingAppNavigation(mFuelStation.getPosition(), mFuelStation.getTitle(), context, route);
				}
			});
		}


	}

	/**
	 * Tracks the page for each loaded kind under mModelIdentifier. Nothing is tracked while
	 * neither model is loaded.
	 */
	@Override
	public void trackDetailScreenShown() {
		if( mFuelStation != null ) {
			mAnalyticsHelper.trackPageTankenDetailansichtTankstelleForIdentifier(mModelIdentifier);
		}

		if( mFuelChargingStation != null ) {
			mAnalyticsHelper.trackPageTankenDetailansichtETankstelleForIdentifier(mModelIdentifier);
		}
	}

	/**
	 * The same per-kind split as the detail page, for the full-screen map page, without an
	 * identifier.
	 */
	@Override
	public void trackFullScreenMapShown() {
		if( mFuelStation != null ) {
			mAnalyticsHelper.trackPageTankeDetailansichtTankstelleFullscreenMap();
		}

		if( mFuelChargingStation != null ) {
			mAnalyticsHelper.trackPageTankeDetailansichtETankstelleFullscreenMap();
		}
	}

	@Override
	public List<MapOverlayOptions> getMapOverlayOptions(Resources resources) {
		return null;
	}

	@Override
	public String getWebcamLink() {
		return null;
	}
}
