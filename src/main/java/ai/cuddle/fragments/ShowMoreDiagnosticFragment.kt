/*
 * Shows a nudge's detail and lets the user explore it further. The host activity must implement
 * OnShowMoreFragmentInteractionListener. onViewCreated wires the buttons, observes the
 * NudgesViewModel's detail and error data, and starts loading the presenter's alert.
 * ShowMoreDiagnosticView callbacks then fill in the title, drivers and attribute options. Explore
 * actions open a ShowMoreAskFragment in this fragment's container; the new screen receives its
 * data through a sticky EventBus event and a presenter stored on the activity.
 */
package ai.cuddle.fragments

import ai.cuddle.AbstractMainActivity
import ai.cuddle.AskApplication
import ai.cuddle.data.viewmodels.DetailScreenViewModel
import ai.cuddle.data.viewmodels.NudgesViewModel
import ai.cuddle.databinding.FragmentShowMoreDiagnosticBinding
import ai.cuddle.dialog.DialogActionDispatcher
import ai.cuddle.event.wrapper.DiagnosticsExploreEvent
import ai.cuddle.fragments.callbacks.IGlobalCallback
import ai.cuddle.fragments.callbacks.OnShowMoreFragmentInteractionListener
import ai.cuddle.models.AnalysisResponse
import ai.cuddle.models.PillsDomain
import ai.cuddle.models.alert.AlertResponse
import ai.cuddle.models.alert.AlertWraper
import ai.cuddle.models.answer.Attribute
import ai.cuddle.models.answer.Query
import ai.cuddle.presenter.ShowMoreAskPresenter
import ai.cuddle.presenter.ShowMoreDiagnosticPresesnter
import ai.cuddle.adapters.CallbackDispatcher
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import ai.cuddle.views.ShowMoreDiagnosticView
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/** The detail screen of a nudge (alert): summary, chart, drivers and the explore / analyse buttons. */
class ShowMoreDiagnosticFragment : Fragment(), ShowMoreDiagnosticView, PopupMenu.OnMenuItemClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView. Every method that touches views reads it
     * through a null check and does nothing without it.
     */
    var binding: FragmentShowMoreDiagnosticBinding? = null
    var presenter: ShowMoreDiagnosticPresesnter? = null
    var listener: OnShowMoreFragmentInteractionListener? = null
    var globalCallback: IGlobalCallback? = null
    /**
     * Scoped to the activity, so its details and loading flag are shared with the host;
     * detailViewModel, by contrast, belongs to this fragment.
     */
    val nudgesViewModel: NudgesViewModel by activityViewModels()
    private val detailViewModel: DetailScreenViewModel by viewModels()
    var alertWrapper: AlertWraper? = null
    var query: Query? = null
    var webView: View? = null
    /**
     * The last value passed to updateCuratedOpenButton; null until that method is first called.
     */
    var exploreFlag: Boolean? = null
    /**
     * Read in pixels from the dimension resource each time the view is created.
     */
    var spacing: Float = 0f
    /**
     * Holds the share-capture subscription so that onDetach can dispose it.
     */
    private var disposable: Disposable? = null

    /**
     * Lets QueryEligibleForAutoAnalysis reach this screen's view model, which is otherwise held by
     * a private delegate.
     */
    fun getViewModel(): DetailScreenViewModel = detailViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is IGlobalCallback) {
            globalCallback = context
        }
        // Attaching to an activity without this listener throws a RuntimeException at once rather
        // than failing on first use.
        if (context !is OnShowMoreFragmentInteractionListener) {
            throw RuntimeException("$context must implement OnShowMoreFragmentInteractionListener")
        }
        listener = context
    }

    override fun onDetach() {
        super.onDetach()
        disposable?.dispose()
        // Cleared so that nothing calls into the activity after detach.
        listener = null
        globalCallback = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentShowMoreDiagnosticBinding.inflate(inflater, container, false)
        binding = b
        spacing = resources.getDimension(R.dimen.diagnostics_info_content_padding)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        // The title starts as the alert label. It is replaced by the first measure's label when
        // onAlertResponse runs.
        b.titleView.text = presenter?.alert?.label ?: ""
        b.shareOptions.setOnClickListener(ShowMoreDiagnosticClickListener(this, 0))
        b.loadNudges.setOnClickListener(ShowMoreDiagnosticClickListener(this, 3))
        b.onboardingDoneButton.setOnClickListener(ShowMoreDiagnosticClickListener(this, 4))
        // Both observers are bound to viewLifecycleOwner, so they stop with the view and are added
        // again if the view is recreated; kind 0 handles details and kind 1 handles errors.
        nudgesViewModel.nudgeDetailsData.observe(viewLifecycleOwner, ShowMoreDiagnosticObserver(this, 0))
        nudgesViewModel.alertDetailsError.observe(viewLifecycleOwner, ShowMoreDiagnosticObserver(this, 1))
        presenter?.alert?.let {
            // The loading flag is raised before the request, and showAnalysisList lowers it. With
            // no alert on the presenter, nothing is loaded.
            nudgesViewModel.isLoading.value = true
            nudgesViewModel.loadNudgeDetails(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun getMeasureLabel(query: Query): String? = query.measures?.firstOrNull()?.label

    /**
     * Any menu item starts sharing; the item itself is not inspected.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        shareScreen()
        return true
    }

    private fun shareScreen() {
        val b = binding ?: return
        // These layout changes and panels are applied on the main thread before the background
        // work starts.
        b.contentLayout.setBackgroundColor(resources.getColor(android.R.color.white))
        b.contentLayout.setPadding(0, Utility.dpToPxFromSystem(16), 0, 0)
        b.sharePanel.visibility = View.VISIBLE
        b.loadingPanel.visibility = View.VISIBLE
        // ContentLoader runs on an IO thread. Its result, error and completion are delivered on
        // the main thread to ResultConsumer, CallbackDispatcher and DialogActionDispatcher. The
        // Disposable is kept so that onDetach can stop the work.
        disposable = Observable.create(ContentLoader(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResultConsumer(this, false), CallbackDispatcher(this), DialogActionDispatcher(this))
    }

    // Explores the nudge's follow-up question in the answer detail screen
    fun performExploreOnAnswer(alertWraper: AlertWraper) {
        // Without a follow-up question there is nothing to explore, and no screen opens.
        val followUpQuery = alertWraper.alertResponse?.followUpQuery ?: return
        openExplore(DiagnosticsExploreEvent(followUpQuery, null, null, EXPLORE_SOURCE, "Nudge"))
    }

    fun exploreAttribute(attribute: Attribute, query: Query) {
        // A fresh PillsDomain carries only the query to explore; the attribute travels separately
        // in the event.
        val domain = PillsDomain("", "", -1)
        domain.setPillsQuery(query)
        openExplore(DiagnosticsExploreEvent(null, domain, attribute, EXPLORE_SOURCE, "Nudge - BO selection"))
    }

    private fun openExplore(event: DiagnosticsExploreEvent) {
        val activity = activity ?: return
        val fragment = ShowMoreAskFragment()
        fragment.arguments = Bundle().apply { putString("From", "SHOW_MORE_DIAGNOSTIC_FRAGMENT") }
        // The presenter is stored on the activity and the event is posted sticky before the
        // commit, so both are in place when the new fragment starts.
        val presenter = ShowMoreAskPresenter(fragment, activity)
        (activity as? AbstractMainActivity)?.showMoreExpDiagnosticPresenter = presenter
        EventBus.getDefault().postSticky(event)
        // Replacing inside this fragment's own container and adding to the back stack means back
        // returns to the nudge detail.
        parentFragmentManager.beginTransaction()
            .replace(id, fragment, EXPLORE_SOURCE)
            .addToBackStack(EXPLORE_SOURCE)
            .commit()
    }

    // ShowMoreDiagnosticView

    override fun showAnalysisList(headers: List<AnalysisResponse>, items: List<AnalysisResponse>) {
        val b = binding ?: return
        // Shimmer stops and the loading flag drops even when there are no items; in that case no
        // driver list is added.
        b.nudgesShimmer.stopShimmer()
        b.nudgesShimmer.visibility = View.GONE
        nudgesViewModel.isLoading.value = false
        if (items.isEmpty()) return
        val drivers = DriverListFragment()
        // The drivers get one list, with headers first and then items.
        drivers.analyisResponseList = headers + items
        // commitAllowingStateLoss lets the list be placed even if this call comes after the state
        // is saved.
        childFragmentManager.beginTransaction().replace(R.id.driversContainer, drivers).commitAllowingStateLoss()
    }

    override fun onAlertResponse(alertResponse: AlertResponse) {
        val b = binding ?: return
        b.analysisButtonLayout.root.visibility = View.VISIBLE
        // The title changes only when the alert has a query whose first measure has a label.
        alertResponse.query?.let { query -> getMeasureLabel(query)?.let { b.titleView.text = it } }
    }

    override fun showAttributeOptions() {
        val b = binding ?: return
        b.changeBoLayout.root.visibility = View.VISIBLE
        // The change button is wired only once alertWrapper is set, and
        // CuratedAnalysisClickListener kind 1 receives that wrapper.
        alertWrapper?.let { b.changeBoLayout.changeBoButton.setOnClickListener(CuratedAnalysisClickListener(this, it, 1)) }
        // The onboarding overlay shows while the curated-analysis onboarding preference is unset
        // or false.
        if (!Utility.getBooleanPreference(AskApplication.appContext, "PREF_ONBOARDING_CURATED_ANALYSIS", false)) {
            b.diagnosticsOnboarding.visibility = View.VISIBLE
        }
    }

    override fun updateCuratedOpenButton(open: Boolean) {
        // The value is also kept in exploreFlag for later reads.
        exploreFlag = open
        binding?.analysisButtonLayout?.curatedButton?.isEnabled = open
    }

    companion object {
        /**
         * Serves as the fragment tag, back-stack name and event source of the explore screen
         * opened from here.
         */
        private const val EXPLORE_SOURCE = "SHOW_MORE_EXP_DIAGNOSTIC_FRAGMENT"
    }
}
