/*
 * Builds the detail screen for a single parking zone. The constructor resolves a ParkingZone from
 * favorites, from the dashboard delegate or from ParkingEngine, depending on the data source type,
 * and it fails at once when none is found. setSectionContainer then keeps the container's context
 * and fills the container with sections: the header, optional ticket booking, opening hours,
 * prices, payment methods, payment infos and authority, then a data-correction section that opens
 * a prefilled feedback email. Ticket buttons open a booking dialog the user can't cancel, and the
 * map draws the zone as a tile overlay using the captured context. A timed event refreshes the
 * open/closed header from requestHeaderView until onFragmentDestroyed invalidates it.
 */
package at.talvenex.subappparking.details;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.timedevent.TimedEvent;
import at.talvenex.baseshared.timedevent.TimedEventController;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.poi.details.IDetailScreen;
import at.talvenex.poi.details.LinearPOIDetailSectionContainer;
import at.talvenex.poi.details.POIBaseDetailController;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.poi.details.sections.CorrectDataSectionView;
import at.talvenex.poi.details.sections.KeyValueListSectionView;
import at.talvenex.poi.details.sections.KeyValueSectionView;
import at.talvenex.poi.helper.POIHelper;
import at.talvenex.poi.helper.POIRouteApplicationHelper;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.map.view.ZonePOITileProvider;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.ZoneLocation;
import at.talvenex.shared.models.openinghours.OpeningHours;
import at.talvenex.shared.models.openinghours.OpeningHoursTimeSpan;
import at.talvenex.subappparking.ParkingSubApp;
import at.talvenex.subappparking.R;
import at.talvenex.subappparking.analytics.ParkingAnalyticsHelper;
import at.talvenex.subappparking.analytics.ParkingAnalyticsHelperImpl;
import at.talvenex.subappparking.backend.engines.ParkingEngine;
import at.talvenex.subappparking.backend.engines.ParkingHelper;
import at.talvenex.subappparking.backend.engines.parkingzone.ParkingZone;
import at.talvenex.subappparking.backend.engines.parkingzone.ParkingZonesGsonResponse;
import at.talvenex.subappparking.details.sections.ParkingPricesSectionView;
import at.talvenex.subappparking.details.sections.ParkingTicketBookSectionView;
import at.talvenex.subappparking.details.sections.ParkingZoneDetailsHeaderSectionView;
import at.talvenex.subappparking.details.sections.ParkingZonePaymentOptionsSectionView;
import at.talvenex.subappparking.dialog.BookParkingTicketDialogFragment;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.zalroto.common.macros.Macros;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Fills the detail container with parking zone sections and supplies the map overlay and header
 * behaviour that POIBaseDetailController asks for.
 */
public class ParkingZonePOIDetailsController extends POIBaseDetailController {

    /**
     * Public tag string that other code can use to tell this controller apart. It is a non-final
     * static, so it can be reassigned.
     */
    public static String PARKING_ZONE_DETAIL_CONTROLLER_TAG = "PARKING_ZONE_DETAIL_CONTROLLER_TAG";
    /**
     * Tag under which the booking dialog is shown, so the navigation controller can identify that
     * dialog fragment.
     */
    private static String BOOK_PARKING_TICKET_DIALOG_TAG = "BOOK_PARKING_TICKET_DIALOG_TAG";

    /**
     * The resolved zone. After the constructor it is never null, because the constructor throws
     * otherwise, and every section, click handler, mail body and overlay reads it.
     */
    private ParkingZone mParkingZone;
    /**
     * Filled during the inject(this) call in the constructor. Only the dashboard data source
     * branch reads it.
     */
    @Inject
    DashboardControllerDelegate mDashboardControllerDelegate;
    private ParkingAnalyticsHelper mAnalyticsHelper;

    /**
     * Context of the section container. It stays null until setSectionContainer runs, so the zone
     * type title and the tile provider only get a real context after that call.
     */
    private Context mContext;

    /**
     * Resolves the zone from the source named by dataSourceType. With
     * DETAIL_DATA_SOURCE_TYPE_FAVORITE it comes from the favorites, with
     * DETAIL_DATA_SOURCE_TYPE_DASHBOARD from the dashboard delegate, and with any other value from
     * ParkingEngine. A model of another type makes the cast fail with ClassCastException.
     */
    public ParkingZonePOIDetailsController(String identifier, IDetailScreen detailScreen, SharedNavigationController navigationController, int dataSourceType, Bundle initData) {
        super(identifier, detailScreen, navigationController, dataSourceType, initData);

        // Injection has to come before the dashboard lookup below, or mDashboardControllerDelegate
        // would still be null there.
        ParkingSubApp.getComponent().inject(this);

        if (mDataSourceType == DETAIL_DATA_SOURCE_TYPE_FAVORITE) {
            mParkingZone = (ParkingZone) FavoriteManagerImpl.getInstance().getFavorite(identifier);
        } else if (mDataSourceType == DETAIL_DATA_SOURCE_TYPE_DASHBOARD) {
            mParkingZone = (ParkingZone) mDashboardControllerDelegate.getPOIModel(identifier);
        } else {
            mParkingZone = ParkingEngine.getInstance().getParkingZone(identifier);
        }
        // Failing here guarantees a non-null mParkingZone to every later method, none of which
        // guards against null except sendDatenBerichtigen and the timed event.
        if (mParkingZone == null) {
            throw new IllegalArgumentException("could not resolve model for identifier" + identifier);
        }

        // Looks up the parking analytics helper by its implementation class and casts it to the
        // interface that trackDetailScreenShown calls.
        mAnalyticsHelper = (ParkingAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(ParkingAnalyticsHelperImpl.class);
    }

    /**
     * Left empty, so the zone details add nothing to the toolbar.
     */
    @Override
    public void setupToolbar(Toolbar toolbar, POIDetailFragment fragment) {

    }

    /**
     * mContext must be stored before setupSectionViews, because ParkingHelper.getZoneTypeTitle
     * receives it while the header is being built.
     */
    @Override
    public void setSectionContainer(LinearPOIDetailSectionContainer sectionContainer) {
        super.setSectionContainer(sectionContainer);
        mContext = sectionContainer.getContext();
        setupSectionViews();
    }

    /**
     * Sections are added in a fixed order: header, booking, opening hours, prices, payment
     * methods, payment infos, authority, correct data. Each optional section appears only when its
     * data is present. Opening hours and prices fill in their rows inside setup handlers that
     * receive the section view and a model, not at once.
     */
    private void setupSectionViews() {
        // Without a container view nothing is built, and the model is not set either.
        if (vContainerView != null) {
            ParkingZoneDetailsHeaderSectionView headerSectionView = new ParkingZoneDetailsHeaderSectionView(vContainerView.getContext());
            headerSectionView.setLayoutParams(vContainerView.getLayoutParams());
            headerSectionView.setTitle(mParkingZone.getName());
            // Header texts come straight from the zone. getAdditionalInformation is parsed as HTML
            // and reduced to plain text, so tags don't show up in the header.
            headerSectionView.setZoneType(ParkingHelper.getZoneTypeTitle(mContext, mParkingZone));
            headerSectionView.setImage(vContainerView.getResources().getDrawable(
                    mParkingZone.getZoneIconResourceIdentifier()));
            headerSectionView.setAdditionalInformation(Html.fromHtml(mParkingZone.getAdditionalInformation()).toString());



            vContainerView.addSection(headerSectionView);

            // Only zones flagged as HandyParken get a clickable booking section. It opens the same
            // dialog as the operator buttons in the payment infos section.
            if (mParkingZone.isHandyParken()) {
                ParkingTicketBookSectionView parkingTicketBookSectionView = new ParkingTicketBookSectionView(vContainerView.getContext());
                parkingTicketBookSectionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showParkingPaymentProviderDialog();
                    }
                });
                vContainerView.addSection(parkingTicketBookSectionView);
            }

            //region — Opening hours details —
            final OpeningHours openingHours = mParkingZone.getOpeningHours();

            // openingHours is dereferenced without a null check, so getOpeningHours must return an
            // object even for zones that have no hours.
            if (openingHours.hasOpeningHours()) {
                final KeyValueListSectionView openingHoursKeyValueListSectionView = new KeyValueListSectionView(vContainerView.getContext());
                openingHoursKeyValueListSectionView.setLayoutParams(vContainerView.getLayoutParams());
                openingHoursKeyValueListSectionView.showDivider();
                // Rows are added inside the setup handler, which gets the section view passed in.
                // The final locals openingHours and the shared layout params are captured for it.
                openingHoursKeyValueListSectionView.setSetupHandler(new KeyValueListSectionView.KeyValueSectionListViewSetupHandler() {
                    @Override
                    public void onSetup(final KeyValueListSectionView sectionView, POIModel model) {
                        sectionView.setImage(vContainerView.getResources().getDrawable(R.drawable.poi_detail_icon_calendar));
                        sectionView.setFooter(null);
                        // A null title clears the header. Any other title is shown in upper case.
                        if (openingHours.title != null) {
                            sectionView.setHeader(openingHours.title.toUpperCase());
                        } else {
                            sectionView.setHeader(null);
                        }
                        // Each callback is one group of days that share time spans. A group with a
                        // null fromDay is dropped without a row.
                        openingHours.enumerateOpeningTimes(new OpeningHours.GroupDayListener() {
                            @Override
                            public void onGroupDays(String fromDay, String toDay, ArrayList<OpeningHoursTimeSpan> timeSpans) {
                                if (fromDay != null) {
                                    String day;
                                    KeyValueSectionView keyValueSectionView = new KeyValueSectionView(sectionView.getContext());
                                    keyValueSectionView.setLayoutParams(vContainerView.getLayoutParams());
                                    // With two days the key reads "Mo bis Fr" (from "Mo" and
                                    // "Fr"). A null toDay leaves only fromDay, for example "Sa".
                                    if (toDay != null) {
                                        day = String.format("%s bis %s", fromDay, toDay);
                                    } else {
                                        day = String.format("%s", fromDay);
                                    }
                                    keyValueSectionView.setKey(day);

                                    StringBuilder stringBuilder = new StringBuilder();
                                    // Joins the spans with the platform line separator between
                                    // them and none after the last one. Spans 08:00–12:00 and
                                    // 13:00–18:00 give "08:00-12:00", a line break, then
                                    // "13:00-18:00".
                                    for (int i=0; i< timeSpans.size(); i++) {
                                        OpeningHoursTimeSpan timeSpan = timeSpans.get(i);
                                        String timeSpanText = String.format("%s-%s", timeSpan.getFromString(), timeSpan.getToString());
                                        final String newline = System.getProperty("line.separator");
                                        if (i < timeSpans.size()-1) {
                                            stringBuilder.append(timeSpanText).append(newline);
                                        } else {
                                            stringBuilder.append(timeSpanText);
                                        }
                                    }
                                    keyValueSectionView.setValue(stringBuilder.toString());
                                    sectionView.addRow(keyValueSectionView);
                                }
                            }
                        });

                        // The stored value is divided by 60, so it is treated as minutes. 90 gives
                        // 1.5 and shows "1.5 Stunden" with the locale's decimal separator, 120
                        // gives "2 Stunden", and 60 gives exactly 1 and the singular "Stunde".
                        if (mParkingZone.getMaxAllowedParkingHours() != null) {
                            final float hours = mParkingZone.getMaxAllowedParkingHours() / 60f;
                            // "##.#" keeps at most one decimal and drops a trailing zero, so 2.0
                            // prints as "2".
                            final DecimalFormat decimalFormat = new DecimalFormat("##.#");
                            KeyValueSectionView keyValueSectionView = new KeyValueSectionView(sectionView.getContext());
                            keyValueSectionView.setLayoutParams(vContainerView.getLayoutParams());
                            keyValueSectionView.setKey("Maximale Parkdauer");

                            final String unit;
                            if (hours == 1) {
                                unit = " Stunde";
                            } else {
                                unit = " Stunden";
                            }

                            keyValueSectionView.setValue(decimalFormat.format(hours) + unit);
                            sectionView.addRow(keyValueSectionView);
                        }
                    }
                });
                vContainerView.addSection(openingHoursKeyValueListSectionView);
            }
            //endregion

            //region — Prices —
            if (mParkingZone.getNormalHalfHourPrice() != null || mParkingZone.getNormalHourPrice() != null) {
                final ParkingPricesSectionView pricesSectionView = new ParkingPricesSectionView(vContainerView.getContext());
                pricesSectionView.setLayoutParams(vContainerView.getLayoutParams());

                pricesSectionView.setSetupHandler(new ParkingPricesSectionView.ParkingPricesSectionViewSetupHandler() {
                    @Override
                    public void onSetup(ParkingPricesSectionView sectionView, POIModel model) {
                        // "#0.00" always prints two decimals and at least one integer digit, so
                        // 2.2 becomes "€ 2.20" and 0.5 becomes "€ 0.50", using the locale's
                        // separator.
                        final DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                        sectionView.setTitle("Preise");
                        sectionView.setImage(vContainerView.getResources().getDrawable(R.drawable.shared__icon_information));

                        // The hourly row is added before the half-hour row, so it is listed first.
                        if (mParkingZone.getNormalHourPrice() != null) {
                            KeyValueSectionView hourSectionView = new KeyValueSectionView(sectionView.getContext());
                            hourSectionView.setLayoutParams(vContainerView.getLayoutParams());
                            hourSectionView.setKey("1 Stunde");
                            hourSectionView.setValue(String.format("€ %s", decimalFormat.format(mParkingZone.getNormalHourPrice())));
                            sectionView.addRow(hourSectionView);
                        }

                        if (mParkingZone.getNormalHalfHourPrice() != null) {
                            KeyValueSectionView halfHourSectionView = new KeyValueSectionView(sectionView.getContext());
                            halfHourSectionView.setLayoutParams(vContainerView.getLayoutParams());
                            halfHourSectionView.setKey("1/2 Stunde");
                            halfHourSectionView.setValue(String.format("€ %s", decimalFormat.format(mParkingZone.getNormalHalfHourPrice())));
                            sectionView.addRow(halfHourSectionView);
                        }
                    }
                });

                vContainerView.addSection(pricesSectionView);
            }
            //endregion

            //region — Payment methods —
            if (mParkingZone.getPaymentMethods() != null && !mParkingZone.getPaymentMethods().isEmpty()) {
                final KeyValueListSectionView paymentMethodsKeyValueListSectionView = new KeyValueListSectionView(vContainerView.getContext());
                paymentMethodsKeyValueListSectionView.showDivider();
                paymentMethodsKeyValueListSectionView.setLayoutParams(vContainerView.getLayoutParams());

                paymentMethodsKeyValueListSectionView.setImage(vContainerView.getResources().getDrawable(R.drawable.shared__icon_information));
                paymentMethodsKeyValueListSectionView.setHeader("ZAHLUNGSMETHODEN");

                final List<ParkingZonesGsonResponse.Zone.PaymentMethod> paymentsMethods = new ArrayList<>();

                // Only methods with available set to true are kept, so a list with nothing
                // available ends up empty.
                for (ParkingZonesGsonResponse.Zone.PaymentMethod paymentMethod : mParkingZone.getPaymentMethods()) {
                    if (paymentMethod.available) {
                        paymentsMethods.add(paymentMethod);
                    }
                }

                // show becomes true exactly when at least one available method produced a row, so
                // an all-unavailable list adds no section.
                boolean show = false;
                if (!paymentsMethods.isEmpty()) {
                    for (int i=0; i < paymentsMethods.size(); i++) {
                        final ParkingZonesGsonResponse.Zone.PaymentMethod paymentMethod = paymentsMethods.get(i);
                        // Every row shows a bottom divider except the last. With three methods,
                        // rows 0 and 1 keep the divider and row 2 hides it.
                        final boolean lastItem = i == paymentsMethods.size()-1;

                        ParkingZonePaymentOptionsSectionView parkingZonePaymentOptionsSectionView = new ParkingZonePaymentOptionsSectionView(vContainerView.getContext());
                        parkingZonePaymentOptionsSectionView.showBottomDivider();
                        parkingZonePaymentOptionsSectionView.setName(paymentMethod.name);

                        // A null or empty comment clears the description. Any other comment is
                        // parsed as HTML and shown as plain text.
                        if (paymentMethod.comment != null && !paymentMethod.comment.isEmpty()) {
                            parkingZonePaymentOptionsSectionView.setDescription(Html.fromHtml(paymentMethod.comment).toString());
                        } else {
                            parkingZonePaymentOptionsSectionView.setDescription(null);
                        }

                        if (lastItem) {
                            parkingZonePaymentOptionsSectionView.hideBottomDivider();
                        }

                        paymentMethodsKeyValueListSectionView.addRow(parkingZonePaymentOptionsSectionView);

                        show = true;
                    }
                }

                if (show) {
                    vContainerView.addSection(paymentMethodsKeyValueListSectionView);
                }
            }
            //endregion

            //region — Payment infos —
            if (mParkingZone.getMobileParkingOperators() != null && !mParkingZone.getMobileParkingOperators().isEmpty()) {
                final KeyValueListSectionView paymentInfosKeyValueListSectionView = new KeyValueListSectionView(vContainerView.getContext());
                paymentInfosKeyValueListSectionView.setLayoutParams(vContainerView.getLayoutParams());
                paymentInfosKeyValueListSectionView.showDivider();
                paymentInfosKeyValueListSectionView.setImage(vContainerView.getResources().getDrawable(R.drawable.shared__icon_information));
                paymentInfosKeyValueListSectionView.setHeader("ZAHLUNGSINFORMATIONEN");

                for (int i=0; i < mParkingZone.getMobileParkingOperators().size(); i++) {
                    final ParkingZonesGsonResponse.Zone.MobileParkingOperator mobileParkingOperator = mParkingZone.getMobileParkingOperators().get(i);
                    ParkingZonePaymentOptionsSectionView parkingZonePaymentOptionsSectionView = new ParkingZonePaymentOptionsSectionView(vContainerView.getContext());
                    parkingZonePaymentOptionsSectionView.showBottomDivider();

                    // The last operator row hides its divider, the same as in the payment methods
                    // section.
                    final boolean lastItem = i == mParkingZone.getMobileParkingOperators().size()-1;

                    if (lastItem) {
                        parkingZonePaymentOptionsSectionView.hideBottomDivider();
                    }

                    parkingZonePaymentOptionsSectionView.setName(mobileParkingOperator.provider);

                    // Only null is checked here, so an empty partnerComment is still passed
                    // through Html.fromHtml.
                    if (mobileParkingOperator.partnerComment != null) {
                        parkingZonePaymentOptionsSectionView.setDescription(Html.fromHtml(mobileParkingOperator.partnerComment).toString());
                    } else {
                        parkingZonePaymentOptionsSectionView.setDescription(null);
                    }

                    // Partner operators get the partner marker, and HandyParken operators also get
                    // a button that opens the booking dialog.
                    if (mobileParkingOperator.isPartner) {
                        parkingZonePaymentOptionsSectionView.showPartner();
                    }

                    if (mobileParkingOperator.isHandyparken()) {
                        parkingZonePaymentOptionsSectionView.showButton();
                        parkingZonePaymentOptionsSectionView.setOnButtonClickedListener(new ParkingZonePaymentOptionsSectionView.OnButtonClickedListener() {
                            @Override
                            public void onButtonClicked() {
                                showParkingPaymentProviderDialog();
                            }
                        });
                    }

                    paymentInfosKeyValueListSectionView.addRow(parkingZonePaymentOptionsSectionView);
                }

                vContainerView.addSection(paymentInfosKeyValueListSectionView);
            }
            //endregion

            //region — Authority infos —
            if (mParkingZone.getAuthority() != null) {
                final KeyValueListSectionView authorityKeyValueListSectionView = new KeyValueListSectionView(vContainerView.getContext());
                authorityKeyValueListSectionView.showDivider();
                authorityKeyValueListSectionView.setLayoutParams(vContainerView.getLayoutParams());
                authorityKeyValueListSectionView.setImage(vContainerView.getResources().getDrawable(R.drawable.shared__icon_information));
                authorityKeyValueListSectionView.setHeader("BEHÖRDE");

                ParkingZonePaymentOptionsSectionView parkingZonePaymentOptionsSectionView = new ParkingZonePaymentOptionsSectionView(vContainerView.getContext());
                parkingZonePaymentOptionsSectionView.setName(mParkingZone.getAuthority().name);
                parkingZonePaymentOptionsSectionView.hideBottomDivider();
                parkingZonePaymentOptionsSectionView.setDescription(null);

                //region Button
                if (mParkingZone.getAuthority().web != null) {
                    parkingZonePaymentOptionsSectionView.showButton();
                    parkingZonePaymentOptionsSectionView.setButtonText("Website öffnen");
                    parkingZonePaymentOptionsSectionView.setOnButtonClickedListener(new ParkingZonePaymentOptionsSectionView.OnButtonClickedListener() {
                        @Override
                        public void onButtonClicked() {
                            POIRouteApplicationHelper.navigateToWebsite(mContext, mParkingZone.getAuthority().web);
                        }
                    });
                }
                //endregion

                authorityKeyValueListSectionView.addRow(parkingZonePaymentOptionsSectionView);

                vContainerView.addSection(authorityKeyValueListSectionView);
            }
            //endregion

            //region Correct data section

            final CorrectDataSectionView correctDataSectionView = new CorrectDataSectionView(vContainerView.getContext());
            correctDataSectionView.setLayoutParams(vContainerView.getLayoutParams());

            correctDataSectionView.setOnButtonClickedListener(new CorrectDataSectionView.OnButtonClickedListener() {
                @Override
                public void onButtonClicked(View correctDataButton) {
                    sendDatenBerichtigen(correctDataButton.getContext());
                }
            });

            vContainerView.addSection(correctDataSectionView);

            //endregion

            vContainerView.setModel(mParkingZone);
        }
    }

    /**
     * Builds a prefilled feedback email with the zone id and name, an empty space for the user's
     * correction, and then the app version, device type and Android release. It is sent through a
     * chooser for ACTION_SENDTO. Nothing happens if mParkingZone is null.
     */
    private void sendDatenBerichtigen(Context context) {
        if (mParkingZone != null) {
            String mailBody = "";
            String poiId = mParkingZone.getIdentifier();
            String poiName = mParkingZone.getName();

            String appVersion = Macros.getInstance().getClientVersion();
            String telephoneModel = Macros.getInstance().getDeviceType();
            String androidVersion = Build.VERSION.RELEASE;

            mailBody = "ID des Parkplatzes: ";
            mailBody = mailBody + poiId + "\nName: ";
            mailBody = mailBody + poiName + "\nIhre Berichtigung:\n\n\n";
            mailBody = mailBody + "\nApp-Version: " + appVersion + "\nDevice: ";
            mailBody = mailBody + telephoneModel + "\nAndroid version: " + androidVersion;

            // Uri.encode percent-encodes the body, including its line breaks and spaces. The
            // subject is appended as raw text, which is why the next step replaces its spaces.
            String uriText = "mailto:feedback@parking-app.example?subject=Parkplatz-Daten berichtigen&body=" + Uri.encode(mailBody);
            // Spaces are replaced with %20 before Uri.parse, because the subject is concatenated
            // into the mailto text as it is.
            uriText = uriText.replace(" ", "%20");

            Uri uri = Uri.parse(uriText);
            Intent i = new Intent(Intent.ACTION_SENDTO);
            i.setData(uri);

            // Wrapping the intent in a chooser lets the user pick the mail app, and the navigation
            // controller starts it.
            mNavigationController.startActivity(Intent.createChooser(i, "Email schreiben"));
        }
    }

    /**
     * Opens the booking dialog for this zone's identifier. It can't be cancelled by tapping
     * outside or pressing back, so the dialog itself has to close.
     */
    private void showParkingPaymentProviderDialog() {
        BookParkingTicketDialogFragment bookParkingTicketDialogFragment =
                BookParkingTicketDialogFragment.newInstance(mParkingZone.getIdentifier());
        bookParkingTicketDialogFragment.setCancelable(false);
        mNavigationController.showDialogFragment(bookParkingTicketDialogFragment, BOOK_PARKING_TICKET_DIALOG_TAG);
    }

    @Override
    public POIModel getModel() {
        return mParkingZone;
    }

    /**
     * Does nothing, because this controller keeps no marker that needs updating.
     */
    @Override
    public void setModelMarkerForUpdate(Map<Marker, POIModel> markerPOIModelMapping) {
    }

    /**
     * No marker options are supplied, because the zone is drawn only by the tile overlay in
     * getMapOverlayOptions.
     */
    @Override
    public Map<MarkerOptions, POIModel> getMarkerOptions(Resources resources) {
        return null;
    }

    /**
     * Returns a single tile overlay whose ZonePOITileProvider gets a one-element list holding this
     * zone. mContext is passed in, so calling this before setSectionContainer gives the provider a
     * null context.
     */
    @Override
    public List<MapOverlayOptions> getMapOverlayOptions(Resources resources) {
        List<MapOverlayOptions> overlayOptionsList = new ArrayList<>();

        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions();
        List<ZoneLocation> zones = new ArrayList<>();
        zones.add(mParkingZone);
        tileOverlayOptions.tileProvider(new ZonePOITileProvider(zones, mContext));
        MapOverlayOptions mapOverlayOptions = new MapOverlayOptions(MapOverlayOptions.TYPE_TILE, tileOverlayOptions, null);
        overlayOptionsList.add(mapOverlayOptions);

        return overlayOptionsList;
    }

    @Override
    public IDetailScreen.FABPosition getFabPosition() {
        return IDetailScreen.FABPosition.None;
    }

    /**
     * Invalidating the event stops header updates from reaching a screen whose fragment is gone.
     */
    @Override
    public void onFragmentDestroyed() {
        TimedEventController.getInstance().invalidateTimedEvent(updateHeaderViewTimedEvent);
    }

    /**
     * Scheduled by requestHeaderView. Each time it fires it recomputes the open/closed text and
     * colour from the current date and pushes them to the detail screen. A zone without opening
     * hours never has its header set.
     */
    private TimedEvent updateHeaderViewTimedEvent = new TimedEvent(2000, true, new TimedEvent.OnEvent() {
        @Override
        public void onEvent() {
            if (vContainerView != null && mParkingZone != null) {

                final boolean visible;
                final boolean open;

                String openCloseString;
                int color;

                if (mParkingZone.getOpeningHours().hasOpeningHours()) {
                    final Calendar timeToNextOpenCloseEvent = mParkingZone.getOpeningHours().getTimeToNextOpenCloseEvent(new Date());

                    // A null time to the next open/close change is read as having no change at
                    // all. The header then says "Immer gültig." and shows as open in the normal
                    // text colour.
                    if (timeToNextOpenCloseEvent != null) {
                        open = mParkingZone.getOpeningHours().isOpenAtDate(new Date());

                        // An open zone uses the normal header text colour and the opened wording.
                        // A closed zone uses the medium text colour and the closed wording, and
                        // both wordings depend on the time until the next change.
                        if (open) {
                            openCloseString = POIHelper.getDisplayStringForOpenedKPZ(timeToNextOpenCloseEvent);
                            color = vContainerView.getContext().getResources().getColor(R.color.poi__header_view_detail_fragment_text_color);
                        } else {
                            openCloseString = POIHelper.getDisplayStringForClosedKPZ(timeToNextOpenCloseEvent);
                            color = vContainerView.getContext().getResources().getColor(R.color.talvenex__medium_text_color);
                        }
                    } else {
                        openCloseString = "Immer gültig.";
                        color = vContainerView.getContext().getResources().getColor(R.color.poi__header_view_detail_fragment_text_color);
                        open = true;
                    }
                    // The header is hidden only when POIHelper returns a null string.
                    visible = openCloseString != null;

                    mDetailScreen.setHeaderView(visible, open, openCloseString, color);
                }
            }
        }
    });

    /**
     * Starts the repeating header refresh. onFragmentDestroyed must invalidate it again.
     */
    @Override
    public void requestHeaderView() {
        TimedEventController.getInstance().scheduleTimedEvent(updateHeaderViewTimedEvent);
    }

    /**
     * The favorite button is never shown for parking zones.
     */
    @Override
    public boolean shouldShowFavoriteButton() {
        return false;
    }

    @Override
    public void setupMapHeaderView() {

    }

    @Override
    public String getTitle() {
        return "Details";
    }

    /**
     * Reports that the zone detail page was shown, using the helper looked up in the constructor.
     */
    @Override
    public void trackDetailScreenShown() {
        mAnalyticsHelper.trackPageParkingZoneDetailansicht();
    }

    @Override
    public void trackFullScreenMapShown() {
        throw new UnsupportedOperationException("analytic tracking for detail full screen map not implemented");
    }

    /**
     * Parking zones have no webcam, so no link is returned.
     */
    @Override
    public String getWebcamLink() {
        return null;
    }

    @Override
    public void onFabClicked() {
        // no implementation
    }

    /**
     * Left empty, so no routing options are offered for a zone.
     */
    @Override
    public void showRoutingOptions(Context context) {
    }
}
