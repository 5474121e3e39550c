/*
 * One issue: a title, optional text and an optional DTC; as a plain class, it compares by
 * identity.
 */
package at.talvenex.subappconnectedcar.backend.vehiclehealth.model

import java.io.Serializable

class VehicleIssue(
    val title: String,
    val description: String?,
    val dtc: DTC?
) : Serializable
