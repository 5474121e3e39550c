/*
 * One serializable installation step, made of a title, a text and an image string.
 */
package at.talvenex.subappconnectedcar.backend.vehiclesetup.model

import java.io.Serializable

data class InstallationStep(
        val title: String,
        val text: String,
        val image: String) : Serializable
