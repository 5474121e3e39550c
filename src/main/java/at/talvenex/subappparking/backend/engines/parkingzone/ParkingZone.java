/*
 * Adapts one deserialized parking zone to the ZoneLocation map interface and adds derived values:
 * an icon, opening hours, payment methods and geometry. Construction stores the record and
 * immediately computes the zone bounds, which in turn builds the area list from the record's
 * polygons, so both exist before any getter runs. Areas, opening hours and payment methods are
 * cached on first access, while the other getters read the record directly each time. Point tests
 * and map-visibility checks go through the areas and the combined bounds, built from
 * ParkingZoneArea and the polygon data model.
 */
package at.talvenex.subappparking.backend.engines.parkingzone;

import at.talvenex.baseshared.helper.AddressHelper;
import at.talvenex.poi.poimodel.ZoneLocation;
import at.talvenex.poi.poimodel.ZoneLocationArea;
import at.talvenex.shared.models.openinghours.OpeningHours;
import at.talvenex.subappparking.R;
import at.talvenex.subappparking.openinghours.msg.MsgCoreOpeningHoursHelper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.List;

public class ParkingZone implements ZoneLocation {


    //region .. initialization ..

    public static ParkingZone createInstance(ParkingZonesGsonResponse.Zone parkingZone) {
        // A null record gives null rather than an instance, because every getter reads the record.
        if (parkingZone != null) {
            return new ParkingZone(parkingZone);
        } else
            return null;
    }

    /**
     * Leaves the record and all caches null.
     */
    protected ParkingZone() {
    }

    protected ParkingZone(ParkingZonesGsonResponse.Zone parkingZone) {
        mPersistableData = parkingZone;
        // Must run after the record is assigned, since the bounds come from areas built out of its
        // polygons.
        createZoneBounds();
    }
    //endregion


    //region .. properties ..

    private ParkingZonesGsonResponse.Zone mPersistableData;

    private List<ZoneLocationArea> mAreas;

    private String mTypeName;

    private OpeningHours mOpeningHours;

    private LatLngBounds mZoneBounds;

    private List<ParkingZonesGsonResponse.Zone.PaymentMethod> mPaymentMethods;


    //endregion


    //region .. public api ..


    public String getName() {
        return mPersistableData.name;
    }


    public String getTypeIdentifier() {
        return mPersistableData.type;
    }

    public int getZoneIconResourceIdentifier() {
        // Only the case-sensitive type "apz" selects the stop-and-parking-prohibited icon; any
        // other type, including null, gets the generic list icon.
        if (mPersistableData.type != null) {
            if (mPersistableData.type.equals("apz")) {
                return R.drawable.parking__zone_icon_stopandparkingprohibited;
            } else {
                return R.drawable.parking__zone_list_icon;
            }
        } else {
            return R.drawable.parking__zone_list_icon;
        }
    }

    public OpeningHours getOpeningHours() {
        if (mOpeningHours == null) {
            // Only the first parsed entry is kept. An empty result falls back to a new default
            // OpeningHours, and either result is cached.
            List<OpeningHours> listOfOpeningHours = MsgCoreOpeningHoursHelper.parseMsgCoreOpeningHours(mPersistableData.activeTimeSlots);
            // Assume that parking zone has only one opening time!
            if (listOfOpeningHours.size() > 0) {
                mOpeningHours = listOfOpeningHours.get(0);
            } else {
                mOpeningHours = new OpeningHours();
            }
        }
        return mOpeningHours;
    }

    @Override
    public String getDisplay() {
        return mPersistableData.display.color;
    }

    /**
     * Returns the same prices comment as getPeriodOfValidityComment; both give null when the
     * record has no prices block.
     */
    public String getAdditionalInformation() {
        if (mPersistableData.prices != null) {
            return mPersistableData.prices.comment;
        } else {
            return null;
        }
    }

    public Integer getMaxAllowedParkingHours() {
        if (mPersistableData.prices != null) {
            return mPersistableData.prices.maxDuration;
        } else {
            return null;
        }
    }

    public String getPeriodOfValidityComment() {
        if (mPersistableData.prices != null) {
            return mPersistableData.prices.comment;
        } else {
            return null;
        }
    }

    /**
     * The price getters pass the record's values through and use null for a missing prices block,
     * so callers must handle null.
     */
    public Double getNormalHourPrice() {
        if (mPersistableData.prices != null) {
            return mPersistableData.prices.normalHour;
        } else {
            return null;
        }
    }

    public Double getNormalHalfHourPrice() {
        if (mPersistableData.prices != null) {
            return mPersistableData.prices.normalHalfHour;
        } else {
            return null;
        }
    }

    public List<ParkingZonesGsonResponse.Zone.PaymentMethod> getPaymentMethods() {
        // The list is built once and cached, even when empty. The order is fixed: a synthesized
        // "Mobile" entry comes first if at least one mobile operator exists, then clock, form,
        // machine and quick, each only if present. For example, a zone with two operators and only
        // a machine entry yields [Mobile, machine]. The record's own PaymentMethod objects are
        // added, not copies.
        if (mPaymentMethods == null) {
            mPaymentMethods = new ArrayList<>();
            if (mPersistableData.payment != null) {
                List<ParkingZonesGsonResponse.Zone.MobileParkingOperator> mobileParkingOperators = getMobileParkingOperators();
                if (mobileParkingOperators != null && mobileParkingOperators.size() > 0) {
                    // The mobile entry has no source object in the record, so one is created and
                    // marked available.
                    ParkingZonesGsonResponse.Zone.PaymentMethod paymentMethodMobileParking = new ParkingZonesGsonResponse.Zone.PaymentMethod();
                    paymentMethodMobileParking.available = true;
                    paymentMethodMobileParking.name = "Mobile";
                    mPaymentMethods.add(paymentMethodMobileParking);
                }
                if (mPersistableData.payment.clock != null) {
                    mPaymentMethods.add(mPersistableData.payment.clock);
                }
                if (mPersistableData.payment.form != null) {
                    mPaymentMethods.add(mPersistableData.payment.form);
                }
                if (mPersistableData.payment.machine != null) {
                    mPaymentMethods.add(mPersistableData.payment.machine);
                }
                if (mPersistableData.payment.quick != null) {
                    mPaymentMethods.add(mPersistableData.payment.quick);
                }
            }
        }
        return mPaymentMethods;
    }

    public List<ParkingZonesGsonResponse.Zone.MobileParkingOperator> getMobileParkingOperators() {
        // Null when either the payment block or its mobile-parking block is missing; otherwise the
        // deserialized list, which may be empty.
        if (mPersistableData.payment != null && mPersistableData.payment.mobileParking != null) {
            return mPersistableData.payment.mobileParking.mobileParkingOperators;
        } else {
            return null;
        }
    }


    public ParkingZonesGsonResponse.Zone.Authority getAuthority() {
        return mPersistableData.authority;
    }

    public boolean isHandyParken() {
        // Returns true as soon as any operator matches; the match rule is in
        // MobileParkingOperator.isHandyparken. The operator list is fetched twice, once for the
        // null test and once for the loop.
        if (this.getMobileParkingOperators() != null) {
            for (ParkingZonesGsonResponse.Zone.MobileParkingOperator mobileParkingOperator : this.getMobileParkingOperators()) {
                if (mobileParkingOperator.isHandyparken()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isEasypark() {
        // The same scan as isHandyParken, but for the EASYPARK operator.
        if (this.getMobileParkingOperators() != null) {
            for (ParkingZonesGsonResponse.Zone.MobileParkingOperator mobileParkingOperator : this.getMobileParkingOperators()) {
                if (mobileParkingOperator.isEasypark()) {
                    return true;
                }
            }
        }
        return false;
    }


    //endregion


    //region .. ZoneLocation implementation ..

    @Override
    public String getIdentifier() {
        // Uses externid rather than the numeric id as the ZoneLocation identifier.
        return mPersistableData.externid;
    }

    /**
     * Returns true if the parking zone is at least partially displayed by mapBounds.
     */
    @Override
    public boolean isVisibleOnMapBounds(LatLngBounds latLngBounds) {
        // A zone without polygons is never visible, whatever the map bounds.
        if (mPersistableData.polygons == null || mPersistableData.polygons.size() == 0 || latLngBounds == null)
            return false;
        // Compares the cached combined rectangle, not the polygon shapes, so a zone counts as
        // visible whenever its rectangle overlaps the map bounds.
        return AddressHelper.intersectingLatLngBounds(mZoneBounds, latLngBounds);
    }

    @Override
    public List<ZoneLocationArea> getAreas() {
        if (mAreas == null) {
            // The list stays null when the record has no polygons. Null polygon entries are
            // skipped, so the list can be shorter than the polygon list.
            if (mPersistableData.polygons != null && mPersistableData.polygons.size() > 0) {
                mAreas = new ArrayList<>(mPersistableData.polygons.size());
                for (ParkingZonesGsonResponse.Zone.Polygon polygon : mPersistableData.polygons) {
                    ParkingZoneArea parkingZoneArea = ParkingZoneArea.create(polygon);
                    if (parkingZoneArea != null)
                        mAreas.add(parkingZoneArea);
                }
            }
        }
        return mAreas;
    }


    @Override
    public LatLngBounds getRectBounds() {
        return this.mZoneBounds;
    }

    @Override
    public boolean containsLatLng(LatLng latLng) {
        List<ZoneLocationArea> areas = getAreas();
        if (areas == null)
            return false;

        // Check each area of the zone.
        for (ZoneLocationArea zoneLocationArea : areas) {
            // Tests only each area's outer ring, with edges as rhumb lines; holes are not
            // consulted here, whereas ParkingZoneArea.contains excludes them.
            if (zoneLocationArea.getPolylinePoints() != null && PolyUtil.containsLocation(latLng, zoneLocationArea.getPolylinePoints(), false)) {
                return true;
            }
        }

        return false;
    }

    // endregion


    // region .. internal ..

    private void createZoneBounds() {
        // A zone without polygons has no areas and therefore no bounds.
        if (mZoneBounds == null && getAreas() != null) {
            // Grows the bounds to cover every area's rectangle: the first area's box is taken
            // as-is, then each later area adds its two corners. For example, areas spanning
            // (48.10,16.30)-(48.20,16.40) and (48.15,16.35)-(48.25,16.45) give
            // (48.10,16.30)-(48.25,16.45). An area without rect_bounds reports a zero-size box at
            // (0,0), and that point is then included.
            for (ZoneLocationArea area : getAreas()) {
                if (mZoneBounds == null) {
                    mZoneBounds = area.getRectBounds();
                } else {
                    LatLngBounds areaBounds = area.getRectBounds();
                    mZoneBounds = mZoneBounds.including(areaBounds.northeast).including(areaBounds.southwest);
                }
            }
        }
    }


    //endregion


}
