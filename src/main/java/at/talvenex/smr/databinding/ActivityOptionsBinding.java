/*
 * Gives the options screen typed access to its toolbar, a TabLayout and a ViewPager2. The inflate
 * overloads inflate the layout and pass it to bind. bind searches for the three children in a
 * fixed order and constructs the binding only if all are present. Once built, the instance holds
 * the same references for its whole life.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import at.talvenex.smr.R;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding class for R.layout.activity_options
 */
@SuppressWarnings("unused")
public final class ActivityOptionsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final ViewPager2 uiOptionsPager;
    @NonNull
    public final TabLayout uiOptionsTab;

    private ActivityOptionsBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialToolbar toolbar,
                                   @NonNull ViewPager2 uiOptionsPager, @NonNull TabLayout uiOptionsTab) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.uiOptionsPager = uiOptionsPager;
        this.uiOptionsTab = uiOptionsTab;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is always off in this call, so the returned view is the inflated root, not
        // the parent. The parent only supplies layout parameters.
        View view = inflater.inflate(R.layout.activity_options, parent, false);
        // Attaching happens here instead, which needs a non-null parent whenever attachToParent is
        // true.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull
    public static ActivityOptionsBinding bind(@NonNull View view) {
        int id;
        // Each id is stored before its lookup, so leaving this block early keeps the first missing
        // id. For example, if the pager is found but the tabs are not, id ends as
        // R.id.uiOptionsTab.
        missingId:
        {
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.uiOptionsPager;
            ViewPager2 uiOptionsPager = ViewBindings.findChildViewById(view, id);
            if (uiOptionsPager == null) {
                break missingId;
            }

            id = R.id.uiOptionsTab;
            TabLayout uiOptionsTab = ViewBindings.findChildViewById(view, id);
            if (uiOptionsTab == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout; a layout with another root type would throw
            // ClassCastException here.
            return new ActivityOptionsBinding((ConstraintLayout) view, toolbar, uiOptionsPager, uiOptionsTab);
        }
        // getResourceName turns the id into a package:type/entry string, so the error names the
        // missing view readably.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
