/*
 * Adapts a WebView's chrome callbacks. JavaScript confirm dialogs become native alert dialogs, and
 * file inputs launch a chooser that offers the page's content picker plus a camera capture.
 * Permission requests are granted only for pages matching the web-feature base URL's scheme, host
 * and port. File selection is split across two calls: onShowFileChooser stores the page's callback
 * and the camera output Uri, then the host must route the chooser's result into onActivityResult,
 * which answers and clears that callback. At most one callback is pending, and a new chooser first
 * answers the old one with null.
 */
package at.talvenex.android.webfeature.webclient

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.core.content.FileProvider

import at.talvenex.android.R
import at.talvenex.android.webfeature.util.baseUrlForWebFeatures
import at.talvenex.baseshared.utils.FileAccess

import java.io.File

/**
 * When activityResultLauncher is null, every chooser is answered with null at once and no activity
 * starts.
 */
class WebFeatureChromeClient(private val activityResultLauncher: WebFeatureActivityResultLauncher?) : WebChromeClient() {

    /**
     * Set by onShowFileChooser and cleared after it receives a value, so each stored callback is
     * answered once.
     */
    private var uploadMessage: ValueCallback<Array<Uri>>? = null
    /**
     * Content Uri the camera was asked to write to; onActivityResult returns it when the result
     * carries no data or clip Uris.
     */
    private var imageUri: Uri? = null

    /**
     * Returning true makes the WebView wait for this dialog; the page's confirm() gets true from
     * OK and false from Cancel or dismissal.
     */
    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        AlertDialog.Builder(view?.context, R.style.Theme_Talvenex_AlertDialog)
            .setTitle("")
            .setMessage(message)
            .setPositiveButton(view?.context?.getString(R.string.talvenex_button_ok)) { _, _ ->
                result?.confirm()
            }
            .setNegativeButton(view?.context?.getString(R.string.talvenex_button_cancel)) { _, _ ->
                result?.cancel()
            }
            .setOnDismissListener {
                result?.cancel()
            }
            .create()
            .show()
        return true
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        val galleryIntent: Intent?
        if (uploadMessage != null) {
            // The earlier callback is answered with null before it is replaced, so it is not left
            // unanswered.
            uploadMessage?.onReceiveValue(null)
            uploadMessage = null
        }
        uploadMessage = filePathCallback


        val imageStorageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "talvenex")
        // Create the storage directory if it does not exist
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs()
        }

        // Create camera photo
        val file = FileAccess.getOutputMediaFile("Pictures", webView?.context)
        val applicationId = webView?.context?.packageName
        // The authority is the package name plus ".fileprovider", e.g.
        // com.example.app.fileprovider; it must match a declared FileProvider or getUriForFile
        // throws.
        imageUri = webView?.context?.let { FileProvider.getUriForFile(it, "$applicationId.fileprovider", file) }

        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)

        // Starts from the page's own chooser intent, widens its type to any file, and limits the
        // offered MIME types to PDFs and images.
        galleryIntent = fileChooserParams?.createIntent()
        galleryIntent?.type = "*/*"
        galleryIntent?.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/pdf", "image/*"))
        // Get selection intent chooser
        val getContentSelectionIntent = Intent(Intent.ACTION_CHOOSER)
        getContentSelectionIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
        getContentSelectionIntent.putExtra(Intent.EXTRA_INTENT, galleryIntent)
        // The camera intent appears as an extra option beside the content picker in the same
        // chooser.
        getContentSelectionIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(cameraIntent))

        if (activityResultLauncher == null) {
            uploadMessage?.onReceiveValue(null)
            uploadMessage = null
            return true
        }
        activityResultLauncher.startActivityForResult(getContentSelectionIntent)
        return true
    }

    /**onActivityResult Web FileChooser
     *
     * @param resultCode : int
     * @param intent : Intent
     */
    fun onActivityResult(resultCode: Int, intent: Intent?) {
        // Results stay null unless RESULT_OK. A dataString gives one Uri and clipData gives one
        // per item; the camera Uri is used only when neither produced anything. For example, a
        // two-item multi-select returns two Uris and ignores imageUri.
        var results: Array<Uri>? = null

        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK) {
            // If there is not data, then we may have taken a photo
            if (intent?.dataString != null) {
                val dataString: String = intent.dataString ?: return
                results = arrayOf(Uri.parse(dataString))
            } else if (intent?.clipData != null) {
                intent.clipData?.let { clip ->
                    results = Array(clip.itemCount) { clip.getItemAt(it).uri }
                }
            }
            imageUri?.let {
                if (results == null) {
                    results = arrayOf(imageUri as Uri)
                }
            }
        }

        // The WebView treats null as no selection; clearing the callback lets the next chooser
        // start fresh.
        uploadMessage?.onReceiveValue(results)
        uploadMessage = null
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        if (isWebFeatureOrigin(request.origin)) {
            // Grants every resource the page asked for.
            request.grant(request.getResources())
        } else {
            request.deny()
        }
    }

    private fun isWebFeatureOrigin(origin: Uri?): Boolean {
        val base = Uri.parse(baseUrlForWebFeatures())
        return origin != null &&
            base.host != null &&
            origin.scheme.equals(base.scheme, ignoreCase = true) &&
            origin.host.equals(base.host, ignoreCase = true) &&
            origin.port == base.port
    }
}
