/*
 * Builds a closable alert whose message starts with a fixed hint. When the zone identifier stored
 * in the fragment arguments resolves through ParkingEngine, the zone name follows, then one
 * paragraph for each operator flagged as Handyparken. newInstance is the only place that writes
 * the identifier, so a fragment created any other way shows just the hint.
 */
package at.talvenex.subappparking.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.List;

import at.talvenex.subappparking.R;
import at.talvenex.subappparking.backend.engines.ParkingEngine;
import at.talvenex.subappparking.backend.engines.parkingzone.ParkingZone;
import at.talvenex.subappparking.backend.engines.parkingzone.ParkingZonesGsonResponse;

/**
 * Booking a parking ticket in a short-term parking zone: names the zone and the mobile-parking
 * operators that are the club's partners there (Handyparken), with their comments. The zone is
 * looked up by its identifier in the ParkingEngine; an unknown zone shows the plain hint. The
 * dialog closes through its button.
 */
public class BookParkingTicketDialogFragment extends DialogFragment {

    /**
     * Bundle key for the zone identifier. Arguments are kept by the fragment framework when it
     * recreates the dialog, so the lookup still works after recreation.
     */
    private static final String ARG_PARKING_ZONE_ID = "ARG_PARKING_ZONE_ID";

    /**
     * The fragment framework needs a public no-argument constructor to recreate the dialog, so
     * state must travel in the arguments and not in constructor parameters.
     */
    public BookParkingTicketDialogFragment() {
    }

    public static BookParkingTicketDialogFragment newInstance(String parkingZoneId) {
        BookParkingTicketDialogFragment fragment = new BookParkingTicketDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARKING_ZONE_ID, parkingZoneId);
        fragment.setArguments(args);
        return fragment;
    }

    public String getParkingZoneId() {
        // Returns null both when no arguments were set and when the bundle lacks the key.
        // buildMessage treats either case as an unknown zone.
        return getArguments() != null ? getArguments().getString(ARG_PARKING_ZONE_ID) : null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme);
        builder.setTitle(R.string.parking__book_ticket_dialog_title);
        builder.setMessage(buildMessage());
        // A null listener is enough here because the alert dialog dismisses itself when any of its
        // buttons is pressed.
        builder.setPositiveButton(R.string.parking__book_ticket_dialog_close_button, null);
        return builder.create();
    }

    private String buildMessage() {
        StringBuilder message = new StringBuilder(getString(R.string.parking__book_ticket_dialog_message));
        String zoneId = getParkingZoneId();
        // A null identifier skips the engine lookup altogether.
        ParkingZone zone = zoneId != null ? ParkingEngine.getInstance().getParkingZone(zoneId) : null;
        if (zone == null) {
            // An unknown zone ends here, so the message is only the hint with no zone block.
            return message.toString();
        }
        if (zone.getName() != null) {
            message.append("\n\n").append(zone.getName());
        }
        List<ParkingZonesGsonResponse.Zone.MobileParkingOperator> operators = zone.getMobileParkingOperators();
        if (operators != null) {
            for (ParkingZonesGsonResponse.Zone.MobileParkingOperator operator : operators) {
                // Operators that are not flagged as Handyparken are left out entirely.
                if (!operator.isHandyparken()) {
                    continue;
                }
                // Each operator starts a new paragraph under the provider name, or under its id
                // when the provider name is null.
                message.append("\n\n").append(operator.provider != null ? operator.provider : operator.id);
                if (operator.partnerComment != null) {
                    // The comment is HTML, and converting the parsed markup back to a String keeps
                    // only its text, so tags never show in the plain message.
                    message.append(": ").append(Html.fromHtml(operator.partnerComment).toString());
                }
            }
        }
        return message.toString();
    }
}
