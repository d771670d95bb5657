/*
 * Shows a screen that loads a web page, named by a string resource, in a WebView with JavaScript
 * on, under a toolbar with a back arrow. onAttach checks the host context and keeps it as the
 * listener. onCreateView then inflates the layout and builds the binding by hand.
 * onActivityCreated runs after both: it reports the screen name, loads the page and wires the back
 * arrow. Because binding is lateinit, onCreateView must set it before onActivityCreated reads it.
 */
package ai.cuddle.fragments

import ai.cuddle.adapters.ViewClickDispatcher
import ai.cuddle.databinding.FragmentNudgesLearnMoreBinding
import ai.cuddle.salespulse.R
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

class NudgesLearnMore : Fragment() {
    /**
     * Set only in onAttach, so for any host that reaches onActivityCreated it is non-null.
     */
    var interactionListener: OnNudgesLearnMoreInteractionListener? = null
    lateinit var binding: FragmentNudgesLearnMoreBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        interactionListener?.onScreenOpened("NUDGES_LEARN_MORE_FRAGMENT")
        binding.webView.settings.javaScriptEnabled = true
        val url: String = this.context?.getString(R.string.nudges_learn_more_link) ?: ""
        binding.webView.loadUrl(url)
        binding.backArrow.setOnClickListener(ViewClickDispatcher(this))
    }

    /**
     * Throws unless the host context implements the listener, so this fragment cannot attach to
     * any other host.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnNudgesLearnMoreInteractionListener) {
            interactionListener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_nudges_learn_more, container, false)
        // Holds the id of the view being looked up, for the error message if it is missing
        var missingId = R.id.backArrow
        val backArrow = ViewBindings.findChildViewById<ImageView>(view, R.id.backArrow)
        if (backArrow != null) {
            // Each step moves missingId to the next view before that view is looked up, so the
            // exception names the first view not found; e.g. if backArrow and toolbar exist but
            // toolbar_title does not, it names toolbar_title.
            missingId = R.id.toolbar_nudges_learn_more
            val toolbar = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.toolbar_nudges_learn_more)
            if (toolbar != null) {
                missingId = R.id.toolbar_title
                val toolbarTitle = ViewBindings.findChildViewById<TextView>(view, R.id.toolbar_title)
                if (toolbarTitle != null) {
                    missingId = R.id.webView
                    val webView = ViewBindings.findChildViewById<WebView>(view, R.id.webView)
                    if (webView != null) {
                        // The cast requires the inflated layout's root to be a ConstraintLayout.
                        binding = FragmentNudgesLearnMoreBinding(
                            view as ConstraintLayout,
                            backArrow,
                            toolbar,
                            toolbarTitle,
                            webView,
                        )
                        return view
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    interface OnNudgesLearnMoreInteractionListener {
        fun onScreenOpened(screenName: String)
    }
}
