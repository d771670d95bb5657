/*
 * Hosts a web app in a full-screen WebView whose title, URL and optional API key come from the
 * intent extras "AppName", "AppUrl" and "AppKey". A WebChromeClient connects page requests to
 * Android. Geolocation prompts are answered at once, or after a runtime permission request,
 * through a callback and origin kept in fields. File-chooser requests launch a camera capture into
 * a new file in the external cache. onActivityResult and onRequestPermissionsResult complete those
 * stored callbacks, so the chrome client must fill the fields before the results arrive. Back
 * presses walk the web history before the activity closes.
 */
package ai.cuddle.salespulse.activities

import ai.cuddle.TaskRunnable
import ai.cuddle.activities.BaseActivity
import ai.cuddle.adapters.ViewClickDispatcher
import ai.cuddle.databinding.LayoutConnectedDetailBinding
import ai.cuddle.salespulse.R
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.viewbinding.ViewBindings
import java.io.File
import java.io.IOException
import java.util.Date

@StabilityInferred(parameters = 0)
class ConnectedAppsDetailDialog : BaseActivity() {
    /**
     * Assigned in onShowFileChooser before the camera starts; onActivityResult reads it for
     * fileChooserRequestCode, and reading an unassigned lateinit throws.
     */
    lateinit var uploadMessage: ValueCallback<Array<Uri>>
    /**
     * Absolute path of the file the camera writes into. On success it is handed to the page; on
     * cancel the file is deleted.
     */
    var cameraImagePath: String? = null
    /**
     * Kept between the page's geolocation prompt and the later permission result, together with
     * geolocationOrigin.
     */
    var geolocationCallback: GeolocationPermissions.Callback? = null
    var geolocationOrigin: String? = null
    /**
     * Request codes that send permission and activity results back to the handlers below.
     */
    val locationPermissionRequestCode = 99
    val fileChooserRequestCode = 4000

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == fileChooserRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the camera has filled the file created in onShowFileChooser. Its
                // file: URI is broadcast to the media scanner and the same URI is given to the
                // page.
                val f = File(cameraImagePath)
                val contentUri = Uri.fromFile(f)
                val fileUri = Uri.fromFile(f)
                val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri)
                sendBroadcast(mediaScanIntent)

                uploadMessage.onReceiveValue(arrayOf(fileUri))
            } else {
                // A cancelled or failed capture still completes the pending callback, with no
                // files.
                uploadMessage.onReceiveValue(arrayOf())
                // Removes the empty file that was created before the camera launched.
                cameraImagePath?.let {
                    val f = File(cameraImagePath)
                    if (f.exists()) {

                        f.delete()
                    }
                }

            }

        }
    }

    override fun onBackPressed() {
        // Only when the WebView has no earlier page does the back press close the activity.
        if (binding.webView?.canGoBack() == true) {
            binding.webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }


    lateinit var binding: LayoutConnectedDetailBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature has to be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // Inflated without a parent; each child is then looked up and checked before the binding
        // is built by hand.
        val view = LayoutInflater.from(this).inflate(
            R.layout.layout_connected_detail,
            null, false
        )

        // Looks up a child of the inflated layout and fails fast when it is absent
        fun <T : View> requireBindingView(id: Int): T =
            ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        val backButton = requireBindingView<ImageView>(R.id.backButton)
        val connectedAppView = requireBindingView<WebView>(R.id.connectedAppView)
        val fakeShadow = requireBindingView<View>(R.id.fakeShadow)
        val titleText = requireBindingView<TextView>(R.id.titleText)
        // Arguments are positional and must follow the order of LayoutConnectedDetailBinding's
        // constructor.
        binding = LayoutConnectedDetailBinding(
            view as LinearLayout,
            backButton,
            connectedAppView,
            fakeShadow,
            titleText
        )
        setContentView(view)
        binding.icon.setOnClickListener(ViewClickDispatcher(this))
        var extras: Bundle? = intent.extras
        // Missing extras fall back to empty strings instead of null.
        var title: String = extras?.getString("AppName") ?: ""
        val url: String = extras?.getString("AppUrl") ?: ""
        val key: String = extras?.getString("AppKey") ?: ""
        binding.title.setText(title)
        // JavaScript and DOM storage are on for the hosted app. File access is on, but file: URLs
        // may not read other files or other origins.
        binding.webView.getSettings().setJavaScriptEnabled(true)
        binding.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT)
        binding.webView.settings.allowContentAccess = true
        binding.webView.settings.blockNetworkImage = false
        binding.webView.settings.blockNetworkLoads = false
        binding.webView.settings.domStorageEnabled = true
        binding.webView.isHorizontalScrollBarEnabled = false
        binding.webView.isVerticalScrollBarEnabled = false
        binding.webView.settings.loadsImagesAutomatically = true
        binding.webView.getSettings().setAllowFileAccess(true);
        binding.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        binding.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webView.settings.pluginState = WebSettings.PluginState.ON
        // Remote debugging follows the debuggable flag: on in debuggable builds, off otherwise.
        WebView.setWebContentsDebuggingEnabled(
            (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to a browser.
        binding.webView.setWebViewClient(
            WebViewClient()
        )
        binding.webView.setWebChromeClient(object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback?
            ) {
                // Save the callback and origin for later use
                geolocationCallback = callback
                // Only one prompt is held at a time; a newer prompt overwrites the stored callback
                // and origin before the older one is answered.
                geolocationOrigin = origin

                // Check for location permission
                if (ContextCompat.checkSelfPermission(
                        this@ConnectedAppsDetailDialog,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {

                    // Request the location permission
                    ActivityCompat.requestPermissions(
                        this@ConnectedAppsDetailDialog,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        locationPermissionRequestCode
                    )
                } else {

                    // Permission already granted, grant it to the JavaScript code
                    val originLocal: String? = this@ConnectedAppsDetailDialog.geolocationOrigin
                    // Arguments are origin, allow = true, retain = false, so the grant is not
                    // remembered for later requests.
                    geolocationCallback?.invoke(originLocal, true, false)
                }
            }

            override fun onPermissionRequest(request: PermissionRequest) {

                // The page's media permission request is passed to TaskRunnable and run on the UI
                // thread.
                this@ConnectedAppsDetailDialog.runOnUiThread(TaskRunnable(request))
            }

            // Every chooser request becomes a camera capture, whatever fileChooserParams asks for.
            // Returning true promises that uploadMessage will be completed later; returning false,
            // when the callback is null or no camera app exists, leaves the request unhandled.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {

                if (filePathCallback == null) return false
                uploadMessage = filePathCallback
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                if (takePictureIntent.resolveActivity(packageManager) != null) {
                    // The millisecond timestamp gives each capture its own file name under
                    // externalCacheDir.
                    val imageFileName = "JPEG_cuddle_secure_" + Date().time + ".jpg"
                    val photoFile = File(externalCacheDir.toString() + "/" + imageFileName)
                    if (photoFile.exists()) {
                        photoFile.delete()
                    }

                    // The file is created ahead of time so FileProvider can issue a content URI
                    // that the camera app writes into.
                    photoFile.createNewFile()
                    this@ConnectedAppsDetailDialog.cameraImagePath = photoFile.absolutePath
                    // The camera receives this content URI as EXTRA_OUTPUT. onActivityResult later
                    // relies on the stored path, not on the returned data.
                    val fileUri: Uri = FileProvider.getUriForFile(
                        this@ConnectedAppsDetailDialog, "ai.cuddle.salespulse.provider",
                        photoFile
                    )
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
                    val resolvedIntentActivities: List<ResolveInfo> =
                        packageManager
                            .queryIntentActivities(takePictureIntent, 0)
                    // With more than one matching camera app a chooser is shown; with exactly one,
                    // it is launched directly.
                    if (resolvedIntentActivities.size > 1) {
                        val chooserIntent = Intent.createChooser(takePictureIntent, "Choose Camera app")

                        if (chooserIntent != null) {
                            this@ConnectedAppsDetailDialog.startActivityForResult(
                                chooserIntent,
                                fileChooserRequestCode
                            )
                        }
                    } else {
                        try {
                            this@ConnectedAppsDetailDialog.startActivityForResult(
                                takePictureIntent,
                                fileChooserRequestCode
                            )
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    return false
                }
                return true
            }
        })

        // A blank or whitespace-only key, such as "  ", loads the URL without extra headers.
        if (key.trim().equals("", ignoreCase = true)) {
            binding.webView.loadUrl(url)
        } else {
            val headers: MutableMap<String, String> = LinkedHashMap()
            headers["X-API-KEY"] = key
            // The X-API-KEY header goes only with this initial request; later navigations within
            // the page do not carry it.
            binding.webView.loadUrl(url, headers)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first grant result is checked. An empty result array (a cancelled request), a
        // denial, or any other requestCode all reach the deny branch.
        if (requestCode == locationPermissionRequestCode &&
            grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {

            // Permission granted, grant it to the JavaScript code
            val origin = geolocationOrigin
            geolocationCallback?.invoke(origin, true, false)
        } else {

            // Permission denied, deny it to the JavaScript code
            val origin = geolocationOrigin
            geolocationCallback?.invoke(origin, false, false)
        }
    }
}
