/*
 * Names the two storage places offline data can use.
 */
package de.renmeno.mobile.mapcomponent.offline

enum class OfflineStorageLocation {
    INTERNAL_STORAGE,
    EXTERNAL_STORAGE
}
