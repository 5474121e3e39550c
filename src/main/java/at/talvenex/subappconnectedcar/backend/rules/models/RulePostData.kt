/*
 * Carries rule fields for posting; name, vehicles, triggers and channels cannot be null, the rest
 * may.
 */
package at.talvenex.subappconnectedcar.backend.rules.models

data class RulePostData(
    val name: String,
    val vehicles: List<Int>,
    val triggers: List<String>,
    val personalZoneId: String?,
    val pilotId: String?,
    val tagId: String?,
    val channels: List<String>,
    val active: Boolean?
)
