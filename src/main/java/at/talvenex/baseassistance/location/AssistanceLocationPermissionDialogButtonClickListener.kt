package at.talvenex.baseassistance.location

/**
 * Listener that triggers when the positive button of the AssistanceLocationPermissionInfoDialog is clicked
 */
interface AssistanceLocationPermissionDialogButtonClickListener {
    /**
     * Called only from the positive button, not when the dialog is dismissed or cancelled another
     * way.
     */
    fun onDialogButtonClick()
}
