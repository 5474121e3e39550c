/*
 * Callback contract both action-button views use to forward their three button clicks, passing the
 * clicked view.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionbuttons

import android.view.View

interface ActionButtonsDelegate {
    fun onMenuButtonClick(v: View)
    fun onFilterButtonClick(v: View)
    fun onShareButtonClick(v: View)
}
