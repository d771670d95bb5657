/*
 * Holds one of five deferred actions in a single Runnable, selected by the integer tag each public
 * constructor fixes. The actions are: resetting local settings and data when a project is chosen,
 * computing an answer-list diff, applying that diff, forwarding a view-model error, and letting an
 * intent service handle an intent. Each constructor stores its arguments in the untyped fields
 * target, payload and extra, and run() casts them back by tag, so a tag and its casts must always
 * agree. The diff work chains: tag 1 computes the diff and posts a tag 2 instance to the given
 * handler, which applies it.
 */
package ai.cuddle

import ai.cuddle.adapters.AnswerAdapterNew
import ai.cuddle.adapters.utils.AnswerDiffUtils
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.auth.Project
import ai.cuddle.models.vo.ErrorModel
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import ai.cuddle.viewmodel.AbstractViewModel

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil

import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.EnhancedIntentService


// taskId selects which of the captured actions run() performs
class BoundTaskRunnable private constructor(
        private val taskId: Int,
        private val target: Any,
        private val payload: Any,
        private val extra: Any,
) : Runnable {

    /**
     * Tag 0: the activity, the chosen project and a progress dialog that is closed one second
     * after the reset.
     */
    constructor(
            mainActivity: AbstractMainActivity,
            project: Project,
            progressDialog: ProgressDialog
    ) : this(0, mainActivity, project, progressDialog)

    /**
     * Tag 1: mHandler decides where the tag 2 follow-up, and therefore the adapter update, runs.
     */
    constructor(
            answerAdapterNew: AnswerAdapterNew,
            answerDomains: List<*>,
            mHandler: Handler
    ) : this(1, answerAdapterNew, answerDomains, mHandler)

    /**
     * Tag 2 stores the diff result as payload and the list as extra, the reverse of tag 1's slot
     * order.
     */
    constructor(answerAdapterNew: AnswerAdapterNew, result: DiffUtil.DiffResult, answerDomains: List<*>) : this(2, answerAdapterNew, result, answerDomains)

    constructor(
            abstractViewModel: AbstractViewModel<*>,
            errorModel: ErrorModel,
            sourceViewModel: AbstractViewModel<*>
    ) : this(3, abstractViewModel, errorModel, sourceViewModel)

    /**
     * Tag 5: the completion source is finished whether or not handling the intent succeeds.
     */
    constructor(
            enhancedIntentService: EnhancedIntentService, mappedIntent: Intent, taskCompletionSource: TaskCompletionSource<*>
    ) : this(5, enhancedIntentService, mappedIntent, taskCompletionSource)



    override fun run() {
        // A tag with no branch makes run() do nothing.
        when (taskId) {
            0 -> {
                val mainActivity = target as AbstractMainActivity
                val project = payload as Project
                val progressDialog = extra as ProgressDialog
                // Each delay is set to zero before its pending job is cancelled.
                mainActivity.setAutoSuggestDelay(0L)
                mainActivity.cancelAutoSuggest()
                mainActivity.setAutoAnalysisDelay(0L)
                mainActivity.cancelAutoAnalysis()
                Utility.putBooleanPreference(AskApplication.appContext, "auto_suggest_enabled", false)
                // The interval is stored as 300 while auto-suggest itself is switched off.
                Utility.putLongPreference(AskApplication.appContext, "auto_suggest_interval", 300L)
                Utility.putBooleanPreference(AskApplication.appContext, "PREF_IS_AUTO_ANALYSIS_ENABLED", false)
                mainActivity.mainActivityBinding.askInput.setAutoSuggestEnable(false)
                mainActivity.mainViewModel.deleteCouchbaseDb(mainActivity, true)
                Utility.clearWorkspaceData()
                AnalyticsHelper.registerSuperProperties(null)
                // Only the progress dialog waits 1000 ms, posted on the main looper; the workspace
                // dialog closes at once.
                Handler(Looper.getMainLooper()).postDelayed(DialogDismissRunnable(progressDialog), 1000L)
                mainActivity.workspaceDialog?.dismiss()
                val message = mainActivity.getString(R.string.ACCOUNT_SCREEN_SNACK_WORKSPACE_CHANGE_MESSAGE,
                        project.name)
                mainActivity.showSnackbar(message)
                // A null project id counts as no match, so the org-specific button is hidden.
                if (project.id?.contains("mdlzind") == true) {
                    mainActivity.setupProjectView(project.id)
                } else {
                    mainActivity.mainActivityBinding.orgSpecificButton.visibility = View.GONE
                }
            }

            1 -> {
                val adapter = target as AnswerAdapterNew
                val answerDomains = payload as List<*>
                // The diff compares the adapter's current list with the new one and runs on the
                // caller's thread; only the result is handed to the handler.
                val result = DiffUtil.calculateDiff(AnswerDiffUtils(adapter.answerDomains, answerDomains))
                (extra as Handler).post(BoundTaskRunnable(adapter, result, answerDomains))
            }

            2 -> {
                val adapter = target as AnswerAdapterNew
                val answerDomains = extra as List<*>
                (payload as DiffUtil.DiffResult).dispatchUpdatesTo(AdapterListUpdateCallback(adapter))
                adapter.setAnswers(answerDomains as List<AnswerDomain>)
                // Drop the finished update and start on the next queued one
                if (adapter.pendingDomainLists.size > 0) {
                    LoggerUtility.logDebug(adapter.simpleName, "Pending Update size " + adapter.pendingDomainLists.size)
                    adapter.pendingDomainLists.remove()
                    adapter.pendingDomainLists.peek()?.let { adapter.setAnswers(it) }
                }
            }

            3 -> {
                val viewModel = target as AbstractViewModel<*>
                // With no callback registered, the error is dropped without logging.
                if (viewModel.errorCallback != null) {
                    LoggerUtility.logInfo(viewModel.tag, "onErrorCallback")
                    viewModel.errorCallback!!.onErrorCallback(
                            payload as ErrorModel,
                            extra as AbstractViewModel<*>,
                    )
                }
            }

            5 -> {
                val taskCompletionSource = extra as TaskCompletionSource<Void?>
                try {
                    (target as EnhancedIntentService).handleIntent(payload as Intent)
                } finally {
                    // setResult runs even if handleIntent throws, so waiters are released while
                    // the exception still propagates.
                    taskCompletionSource.setResult(null)
                }
            }

        }
    }
}
