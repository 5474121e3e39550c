/*
 * Declares the save and keyboard-dismiss actions triggered from the category detail screen.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.category

public interface CategoryDetailFragmentViewPresenter {
    public fun onSaveButtonClick():Unit
    public fun dismissKeyboard():Unit
}
