package at.talvenex.trafficinformationservices.alarm.dialog

import android.os.Bundle
import android.view.View

/**
 * Presenter for the additional alarm configurations view.
 */
interface AdditionalAlarmConfigViewPresenter {
    /**
     * savedInstanceState is null when the dialog is first created.
     */
    fun onViewCreated(view: AdditionalAlarmConfigView, savedInstanceState: Bundle?)
    fun onRetryButtonClick(buttonView: View)
    fun onDestroy()
}
