package at.talvenex.baseassistance;

import android.os.Bundle;

import at.talvenex.baseshared.dialog.LocationPermissionNeverAskAgainDialog;

/**
 * The never-ask-again dialog as shown in the instant app: the same default title, message and
 * settings button as LocationPermissionNeverAskAgainDialog, under its own tag.
 */
public class LocationPermissionNeverAskAgainDialogInstant extends LocationPermissionNeverAskAgainDialog {
    public static String sLocationPermissionNeverAskAgainDialogInstantTag = "sLocationPermissionNeverAskAgainDialogInstantTag";

    public static LocationPermissionNeverAskAgainDialogInstant newInstance() {
        LocationPermissionNeverAskAgainDialogInstant fragment = new LocationPermissionNeverAskAgainDialogInstant();
        fragment.setArguments(new Bundle());
        return fragment;
    }
}
