/*
 * Supplies a string that identifies this installation of the app.
 */
package at.talvenex.android.application

interface InstallationInfo {
    fun installationId(): String
}
