package dashboard.permission

/**
 * Callbacks to get notified of any button click from an info dialog.
 */
interface DialogButtonClickListener {

    /**
     * Called when the "OK" button is clicked from an info dialog.
     */
    fun onDialogButtonClick()
}
