package de.renmeno.mobile.mapcomponent.offline

/*
 * The offline model can be in one of two states.
 */
enum class OfflineModelState {
    /*
     * On initialization, the model is unable to perform any actions. It waits for the Mapbox
     * offline model to become initialized.
     */
    INITIALIZING,
    /*
     * After initialization, queries become available and the model becomes able to
     * create offline regions.
     */
    READY
}
