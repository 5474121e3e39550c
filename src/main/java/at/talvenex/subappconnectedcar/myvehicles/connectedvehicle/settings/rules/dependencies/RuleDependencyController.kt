/*
 * Adds to the loading contract a delegate to notify, a readiness check, and initiateLoad to start
 * all dependency loads.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.dependencies

interface RuleDependencyController : DataLoadingController {

  interface RuleDependencyDelegate {
    fun onRuleDependenciesReady()
    fun onRuleDependenciesFailed(dependencies: List<DataLoadingController.DataLoader>)
  }

  fun setDelegate(delegate: RuleDependencyDelegate?)
  fun areDependenciesReady(): Boolean
  fun initiateLoad()

}
