/*
 * Binds the fuel-price reporting screen, which has a toolbar, a RecyclerView of fuel types, and a
 * confirm button built from a ConstraintLayout plus a separate text view. inflate builds
 * activity_select_report_gas_price and delegates to bind. bind looks up the four views in the
 * order toolbar, uiButton, uiConfirmButtonText, uiFuelTypesRecycler and stops at the first one
 * that is absent. On success it goes through the private constructor; on failure it throws with
 * the resource name of that id.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

import com.google.android.material.appbar.MaterialToolbar;

public final class ActivitySelectReportGasPriceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * The button area is a ConstraintLayout, not a Button, so it has no text of its own; its label
     * lives in the separate uiConfirmButtonText field.
     */
    @NonNull
    public final ConstraintLayout uiButton;

    @NonNull
    public final AppCompatTextView uiConfirmButtonText;

    @NonNull
    public final RecyclerView uiFuelTypesRecycler;

    /**
     * Private, so all four references are already known to be non-null when stored.
     */
    private ActivitySelectReportGasPriceBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialToolbar toolbar, @NonNull ConstraintLayout uiButton,
            @NonNull AppCompatTextView uiConfirmButtonText,
            @NonNull RecyclerView uiFuelTypesRecycler) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.uiButton = uiButton;
        this.uiConfirmButtonText = uiConfirmButtonText;
        this.uiFuelTypesRecycler = uiFuelTypesRecycler;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySelectReportGasPriceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, leaving the caller to add getRoot to a
        // hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectReportGasPriceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only supplies layout params; attaching is done manually so that
        // bind receives the inflated root.
        View root = inflater.inflate(R.layout.activity_select_report_gas_price, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectReportGasPriceBinding bind(@NonNull View rootView) {
        int id;
        // If uiButton and uiFuelTypesRecycler are both missing, the break happens at uiButton, so
        // only that id is reported.
        missingId: {
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.uiButton;
            ConstraintLayout uiButton = ViewBindings.findChildViewById(rootView, id);
            if (uiButton == null) {
                break missingId;
            }

            id = R.id.uiConfirmButtonText;
            AppCompatTextView uiConfirmButtonText = ViewBindings.findChildViewById(rootView, id);
            if (uiConfirmButtonText == null) {
                break missingId;
            }

            id = R.id.uiFuelTypesRecycler;
            RecyclerView uiFuelTypesRecycler = ViewBindings.findChildViewById(rootView, id);
            if (uiFuelTypesRecycler == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root; any other root type throws
            // ClassCastException.
            return new ActivitySelectReportGasPriceBinding((ConstraintLayout) rootView, toolbar,
                    uiButton, uiConfirmButtonText, uiFuelTypesRecycler);
        }
        // With uiFuelTypesRecycler absent, the message reads "Missing required view with ID:
        // at.talvenex.smr:id/uiFuelTypesRecycler".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
