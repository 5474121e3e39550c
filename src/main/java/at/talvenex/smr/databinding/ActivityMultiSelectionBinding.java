/*
 * Binds the multi-selection screen's toolbar and RecyclerView to typed, non-null fields. The
 * inflate overloads inflate the layout and delegate to bind. bind verifies both children before
 * building the instance and throws a NullPointerException naming the first one it cannot find.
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
 * Binding class for R.layout.activity_multi_selection
 */
@SuppressWarnings("unused")
public final class ActivityMultiSelectionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final RecyclerView uiSelectionItemsRv;

    private ActivityMultiSelectionBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialToolbar toolbar,
                                          @NonNull RecyclerView uiSelectionItemsRv) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.uiSelectionItemsRv = uiSelectionItemsRv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMultiSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root's layout_ attributes cannot be resolved against a
        // container, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMultiSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_multi_selection, parent, false);
        // addView is called on parent without a null check, so attachToParent may be true only
        // with a real parent.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull
    public static ActivityMultiSelectionBinding bind(@NonNull View view) {
        int id;
        // Breaking out of this block skips the successful return. The id assigned last is then the
        // child that was not found, and the code below reports it.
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

            return new ActivityMultiSelectionBinding((ConstraintLayout) view, toolbar, uiSelectionItemsRv);
        }
        // The id is converted to its package:type/entry resource name so the exception message
        // reads as a view name rather than a number.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
