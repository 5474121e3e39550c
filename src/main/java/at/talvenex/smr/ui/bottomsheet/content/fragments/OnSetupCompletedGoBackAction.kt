/*
 * Makes the fragment go back; run as a keyboard-hidden callback.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

internal class OnSetupCompletedGoBackAction(
    private val fragment: SearchBottomSheetFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.goBack()
    }
}
