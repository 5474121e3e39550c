/*
 * Gives typed access to the views of the location result bottom sheet. Besides header, gallery,
 * comment, contact and opening hours views, the layout carries a group of views whose ids start
 * with uiYourLocation: a button, holder, text, description, progress bar and separator. Both
 * inflate overloads build the tree and hand it to bind. bind resolves the ids in alphabetical
 * order and passes everything it found to the private constructor in a single call. Two included
 * separators, uiGallerySeparator and uiYourLocationSeparator, are each wrapped in a nested binding
 * rather than stored as views.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.shared.ContactView;
import at.talvenex.smr.ui.shared.ExpandableTextView;
import at.talvenex.smr.ui.shared.PoiOpeningHoursView;
import at.talvenex.smr.ui.shared.ResultHeaderView;
import at.talvenex.smr.ui.shared.RouteButton;
import at.talvenex.smr.ui.shared.gallery.GalleryView;

/**
 * Holds typed references to the views of fragment_bottomsheet_talvenex_location_result. Instances
 * come only from bind, which throws rather than build with a missing view, so every field is
 * non-null.
 */
public final class FragmentBottomsheetTalvenexLocationResultBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Typed as a plain LinearLayoutCompat container, so callers add or read its children
     * themselves rather than through a custom view.
     */
    @NonNull
    public final LinearLayoutCompat uiAdditionalServices;

    @NonNull
    public final ExpandableTextView uiComment;

    @NonNull
    public final LinearLayoutCompat uiContactItems;

    @NonNull
    public final AppCompatImageView uiDragHandle;

    @NonNull
    public final ContactView uiEmail;

    @NonNull
    public final GalleryView uiGallery;

    /**
     * Nested binding for the separator that bind resolves under uiGallerySeparator; the view
     * itself is not stored on this class.
     */
    @NonNull
    public final ElementSharedSeparatorBinding uiGallerySeparator;

    @NonNull
    public final PoiOpeningHoursView uiOpeningHours;

    @NonNull
    public final ResultHeaderView uiResultHeader;

    @NonNull
    public final RouteButton uiRouteButton;

    @NonNull
    public final ConstraintLayout uiSearchResultDetails;

    @NonNull
    public final ContactView uiTelephone;

    @NonNull
    public final ContactView uiWebsite;

    @NonNull
    public final ConstraintLayout uiYourLocationButton;

    @NonNull
    public final AppCompatTextView uiYourLocationDescription;

    @NonNull
    public final ConstraintLayout uiYourLocationHolder;

    @NonNull
    public final ProgressBar uiYourLocationProgress;

    /**
     * Second nested separator binding, built the same way as uiGallerySeparator but from the
     * uiYourLocationSeparator id.
     */
    @NonNull
    public final ElementSharedSeparatorBinding uiYourLocationSeparator;

    @NonNull
    public final AppCompatTextView uiYourLocationText;

    /**
     * Only bind calls this, after every argument has passed its null check. The constructor does
     * nothing but copy references, so reordering the parameters means updating the single call in
     * bind to match.
     */
    private FragmentBottomsheetTalvenexLocationResultBinding(@NonNull NestedScrollView rootView,
            @NonNull LinearLayoutCompat uiAdditionalServices, @NonNull ExpandableTextView uiComment,
            @NonNull LinearLayoutCompat uiContactItems, @NonNull AppCompatImageView uiDragHandle,
            @NonNull ContactView uiEmail, @NonNull GalleryView uiGallery,
            @NonNull ElementSharedSeparatorBinding uiGallerySeparator,
            @NonNull PoiOpeningHoursView uiOpeningHours, @NonNull ResultHeaderView uiResultHeader,
            @NonNull RouteButton uiRouteButton, @NonNull ConstraintLayout uiSearchResultDetails,
            @NonNull ContactView uiTelephone, @NonNull ContactView uiWebsite,
            @NonNull ConstraintLayout uiYourLocationButton,
            @NonNull AppCompatTextView uiYourLocationDescription,
            @NonNull ConstraintLayout uiYourLocationHolder, @NonNull ProgressBar uiYourLocationProgress,
            @NonNull ElementSharedSeparatorBinding uiYourLocationSeparator,
            @NonNull AppCompatTextView uiYourLocationText) {
        this.rootView = rootView;
        this.uiAdditionalServices = uiAdditionalServices;
        this.uiComment = uiComment;
        this.uiContactItems = uiContactItems;
        this.uiDragHandle = uiDragHandle;
        this.uiEmail = uiEmail;
        this.uiGallery = uiGallery;
        this.uiGallerySeparator = uiGallerySeparator;
        this.uiOpeningHours = uiOpeningHours;
        this.uiResultHeader = uiResultHeader;
        this.uiRouteButton = uiRouteButton;
        this.uiSearchResultDetails = uiSearchResultDetails;
        this.uiTelephone = uiTelephone;
        this.uiWebsite = uiWebsite;
        this.uiYourLocationButton = uiYourLocationButton;
        this.uiYourLocationDescription = uiYourLocationDescription;
        this.uiYourLocationHolder = uiYourLocationHolder;
        this.uiYourLocationProgress = uiYourLocationProgress;
        this.uiYourLocationSeparator = uiYourLocationSeparator;
        this.uiYourLocationText = uiYourLocationText;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        // Returns the tree the fields point into; detaching or replacing it does not refresh the
        // fields.
        return rootView;
    }

    @NonNull
    public static FragmentBottomsheetTalvenexLocationResultBinding inflate(
            @NonNull LayoutInflater inflater) {
        // No parent is given, so the inflater cannot create layout params for the root; the caller
        // supplies them when adding the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBottomsheetTalvenexLocationResultBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach. This keeps the return value the layout's own
        // root, which bind needs in order to search beneath it and cast it.
        View root = inflater.inflate(R.layout.fragment_bottomsheet_talvenex_location_result, parent, false);
        // A null parent together with attachToParent true reaches addView on null, so callers that
        // attach must pass a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBottomsheetTalvenexLocationResultBinding bind(@NonNull View rootView) {
        // Any lookup that fails leaves the block with its id, which names the missing view.
        int id;
        // The block exits at the first failed lookup with id still set to that view's id. For
        // example, if uiComment and uiYourLocationText are both missing, only uiComment is named,
        // because it is checked earlier.
        missingId: {
            id = R.id.uiAdditionalServices;
            // The result type is inferred from the declared variable. A view with this id but the
            // wrong class throws ClassCastException here, whereas no view at all yields null and
            // exits the block.
            LinearLayoutCompat uiAdditionalServices = ViewBindings.findChildViewById(rootView, id);
            if (uiAdditionalServices == null) {
                break missingId;
            }

            id = R.id.uiComment;
            ExpandableTextView uiComment = ViewBindings.findChildViewById(rootView, id);
            if (uiComment == null) {
                break missingId;
            }

            id = R.id.uiContactItems;
            LinearLayoutCompat uiContactItems = ViewBindings.findChildViewById(rootView, id);
            if (uiContactItems == null) {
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

            id = R.id.uiGallery;
            GalleryView uiGallery = ViewBindings.findChildViewById(rootView, id);
            if (uiGallery == null) {
                break missingId;
            }

            id = R.id.uiGallerySeparator;
            // Found as a plain View, since only the root of the included layout carries this id;
            // the nested binding is created from it just below.
            View uiGallerySeparator = ViewBindings.findChildViewById(rootView, id);
            if (uiGallerySeparator == null) {
                break missingId;
            }
            ElementSharedSeparatorBinding binduiGallerySeparator = ElementSharedSeparatorBinding.bind(uiGallerySeparator);

            id = R.id.uiOpeningHours;
            PoiOpeningHoursView uiOpeningHours = ViewBindings.findChildViewById(rootView, id);
            if (uiOpeningHours == null) {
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

            id = R.id.uiYourLocationButton;
            ConstraintLayout uiYourLocationButton = ViewBindings.findChildViewById(rootView, id);
            if (uiYourLocationButton == null) {
                break missingId;
            }

            id = R.id.uiYourLocationDescription;
            AppCompatTextView uiYourLocationDescription = ViewBindings.findChildViewById(rootView, id);
            if (uiYourLocationDescription == null) {
                break missingId;
            }

            id = R.id.uiYourLocationHolder;
            ConstraintLayout uiYourLocationHolder = ViewBindings.findChildViewById(rootView, id);
            if (uiYourLocationHolder == null) {
                break missingId;
            }

            id = R.id.uiYourLocationProgress;
            ProgressBar uiYourLocationProgress = ViewBindings.findChildViewById(rootView, id);
            if (uiYourLocationProgress == null) {
                break missingId;
            }

            id = R.id.uiYourLocationSeparator;
            View uiYourLocationSeparator = ViewBindings.findChildViewById(rootView, id);
            if (uiYourLocationSeparator == null) {
                break missingId;
            }
            // Built only once the null check has passed. If the nested bind throws, the later
            // uiYourLocationText lookup never runs and the exception passes straight to the
            // caller.
            ElementSharedSeparatorBinding binduiYourLocationSeparator = ElementSharedSeparatorBinding.bind(uiYourLocationSeparator);

            id = R.id.uiYourLocationText;
            AppCompatTextView uiYourLocationText = ViewBindings.findChildViewById(rootView, id);
            if (uiYourLocationText == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded. The cast requires the layout root to be a
            // NestedScrollView; any other root type throws ClassCastException even though every
            // child was found.
            return new FragmentBottomsheetTalvenexLocationResultBinding((NestedScrollView) rootView,
                    uiAdditionalServices, uiComment, uiContactItems, uiDragHandle, uiEmail, uiGallery,
                    binduiGallerySeparator, uiOpeningHours, uiResultHeader, uiRouteButton, uiSearchResultDetails,
                    uiTelephone, uiWebsite, uiYourLocationButton, uiYourLocationDescription,
                    uiYourLocationHolder, uiYourLocationProgress, binduiYourLocationSeparator,
                    uiYourLocationText);
        }
        // Resolves the numeric id to its package:type/entry name. For example, a missing progress
        // bar is reported with a name ending in id/uiYourLocationProgress.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning null, so the non-null annotations on the fields and on bind
        // hold for every instance that is handed out.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
