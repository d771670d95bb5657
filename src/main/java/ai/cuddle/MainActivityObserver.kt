/*
 * Reacts to LiveData emissions for the main screen, with one observer class serving many sources.
 * The kind given at construction picks which branch of onChanged runs and what type the value is
 * cast to. Branches read and write shared state on the activity, such as userConfig, projects,
 * pendingSelectedTabId, isBusy and connectionModel, and pass work to its mainViewModel, so some
 * branches depend on fields that earlier emissions set. User config and project list updates drive
 * analytics super properties, logout handling, answer downloads and the project added or removed
 * banners. The other kinds handle background grid refresh status, banners, connectivity and a
 * local broadcast.
 */
package ai.cuddle

import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.dialog.ProjectRemovedSelectionDialogLogin
import ai.cuddle.livedata.model.ConnectionModel
import ai.cuddle.models.EventCouchbaseDoc
import ai.cuddle.models.banner.Banner
import ai.cuddle.models.onboarding.OnboardingHelper
import ai.cuddle.models.user.info.RefreshStatusOfUI
import ai.cuddle.models.user.info.Trackboard
import ai.cuddle.models.user.info.UserConfig
import ai.cuddle.models.user.info.UserProjects
import ai.cuddle.activities.DispatchRunnable
import ai.cuddle.salespulse.R
import ai.cuddle.salespulse.activities.MainActivity
import ai.cuddle.utils.Utility
import ai.cuddle.utils.showDialogSafely

import android.content.Intent
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.animation.AnimationUtils

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each instance is bound to one activity and one kind for its whole life. Kinds 0 to 7 have their
 * own branches, and any other value falls through to the insight-collecting branch. Observing a
 * source with the wrong kind makes the cast in that branch fail.
 */
class MainActivityObserver(
    val activity: AbstractMainActivity,
    private val kind: Int,
) : Observer<Any?> {
    /**
     * The value is cast unchecked for each kind. A mismatched type throws, and so does a null
     * value in the kinds that cast to a non-null type (0, 1, 4, 5 and 7).
     */
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                val count = t as Int
                if (count < 2)
                // Only counts below 2 launch the block on the main dispatcher; 2 and above do
                // nothing. A fresh CoroutineScope is created each time, so the launched work is
                // never cancelled along with the activity.
                CoroutineScope(Dispatchers.Main).launch(
                    block = AbstractMainActivityObserveDataClosure1x1(activity)
                )
            }

            1 -> {
                val enabled = t as Boolean
                activity.mainActivityBinding.askInput.setAutoSuggestEnable(enabled)
                // The debounce is read from the preference on every emission, defaulting to 300
                // when unset, so a changed preference takes effect the next time this flag is
                // emitted.
                activity.mainActivityBinding.askInput.setDEBOUNCE_TIME(
                    Utility.getLongPreference(activity, "auto_suggest_interval", 300L)
                )
            }

            //if the user's status is purged, we should logout from the application.
            2 -> {
                // An emission equal to the config already held is only logged. A null emission
                // never counts as equal, so it reaches the else branch, where the project check
                // below then drops it.
                val config = t as UserConfig?
                if (activity.userConfig != null && config != null && config == activity.userConfig) {
                    LoggerUtility.logDebug(
                        "AbstractMainActivity",
                        "Changes came and local user config are same. Hence no need to update that"
                    )
                } else {
                    // The emitted config is applied only when its projectID matches the project
                    // stored under PROJECT_NAME. A config for another project, or any config when
                    // no project is stored, is ignored entirely, including its analytics and
                    // downloads.
                    val projectId = Utility.getStringPreference(activity, "PROJECT_NAME", null)
                    if (projectId != null && config != null && config.projectID == projectId) {
                        activity.userConfig = config

                        // Reset here because each grid trackboard below adds one. For example, two
                        // grid boards and one plain board leave it at 2, but only on the path
                        // where auto refresh is already done; otherwise it stays 0.
                        activity.pendingSelectedTabId = 0
                        AskApplication.setUserConfig(activity.userConfig)
                        // purged is force-unwrapped, so a config with purged null throws here.
                        // When purged is true, device token registration is called with false and
                        // a forced logout is tracked, and processing then continues.
                        if (activity.userConfig?.purged!!) {
                            (activity as MainActivity).registerDeviceToken(false)

                            AnalyticsHelper.trackEvent(
                                "Logged Out",
                                AnalyticsHelper.pairsToJson(
                                    Pair("From", "System Forced Logout")
                                )
                            )
                        }
                        val currentConfig = activity.userConfig
                        //update the follow count here
                        val followCount = if (currentConfig != null && currentConfig.nudges != null && currentConfig.nudges?.follow != null) {
                            currentConfig.nudges?.follow?.size
                        } else {
                            0
                        }
                        AnalyticsHelper.setSuperProperty("Follow", "${followCount ?: 0}")
                        val boardCount = if (currentConfig == null) {
                            0
                        } else {
                            // Only unlocked trackboards are counted: three boards with one locked
                            // give "2", and no trackboards give "0".
                            val unlockedBoards = mutableListOf<Trackboard>()
                            currentConfig.trackboards?.forEach { tr ->
                                if (!tr.locked) {
                                    unlockedBoards.add(tr)
                                }
                            }
                            unlockedBoards.size
                        }
                        AnalyticsHelper.setSuperProperty("User Boards", "${boardCount ?: 0}")

                        // isBusy works as a guard, so a resync request opens the dialog only once
                        // while the flag stays set. Further configs asking for a resync are
                        // skipped until the flag is cleared elsewhere.
                        if (config.resyncData == true && !activity.isBusy.get()) {
                            activity.isBusy.set(true)
                            activity.showResyncDataDialog()
                        }
                        // Until the first auto refresh is done, a refresh is scheduled when there
                        // are trackboards and ensureConnected returns true. After that, each
                        // emission instead requests missing answers insight by insight.
                        if (!activity.mainViewModel.autoRefreshDone.get()) {
                            if (config.trackboards?.isNotEmpty() == true && activity.ensureConnected()) {
                                activity.mainViewModel.scheduleAutoRefreshIfDataIsNotRefreshedInLastHour(activity.isFirstLaunch)
                            }
                        } else if (activity.userConfig?.trackboards?.isNotEmpty() == true) {
                            // Grid trackboards always get grid answer downloads and increase
                            // pendingSelectedTabId. Other trackboards are downloaded only when
                            // this is not the first launch. trackboard.id is force-unwrapped for
                            // any board that has insights.
                            activity.userConfig?.trackboards!!.forEach { trackboard ->
                                if (trackboard.isGridTrackboard) {
                                    activity.pendingSelectedTabId += 1
                                    trackboard.insights?.forEach { dataModel ->
                                        activity.mainViewModel.downloadGridAnswerIfNotAvailable(
                                            dataModel,
                                            trackboard.id!!
                                        )
                                    }
                                } else if (!activity.isFirstLaunch) {
                                    trackboard.insights?.forEach { dataModel ->
                                        activity.mainViewModel.downloadAnswerIfNotAvailable(
                                            dataModel,
                                            trackboard.id!!
                                        )
                                    }
                                }
                            }
                        }
                        // Runs for every applied config, purged ones included, after the tab and
                        // download work above.
                        OnboardingHelper.setOnboardingFlagsFromUserConfig(config)
                    }
                }
            }
            //whenever we get projects list, start the fcm token process
            3 -> {
                // The list is handed to the application before the user ID check, so this happens
                // even when no user ID is stored.
                val userProjects = t as UserProjects?
                AskApplication.setUserProjects(userProjects)

                // Everything below needs a stored user ID. With none, activity.projects is left
                // unchanged and no token work starts.
                if (!TextUtils.isEmpty(Utility.getUserId(activity))) {

                    var isEligibleForLogout = false
                    // activity.projects is null until a list has been stored below. The first list
                    // after launch is therefore only stored and never causes a logout or an added
                    // or removed banner.
                    if (activity.projects != null) {
                        // A received list that is empty or missing marks the user for logout and
                        // calls device token registration with false. The flag also stops the
                        // token fetch at the end.
                        if (activity.projects != null && userProjects?.projects != null && userProjects.projects!!.isEmpty()) {
                            isEligibleForLogout = true
                            (activity as MainActivity).registerDeviceToken(false)
                        } else if (activity.projects == null || userProjects?.projects == null) {
                            isEligibleForLogout = true
                            (activity as MainActivity).registerDeviceToken(false)
                        }
                        //project added animation
                        val newProjectCount = userProjects?.projects?.size ?: 0
                        val existingProjectCount = activity.projects?.size ?: 0
                        // Compares counts. With 3 known projects and 4 received, each received
                        // project not in the old list shows the added text with a 250 ms slide-in
                        // and hides the removed layout. Equal counts with different members show
                        // nothing.
                        if (newProjectCount > existingProjectCount) {
                            userProjects?.projects?.forEach { project ->
                                val existingProjects = activity.projects
                                if (existingProjects != null && !existingProjects.contains(project)) {
                                    project?.let {
                                        activity.mainActivityBinding.projectRemovedLayout.visibility = View.GONE
                                        val slideUp = AnimationUtils.loadAnimation(
                                            AskApplication.appContext,
                                            R.anim.slide_bottom_in
                                        )
                                        slideUp.duration = 250
                                        activity.mainActivityBinding.projectAddedText.text =
                                            activity.getString(
                                                R.string.PROJECT_UPDATE_MESSAGE_PROJECT_ADDEDD,
                                                project.name
                                            )
                                        activity.mainActivityBinding.projectAddedText.visibility =
                                            View.VISIBLE
                                        activity.mainActivityBinding.projectAddedText.startAnimation(slideUp)
                                        AbstractMainActivityShowNewProjectAddedNotificationClosure(activity)
                                    }
                                }
                            }
                        } else if (newProjectCount < (activity.projects?.size ?: 0)) {
                            // When the count shrinks, each old project missing from the new list
                            // is handled. If the new list still has projects and the old name
                            // contains the stored display name, a non-cancelable selection dialog
                            // lists the remaining projects. Otherwise a removed banner slides in
                            // and its action gets a click handler.
                            activity.projects?.let {
                                for (old in it) {
                                    if (userProjects?.projects?.contains(old) == false) {
                                        if ((userProjects.projects?.size ?: 0) != 0 &&
                                            old?.name?.contains(
                                                Utility.getStringPreference(
                                                    activity,
                                                    "PROJECT_DISPLAY_NAME",
                                                    ""
                                                )!!
                                            ) == true
                                        ) { //current selected project removed case
                                            val projects = userProjects.projects
                                            // A project name that is null is passed to the dialog
                                            // as an empty string.
                                            var deletedProjectName = old.name
                                            if (deletedProjectName == null)
                                                deletedProjectName = ""

                                            activity.projectRemovedDialog =
                                                ProjectRemovedSelectionDialogLogin()
                                            activity.projectRemovedDialog!!.projectList = projects!!
                                            activity.projectRemovedDialog!!.projectRemovedFrom =
                                                deletedProjectName
                                            activity.projectRemovedDialog!!.setStyle(
                                                DialogFragment.STYLE_NO_TITLE,
                                                R.style.MyAppDialog
                                            )
                                            if (activity.projectRemovedDialog != null)
                                                activity.projectRemovedDialog!!.setCancelable(false)
                                            activity.projectRemovedDialog?.showDialogSafely(
                                                activity.supportFragmentManager,
                                                "Project Selection Dialog - Removed from current project"
                                            )
                                        } else if (old != null) {
                                            activity.mainActivityBinding.projectAddedText.visibility =
                                                View.GONE
                                            val slideUp = AnimationUtils.loadAnimation(
                                                AskApplication.appContext,
                                                R.anim.slide_bottom_in
                                            )
                                            slideUp.duration = 250
                                            activity.mainActivityBinding.projectRemovedText.text =
                                                activity.getString(
                                                    R.string.PROJECT_UPDATE_MESSAGE_PROJECT_DELETED,
                                                    old.name
                                                )
                                            activity.mainActivityBinding.projectRemovedLayout.visibility =
                                                View.VISIBLE
                                            activity.mainActivityBinding.projectRemovedLayout.startAnimation(
                                                slideUp
                                            )
                                            AbstractMainActivityShowRemovedFromProjectNotificationClosure(activity)
                                            activity.mainActivityBinding.projectRemovedAction.setOnClickListener(
                                                MainActivityClickHandler(activity, 8)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Stored after the comparisons above, so the next emission is compared against
                    // this list.
                    activity.projects = userProjects?.projects
                    // Builds the ID string. For example, IDs a and b give "a, b" using
                    // joinToString's default separator. The same string is saved to
                    // PREF_USER_PROJECT_LIST and registered as analytics super properties.
                    val projectsId = arrayOfNulls<String>(activity.projects?.size ?: 0)
                    var count = 0
                    activity.projects?.forEach {
                        projectsId[count++] = it.id
                    }
                    Utility.putStringPreference(
                        activity,
                        "PREF_USER_PROJECT_LIST",
                        projectsId.joinToString(transform = { it.toString() })
                    )
                    AnalyticsHelper.registerSuperProperties(
                        projectsId.joinToString(transform = { it.toString() })
                    )
                    // The FCM token is requested only when no logout was flagged and a list is
                    // present. Its result goes to MainActivityTaskListener with kind 2.
                    if (!isEligibleForLogout && activity.projects != null) {
                        FirebaseMessaging.getInstance().token.addOnCompleteListener(
                            MainActivityTaskListener(activity, 2) as OnCompleteListener<String>
                        )
                    }
                }
            }
            //notify the auto analysis listeners with the received event
            4 -> {
                val eventCouchbaseDoc = t as EventCouchbaseDoc
                // Events without data are dropped. The others go out as a local broadcast with
                // action AUTO_ANALYSIS_BROADCAST, with the document as the Parcelable extra
                // "data"; if the document type is not Parcelable, the cast throws.
                if (eventCouchbaseDoc.data != null) {
                    val intent = Intent("AUTO_ANALYSIS_BROADCAST")
                    intent.putExtra(
                        "data",
                        eventCouchbaseDoc as Parcelable
                    )
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
                }
            }
            5 -> {
                val workInfos = t as List<WorkInfo>
                // An empty work list changes nothing, so the refresh flags keep their earlier
                // values.
                if (workInfos.isNotEmpty()) {
                    workInfos.forEach {
                        LoggerUtility.logDebug(
                            "AbstractMainActivity",
                            "Grid Work status ${it.id} ${it.state}"
                        )
                    }
                    // Only the first enqueued or running item is considered. If there is one, the
                    // view model is marked as refreshing with status IN_PROGRESS.
                    val runningWork = workInfos.firstOrNull { workInfo ->
                        (workInfo.state == WorkInfo.State.ENQUEUED ||
                                workInfo.state == WorkInfo.State.RUNNING)
                    }
                    runningWork?.let {
                        LoggerUtility.logDebug(
                            "AbstractMainActivity",
                            "${runningWork.id} ${runningWork.runAttemptCount} Grid refresh service is running."
                        )
                        val mainViewModel = activity.mainViewModel
                        mainViewModel.refreshInProgress.set(true)
                        val refreshStatus = RefreshStatusOfUI()
                        refreshStatus.refreshStatus = "IN_PROGRESS"
                        mainViewModel.mutableRefreshStatus.value = refreshStatus
                        val workCount = runningWork.runAttemptCount
                        val maxRunAttempts = 3
                        // With the limit at 3, an item reporting runAttemptCount 4 is recorded to
                        // Crashlytics. The repository's grid refresh is then reset, the unique
                        // work SHARED_PREF_GRID_REFRESH_TIME is cancelled and a refresh is
                        // scheduled again with true.
                        if (workCount > maxRunAttempts) {
                            FirebaseCrashlytics.getInstance().recordException(
                                Exception("${runningWork.id}  -> Grid refresh service trying to attempt run more than 10 times. ${runningWork.runAttemptCount}.")
                            )
                            val cuddleRepository = AskApplication.cuddleRepository
                            cuddleRepository.resetGridRefresh()
                            WorkManager
                                .getInstance(activity)
                                .cancelUniqueWork(
                                    "SHARED_PREF_GRID_REFRESH_TIME"
                                )
                            val mainViewModel = activity.mainViewModel
                            mainViewModel.scheduleAutoRefreshIfDataIsNotRefreshedInLastHour(true)
                        }
                    } ?: run {
                        // The flag is read before it is cleared, so the home screen status call
                        // learns whether a refresh was running until now. It is true right after
                        // the work ends and false on later emissions.
                        val refreshInProgress = activity.mainViewModel.refreshInProgress.get()
                        val mainViewModel = activity.mainViewModel
                        if (refreshInProgress) {
                            activity.mainViewModel.refreshInProgress.set(false)
                        }
                        mainViewModel.showTheHomeScreenRefreshStatus(refreshInProgress)
                    }
                }

            }
            6 -> {
                val banners = t as List<Banner?>?
                if (!banners.isNullOrEmpty()) {
                    activity.mainActivityBinding.bannerLayout.visibility = View.VISIBLE
                    for (banner in banners) {
                        if (banner != null && banner.showOnMobile) {
                            // The link text is appended after a space: message "Outage" with link
                            // "Details" gives "Outage Details". indexOf finds "Details" at 7, so
                            // the span covers 7 to 14. If the message itself contains the link
                            // text, the span lands on that first occurrence instead.
                            val bannerText = banner.message + " " + (banner.linkHeader ?: "")
                            val spannable = SpannableString(bannerText!!)
                            if (banner.linkHeader != null) {
                                val clickableSpan = AbstractMainActivityOnCreateClosure28x1x1(banner, activity)
                                val index = bannerText.indexOf(banner.linkHeader!!)
                                spannable.setSpan(
                                    clickableSpan, index,
                                    index + banner.linkHeader!!.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }

                            // Banners of the same type write into the same view, so the last one
                            // in the list wins. Banners with no type, or not shown on mobile, are
                            // skipped, although the banner container stays visible.
                            if (banner.bannerType != null && banner.bannerType == "PERMANENT") {
                                activity.mainActivityBinding.permanantBannerLayout.visibility = View.VISIBLE
                                val bt = activity.mainActivityBinding.permanantBannerText
                                val permanentBannerClick = AbstractMainActivityOnCreateClosure28x1x2(activity)
                                bt.text = spannable
                                // The permanent banner's click handler is wrapped in a
                                // DispatchRunnable and posted on the text view to run 300 ms
                                // later.
                                bt.postDelayed(DispatchRunnable(permanentBannerClick, bt), 300)
                                activity.mainActivityBinding.permanantBannerText.movementMethod =
                                    LinkMovementMethod.getInstance()
                            } else if (banner.bannerType != null) {
                                activity.mainActivityBinding.tempBannerLayout.visibility = View.VISIBLE
                                activity.mainActivityBinding.tempBannerText.text = spannable
                                activity.mainActivityBinding.tempBannerText.movementMethod =
                                    LinkMovementMethod.getInstance()
                                // A temporary banner is marked seen when shown unless its
                                // visibility is UNTIL_DISMISSED or missing. Its close button gets
                                // an UndoSnackbarListener for that banner.
                                if (banner.visibility != null && banner.visibility != "UNTIL_DISMISSED") {
                                    activity.mainViewModel.markTempBannerSeen(
                                        banner
                                    )
                                }
                                activity.mainActivityBinding.tempBannerClose.setOnClickListener(
                                    UndoSnackbarListener(
                                        activity,
                                        banner
                                    )
                                )
                            }
                        }
                    }
                } else {
                    // A null or empty list hides the container and both banner layouts.
                    activity.mainActivityBinding.bannerLayout.visibility = View.GONE
                    activity.mainActivityBinding.permanantBannerLayout.visibility = View.GONE
                    activity.mainActivityBinding.tempBannerLayout.visibility = View.GONE
                }
            }
            7 -> {
                // The latest connection state is kept on the activity. Only a disconnected state
                // shows a message; reconnecting shows nothing here.
                activity.connectionModel = t as ConnectionModel
                if (!activity.connectionModel!!.isConnected) {
                    activity.showNoNetworkMessage()
                }
            }
            else -> {
                // Fallback for any other kind: the first insight of each trackboard is appended to
                // insightList. The list is never cleared here, so repeated emissions append the
                // same insights again. Boards without insights add nothing.
                val user = t as UserConfig?
                if (user?.trackboards != null) {
                    for (trackboard in user.trackboards!!) {
                        val dataModel = trackboard.insights?.firstOrNull()
                        if (dataModel != null) activity.mainViewModel.insightList.add(dataModel)
                    }
                }
            }
        }
    }
}
