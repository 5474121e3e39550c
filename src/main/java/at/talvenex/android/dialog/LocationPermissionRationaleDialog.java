package at.talvenex.android.dialog;

import android.os.Bundle;

import at.talvenex.livestatusfeature.LocationPermissionRationaleDialogInstant;

/**
 * The drawer screen's location rationale: the live status dialog, whose request (code 1000, the
 * same as DrawerNavigationActivity.sLocationPermissionRequestCode, fine location first) comes back
 * to DrawerNavigationActivity.onRequestPermissionsResult.
 */
public class LocationPermissionRationaleDialog extends LocationPermissionRationaleDialogInstant {

    public static LocationPermissionRationaleDialog newInstance() {
        LocationPermissionRationaleDialog fragment = new LocationPermissionRationaleDialog();
        fragment.setArguments(new Bundle());
        return fragment;
    }
}
