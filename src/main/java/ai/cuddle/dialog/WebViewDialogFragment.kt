/*
 * Shows a web page full-screen in a dialog, with a title and a close button. Callers pass the url
 * and title with setUrlAndTitle before showing the dialog. onSaveInstanceState stores both values,
 * and onActivityCreated restores them only into fields that are still null. onCreateView creates
 * the binding that onActivityCreated then configures, so the view must exist before setup runs.
 * onStart stretches the dialog window to the full screen.
 */
package ai.cuddle.dialog

import ai.cuddle.databinding.FragmentWebViewDialogBinding
import ai.cuddle.activities.DispatchRunnable
import ai.cuddle.salespulse.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment

class WebViewDialogFragment : DialogFragment() {
    /**
     * Null until setUrlAndTitle or restoring from the saved state sets it.
     */
    private var url: String? = null
    private var title: String? = null
    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    lateinit var binding: FragmentWebViewDialogBinding

    /**
     * Sets the url to navigate to and the title to show at the top of the webview
     */
    fun setUrlAndTitle(url: String, title: String) {
        this.url = url
        this.title = title
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Values set directly through setUrlAndTitle win; after recreation the fields are null, so
        // the saved values are used instead.
        savedInstanceState?.let {
            url = url ?: it.getString(KEY_URL)
            title = title ?: it.getString(KEY_TITLE)
        }

        val window = dialog?.window
        val wlp = window?.attributes
        // The window's attributes object is edited in place to apply the dialog animation.
        wlp?.windowAnimations = R.style.MultiTrackboardDialogAnimaton

        binding.webView.settings.javaScriptEnabled = true
        binding.webViewTitle.text = title

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        binding.webView.webViewClient = WebViewClient()
        binding.closeButton.setOnClickListener(DialogCloseClickListener(this))

        binding.relativeLayout.let {
            // A missing url loads an empty string.
            binding.webView.loadUrl(url ?: "")
            // DispatchRunnable is posted on the layout to run 3000 ms after the load starts.
            it.postDelayed(DispatchRunnable(it, this), 3000)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_web_view_dialog, container, false)
        binding = FragmentWebViewDialogBinding.bind(view)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_URL, url)
        outState.putString(KEY_TITLE, title)
    }

    override fun onStart() {
        super.onStart()
        // The size is set in onStart, once the dialog's window exists, so it fills both dimensions
        // of the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private companion object {
        private const val KEY_URL = "web_view_dialog_url"
        private const val KEY_TITLE = "web_view_dialog_title"
    }
}
