/*
 * Lists the fixed action rows that action sheets can offer. Each entry passes only an id, a text
 * and an icon, so its color stays null, enabled stays true and no divider is drawn.
 */
package at.talvenex.smr.ui.shared.actionsheet

import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import at.talvenex.smr.R

/**
 * Enum constants are single shared instances, so setting enabled on one entry changes it for every
 * sheet that later shows that entry.
 */
enum class ActionSheetActionItem(
    @IdRes override val itemId: Int,
    @StringRes override val text: Int,
    override val iconRes: Int? = null,
    @ColorRes override val colorRes: Int? = null,
    override var enabled: Boolean = true,
    override val showDivider: Boolean = false
) : ActionItem {

    RENAME_FAVORITE_LIST(R.id.bottom_sheet_rename_favorite_list, R.string.favorite_list_rename, R.drawable.ic_edit),
    DELETE_FAVORITE_LIST(R.id.bottom_sheet_delete_favorite_list, R.string.favorite_list_delete, R.drawable.ic_trash_bin),

    RENAME_FAVORITE_ROUTE(R.id.bottom_sheet_rename_favorite_route, R.string.save_route_list_more_actionSheet_rename, R.drawable.ic_edit),
    DELETE_FAVORITE_ROUTE(R.id.bottom_sheet_delete_favorite_route, R.string.save_route_list_more_actionSheet_delete, R.drawable.ic_trash_bin),

    /**
     * Creating and opening a traffic alert share one icon and differ only in id and text.
     */
    SAVE_TRAFFIC_ALERT(R.id.bottom_sheet_save_traffic_alert, R.string.save_route_action_trafficAlert_create, R.drawable.ic_alert_black_secondary),
    OPEN_TRAFFIC_ALERT(R.id.bottom_sheet_edit_traffic_alert, R.string.save_route_action_trafficAlert_open, R.drawable.ic_alert_black_secondary),

    /**
     * The two image-source rows pass a null icon, so they show no icon.
     */
    PICK_GALLERY_IMAGE(R.id.bottom_sheet_pick_gallery_image, R.string.imagePicker_actionSheet_library, null),
    TAKE_PICTURE(R.id.bottom_sheet_take_picture, R.string.imagePicker_actionSheet_camera, null),

    SHARE_ROUTE(R.id.bottom_sheet_share_route, R.string.save_route_action_shareRoute, R.drawable.ic_share),
    REVERSE_ROUTE(R.id.bottom_sheet_reverse_route, R.string.save_route_action_reverseRoute, R.drawable.ic_switch_black_primary),

    SUBJECT_CHANGE(R.id.bottom_sheet_subject_change, R.string.subjectToChange_title, R.drawable.ic_info_circle),
    EXPORT_ROUTE(R.id.bottom_sheet_export_route, R.string.route_action_exportRoute, R.drawable.ic_export),
}
