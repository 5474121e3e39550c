/*
 * Wraps a single non-null flag telling whether terms were accepted.
 */
package at.talvenex.subappconnectedcar.backend.vehiclesetup.dto

data class TermsAndConditionsGsonResponse(val accepted: Boolean)
