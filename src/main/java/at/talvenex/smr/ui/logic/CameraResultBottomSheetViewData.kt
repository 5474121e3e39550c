/*
 * Immutable view data for the camera result bottom sheet.
 */
package at.talvenex.smr.ui.logic

data class CameraResultBottomSheetViewData(
    val name: String,
    val description: String?,
    val cameraStreamUrl: String?,
    val operatorName: String?,
    val operatorLogoUrl: String?,
) : ResultBottomSheetViewData
