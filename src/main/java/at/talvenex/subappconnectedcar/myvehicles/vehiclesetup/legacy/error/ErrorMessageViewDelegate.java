/*
 * Exposes an error message button together with the click callback that belongs to it.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.error;

import at.talvenex.subappconnectedcar.views.ErrorMessageButton;

public interface ErrorMessageViewDelegate {

    ErrorMessageButton getErrorMessage();
    OnErrorMessageButtonClick getOnErrorMessageClick();
}
