/*
 * Optional controls a BottomSheetConfiguration can list, parceled by constant name.
 */
package at.talvenex.smr.ui.bottomsheet.behavior

enum class UiElement {
    ROUTE_BUTTON,
    TRAFFIC_REPORT_BUTTON,
    TRAFFIC_REPORT_ANIMATION,
    SEARCH_HERE_BUTTON,
    QR_BUTTON
}
