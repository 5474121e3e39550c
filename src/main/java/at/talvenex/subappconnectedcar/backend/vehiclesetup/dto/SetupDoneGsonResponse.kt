/*
 * Wraps a single non-null flag telling whether setup is done.
 */
package at.talvenex.subappconnectedcar.backend.vehiclesetup.dto

data class SetupDoneGsonResponse(val done: Boolean)
