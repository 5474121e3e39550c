/*
 * Maps the views of the parking detail bottom sheet layout onto typed, final fields, so callers
 * reach each one without doing their own lookups. There are two entry points. Callers either let
 * inflate build the tree from R.layout.fragment_bottomsheet_parking_detail, or hand an existing
 * tree to bind. Both paths end in bind, which resolves every required id in one pass and only then
 * calls the private constructor. If any id cannot be resolved, no instance is built and bind
 * throws, so a binding that exists has every field set, and no field is reassigned afterwards.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.poi.PoiDetailExpandableView;
import at.talvenex.smr.ui.shared.ContactView;
import at.talvenex.smr.ui.shared.PoiDetailInfoView;
import at.talvenex.smr.ui.shared.PoiDetailPartnerInfoView;
import at.talvenex.smr.ui.shared.PoiOpeningHoursView;
import at.talvenex.smr.ui.shared.ResultHeaderView;
import at.talvenex.smr.ui.shared.RouteButton;
import at.talvenex.smr.ui.shared.gallery.GalleryView;

/**
 * Implements ViewBinding so code that holds only the interface can still ask for the root view.
 * The root here is a NestedScrollView. The gallery separator is kept as a binding of its own
 * rather than as a plain view.
 */
public final class FragmentBottomsheetParkingDetailBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final PoiDetailInfoView uiAccessibilityInfo;

    @NonNull
    public final PoiDetailInfoView uiAutoCarInfo;

    @NonNull
    public final AppCompatButton uiCorrectDataButton;

    @NonNull
    public final AppCompatImageView uiDragHandle;

    @NonNull
    public final ContactView uiEmail;

    @NonNull
    public final PoiDetailInfoView uiFreeMinutesInfo;

    @NonNull
    public final GalleryView uiGallery;

    /**
     * Holds the binding built over the included separator view, not the view itself. bind creates
     * it only after the separator view has been found.
     */
    @NonNull
    public final ElementSharedSeparatorBinding uiGallerySeparator;

    @NonNull
    public final PoiDetailInfoView uiMaxHeight;

    @NonNull
    public final PoiDetailExpandableView uiNearbyStops;

    @NonNull
    public final PoiOpeningHoursView uiOpeningHours;

    @NonNull
    public final PoiDetailExpandableView uiParkingCapacityExpandable;

    @NonNull
    public final PoiDetailExpandableView uiParkingPriceExpandable;

    @NonNull
    public final PoiDetailPartnerInfoView uiPartnerView;

    @NonNull
    public final PoiDetailInfoView uiPaymentMethodsInfo;

    @NonNull
    public final ResultHeaderView uiResultHeader;

    @NonNull
    public final RouteButton uiRouteButton;

    @NonNull
    public final ConstraintLayout uiSearchResultDetails;

    @NonNull
    public final PoiDetailInfoView uiServices;

    @NonNull
    public final ContactView uiTelephone;

    @NonNull
    public final ContactView uiWebsite;

    /**
     * Private, so bind is the only way to create an instance, and the null checks there cover each
     * argument. The constructor only stores references and does no lookups of its own.
     */
    private FragmentBottomsheetParkingDetailBinding(@NonNull NestedScrollView rootView,
            @NonNull PoiDetailInfoView uiAccessibilityInfo, @NonNull PoiDetailInfoView uiAutoCarInfo,
            @NonNull AppCompatButton uiCorrectDataButton, @NonNull AppCompatImageView uiDragHandle,
            @NonNull ContactView uiEmail, @NonNull PoiDetailInfoView uiFreeMinutesInfo,
            @NonNull GalleryView uiGallery, @NonNull ElementSharedSeparatorBinding uiGallerySeparator,
            @NonNull PoiDetailInfoView uiMaxHeight, @NonNull PoiDetailExpandableView uiNearbyStops,
            @NonNull PoiOpeningHoursView uiOpeningHours,
            @NonNull PoiDetailExpandableView uiParkingCapacityExpandable,
            @NonNull PoiDetailExpandableView uiParkingPriceExpandable,
            @NonNull PoiDetailPartnerInfoView uiPartnerView,
            @NonNull PoiDetailInfoView uiPaymentMethodsInfo, @NonNull ResultHeaderView uiResultHeader,
            @NonNull RouteButton uiRouteButton, @NonNull ConstraintLayout uiSearchResultDetails,
            @NonNull PoiDetailInfoView uiServices, @NonNull ContactView uiTelephone,
            @NonNull ContactView uiWebsite) {
        this.rootView = rootView;
        this.uiAccessibilityInfo = uiAccessibilityInfo;
        this.uiAutoCarInfo = uiAutoCarInfo;
        this.uiCorrectDataButton = uiCorrectDataButton;
        this.uiDragHandle = uiDragHandle;
        this.uiEmail = uiEmail;
        this.uiFreeMinutesInfo = uiFreeMinutesInfo;
        this.uiGallery = uiGallery;
        this.uiGallerySeparator = uiGallerySeparator;
        this.uiMaxHeight = uiMaxHeight;
        this.uiNearbyStops = uiNearbyStops;
        this.uiOpeningHours = uiOpeningHours;
        this.uiParkingCapacityExpandable = uiParkingCapacityExpandable;
        this.uiParkingPriceExpandable = uiParkingPriceExpandable;
        this.uiPartnerView = uiPartnerView;
        this.uiPaymentMethodsInfo = uiPaymentMethodsInfo;
        this.uiResultHeader = uiResultHeader;
        this.uiRouteButton = uiRouteButton;
        this.uiSearchResultDetails = uiSearchResultDetails;
        this.uiServices = uiServices;
        this.uiTelephone = uiTelephone;
        this.uiWebsite = uiWebsite;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        // Returns the same tree the fields were resolved from, so attaching it shows exactly the
        // views the fields point at.
        return rootView;
    }

    @NonNull
    public static FragmentBottomsheetParkingDetailBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment. Without a parent, the inflater has no
        // container to build layout params for, so the root's layout attributes take effect only
        // once the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBottomsheetParkingDetailBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent so the inflater can create layout params that fit it, but always passes
        // false for attaching. That way inflate returns the layout's own root rather than the
        // parent, and any attach is done by hand below.
        View root = inflater.inflate(R.layout.fragment_bottomsheet_parking_detail, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the attach, so a missing view throws even when the tree has already been
        // added to parent.
        return bind(root);
    }

    @NonNull
    public static FragmentBottomsheetParkingDetailBinding bind(@NonNull View rootView) {
        // Any lookup that fails leaves the block with its id, which names the missing view.
        int id;
        // Ids are checked in the order below, which is alphabetical, and only the first missing
        // one is reported. For example, if both uiEmail and uiWebsite are absent, the error names
        // uiEmail.
        missingId: {
            id = R.id.uiAccessibilityInfo;
            // findChildViewById returns null when no view under rootView carries the id. The
            // result type is inferred from this declaration, so a view found under the id but of
            // another class fails with ClassCastException here instead of breaking out.
            PoiDetailInfoView uiAccessibilityInfo = ViewBindings.findChildViewById(rootView, id);
            if (uiAccessibilityInfo == null) {
                break missingId;
            }

            id = R.id.uiAutoCarInfo;
            PoiDetailInfoView uiAutoCarInfo = ViewBindings.findChildViewById(rootView, id);
            if (uiAutoCarInfo == null) {
                break missingId;
            }

            id = R.id.uiCorrectDataButton;
            AppCompatButton uiCorrectDataButton = ViewBindings.findChildViewById(rootView, id);
            if (uiCorrectDataButton == null) {
                break missingId;
            }

            id = R.id.uiDragHandle;
            AppCompatImageView uiDragHandle = ViewBindings.findChildViewById(rootView, id);
            if (uiDragHandle == null) {
                break missingId;
            }

            id = R.id.uiEmail;
            ContactView uiEmail = ViewBindings.findChildViewById(rootView, id);
            if (uiEmail == null) {
                break missingId;
            }

            id = R.id.uiFreeMinutesInfo;
            PoiDetailInfoView uiFreeMinutesInfo = ViewBindings.findChildViewById(rootView, id);
            if (uiFreeMinutesInfo == null) {
                break missingId;
            }

            id = R.id.uiGallery;
            GalleryView uiGallery = ViewBindings.findChildViewById(rootView, id);
            if (uiGallery == null) {
                break missingId;
            }

            id = R.id.uiGallerySeparator;
            // Looked up as a plain View because it is the root of an included layout; it gets its
            // own binding on the next step.
            View uiGallerySeparator = ViewBindings.findChildViewById(rootView, id);
            if (uiGallerySeparator == null) {
                break missingId;
            }
            // Runs only after the null check above, so the nested bind never receives null. Any
            // exception it raises leaves this method before the later lookups run.
            ElementSharedSeparatorBinding binduiGallerySeparator = ElementSharedSeparatorBinding.bind(uiGallerySeparator);

            id = R.id.uiMaxHeight;
            PoiDetailInfoView uiMaxHeight = ViewBindings.findChildViewById(rootView, id);
            if (uiMaxHeight == null) {
                break missingId;
            }

            id = R.id.uiNearbyStops;
            PoiDetailExpandableView uiNearbyStops = ViewBindings.findChildViewById(rootView, id);
            if (uiNearbyStops == null) {
                break missingId;
            }

            id = R.id.uiOpeningHours;
            PoiOpeningHoursView uiOpeningHours = ViewBindings.findChildViewById(rootView, id);
            if (uiOpeningHours == null) {
                break missingId;
            }

            id = R.id.uiParkingCapacityExpandable;
            PoiDetailExpandableView uiParkingCapacityExpandable = ViewBindings.findChildViewById(rootView, id);
            if (uiParkingCapacityExpandable == null) {
                break missingId;
            }

            id = R.id.uiParkingPriceExpandable;
            PoiDetailExpandableView uiParkingPriceExpandable = ViewBindings.findChildViewById(rootView, id);
            if (uiParkingPriceExpandable == null) {
                break missingId;
            }

            id = R.id.uiPartnerView;
            PoiDetailPartnerInfoView uiPartnerView = ViewBindings.findChildViewById(rootView, id);
            if (uiPartnerView == null) {
                break missingId;
            }

            id = R.id.uiPaymentMethodsInfo;
            PoiDetailInfoView uiPaymentMethodsInfo = ViewBindings.findChildViewById(rootView, id);
            if (uiPaymentMethodsInfo == null) {
                break missingId;
            }

            id = R.id.uiResultHeader;
            ResultHeaderView uiResultHeader = ViewBindings.findChildViewById(rootView, id);
            if (uiResultHeader == null) {
                break missingId;
            }

            id = R.id.uiRouteButton;
            RouteButton uiRouteButton = ViewBindings.findChildViewById(rootView, id);
            if (uiRouteButton == null) {
                break missingId;
            }

            id = R.id.uiSearchResultDetails;
            ConstraintLayout uiSearchResultDetails = ViewBindings.findChildViewById(rootView, id);
            if (uiSearchResultDetails == null) {
                break missingId;
            }

            id = R.id.uiServices;
            PoiDetailInfoView uiServices = ViewBindings.findChildViewById(rootView, id);
            if (uiServices == null) {
                break missingId;
            }

            id = R.id.uiTelephone;
            ContactView uiTelephone = ViewBindings.findChildViewById(rootView, id);
            if (uiTelephone == null) {
                break missingId;
            }

            id = R.id.uiWebsite;
            ContactView uiWebsite = ViewBindings.findChildViewById(rootView, id);
            if (uiWebsite == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The cast assumes the layout's root is a
            // NestedScrollView and throws ClassCastException otherwise.
            return new FragmentBottomsheetParkingDetailBinding((NestedScrollView) rootView,
                    uiAccessibilityInfo, uiAutoCarInfo, uiCorrectDataButton, uiDragHandle, uiEmail,
                    uiFreeMinutesInfo, uiGallery, binduiGallerySeparator, uiMaxHeight, uiNearbyStops,
                    uiOpeningHours, uiParkingCapacityExpandable, uiParkingPriceExpandable, uiPartnerView,
                    uiPaymentMethodsInfo, uiResultHeader, uiRouteButton, uiSearchResultDetails,
                    uiServices, uiTelephone, uiWebsite);
        }
        // getResourceName turns the numeric id into its package:type/entry form. For example, a
        // missing uiEmail is reported with a name ending in id/uiEmail rather than as a bare
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, so a caller can never receive a partly bound instance.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
