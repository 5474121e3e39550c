/*
 * Turns module exceptions into ones meant for users, keeping the error type and replacing the
 * message. Internal errors always get the generic localized error text, and other types get the
 * cause's localized message, or the generic text when there is no cause or that message is null.
 */
package at.talvenex.subapptraffic.alarm;

import android.content.Context;

import at.talvenex.subapptraffic.R;
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesErrorHandler;
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesException;

public class TrafficInformationServicesErrorHandlerImpl implements TrafficInformationServicesErrorHandler {

    private Context applicationContext;

    public TrafficInformationServicesErrorHandlerImpl(Context context) {
        this.applicationContext = context;
    }

    @Override
    public TrafficInformationServicesException handleException(TrafficInformationServicesException exception) {

        TrafficInformationServicesException clientException = null;

        // The error type is dereferenced directly, so a null type throws NullPointerException.
        // Example: a non-internal exception whose cause has the localized message "timeout" yields
        // a new exception with the same type and the message "timeout".
        if (exception.getErrorType().equals("ERROR_TYPE_INTERNAL")) {
            String defaultMessage = applicationContext.getResources().getString(R.string.traffic_alert__general_error);
            clientException = new TrafficInformationServicesException(exception.getErrorType(), defaultMessage);
        } else {
            String detailMessage = exception.getCause() != null && exception.getCause().getLocalizedMessage()!= null ? exception.getCause().getLocalizedMessage() : applicationContext.getResources().getString(R.string.traffic_alert__general_error);
            clientException = new TrafficInformationServicesException(exception.getErrorType(), detailMessage);
        }

        return clientException;
    }
}
