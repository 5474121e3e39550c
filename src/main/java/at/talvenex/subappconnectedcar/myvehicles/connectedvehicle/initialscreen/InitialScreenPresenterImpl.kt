/*
 * Reads an HTML page out of the app's assets and hands its text to the view, and routes menu taps
 * to the shared navigation controller. Dependencies are injected in the init block, so they are
 * set before any other method runs. Calling setUrl stores the asset file name and loads it at
 * once. If the read fails, the failure is logged and the web view keeps whatever it showed before.
 * didFetchTrips switches the loading view to either the proceed state or the no-data state.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.initialscreen

import android.content.Context
import android.content.res.AssetManager
import android.os.Bundle
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import com.zalroto.common.log.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import javax.inject.Inject

class InitialScreenPresenterImpl: GenericViewPresenter<InitialScreenView>(), InitialScreenPresenter {

    @Inject
    lateinit var applicationContext: Context

    @Inject
    lateinit var mNavigationController: SharedNavigationController

    private lateinit var mUrl: String

    /* EVENTS */

    override fun onViewCreated(view: InitialScreenView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /* INTENTS */

    private fun openMenu() {
        mNavigationController.openMenu()
    }

    /* VIEW INTENTS */

    override fun onMenuButtonClick() {
        openMenu()
    }

    /* HELPERS */

    private fun convertStreamToString(inputStream: InputStream): String {
        val reader = BufferedReader(InputStreamReader(inputStream))
        val sb = StringBuilder()
        var line : String? = reader.readLine()
        while (line != null) {
            // readLine strips line endings, so each line gets a newline appended; CRLF files
            // therefore come out with plain newlines, and an empty stream yields an empty string.
            sb.append(line).append("\n")
            line = reader.readLine()
        }
        reader.close()

        return sb.toString()
    }

    @Throws(IOException::class)
    private fun getStringFromAssetFile(fileName: String, assetManager: AssetManager): String {
        // The name is a path relative to the assets folder.
        val inputStream = assetManager.open(fileName)
        val contents = convertStreamToString(inputStream)
        inputStream.close()
        return contents
    }

    private fun loadUrl() {
        var fileContents: String? = null
        try {
            val resources = applicationContext.resources
            val assetManager = resources.assets
            fileContents = getStringFromAssetFile(mUrl, assetManager)
        } catch (e: Exception) {
            Log.w(this, "could not read file content: $e")
        }

        // This is null only when reading threw; an empty asset still reaches the view as an empty
        // page.
        if (fileContents != null) {
            view.loadUrl(fileContents)
        }
    }

    /* PUBLIC */

    init {
        SmartConnectSubApp.appComponent.inject(this)
    }

    fun setUrl(url: String) {
        mUrl = url
        loadUrl()
    }

    /**
     * This only switches the loading view's state and leaves the web view as it is.
     */
    fun didFetchTrips(success: Boolean) {
        if (success) {
            view.showProceedToAppView()
        } else {
            view.showNoDataView()
        }
    }
}
