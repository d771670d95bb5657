/*
 * Shows the auto-analysis list in a Compose view and drives a hidden WebView for analysis details,
 * both fed by an AutoAnalysisViewModel scoped to this fragment. Bottom-sheet and back-press events
 * arrive over the default EventBus while the fragment is resumed, and only events whose source is
 * "AUTO_ANALYSIS_LIST_FRAGMENT" are acted on. Dropdown events carry a JSON array of sections,
 * which is parsed and handed to the interaction listener. The listener's callback returns one
 * chosen section, which is serialized and passed to a JavaScript function in the WebView.
 */
package ai.cuddle.fragments

import ai.cuddle.activities.LoginLiveDataObserver
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.custom.analysis.AutoAnalysisListComposeView
import ai.cuddle.data.viewmodels.AutoAnalysisViewModel
import ai.cuddle.databinding.FragmentAutoAnalysisListBinding
import ai.cuddle.event.wrapper.AnalysisBackPressEvent
import ai.cuddle.event.wrapper.AutoAnalysisDropdownClick
import ai.cuddle.event.wrapper.ChartDropdownClickEvent
import ai.cuddle.models.autoAnalysis.AutoAnalysisSections
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AutoAnalysisListFragment(): Fragment() {

    /**
     * Set in onCreateView; every later use dereferences it with !!, so onCreateView must run
     * before onViewCreated and before any event handler touches the WebView.
     */
    var binding: FragmentAutoAnalysisListBinding? = null
    /**
     * Null unless the attaching context implements the listener, and reset in onDetach, so the
     * handlers' safe calls do nothing while it is absent.
     */
    private var interactionListener: ProfileFragment.OnProfileInteractionListener? = null
    lateinit var viewModel: AutoAnalysisViewModel
    private val listComposeView = AutoAnalysisListComposeView()
    val logTag = "AutoAnalysisListFragment"

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is ProfileFragment.OnProfileInteractionListener) {
            interactionListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binder = FragmentAutoAnalysisListBinding.inflate(inflater, container, false)
        binding = binder
        return binder.root
    }

    override fun onDetach() {
        super.onDetach()
        interactionListener = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with the register call in onResume, so events are delivered only between onResume
        // and onPause.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment rather than to its
        // activity.
        viewModel = ViewModelProvider(this).get(AutoAnalysisViewModel::class.java)

        binding!!.composeView.setContent {
            listComposeView.AutoAnalysisListContent(viewModel)
        }

        val detailPageSettings = binding!!.detailPageView
        detailPageSettings.visibility = View.GONE
        // removes additional padding
        detailPageSettings.setPadding(0, 0, 0, 0)
        // JavaScript must be on because openSectionInWebView drives the loaded page through
        // javascript: URLs.
        detailPageSettings.settings.javaScriptEnabled = true
        detailPageSettings.settings.cacheMode = WebSettings.LOAD_DEFAULT
        detailPageSettings.settings.allowContentAccess = true
        detailPageSettings.settings.blockNetworkImage = false
        detailPageSettings.settings.blockNetworkLoads = false
        detailPageSettings.settings.domStorageEnabled = true
        detailPageSettings.isHorizontalScrollBarEnabled = false
        detailPageSettings.isVerticalScrollBarEnabled = false
        detailPageSettings.settings.loadsImagesAutomatically = true
        detailPageSettings.settings.setSupportZoom(false);

        viewModel.fetchAutoAnalysisList(false)

        // When an "AnalysisID" argument is present, that analysis is fetched directly and the
        // detail view is logged as coming from a notification.
        val analysisIdFromDynamicLink = arguments?.getString("AnalysisID", null)

        if (null != analysisIdFromDynamicLink) {

            AnalyticsHelper.trackEvent("Auto Analysis Detail", AnalyticsHelper.pairsToJson("From" to "Notification"))
            viewModel.fetchAnalysisById(analysisIdFromDynamicLink)

        }

        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, even if the
        // fragment itself lives on.
        viewModel.analysisDetails.observe(viewLifecycleOwner,
            LoginLiveDataObserver(this))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAnalysisBackPressed(analysisBackPressEvent: AnalysisBackPressEvent) {

        if (analysisBackPressEvent.source == "AUTO_ANALYSIS_LIST_FRAGMENT") {
            // Loads a blank page so the previous detail content is dropped, then clears the
            // selected analysis in the view model.
            binding!!.detailPageView.loadUrl("about:blank")
            viewModel.selectedAnalysis.value = null
        }
    }

    fun openSectionInWebView(autoAnalysisSections: AutoAnalysisSections, bottomSheetTitle: String) {
        // The title decides which page function runs: the change-period title calls
        // changeAutoAnalysisPeriod, and any other title calls goToAutoAnalysisSection. In both
        // cases the section's JSON becomes the call argument, as in
        // javascript:goToAutoAnalysisSection({...}).
        if (bottomSheetTitle == getString(R.string.AA_CHANGE_PERIOD_SCREEN_TITLE)) {
            binding!!.detailPageView.loadUrl(
                "javascript:changeAutoAnalysisPeriod(${Utility.createObjectMapper().writeValueAsString(autoAnalysisSections)})")
        } else {
            binding!!.detailPageView.loadUrl(
                "javascript:goToAutoAnalysisSection(${Utility.createObjectMapper().writeValueAsString(autoAnalysisSections)})")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showAutoAnalysisPeriodOptions(
        showBottomSheetFromWidget: AutoAnalysisDropdownClick
    ) {
        if (showBottomSheetFromWidget.source == "AUTO_ANALYSIS_LIST_FRAGMENT") {

            val autoAnalysisSectionsStr = showBottomSheetFromWidget.data
            // The event data must be a JSON array of sections; it is converted to a list for the
            // listener.
            val autoAnalysisSections =
                Gson().fromJson(autoAnalysisSectionsStr, Array<AutoAnalysisSections>::class.java).toList()

            // This title labels the bottom sheet and is passed again to openSectionInWebView,
            // where it routes the chosen section to changeAutoAnalysisPeriod.
            val bottomSheetTitle = getString(R.string.AA_CHANGE_PERIOD_SCREEN_TITLE)
            interactionListener?.startAutoAnalysis(autoAnalysisSections, bottomSheetTitle)
            {
                    result -> openSectionInWebView(result, bottomSheetTitle)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showAutoAnalysisSections(
        showBottomSheetFromWidget: ChartDropdownClickEvent
    ) {
        if (showBottomSheetFromWidget.source == "AUTO_ANALYSIS_LIST_FRAGMENT") {

            val autoAnalysisSectionsStr = showBottomSheetFromWidget.data
            val autoAnalysisSections =
                Gson().fromJson(autoAnalysisSectionsStr, Array<AutoAnalysisSections>::class.java).toList()

            // Because this title differs from the change-period title, a section chosen here
            // reaches goToAutoAnalysisSection.
            val bottomSheetTitle = getString(R.string.ANALYSIS_REPORT_SECTION)
            interactionListener?.startAutoAnalysis(autoAnalysisSections, bottomSheetTitle)
            {
                    result -> openSectionInWebView(result, bottomSheetTitle)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showBottomSheetCallback(showBottomSheetFromWidget: ShowBottomSheetFromWidget) {

        if (showBottomSheetFromWidget.source == "AUTO_ANALYSIS_LIST_FRAGMENT") {
            // No parsing is done here; the event's url and title go straight to the listener to
            // open a web page.
            interactionListener?.openWebPage(showBottomSheetFromWidget.url, showBottomSheetFromWidget.title)
        }
    }

    companion object {}
}
