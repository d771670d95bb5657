package ai.cuddle

import ai.cuddle.custom.curatedanalysis.CuratedAnalysisCardView
import ai.cuddle.custom.span.AnswerQIDotSpan
import ai.cuddle.models.answer.Query
import ai.cuddle.models.follow.CanFollowResponse
import ai.cuddle.models.follow.FollowPermission
import ai.cuddle.salespulse.R

import android.content.Intent
import android.text.SpannableString
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer

import io.reactivex.functions.Consumer

class FollowCompletionHandler : Consumer<Any?>, com.annimon.stream.function.Consumer<Any?>,
    SynchronizationGuard.CriticalSection<Any?>, Continuation<Any?, Any?> {
    // Selects which of the captured callbacks this instance runs
    @JvmField
    val kind: Int
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?

    constructor(
        activity: AbstractMainActivity,
        tabTitle: String?,
        query: Query
    ) : super() {
        kind = 0
        first = activity
        second = tabTitle
        third = query
    }

    constructor(
        spannable: SpannableString,
        dotText: String,
        cardView: CuratedAnalysisCardView
    ) : super() {
        kind = 1
        first = spannable
        second = dotText
        third = cardView
    }

    constructor(
        spannable: SpannableString,
        dotText: String,
        textView: TextView
    ) : super() {
        kind = 2
        first = spannable
        second = dotText
        third = textView
    }

    constructor(
        scheduler: DefaultScheduler,
        transportContext: TransportContext,
        event: EventInternal
    ) : super() {
        kind = 3
        first = scheduler
        second = transportContext
        third = event
    }

    constructor(
        remoteConfig: FirebaseRemoteConfig,
        fetchedTask: Task<*>,
        activeTask: Task<*>
    ) : super() {
        kind = 4
        first = remoteConfig
        second = fetchedTask
        third = activeTask
    }

    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                val activity = first as AbstractMainActivity
                val tabTitles = second as String?
                val query = third as Query
                val canFollowResponse = o as CanFollowResponse
                val intent = Intent("FOLLOW_BROADCAST_RECEIVER")
                LocalBroadcastManager.getInstance(activity).c(intent)
                val followMessageString =
                    activity.resources.getString(R.string.FOLLOW_ACTION_MESSAGE_NOW_FOLLOWING)
                val snackbar: Snackbar = activity.showSnackbar(followMessageString)
                snackbar.l(
                    ContextCompat.c(
                        activity, R.color.snackbar_action_text_color
                    )
                )
                snackbar.m()
                if (tabTitles.equals(
                        activity.resources.getString(R.string.TAB_CONTROLLER_TRACK_TAB_TITLE)
                    )
                ) {
                    run {
                        val currentPillsDomain = activity.showMoreTrackPresenter?.currentPillsDomain
                        if (currentPillsDomain != null) currentPillsDomain.followPermission =
                            FollowPermission.FOLLOWING_ALREADY
                    }
                    run {
                        val currentPillsDomain = activity.showMoreTrackPresenter?.currentPillsDomain
                        if (currentPillsDomain != null) currentPillsDomain.followId = canFollowResponse.follow?.followId!!
                    }
                    run {
                        activity.showMoreTrackPresenter?.showFollowPermission(
                            query,
                            FollowPermission.FOLLOWING_ALREADY,
                            canFollowResponse.maxNumberOfFollowsAllowed!!,
                            canFollowResponse.follow?.followId!!
                        )
                    }
                } else if (tabTitles.equals(
                        activity.resources.getString(R.string.TAB_CONTROLLER_ASK_TAB_TITLE)
                    )
                ) {
                    if (activity.askFragmentTag.equals("SHOW_MORE_ASK_FRAGMENT")) {
                        run {
                            val currentPillsDomain = activity.showMoreAskPresenter?.currentDomain
                            if (currentPillsDomain != null) currentPillsDomain.followPermission =
                                FollowPermission.FOLLOWING_ALREADY
                        }
                        run {
                            val currentPillsDomain = activity.showMoreAskPresenter?.currentDomain
                            if (currentPillsDomain != null) currentPillsDomain.followId = canFollowResponse.follow?.followId!!
                        }
                        run {
                            activity.showMoreAskPresenter?.onFollowPermission(
                                query,
                                FollowPermission.FOLLOWING_ALREADY,
                                canFollowResponse.maxNumberOfFollowsAllowed!!,
                                canFollowResponse.follow?.followId!!
                            )
                        }
                    } else if (activity.askFragmentTag.equals("ASK_FRAGMENT")) {
                        activity.askPresenter?.updateFollowPermission(
                            query,
                            FollowPermission.FOLLOWING_ALREADY,
                            canFollowResponse.follow?.followId!!
                        )
                    }
                } else if (tabTitles.equals(
                        activity.resources.getString(R.string.TAB_CONTROLLER_NUDGES_TAB_TITLE),
                        ignoreCase = true
                    )
                ) {
                    if (activity.diagnosticFragmentTag.equals("SHOW_MORE_EXP_DIAGNOSTIC_FRAGMENT")) {
                        run {
                            val currentPillsDomain =
                                activity.showMoreExpDiagnosticPresenter?.currentDomain
                            if (currentPillsDomain != null) currentPillsDomain.followPermission =
                                FollowPermission.FOLLOWING_ALREADY
                        }
                        run {
                            val currentPillsDomain =
                                activity.showMoreExpDiagnosticPresenter?.currentDomain
                            if (currentPillsDomain != null) currentPillsDomain.followId = canFollowResponse.follow?.followId!!
                        }
                        run {
                            activity.showMoreExpDiagnosticPresenter?.onFollowPermission(
                                query,
                                FollowPermission.FOLLOWING_ALREADY,
                                canFollowResponse.maxNumberOfFollowsAllowed!!,
                                canFollowResponse.follow?.followId!!
                            )
                        }
                    }
                }
            }
            1 -> CuratedAnalysisCardView.applyDotSpan(
                first as SpannableString,
                second as String,
                third as CuratedAnalysisCardView,
                o as Int?
            )
            else -> {
                val spannable = first as SpannableString
                val dotText = second as String
                val textView = third as TextView
                val index = o as Int
                if (index != -1) {
                    val span = AnswerQIDotSpan(
                        ContextCompat.c(AskApplication.appContext, R.color.dark_indigo),
                        dotText,
                        textView.textSize.toInt()
                    )
                    // 18: inclusive-inclusive span flags
                    spannable.setSpan(span, index, dotText.length + index, 18)
                }
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        val remoteConfig = first as FirebaseRemoteConfig
        val fetchedTask = second as Task<*>
        val activeTask = third as Task<*>
        val result: Task<*>
        if (fetchedTask.o() && fetchedTask.k() != null) {
            val container = fetchedTask.k() as ConfigContainer
            if (activeTask.o()) {
                val activeContainer = activeTask.k() as ConfigContainer?
                if (activeContainer != null && container.c == activeContainer.c) {
                    return Tasks.e(false)
                }
            }
            result = remoteConfig.e.c(container)
                .h(remoteConfig.c, com.google.firebase.remoteconfig.a_2(remoteConfig, 1))
        } else {
            result = Tasks.e(false)
        }
        return result
    }

    override fun execute(): Any? {
        val scheduler = first as DefaultScheduler
        val transportContext = second as TransportContext
        val event = third as EventInternal
        scheduler.d.q0(transportContext, event)
        scheduler.a.a(transportContext, 1)
        return null
    }
}
