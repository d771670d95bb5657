/*
 * Routes each emitted value to one of several handlers, chosen by the integer given at
 * construction, so one class can observe every live data source of the track fragment. Kinds 0 and
 * 2 copy the connection and user configuration into the fragment and rebuild the trackboard
 * header. Kind 1 turns work-manager states into a refreshing flag. Kind 3 feeds tracks to the
 * track factory, and kind 4 and the fallback paint the refresh status row. The handlers share
 * state through fragment fields: the fallback sets isRefreshing, which kind 1 reads once all work
 * has finished. Each instance must be attached to a source of matching type, because every value
 * is cast without checks.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.livedata.model.ConnectionModel
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.models.user.info.RefreshStatusOfUI
import ai.cuddle.models.user.info.UserConfig
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.work.WorkInfo

/**
 * Observer shared by the track fragment; [kind] selects which live data it handles.
 */
class TrackFragmentObserver(
    private val fragment: TrackFragmentNew,
    private val kind: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // A kind paired with a source of another type throws ClassCastException at that branch's
        // cast, not at registration.
        when (kind) {
            0 -> {
                // The cast is nullable, so a null emission clears the fragment's connection model.
                val connectionModel = value as ConnectionModel?
                fragment.connectionModel = connectionModel
            }
            1 -> {
                // An empty list skips the whole branch and leaves the refreshing state as it was.
                val info: List<WorkInfo> = value as List<WorkInfo>
                if (info.isNotEmpty()) {
                    // Picks the first ENQUEUED or RUNNING entry. For example, [SUCCEEDED, RUNNING]
                    // picks the RUNNING one and marks a refresh in progress, while a list holding
                    // only finished states falls through to the else branch.
                    val workInfo = info.find { workInfo ->
                        workInfo.state == WorkInfo.State.ENQUEUED || workInfo.state == WorkInfo.State.RUNNING
                    }
                    if (workInfo != null) {
                        val trackboardViewModel = fragment.trackboardViewModel
                        trackboardViewModel.refreshing.set(true)
                        val status = RefreshStatusOfUI()
                        status.refreshStatus = "IN_PROGRESS"
                        // postValue delivers the IN_PROGRESS status later from the main looper,
                        // not during this call, so it is safe even off the main thread.
                        trackboardViewModel.refreshStatusLiveData.postValue(status)
                        LoggerUtility.logDebug(
                            "",
                            "${fragment.trackboardId} work manager status $workInfo"
                        )
                    } else {
                        // When the fallback branch has put a collapsed board into refreshing mode,
                        // that display is kept; otherwise the last stored refresh status is
                        // restored.
                        if (!fragment.isRefreshing) {
                            val trackboardViewModel = fragment.trackboardViewModel
                            if (trackboardViewModel.refreshing.get()) {
                                trackboardViewModel.refreshing.set(false)
                            }
                            // The fragment's scroll state, pending index and subtitle are passed
                            // so the view model can rebuild the last status for this board.
                            trackboardViewModel.showLastStatusOfTheTrackboardRefresh(
                                fragment.trackboardId,
                                fragment.lastScrollState,
                                fragment.pendingIndex,
                                fragment.subtitle
                            )
                            LoggerUtility.logDebug(
                                "",
                                "${fragment.trackboardId} work manager all finished"
                            )
                        }
                    }
                }
            }
            2 -> {
                // The cast is non-null, so a null configuration throws here.
                val userConfig = value as UserConfig
                fragment.presenter?.userConfig = userConfig
                // Matches the board id ignoring case. The result is null when the trackboards list
                // is null or nothing matches, and then the elvis after the apply block reports the
                // board as closed.
                val trackboard =
                    userConfig.trackboards?.find(
                        predicate = { t ->
                            t.id.equals(
                                fragment.trackboardId, ignoreCase = true
                            )
                        })
                // True when any board in the configuration is a grid board, not only this one; it
                // is passed on to refreshInsights.
                val hasGridTrackboard = userConfig.trackboards?.find(
                    predicate = { t ->
                        t.isGridTrackboard
                    }) != null
                trackboard?.apply {
                    // Grid boards are shown collapsed and take templateID as the pending index, or
                    // -1 when it is null; non-grid boards keep the previous pendingIndex.
                    fragment.collapsed = isGridTrackboard
                    if (fragment.collapsed) {
                        fragment.pendingIndex = templateID ?: -1
                    }
                    val trackboardName = name
                    val isLocked = locked
                    val trackboardDisplayName = displayName
                    val trackboardSubtitle = subtitle
                    fragment.binding.trackboardTitleText.text = trackboardDisplayName
                    fragment.binding.trackboardTitleText.tag = trackboardName
                    // Keeps the display name in preferences under PREF_TRACKBOARD_NAME.
                    Utility.putStringPreference(fragment.context, "PREF_TRACKBOARD_NAME", trackboardDisplayName)
                    // locked must be non-null here, or the !! throws NullPointerException.
                    if (isLocked!!) {
                        fragment.binding.moreOption.setImageResource(R.drawable.ic_trackboard_lock)
                        // A locked board gets the lock icon and a kind-4 click listener; the tag
                        // records which icon is shown.
                        fragment.binding.moreOption.setOnClickListener(TrackFragmentClickListener(fragment, 4))
                        fragment.binding.moreOption.tag = fragment.moreButtonLockTag
                    } else {
                        fragment.binding.moreOption.setImageResource(R.drawable.ic_trackboard_more)
                        fragment.binding.moreOption.tag = fragment.moreButtonMoreTag
                    }
                    // The subtitle row is hidden for a null or empty subtitle, and the text falls
                    // back to an empty string.
                    fragment.binding.subtitleLayout?.visibility =
                        if (trackboardSubtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
                    fragment.binding.subtitleText?.text = trackboardSubtitle ?: ""
                    fragment.trackFactory?.apply {
                        // The factory receives the board's name, not its id, as its trackboardId.
                        this.trackboardId = trackboardName
                        this.isLocked = isLocked
                    }
                    // lastScrollState becomes the insight count, for example 3 for three insights.
                    // The refresh runs with updateUI false, and a null insights list skips all of
                    // this.
                    insights?.let { list ->
                        fragment.lastScrollState = list.size
                        fragment.trackboardViewModel.getLiveQueryInsight(list)
                        fragment.trackboardViewModel.refreshInsights(
                            this.id,
                            list,
                            fragment.collapsed,
                            hasGridTrackboard,
                            updateUI = false
                        )
                    }
                } ?: fragment.interactionListener?.onTrackboardClosed()
            }
            3 -> {
                // A null list throws at the !! on the size check below.
                val tracks: List<Tracks>? = value as List<Tracks>?
                LoggerUtility.logInfo("", "TrackFragmentNew update Tracks called ${tracks?.size}")
                // More than four tracks get a footer entry appended to a copy; for example, 6
                // tracks become 7 entries with the footer last. The source list itself is left
                // unchanged.
                if (tracks!!.size > 4) {
                    var moreTrack = Tracks(isFooterView = true)
                    val updatedTrackList = ArrayList(tracks)
                    updatedTrackList.add(moreTrack)
                    fragment.trackFactory?.apply {
                        insight_data_model = updatedTrackList
                        val context = AskApplication.getAppContext()
                        fragment.trackFactory?.run { addViews(context, fragment.binding.trackedCardParents) }
                    }
                } else if (tracks.isNotEmpty()) {
                    fragment.trackFactory?.apply {
                        // With one to four tracks the list is cast to ArrayList directly and no
                        // footer is added. An empty list leaves the factory untouched.
                        insight_data_model = tracks as ArrayList<Tracks>?
                    }
                    fragment.trackFactory?.run {
                        addViews(AskApplication.getAppContext(), fragment.binding.trackedCardParents)
                    }
                }

                // Runs for every list size, including empty, and the loader is hidden afterwards.
                TrackFragmentNewUpdateTracksClosure(fragment).start()
                fragment.binding.progressLoader.setVisibility(View.GONE)
            }
            4 -> {
                val mStatus = value as RefreshStatusOfUI
                // Clears the click listener and re-enables both refresh controls before each
                // status is applied. IN_PROGRESS disables the controls again, and any unlisted
                // status leaves only this reset.
                fragment.binding.refreshStatusText.setOnClickListener(null)
                fragment.binding.trackboardRefresh.isRefreshing = false
                fragment.binding.trackboardRefresh.isEnabled = true
                fragment.binding.trackboardDetailRefreshButton.isEnabled = true
                val failedAnswerList = mStatus.failedAnswerList
                when (mStatus.refreshStatus) {
                    "SUCCESS" -> {
                        fragment.binding.refreshStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        fragment.binding.refreshStatusIcon?.setImageResource(R.drawable.ic_check_circle_green)
                        fragment.binding.refreshStatusText.text = mStatus.refreshText
                        // textColor must be non-null for SUCCESS and FAILED, or the !! throws.
                        fragment.binding.refreshStatusText.setTextColor(mStatus.textColor!!)
                    }
                    "FAILED" -> {
                        // FAILED shows the same green icon as SUCCESS and adds a warning drawable
                        // at the text's end, with 4 dp of padding.
                        fragment.binding.refreshStatusIcon?.setImageResource(R.drawable.ic_check_circle_green)
                        fragment.binding.refreshStatusText.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, ContextCompat.getDrawable(
                                fragment.context ?: AskApplication.getAppContext(),
                                R.drawable.ic_warning
                            ), null
                        )
                        fragment.binding.refreshStatusText.compoundDrawablePadding =
                            Utility.dpToPxFromSystem(4)
                        fragment.binding.refreshStatusText.text = mStatus.refreshText
                        fragment.binding.refreshStatusText.setTextColor(mStatus.textColor!!)
                        // Tapping the status text hands the failed answers, or an empty list when
                        // they are null, to the multi-action listener.
                        fragment.binding.refreshStatusText.setOnClickListener(
                            MultiActionClickListener(fragment, failedAnswerList.orEmpty())
                        )
                        // The snackbar text is forwarded only when isShowError is true; a null
                        // isShowError counts as false.
                        if (mStatus.isShowError == true && mStatus.snackbarErrorText != null) {
                            fragment.interactionListener?.onTrackboardSelected(
                                mStatus.snackbarErrorText!!
                            )
                        }
                    }
                    "IN_PROGRESS" -> {
                        fragment.binding.refreshStatusText.setTextColor(fragment.resources.getColor(R.color.text_03))
                        fragment.binding.refreshStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        fragment.binding.refreshStatusText.text = fragment.getString(R.string.BOARD_REFRESHING)
                        fragment.binding.refreshStatusIcon.setImageResource(R.drawable.ic_check_circle_gray)
                        fragment.binding.trackboardRefresh.isEnabled = false
                        fragment.binding.trackboardDetailRefreshButton.isEnabled = false
                    }
                }
            }
            else -> {
                // Shows refreshing only for an IN_PROGRESS status on a collapsed board, and sets
                // isRefreshing, which kind 1 checks. A null status or any other case clears the
                // flag and restores the last stored status.
                val mStatus = value as RefreshStatusOfUI?
                if (mStatus != null && mStatus.refreshStatus == "IN_PROGRESS"
                    && fragment.collapsed
                ) {
                    fragment.isRefreshing = true
                    fragment.binding.refreshStatusText.setTextColor(fragment.resources.getColor(R.color.text_03))
                    fragment.binding.refreshStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    fragment.binding.refreshStatusText.text = fragment.getString(R.string.BOARD_REFRESHING)
                    fragment.binding.trackboardRefresh.isEnabled = false
                    fragment.binding.refreshStatusIcon.setImageResource(R.drawable.ic_check_circle_gray)
                    fragment.binding.trackboardDetailRefreshButton.isEnabled = false
                } else {
                    fragment.isRefreshing = false
                    fragment.trackboardViewModel.showLastStatusOfTheTrackboardRefresh(
                        fragment.trackboardId,
                        fragment.lastScrollState,
                        fragment.pendingIndex,
                        fragment.subtitle
                    )
                }
            }
        }
    }
}
