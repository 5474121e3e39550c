/*
 * Marker type for engine listeners; it declares no members.
 */
package at.talvenex.subappconnectedcar.backend.notifications

interface NotificationEngineCallback
