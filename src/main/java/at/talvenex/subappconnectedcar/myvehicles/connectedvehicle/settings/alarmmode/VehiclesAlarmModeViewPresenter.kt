/*
 * Fixes the presenter type for the alarm-mode screen to a GenericPresenter that drives a
 * StackContainerLayout.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.alarmmode

import at.talvenex.baseshared.fragment.presenter.GenericPresenter
import at.talvenex.shared.stackcontainer.StackContainerLayout

interface VehiclesAlarmModeViewPresenter : GenericPresenter<StackContainerLayout>
