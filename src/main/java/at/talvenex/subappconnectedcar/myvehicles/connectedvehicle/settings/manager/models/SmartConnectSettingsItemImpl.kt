package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager.models

/**
 * One row of the connected-car settings list: its id, the shown title and subtitle, and the
 * [SmartConnectSettingsItem.Type] that decides which screen the row opens.
 */
class SmartConnectSettingsItemImpl(
    private val mId: String?,
    private val mTitle: String?,
    private val mSubtitle: String?,
    override val type: @SmartConnectSettingsItem.Type String
) : SmartConnectSettingsItem {

    override fun getId(): String? = mId

    override fun getTitle(): String? = mTitle

    override fun getSubtitle(): String? = mSubtitle
}
