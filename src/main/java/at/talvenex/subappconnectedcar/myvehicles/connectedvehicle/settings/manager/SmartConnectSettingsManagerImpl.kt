/*
 * Holds one process-wide copy of the settings items, filled once from the injected
 * SettingsContainer when the object is first used.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager

import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager.models.SettingsContainer
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager.models.SmartConnectSettingsItem
import java.util.Collections
import javax.inject.Inject

object SmartConnectSettingsManagerImpl : SmartConnectSettingsManager {

    @Inject
    lateinit var container: SettingsContainer

    private val mutableSettingsItems = mutableListOf<SmartConnectSettingsItem>()

    /**
     * Wraps the backing list in a read-only view on each access, so an add or remove through it
     * throws UnsupportedOperationException despite the MutableList type.
     */
    override val settingsItems: MutableList<SmartConnectSettingsItem>
        get() = Collections.unmodifiableList(mutableSettingsItems)

    init {
        // Injection must come first, because reading container before it is set throws
        // UninitializedPropertyAccessException.
        SmartConnectSubApp.appComponent.inject(this)
        mutableSettingsItems.addAll(container.settingsItems)
    }

}
