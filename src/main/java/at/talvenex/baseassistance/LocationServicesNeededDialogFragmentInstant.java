package at.talvenex.baseassistance;

import android.os.Bundle;

import at.talvenex.baseshared.dialog.LocationServicesNeededDialogFragment;

/**
 * The location-services dialog as shown in the instant app: the same default title, message,
 * settings button and tracking delegate as LocationServicesNeededDialogFragment, under its own tag.
 */
public class LocationServicesNeededDialogFragmentInstant extends LocationServicesNeededDialogFragment {
    public static String sFragmentTag = "LocationServicesNeededDialogFragmentInstantTag";

    public static LocationServicesNeededDialogFragmentInstant newInstance() {
        LocationServicesNeededDialogFragmentInstant fragment = new LocationServicesNeededDialogFragmentInstant();
        fragment.setArguments(new Bundle());
        return fragment;
    }
}
