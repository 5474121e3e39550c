/*
 * Names the actions permitted on a DefinedLocationList; parcels store them by name.
 */
package at.talvenex.smr.data.favorite

enum class DefinedLocationListPermission {
    RENAME,
    DELETE
}
