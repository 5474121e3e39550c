package dashboard.widget.fuel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import at.talvenex.dashboard.R;

import dashboard.widget.base.footerview.DashboardWidgetBaseFooterView;

/**
 * Footer that adds two logo areas below the base footer content. Clicks on either logo go to a
 * single FooterViewLogoClickListener.
 */
public class DashboardWidgetFuelFooterView extends DashboardWidgetBaseFooterView {
    private final RelativeLayout eControlLogoContainer;
    private final RelativeLayout ministryLogoContainer;
    private FooterViewLogoClickListener footerViewLogoClickListener;

    public DashboardWidgetFuelFooterView(Context context) {
        super(context);

        // Inflate logo view
        View logoView = LayoutInflater.from(getContext()).inflate(R.layout.dashboard__widget_fuel_logo_view, null, false);
        // The logo view is inflated without a parent, so its root layout attributes are dropped.
        // It is attached only when added to the base container.
        eControlLogoContainer = (RelativeLayout) logoView.findViewById(R.id.dashboard__widget_fuel_e_control_logo_container);
        ministryLogoContainer = (RelativeLayout) logoView.findViewById(R.id.dashboard__widget_fuel_ministry_logo_container);

        //Setup listeners
        setupLeftLogoClickListener();
        setupRightLogoClickListener();

        // Appended after the children the base footer already placed in the container.
        getContainerView().addView(logoView);
    }

    private void setupLeftLogoClickListener() {
        eControlLogoContainer.setOnClickListener(view -> {
            // The listener is read at click time, so it can be set after construction.
            footerViewLogoClickListener.onClickEControlLogo();
        });
    }

    private void setupRightLogoClickListener() {
        ministryLogoContainer.setOnClickListener(view -> {
            footerViewLogoClickListener.onClickMinistryLogo();
        });
    }

    public void setFooterViewLogoClickListener(FooterViewLogoClickListener listener) {
        footerViewLogoClickListener = listener;
    }

    /**
     * Package-private, so only classes in this package can implement or reference it.
     */
    interface FooterViewLogoClickListener {
        /**
         * Callback that is called when the eControl logo image view gets clicked on the footer view of the
         * fuel widget
         */
        void onClickEControlLogo();

        /**
         * Callback that is called when the ministry logo image view gets clicked on the footer view of the
         * fuel widget
         */
        void onClickMinistryLogo();
    }
}
