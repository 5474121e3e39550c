/*
 * Shows the details of a submitted assistance request: callback phone number, vehicle, fault name
 * and description, and a location note, stacked vertically. The constructors inflate the layout
 * into this view and bind its children through onFinishInflate. setSubmittedRequest then hides
 * every row and shows only those whose data is present.
 */
package at.talvenex.livestatusfeature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.baseassistance.backend.models.live_status.AssistanceLiveStatusGsonResponse;
import at.talvenex.livestatusfeature.R;

import com.zalroto.common.utils.Strings;

public class LiveStatusIncidentCreatedContentView extends LinearLayout {


    private RelativeLayout vPhoneContainer;
    private TextView vPhoneTextView;
    private RelativeLayout vVehicleContainer;
    private TextView vVehicleTextView;
    private RelativeLayout vCauseContainer;
    private TextView vCauseTextView;
    private TextView vFaultDescriptonTextView;
    private TextView vLocationDescriptionView;

    public LiveStatusIncidentCreatedContentView(Context context) {
        super(context);
        init();
    }

    public LiveStatusIncidentCreatedContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveStatusIncidentCreatedContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // onFinishInflate is called directly so that the child references exist before
        // setSubmittedRequest runs.
        LayoutInflater.from(getContext()).inflate(R.layout.assistance__live_status_message_incident_created_content_view, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vPhoneContainer = ((RelativeLayout) findViewById(R.id.phone_container));
        vPhoneTextView = ((TextView) findViewById(R.id.phone_textview));
        vVehicleContainer = ((RelativeLayout) findViewById(R.id.vehicle_container));
        vVehicleTextView = ((TextView) findViewById(R.id.vehicle_textview));
        vCauseContainer = ((RelativeLayout) findViewById(R.id.cause_container));
        vCauseTextView = ((TextView) findViewById(R.id.cause_textview));
        vFaultDescriptonTextView = ((TextView) findViewById(R.id.fault_description_textview));
        vLocationDescriptionView = ((TextView) findViewById(R.id.location_description_textview));
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * pSubmittedRequest must be non-null, because its fields are read without a check.
     */
    public void setSubmittedRequest(AssistanceLiveStatusGsonResponse.AssistanceLiveStatus.SubmittedRequest pSubmittedRequest) {
        // Every row starts hidden, so using this view for another request leaves no row from the
        // previous request visible.
        vPhoneContainer.setVisibility(GONE);
        vCauseContainer.setVisibility(GONE);
        vVehicleContainer.setVisibility(GONE);
        vFaultDescriptonTextView.setVisibility(GONE);
        vLocationDescriptionView.setVisibility(GONE);

        // The phone row needs both a contact and a callback number.
        if (pSubmittedRequest.contact != null && pSubmittedRequest.contact.callbackNumber != null) {
            vPhoneContainer.setVisibility(VISIBLE);
            vPhoneTextView.setText(pSubmittedRequest.contact.callbackNumber);
        }

        if (pSubmittedRequest.vehicle != null) {
            // Example: brand VW, type Golf and plate W-1 give "VW Golf", a line break, then "W-1".
            // With no brand the text starts with a space, as in " Golf".
            StringBuilder vehicle = new StringBuilder();
            if (pSubmittedRequest.vehicle.brand != null) {
                vehicle.append(pSubmittedRequest.vehicle.brand);
            }
            if (pSubmittedRequest.vehicle.type != null) {
                vehicle.append(" ").append(pSubmittedRequest.vehicle.type);
            }
            if (pSubmittedRequest.vehicle.numberplate != null) {
                vehicle.append("\n").append(pSubmittedRequest.vehicle.numberplate);
            }
            // Shown whenever a vehicle object exists, even if all three parts are null and the
            // text is empty.
            vVehicleContainer.setVisibility(VISIBLE);
            vVehicleTextView.setText(vehicle.toString());
        }

        if (pSubmittedRequest.fault != null) {
            // The cause row is shown for any fault. A null or empty fault name leaves its text
            // blank rather than hiding the row.
            vCauseContainer.setVisibility(VISIBLE);
            if (Strings.isNeitherNullNorEmpty(pSubmittedRequest.fault.faultName)) {
                vCauseTextView.setText(pSubmittedRequest.fault.faultName);
            } else {
                vCauseTextView.setText(null);
            }
            // The description only needs non-null text, so an empty string still makes it visible.
            if (pSubmittedRequest.fault.faultText != null) {
                vFaultDescriptonTextView.setVisibility(VISIBLE);
                vFaultDescriptonTextView.setText(pSubmittedRequest.fault.faultText);
            }
        }
        // Unlike the description, the location note is shown only when it is non-empty.
        if (pSubmittedRequest.infoLocation != null && Strings.isNeitherNullNorEmpty(pSubmittedRequest.infoLocation.infoLocation)) {
            vLocationDescriptionView.setVisibility(VISIBLE);
            vLocationDescriptionView.setText(pSubmittedRequest.infoLocation.infoLocation);
        }
    }
}
