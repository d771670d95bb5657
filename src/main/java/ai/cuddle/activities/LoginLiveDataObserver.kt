/*
 * Serves as one LiveData Observer class for several unrelated screens. Each constructor stores its
 * owner in source and fixes mode, and onChanged casts both source and the emitted value back to
 * the types that mode expects. Depending on the mode it updates LoginActivity's network state,
 * opens or closes the analysis detail web view, swaps in refreshed answer templates for the two
 * show-more fragments, passes search results to the transaction detail fragment, or relays counts
 * into DownloadSchedulerLiveData. Values are cast without checks, so each observed LiveData must
 * be paired with the matching constructor.
 */
package ai.cuddle.activities

import ai.cuddle.AskApplication
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.fragments.AnalysisDetailsWebViewClient
import ai.cuddle.fragments.AutoAnalysisListFragment
import ai.cuddle.fragments.ShowMoreAskFragment
import ai.cuddle.fragments.ShowMoreFragment
import ai.cuddle.fragments.TransactionDetailFragment
import ai.cuddle.livedata.DownloadSchedulerLiveData
import ai.cuddle.livedata.model.ConnectionModel
import ai.cuddle.livedata.model.ConnectionType
import ai.cuddle.livedata.model.MobileConnectionSubType
import ai.cuddle.models.datadiscovery.DataOnCuddleSearchItem
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.utils.EnvironmentPropertyUtil
import ai.cuddle.widget.callbacks.BaseJavascriptCallback
import android.view.View
import androidx.lifecycle.Observer

class LoginLiveDataObserver : Observer<Any?> {
    /**
     * Set only by the constructors: 0 login activity, 1 auto analysis list, 2 show-more ask, 3
     * show-more, 4 transaction detail, 5 download scheduler.
     */
    private val mode: Int
    /**
     * The owner passed to the constructor, which onChanged casts back according to mode.
     */
    private val source: Any

    constructor(loginActivity: LoginActivity) {
        mode = 0
        source = loginActivity
    }

    constructor(autoAnalysisListFragment: AutoAnalysisListFragment) {
        mode = 1
        source = autoAnalysisListFragment
    }

    constructor(showMoreAskFragment: ShowMoreAskFragment) {
        mode = 2
        source = showMoreAskFragment
    }

    constructor(showMoreFragment: ShowMoreFragment) {
        mode = 3
        source = showMoreFragment
    }

    constructor(transactionDetailFragment: TransactionDetailFragment) {
        mode = 4
        source = transactionDetailFragment
    }

    constructor(downloadSchedulerLiveData: DownloadSchedulerLiveData) {
        mode = 5
        source = downloadSchedulerLiveData
    }

    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                val loginActivity = source as LoginActivity
                val connectionModel = value as ConnectionModel
                // The model is stored on the activity before branching, so the activity always
                // holds the latest emission, whether connected or not.
                loginActivity.connectionModel = connectionModel
                if (connectionModel.isConnected) {
                    // The message duration depends on the link. It is 5 by default and raised for
                    // slower mobile subtypes: MOBILE with EDGE gives 9, GPRS 10, HSDPA 8 and LTE
                    // 7. Non-mobile links and other mobile subtypes keep 5.
                    var duration = 5L
                    if (connectionModel.type === ConnectionType.MOBILE) {
                        when (connectionModel.subType) {
                            MobileConnectionSubType.EDGE -> duration = 9L
                            MobileConnectionSubType.GPRS -> duration = 10L
                            MobileConnectionSubType.HSDPA -> duration = 8L
                            MobileConnectionSubType.LTE -> duration = 7L
                            else -> {}
                        }
                    }
                    loginActivity.noNetworkMessageDuration = duration
                } else {
                    // When offline, the duration is reset to 5 and the no-network message is
                    // shown. The connected branch only changes the duration and never hides the
                    // message here.
                    loginActivity.noNetworkMessageDuration = 5L
                    loginActivity.showNoNetworkMessage()
                }
            }
            1 -> {
                val autoAnalysisListFragment = source as AutoAnalysisListFragment
                // A non-null string is the analysis to open, and null means the selection was
                // cleared and the details should close.
                val selectedAnalysis = value as String?
                if (selectedAnalysis != null) {
                    LoggerUtility.logDebug(autoAnalysisListFragment.logTag, "Analysis selected is $selectedAnalysis")
                    val binding = autoAnalysisListFragment.binding!!
                    binding.detailPageView.setVisibility(View.VISIBLE)
                    val environmentPropertyUtil = EnvironmentPropertyUtil.getInstance(AskApplication.appContext)
                    // The detail page is the environment's base address plus a fixed path to the
                    // embedded mobile analysis page.
                    val fullAnalysisUrl = environmentPropertyUtil.getEnvironment() + "/embed/analysis/mobile/index.html"
                    binding.detailPageView.loadUrl(fullAnalysisUrl)
                    // The selected analysis reaches the page only through this web view client,
                    // because the loaded URL does not include it.
                    binding.detailPageView.setWebViewClient(AnalysisDetailsWebViewClient(selectedAnalysis))
                    val javascriptInterface = BaseJavascriptCallback(
                        null,
                        "AUTO_ANALYSIS_LIST_FRAGMENT",
                        null
                    )
                    // Exposes the callback to page scripts under the name cuddleV2, with only the
                    // screen tag set and the other two arguments null.
                    binding.detailPageView.addJavascriptInterface(javascriptInterface, "cuddleV2")
                    return
                } else {
                    val binding = autoAnalysisListFragment.binding!!
                    binding.detailPageView.setVisibility(View.GONE)
                    // Closing also tells the view model that details are no longer visible, so its
                    // state matches the hidden web view.
                    val viewModel = autoAnalysisListFragment.viewModel
                    viewModel.setDetailsVisible(false)
                    return
                }
            }
            2 -> {
                val showMoreAskFragment = source as ShowMoreAskFragment
                @Suppress("UNCHECKED_CAST")
                val trackList = value as List<Tracks>?
                val answerTemplates = showMoreAskFragment.presenter?.currentDomain?.curatedAnalysis?.request?.answerTemplates
                // Templates are replaced only when the current domain already has curated analysis
                // templates, and the new list may itself be null. Otherwise nothing is re-rendered
                // and only the loading state is cleared.
                if (answerTemplates != null) {
                    val request = showMoreAskFragment.presenter?.currentDomain?.curatedAnalysis?.request
                    request?.answerTemplates = trackList
                    val curatedAnalysis = showMoreAskFragment.presenter?.currentDomain?.curatedAnalysis
                    // Re-renders the curated analysis after its request has been given the new
                    // templates.
                    showMoreAskFragment.updateCuratedAnalysisOutput(curatedAnalysis!!, true)
                    return
                } else {
                    showMoreAskFragment.binding.exploreContainer.setLoadingState(false)
                    return
                }
            }
            3 -> {
                val showMoreFragment = source as ShowMoreFragment
                @Suppress("UNCHECKED_CAST")
                val trackList = value as List<Tracks>?
                val answerTemplates = showMoreFragment.presenter?.currentPillsDomain?.curatedAnalysis?.request?.answerTemplates
                if (answerTemplates != null) {
                    val request = showMoreFragment.presenter?.currentPillsDomain?.curatedAnalysis?.request
                    request?.answerTemplates = trackList
                    val curatedAnalysis = showMoreFragment.presenter?.currentPillsDomain?.curatedAnalysis
                    showMoreFragment.updateCuratedAnalysis(curatedAnalysis!!, true)
                    return
                } else {
                    showMoreFragment.binding.exploreContainer.setLoadingState(false)
                    return
                }
            }
            // The emitted map is passed straight through, and its generic key and value types are
            // not checked at runtime.
            4 -> (source as TransactionDetailFragment).updateSearchResults(value as Map<String, DataOnCuddleSearchItem>)
            else -> {
                val downloadSchedulerLiveData = source as DownloadSchedulerLiveData
                // Forwards each emitted count, including null, into the download scheduler
                // LiveData, which then notifies its own observers.
                val count = value as Int?
                downloadSchedulerLiveData.value = count
            }
        }
    }
}
