/*
 * Reacts to emissions for a DiagnosticFragment by branching on the kind fixed at construction and
 * casting the untyped value to match. Alert emissions are compared with a timestamp kept in shared
 * preferences to decide whether to broadcast NEW_DIAGNOSTIC_BROADCAST_ACTION. Deletion emissions
 * close the delete dialog and reset view-model state. Nudge lists refill the fragment's adapter
 * and switch between the list and the empty views.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.models.alert.AlertMinifiedResponse
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.Observer
import java.util.Date

/**
 * Observes data for [fragment]; [kind] selects what is observed:
 *   0 → alert list (List<AlertMinifiedResponse>)
 *   1 → unread nudge count
 *   2 → nudges deleted for a date (Pair<Boolean, String>)
 *   3 → all nudges deleted (Boolean)
 *   else → nudge list
 */
class DiagnosticDataObserver(
    val fragment: DiagnosticFragment,
    val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val responses = value as List<AlertMinifiedResponse>?
                val lastInAppAlertShownTime = Utility.getLongPreference(
                    AskApplication.appContext,
                    "LAST_DIAGNOSTIC_ALERT_SHOWN_SHARED_PREF",
                    0L
                )
                // Counts alerts with no status that were created after the last shown time; a null
                // createdTime becomes -1, which never passes against the default of 0. Example:
                // last shown 1000 and alerts created at 900, 1500 and 2000, where only the last
                // has a status, give a count of 1.
                val newAlertCount =
                    responses
                        ?.filter { it.status == null && lastInAppAlertShownTime < (it.createdTime ?: -1L) }
                        ?.size ?: 0
                if (newAlertCount > 0) {
                    LocalBroadcastManager.getInstance(AskApplication.appContext)
                        .sendBroadcast(Intent("NEW_DIAGNOSTIC_BROADCAST_ACTION"))
                    // Moving the timestamp to now keeps the same alerts from triggering another
                    // broadcast on the next emission.
                    Utility.putLongPreference(
                        AskApplication.appContext,
                        "LAST_DIAGNOSTIC_ALERT_SHOWN_SHARED_PREF",
                        Date().time
                    )
                }
            }
            1 -> {
                // The emitted value is ignored here; the count comes from preferences, and -1
                // marks an unset value that skips the callback.
                val unreadNudgeCount = Utility.getIntPreference(
                    fragment.context ?: AskApplication.appContext,
                    "PREF_UNREAD_NUDGES_COUNT",
                    -1
                )
                if (unreadNudgeCount != -1) {
                    fragment.listener?.onItemRemoved(unreadNudgeCount)
                }
            }
            2 -> {
                val pair = value as Pair<Boolean, String>
                if (pair.first) {
                    val date = pair.second
                    fragment.deleteDialog?.dismissAndNotify(true)
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.NUDGES_DELETED_FOR_DATE, date), Toast.LENGTH_LONG).show()
                    // Posting a false pair resets messageData; if this observer receives that
                    // pair, the check above fails and no second toast is shown.
                    fragment.nudgesViewModel.messageData.postValue(Pair(false, ""))
                }
            }
            3 -> {
                val refreshed = value as Boolean
                if (refreshed) {
                    fragment.deleteDialog?.dismissAndNotify(true)
                    fragment.nudgesViewModel.loadingData.postValue(false)
                }
            }
            else -> {
                val nudgeList = value as List<Any>?
                LoggerUtility.log(
                    "AlertFragment",
                    "AlertFragment, Alert response size ${nudgeList?.size}"
                )
                // A null list counts as empty and leads to the empty state.
                val itemCount = nudgeList?.size ?: 0
                if (itemCount > 0) {
                    // Both branches clear and refill items in the same way. With no adapter the
                    // rows stay untouched but the visibility switch below still runs, and if items
                    // is null nothing is added.
                    fragment.adapter?.let { nudgeAdapter ->
                        if (nudgeAdapter.items != null && nudgeList != null) {
                            nudgeAdapter.items?.clear()
                            nudgeAdapter.items?.addAll(nudgeList)
                            nudgeAdapter.notifyDataSetChanged()
                        } else if (nudgeList != null) {
                            nudgeAdapter.items?.clear()
                            nudgeAdapter.items?.addAll(nudgeList)
                            nudgeAdapter.notifyDataSetChanged()
                        }
                    }
                    fragment.binding.emptyGroup?.visibility = View.GONE
                    fragment.binding.emptyActionGroup?.visibility = View.GONE
                    fragment.binding.placeholderGroup?.visibility = View.GONE
                    fragment.binding.listContainer?.visibility = View.VISIBLE
                } else {
                    fragment.updateEmptyState()
                    fragment.binding.listContainer?.visibility = View.GONE
                }
            }
        }
    }
}
