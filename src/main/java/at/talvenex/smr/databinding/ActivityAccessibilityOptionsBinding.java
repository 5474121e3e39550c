/*
 * Gives the accessibility options screen typed access to its toolbar, title text and RecyclerView,
 * so callers skip repeated id lookups. Both inflate overloads inflate the layout and pass the
 * result to bind. bind checks each required child and only then builds the instance. Its fields
 * and root never change afterwards, so one instance stays valid for as long as that view tree is
 * used.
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
 * Binding class for R.layout.activity_accessibility_options
 */
@SuppressWarnings("unused")
public final class ActivityAccessibilityOptionsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final RecyclerView uiSelectionItemsRv;
    @NonNull
    public final TextView uiToolbarTitle;

    private ActivityAccessibilityOptionsBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialToolbar toolbar,
                                                @NonNull RecyclerView uiSelectionItemsRv, @NonNull TextView uiToolbarTitle) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.uiSelectionItemsRv = uiSelectionItemsRv;
        this.uiToolbarTitle = uiToolbarTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAccessibilityOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccessibilityOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the inflated root rather than
        // the parent. The parent only lends layout parameters; attaching is done on the next line.
        View view = inflater.inflate(R.layout.activity_accessibility_options, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull
    public static ActivityAccessibilityOptionsBinding bind(@NonNull View view) {
        int id;
        // Each step stores its id before searching, so breaking out leaves id on the first child
        // not found. For example, with the toolbar present but the list absent, id ends as
        // R.id.uiSelectionItemsRv.
        missingId:
        {
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.uiSelectionItemsRv;
            RecyclerView uiSelectionItemsRv = ViewBindings.findChildViewById(view, id);
            if (uiSelectionItemsRv == null) {
                break missingId;
            }

            id = R.id.uiToolbarTitle;
            TextView uiToolbarTitle = ViewBindings.findChildViewById(view, id);
            if (uiToolbarTitle == null) {
                break missingId;
            }

            return new ActivityAccessibilityOptionsBinding((ConstraintLayout) view, toolbar, uiSelectionItemsRv,
                    uiToolbarTitle);
        }
        // getResourceName turns the numeric id into a package:type/entry string, so the exception
        // names the missing view in readable form.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
