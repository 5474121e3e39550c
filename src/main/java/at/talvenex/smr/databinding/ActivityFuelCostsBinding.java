/*
 * Gives the fuel cost screen typed access to its toolbar, title and reset button, and to two input
 * rows: consumption and price per liter. Each row is a ConstraintLayout holding a label and a
 * NumberEditText. The inflate overloads build the view tree and hand it to bind. bind resolves all
 * nine children and calls the private constructor only when every one was found. Callers then read
 * the public final fields and use getRoot as the screen's content.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.shared.NumberEditText;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binding class for R.layout.activity_fuel_costs
 */
@SuppressWarnings("unused")
public final class ActivityFuelCostsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final NumberEditText uiConsumptionInput;
    @NonNull
    public final AppCompatTextView uiConsumptionLabel;
    @NonNull
    public final ConstraintLayout uiConsumptionLayout;
    @NonNull
    public final AppCompatTextView uiFuelCostsTitle;
    @NonNull
    public final NumberEditText uiPricePerLiterInput;
    @NonNull
    public final AppCompatTextView uiPricePerLiterLabel;
    @NonNull
    public final ConstraintLayout uiPricePerLiterLayout;
    @NonNull
    public final AppCompatButton uiResetButton;

    private ActivityFuelCostsBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialToolbar toolbar,
                                     @NonNull NumberEditText uiConsumptionInput,
                                     @NonNull AppCompatTextView uiConsumptionLabel,
                                     @NonNull ConstraintLayout uiConsumptionLayout,
                                     @NonNull AppCompatTextView uiFuelCostsTitle,
                                     @NonNull NumberEditText uiPricePerLiterInput,
                                     @NonNull AppCompatTextView uiPricePerLiterLabel,
                                     @NonNull ConstraintLayout uiPricePerLiterLayout,
                                     @NonNull AppCompatButton uiResetButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.uiConsumptionInput = uiConsumptionInput;
        this.uiConsumptionLabel = uiConsumptionLabel;
        this.uiConsumptionLayout = uiConsumptionLayout;
        this.uiFuelCostsTitle = uiFuelCostsTitle;
        this.uiPricePerLiterInput = uiPricePerLiterInput;
        this.uiPricePerLiterLabel = uiPricePerLiterLabel;
        this.uiPricePerLiterLayout = uiPricePerLiterLayout;
        this.uiResetButton = uiResetButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view that was passed to bind, already cast, so callers need no cast of
        // their own.
        return rootView;
    }

    @NonNull
    public static ActivityFuelCostsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFuelCostsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left off here so that inflate returns the inflated root itself. With
        // attachment on, LayoutInflater would return the parent instead, and bind would search the
        // wrong view.
        View view = inflater.inflate(R.layout.activity_fuel_costs, parent, false);
        // Callers passing true must also pass a non-null parent, since it is dereferenced without
        // a check.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull
    public static ActivityFuelCostsBinding bind(@NonNull View view) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error code below. At that
        // point, id still holds the id being searched for.
        missingId:
        {
            // Lookups run in this fixed order and stop at the first miss. When several children
            // are absent, only the earliest one in this sequence is named in the exception.
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.uiConsumptionInput;
            NumberEditText uiConsumptionInput = ViewBindings.findChildViewById(view, id);
            if (uiConsumptionInput == null) {
                break missingId;
            }

            id = R.id.uiConsumptionLabel;
            AppCompatTextView uiConsumptionLabel = ViewBindings.findChildViewById(view, id);
            if (uiConsumptionLabel == null) {
                break missingId;
            }

            id = R.id.uiConsumptionLayout;
            ConstraintLayout uiConsumptionLayout = ViewBindings.findChildViewById(view, id);
            if (uiConsumptionLayout == null) {
                break missingId;
            }

            id = R.id.uiFuelCostsTitle;
            AppCompatTextView uiFuelCostsTitle = ViewBindings.findChildViewById(view, id);
            if (uiFuelCostsTitle == null) {
                break missingId;
            }

            id = R.id.uiPricePerLiterInput;
            NumberEditText uiPricePerLiterInput = ViewBindings.findChildViewById(view, id);
            if (uiPricePerLiterInput == null) {
                break missingId;
            }

            id = R.id.uiPricePerLiterLabel;
            AppCompatTextView uiPricePerLiterLabel = ViewBindings.findChildViewById(view, id);
            if (uiPricePerLiterLabel == null) {
                break missingId;
            }

            id = R.id.uiPricePerLiterLayout;
            ConstraintLayout uiPricePerLiterLayout = ViewBindings.findChildViewById(view, id);
            if (uiPricePerLiterLayout == null) {
                break missingId;
            }

            id = R.id.uiResetButton;
            AppCompatButton uiResetButton = ViewBindings.findChildViewById(view, id);
            if (uiResetButton == null) {
                break missingId;
            }

            // The cast assumes the layout's root element is a ConstraintLayout. Any other root
            // type fails here with ClassCastException rather than with the missing-view error
            // below.
            return new ActivityFuelCostsBinding((ConstraintLayout) view, toolbar, uiConsumptionInput,
                    uiConsumptionLabel, uiConsumptionLayout, uiFuelCostsTitle, uiPricePerLiterInput,
                    uiPricePerLiterLabel, uiPricePerLiterLayout, uiResetButton);
        }
        // getResourceName maps the id to a package:type/entry name for the message. The failure is
        // reported as a NullPointerException, not a custom exception type.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
