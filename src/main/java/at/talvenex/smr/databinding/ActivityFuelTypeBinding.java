/*
 * Binds the fuel type screen, a toolbar and a RecyclerView, to typed fields. Inflation always goes
 * through bind. bind requires both children, throws if either is absent, and otherwise stores them
 * with the root for as long as the view tree is used.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binding class for R.layout.activity_fuel_type
 */
@SuppressWarnings("unused")
public final class ActivityFuelTypeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final RecyclerView uiFuelTypesRecycler;

    private ActivityFuelTypeBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialToolbar toolbar,
                                    @NonNull RecyclerView uiFuelTypesRecycler) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.uiFuelTypesRecycler = uiFuelTypesRecycler;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFuelTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFuelTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachment off makes LayoutInflater return the new root instead of the
        // parent, which bind needs. Manual addView then honours attachToParent, which requires
        // parent to be non-null when true.
        View view = inflater.inflate(R.layout.activity_fuel_type, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull
    public static ActivityFuelTypeBinding bind(@NonNull View view) {
        int id;
        // id is overwritten before each search, so a break leaves it on the missing child. If the
        // toolbar exists but the recycler does not, the message names R.id.uiFuelTypesRecycler.
        missingId:
        {
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.uiFuelTypesRecycler;
            RecyclerView uiFuelTypesRecycler = ViewBindings.findChildViewById(view, id);
            if (uiFuelTypesRecycler == null) {
                break missingId;
            }

            // The inflated root must be a ConstraintLayout; otherwise this cast throws
            // ClassCastException.
            return new ActivityFuelTypeBinding((ConstraintLayout) view, toolbar, uiFuelTypesRecycler);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
