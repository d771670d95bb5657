package ai.cuddle

import ai.cuddle.adapters.CallbackDispatcher
import ai.cuddle.authentication.AuthType
import ai.cuddle.authentication.MicrosoftAuthImpl
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.custom.explore.ExploreView
import ai.cuddle.dialog.EffectivePermissionsDialogFragment
import ai.cuddle.dialog.FullScreenOnboardingDialog
import ai.cuddle.dialog.PeriodPillSelectorDialog
import ai.cuddle.presenter.DiagnosticPresenter
import ai.cuddle.presenter.ShowMoreAskPresenter
import ai.cuddle.presenter.ShowMoreTrackPresenter
import ai.cuddle.salespulse.activities.MainActivity
import ai.cuddle.utils.Utility
import ai.cuddle.utils.ViewTooltip
import android.app.Activity
import android.app.ProgressDialog
import android.view.View
import android.webkit.PermissionRequest
import androidx.activity.ComponentActivity
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.material.ripple.RippleHostView
import androidx.core.app.ActivityCompat
import androidx.room.InvalidationTracker
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.firebase.installations.FirebaseInstallations
import java.io.IOException
import java.util.Arrays
import java.util.Objects
import okhttp3.internal.Util
import okhttp3.internal.connection.RealConnection
import okhttp3.internal.connection.RealConnectionPool
import okhttp3.internal.ws.RealWebSocket

class TaskRunnable private constructor(private val caseId: Int, private val task: Any) : Runnable {
    constructor(microsoftAuthImpl: MicrosoftAuthImpl) : this(1,microsoftAuthImpl)
    constructor(exploreView: ExploreView) : this(3,exploreView)
    constructor(effectivePermissionsDialogFragment: EffectivePermissionsDialogFragment) : this(4,effectivePermissionsDialogFragment)
    constructor(fullScreenOnboardingDialog: FullScreenOnboardingDialog) : this(5,fullScreenOnboardingDialog)
    constructor(periodPillSelectorDialog: PeriodPillSelectorDialog) : this(6,periodPillSelectorDialog)
    constructor(diagnosticPresenter: DiagnosticPresenter) : this(7,diagnosticPresenter)
    constructor(showMoreAskPresenter: ShowMoreAskPresenter) : this(8,showMoreAskPresenter)
    constructor(showMoreTrackPresenter: ShowMoreTrackPresenter) : this(9,showMoreTrackPresenter)
    constructor(mainActivity: MainActivity) : this(11,mainActivity)
    constructor(tooltipView: ViewTooltip.TooltipView) : this(12,tooltipView)
    constructor(ad: Activity) : this(18,ad)
    constructor(ad: ProgressDialog) : this(0,ad)
    constructor(ad: PermissionRequest) : this(10,ad)
    constructor(ad: ComponentActivity) : this(13,ad)
    constructor(ad: ComponentDialog) : this(14,ad)
    constructor(ad: OnBackPressedDispatcher) : this(15,ad)
    constructor(ad: RippleHostView) : this(16,ad)
    constructor(ad: InvalidationTracker) : this(19,ad)
    constructor(ad: WorkInitializer) : this(20,ad)
    constructor(ad: FirebaseInstallations) : this(21,ad)
    constructor(ad: RealConnectionPool) : this(22,ad)
    constructor(ad: RealWebSocket) : this(23,ad)

    override fun run() {
        when (caseId) {
            0 ->{
                (task as ProgressDialog).dismiss()
            }
            1 ->{
                (task as MicrosoftAuthImpl).callbacks.onClientInitialized(false, AuthType.MICROSOFT)
            }
            3 ->{
                (task as ExploreView).viewModel?.pinExploreObject()
            }
            4 ->{
                (task as EffectivePermissionsDialogFragment).dialog?.window?.setLayout(-1, -1)
            }
            5->{
                if (!Utility.getBooleanPreference(
                        (task as FullScreenOnboardingDialog).context,
                        "IS_BIOMETRIC_ENABLED",
                        false
                    )
                ) (task as FullScreenOnboardingDialog).listener?.onWelcomeFinished()
                if (task.dialog !== null && (task as FullScreenOnboardingDialog).dialog?.isShowing == true && task.isResumed())
                    try {
                        task.dismiss()
                    } catch (e: java.lang.IllegalArgumentException) {
                        LoggerUtility.logDebug("FullScreenOnboardingDialog Dismiss",e.message)
                    }
            }
            6 ->{
                (task as PeriodPillSelectorDialog).adapter?.notifyDataSetChanged()
            }
            7 ->{
                (task as DiagnosticPresenter).view.setLoading(false)
            }
            8 ->{
                (task as ShowMoreAskPresenter).pillsViewModel?.submitAnswer()
            }
            9 ->{
                (task as ShowMoreTrackPresenter).pillsViewModel?.submitAnswer()
            }
            10 ->{
                (task as PermissionRequest).grant((task as PermissionRequest).resources)
            }
            11 ->{
                (task as MainActivity).mainActivityBinding.contentLayout.visibility = View.VISIBLE
            }
            12 ->{
                ViewTooltip.TooltipView.applyPosition(task as ViewTooltip.TooltipView)
            }
            13 ->{
                (task as ComponentActivity).invalidateMenu()
            }
            14 ->{
                ComponentDialog.b(task as ComponentDialog)
            }
            15 ->{
                (task as OnBackPressedDispatcher).b()
            }
            16 ->{
                RippleHostView.a(task as RippleHostView)
            }
            18 ->{
                ActivityCompat.k(task as Activity)
            }
            19 ->{
                synchronized((task as InvalidationTracker).n) {
                    (task as InvalidationTracker).h = false
                    val observedTableTracker = (task as InvalidationTracker).j
                    synchronized(observedTableTracker) {
                        Arrays.fill(observedTableTracker.b, false)
                        observedTableTracker.d = true
                    }
                }
            }
            20 ->{
                (task as WorkInitializer).d.b(CallbackDispatcher(task as WorkInitializer))
            }
            21 ->{
                (task as FirebaseInstallations).b(false)
            }
            22 ->{
                Objects.requireNonNull(task as RealConnectionPool)
                while (true) {
                    val nanoTime = System.nanoTime()
                    var waitNanos: Long
                    var cleanedConnections = 0
                    var pinnedConnections = 0
                    var evicted: RealConnection? = null
                    synchronized(task as RealConnectionPool) {
                        var longestIdle: RealConnection? = null
                        var longestIdleDurationNs = Long.MIN_VALUE
                        for (connection in (task as RealConnectionPool).d) {
                            if ((task as RealConnectionPool).b(connection, nanoTime) > 0) {
                                cleanedConnections += 1
                                continue
                            }
                            pinnedConnections += 1
                            val idleDurationNs = nanoTime - connection.q
                            if (idleDurationNs > longestIdleDurationNs) {
                                longestIdleDurationNs = idleDurationNs
                                longestIdle = connection
                            }
                        }
                        waitNanos = (task as RealConnectionPool).b
                        when {
                            longestIdleDurationNs >= waitNanos || pinnedConnections > (task as RealConnectionPool).a -> {
                                (task as RealConnectionPool).d.remove(longestIdle)
                                evicted = longestIdle
                            }
                            pinnedConnections > 0 -> {
                                waitNanos -= longestIdleDurationNs
                            }
                            cleanedConnections > 0 -> {
                            }
                            else -> {
                                (task as RealConnectionPool).f = false
                                waitNanos = -1
                            }
                        }
                    }
                    val connectionToClose = evicted
                    if (connectionToClose != null) {
                        // Close the evicted connection outside the pool lock.
                        Util.f(connectionToClose.e)
                        waitNanos = 0
                        // Continue the loop to look for more closeable connections.
                    }
                    if (waitNanos == -1L) return
                    if (waitNanos > 0) {
                        val waitMillis = waitNanos / 1000000L
                        waitNanos -= waitMillis * 1000000L
                        synchronized(task as RealConnectionPool) {
                            try {
                                (task as java.lang.Object).wait(waitMillis, waitNanos.toInt())
                            } catch (ignored: InterruptedException) {
                            }
                        }
                    }
                }
            }
            else ->{
                Objects.requireNonNull((task as RealWebSocket))
                try {
                    while (true) {
                        if (!(task as RealWebSocket).n()) return
                    }
                } catch (e: IOException) {
                    (task as RealWebSocket).j(e, null)
                }
            }
        }
    }
}
