/*
 * Passes the fragment's activity, its view lifecycle owner and a ReloadCurrentSearchArea callback
 * to the view model's doOnLogin.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

class LoginThenReloadAction(private val fragment: PoiSearchBottomSheetFragment<*>): () -> Unit {
    override fun invoke() {
        fragment.poiViewModel.doOnLogin(
            fragment.requireActivity(),
            fragment.viewLifecycleOwner,
            ReloadCurrentSearchArea(fragment)
        )
    }
}
