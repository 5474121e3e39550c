package at.talvenex.baseshared

import android.app.Application
import at.talvenex.android.mortar.wrapper.MortarWrapperImpl
import at.talvenex.baseshared.activityprovider.ActivityProviderWrapper
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.baseshared.navigationcontroller.SharedNavigationControllerImpl
import at.talvenex.baseshared.places.PlacesApiKeyProvider
import at.talvenex.core.CoreComponent
import at.talvenex.core.CoreTestSupport
import com.google.gson.Gson
import mortar.MortarScope

/**
 * The app's Application holds the root Mortar scope that SharedActivity builds its own scope
 * under; this one does only that, through the app's MortarWrapperImpl.
 */
class MortarTestApplication : Application() {
    private val rootScope: MortarScope by lazy { MortarWrapperImpl().buildRootScope("Root") }

    override fun getSystemService(name: String): Any? =
        if (rootScope.hasService(name)) rootScope.getService(name) else super.getSystemService(name)
}

/** The core and shared components as the app builds them before any screen opens. */
object SharedTestSupport {

    fun build(application: Application, gson: Gson = Gson()): Pair<CoreComponent, SharedNavigationController> {
        val core = CoreTestSupport.buildCore(application, gson = gson)
        val navigation = SharedNavigationControllerImpl()
        SharedComponentBuilder.buildWith(
            application, navigation, core.dataPersistanceHelper, ActivityProviderWrapper(),
            object : PlacesApiKeyProvider { override fun apiKey() = "test-key" }
        )
        return core to navigation
    }
}
