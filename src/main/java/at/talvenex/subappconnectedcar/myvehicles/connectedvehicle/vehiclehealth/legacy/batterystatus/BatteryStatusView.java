/*
 * Shows one battery image and description text for a component's health state. Each constructor
 * inflates the battery layout into this FrameLayout and then looks up the icon and text views. A
 * null component or the state "unknown" shows the unknown image and text. The states "ok",
 * "warning" and "error" each pick their own image and localized string.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.batterystatus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.vehiclecomponent.VehicleHealthComponent;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;

public class BatteryStatusView extends FrameLayout {

    private TextView vTextViewText;
    private ImageView vImageViewIcon;


    public BatteryStatusView(Context context) {
        super(context);
        init();
    }

    public BatteryStatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public BatteryStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BatteryStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__batterystatus_layout, this, true);
        // Called by hand so the icon and text fields are looked up right after inflation, before
        // any update call uses them.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These ids must exist in the inflated layout, or the fields stay null and the update
        // methods fail.
        vImageViewIcon = (ImageView) findViewById(R.id.imageview_image_title_icon);
        vTextViewText = (TextView) findViewById(R.id.imageview_image_title_text);
    }

    /**
     * Expects the child views to be bound, which init does in every constructor.
     */
    public void updateViewAccordingToModel(VehicleHealthComponent component) {

        if (component == null) {//no component so no battery data - so unknown state for battery

            vImageViewIcon.setImageResource(R.drawable.battery_unkown_detail);
            vTextViewText.setText(LanguageHelper.getInstance().getString(R.string.cc_health_battery_description_state_unknown));

        } else {
            updateViewWithVehicleState(component.getState());
        }
    }

    /**
     * state must be non-null, since a switch on a null String throws NullPointerException; a value
     * matching none of the four cases leaves the icon and text as they were, and matching is
     * case-sensitive, so "OK" changes nothing.
     */
    public void updateViewWithVehicleState(String state) {

        switch (state) {
            case "ok":

                vImageViewIcon.setImageResource(R.drawable.battery_good_small);
                vTextViewText.setText(LanguageHelper.getInstance().getString(R.string.cc_health_battery_description_state_ok));

                break;

            case "warning":

                vImageViewIcon.setImageResource(R.drawable.battery_middle);
                vTextViewText.setText(LanguageHelper.getInstance().getString(R.string.cc_health_battery_description_state_warning));

                break;

            case "error":

                vImageViewIcon.setImageResource(R.drawable.battery_bad);
                vTextViewText.setText(LanguageHelper.getInstance().getString(R.string.cc_health_battery_description_state_error));

                break;

            case "unknown":

                vImageViewIcon.setImageResource(R.drawable.battery_unkown_detail);
                vTextViewText.setText(LanguageHelper.getInstance().getString(R.string.cc_health_battery_description_state_unknown));

                break;
        }
    }
}
