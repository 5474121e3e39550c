/*
 * Dagger module that takes the application context, shared navigation controller and route helper
 * once through its constructor and hands them to SmartConnectAppComponent. Each @Provides method
 * returns the stored object unchanged, so every request yields the same instance.
 */
package at.talvenex.subappconnectedcar

import android.content.Context

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.shared.helper.RouteApplicationHelper

import dagger.Module
import dagger.Provides

@Module
class SmartConnectNavigationModule(
    private val mApplicationContext: Context,
    private val mNavigationController: SharedNavigationController,
    private val mRouteApplicationHelper: RouteApplicationHelper
) {

    @Provides
    fun provideRouteApplicationHelper(): RouteApplicationHelper {
        return mRouteApplicationHelper
    }

    @Provides
    fun provideApplicationContext(): Context {
        return mApplicationContext
    }

    @Provides
    fun provideNavigationController(): SharedNavigationController {
        return mNavigationController
    }

}
