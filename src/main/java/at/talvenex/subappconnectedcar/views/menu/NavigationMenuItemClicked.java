/*
 * Click callback that passes the tapped view together with a vehicle from the user response.
 */
package at.talvenex.subappconnectedcar.views.menu;

import android.view.View;

import at.talvenex.core.user.GsonUserResponse;

public interface NavigationMenuItemClicked {

    void onClick(View view, GsonUserResponse.Vehicle vehicle);
}
