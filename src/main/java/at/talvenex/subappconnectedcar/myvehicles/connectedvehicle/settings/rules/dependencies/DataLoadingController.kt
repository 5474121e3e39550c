/*
 * Defines how a controller and its data loaders talk. Each loader has an id, starts work with
 * loadData and reports one of the three loading-state strings, while the controller is told
 * through onLoadData.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.dependencies

interface DataLoadingController {

  interface DataLoader {

    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.TYPE)
    annotation class LoadingState

    companion object {
      const val LOADING_STATE_UNKNOWN = "Unknown"
      const val LOADING_STATE_FINISHED_WITH_ERROR = "FinishedWithError"
      const val LOADING_STATE_FINISHED_SUCCESSFULLY = "FinishedSucessfully"
    }

    val id: String

    fun getLoadingState(): @LoadingState String

    fun loadData()
  }

  fun onLoadData(fromLoader: DataLoader)
}
