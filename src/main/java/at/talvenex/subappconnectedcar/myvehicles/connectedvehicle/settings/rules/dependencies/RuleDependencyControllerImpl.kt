/*
 * Collects driver, personal zone and category data before rules are used. The constructor builds
 * three loaders and passes this controller to each, and initiateLoad starts them in that order.
 * Once no loader is still Unknown, onLoadData tells the delegate either that all succeeded or
 * which loaders did not.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.dependencies

import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngineImpl
import at.talvenex.subappconnectedcar.backend.personalzones.PersonalZonesEngineImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.dependencies.loader.CategoryDataLoader
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.dependencies.loader.DriverDataLoader
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.dependencies.loader.PersonalZoneDataLoader

import java.lang.ref.WeakReference

class RuleDependencyControllerImpl : RuleDependencyController{
  /**
   * Held weakly, so the controller does not keep the delegate alive; once the delegate is
   * collected or cleared, notifications are dropped.
   */
  private var delegate: WeakReference<RuleDependencyController.RuleDependencyDelegate>? = null

  private val loaders = ArrayList<DataLoadingController.DataLoader>()


constructor(){
  // Create data loaders
  loaders.add(DriverDataLoader("DRIVER_DATA_LOADER_IDENTIFIER", this, DriversEngineImpl))
  loaders.add(PersonalZoneDataLoader("PERSONAL_ZONE_DATA_LOADER_IDENTIFIER", this, PersonalZonesEngineImpl))
  loaders.add(CategoryDataLoader("CATEGORY_DATA_LOADER_IDENTIFIER", this, CategoryEngineImpl))

}
  override fun setDelegate(delegate: RuleDependencyController.RuleDependencyDelegate?) {
    if (delegate != null) {
      this.delegate = WeakReference(delegate)
    } else {
      this.delegate = null
    }
  }

  override fun areDependenciesReady(): Boolean {
    // Ready only when no state is Unknown or FinishedWithError; for example, [success, error,
    // success] returns false.
    val loadingStates = this.loaders.map { it.getLoadingState() }

    if (loadingStates.contains(DataLoadingController.DataLoader.LOADING_STATE_UNKNOWN)) {
      return false
    }

    if (loadingStates.contains(DataLoadingController.DataLoader.LOADING_STATE_FINISHED_WITH_ERROR)) {
      return false
    }

    return true
  }
  override fun initiateLoad() {
    for(loader in this.loaders){
      loader.loadData()
    }
  }

  override fun onLoadData(fromLoader: DataLoadingController.DataLoader) {
    val loadingStates = this.loaders.map { it.getLoadingState() }

    // Waits until every loader has left Unknown, and each call after that notifies the delegate
    // again.
    if (loadingStates.contains(DataLoadingController.DataLoader.LOADING_STATE_UNKNOWN)) {
      return
    }

    if (areDependenciesReady()) {
      this.delegate?.get()?.onRuleDependenciesReady()
    } else {
      // Any state other than successful counts as failed, so with [success, error, success] the
      // list holds only the personal zone loader.
      val failedLoaders = this.loaders.filter {  it.getLoadingState() != DataLoadingController.DataLoader.LOADING_STATE_FINISHED_SUCCESSFULLY }
      this.delegate?.get()?.onRuleDependenciesFailed(failedLoaders)
    }
  }


}
