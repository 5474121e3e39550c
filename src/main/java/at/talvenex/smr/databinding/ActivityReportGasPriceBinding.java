/*
 * Gives the gas price report screen typed access to its toolbar, a title TextView and a
 * RecyclerView. Either inflate overload produces the view tree and passes it to bind. bind
 * verifies the three children in a fixed order and builds the instance only when all are present.
 * Otherwise it throws a NullPointerException naming the first child it could not find.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binding class for R.layout.activity_report_gas_price
 */
@SuppressWarnings("unused")
public final class ActivityReportGasPriceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final RecyclerView uiGasPriceRv;
    @NonNull
    public final TextView uiToolbarTitle;

    private ActivityReportGasPriceBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialToolbar toolbar,
                                          @NonNull RecyclerView uiGasPriceRv, @NonNull TextView uiToolbarTitle) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.uiGasPriceRv = uiGasPriceRv;
        this.uiToolbarTitle = uiToolbarTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReportGasPriceBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater cannot resolve the root's layout_ attributes against a
        // container, and the view is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReportGasPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the inflated root that bind needs
        // rather than the parent.
        View view = inflater.inflate(R.layout.activity_report_gas_price, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull
    public static ActivityReportGasPriceBinding bind(@NonNull View view) {
        int id;
        // id is set before each search, so a break leaves it on the child not found. With the
        // toolbar and list present but the title missing, id ends as R.id.uiToolbarTitle.
        missingId:
        {
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.uiGasPriceRv;
            RecyclerView uiGasPriceRv = ViewBindings.findChildViewById(view, id);
            if (uiGasPriceRv == null) {
                break missingId;
            }

            id = R.id.uiToolbarTitle;
            TextView uiToolbarTitle = ViewBindings.findChildViewById(view, id);
            if (uiToolbarTitle == null) {
                break missingId;
            }

            // Requires the layout's root to be a ConstraintLayout; otherwise the cast throws
            // ClassCastException instead of the missing-view error.
            return new ActivityReportGasPriceBinding((ConstraintLayout) view, toolbar, uiGasPriceRv, uiToolbarTitle);
        }
        // The numeric id is resolved to its package:type/entry name so the exception message
        // identifies the missing view.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
