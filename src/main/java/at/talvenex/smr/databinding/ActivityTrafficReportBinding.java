/*
 * Binds the traffic-report screen, whose only bound child is a FrameLayout with id
 * traffic_report_frame_placeholder under a ConstraintLayout root. inflate builds
 * activity_traffic_report, and bind finds that one FrameLayout by id. bind returns a wrapper, or
 * throws with the id's resource name when the view is absent.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ActivityTrafficReportBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout trafficReportFramePlaceholder;

    /**
     * Private; bind is the only path that sets both fields.
     */
    private ActivityTrafficReportBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout trafficReportFramePlaceholder) {
        this.rootView = rootView;
        this.trafficReportFramePlaceholder = trafficReportFramePlaceholder;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTrafficReportBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTrafficReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params here; attaching is done separately
        // so that bind receives the inflated root.
        View root = inflater.inflate(R.layout.activity_traffic_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTrafficReportBinding bind(@NonNull View rootView) {
        int id;
        // Only one view is looked up, so the block has a single break and a failing bind can
        // produce only one message.
        missingId: {
            // The id is snake_case while the field is camelCase. Error messages use the id form,
            // e.g. "at.talvenex.smr:id/traffic_report_frame_placeholder".
            id = R.id.traffic_report_frame_placeholder;
            FrameLayout trafficReportFramePlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (trafficReportFramePlaceholder == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new ActivityTrafficReportBinding((ConstraintLayout) rootView,
                    trafficReportFramePlaceholder);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
