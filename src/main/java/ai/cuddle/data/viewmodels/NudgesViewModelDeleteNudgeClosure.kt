/*
 * Deletes one or more nudges given as a comma-separated id string, then updates the view model's
 * nudge list to match. The ids are parsed into a list and passed with the current user id to the
 * repository. Only if the repository reports success does it record analytics, set either the
 * message or the loading flag, and remove the matching nudges from a copy of the current list. The
 * copy is then handed to a main-thread block, a count refresh is scheduled, and the data is
 * transformed.
 */
package ai.cuddle.data.viewmodels

import ai.cuddle.AskApplication
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.utils.Utility
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NudgesViewModelDeleteNudgeClosure(
    private val nudgeIds: String,
    private val viewModel: NudgesViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var nudgeIdsList: MutableList<String> = mutableListOf()
        // An input without a comma becomes a one-element list, so an empty string still yields one
        // empty id. Each id is trimmed of characters at or below space.
        if (!nudgeIds.contains(",")) {
            nudgeIdsList.add(nudgeIds.trim { it <= ' ' })
        } else {
            // For example, "a1, b2" splits into "a1" and "b2" once the whitespace is trimmed.
            nudgeIdsList = (nudgeIds.split(Regex(",")).map { it.trim { c -> c <= ' ' } }).toMutableList()
        }
        val res = viewModel.repository.deleteNudges(
            Utility.getUserId(AskApplication.getAppContext()),
            nudgeIdsList
        )
        // If the delete fails, nothing else runs: no analytics, flags or list changes.
        if (res) {
            AnalyticsHelper.trackEvent("Insight Deleted")
            AnalyticsHelper.setNumericProperty("Insights Deleted", 1.0)
                val currentNudges = viewModel.nudges.value
                // When no nudges have been loaded yet, the local list is left untouched.
                if(currentNudges != null) {
                    val updatedValues = currentNudges.toMutableList()
                    // Several ids set the message pair with the first id's creation date, such as
                    // "Mar 05, 2024", or an empty string if that id isn't in the list. A single id
                    // sets the loading flag instead.
                    if(nudgeIdsList.size > 1) {
                        val firstNudge = updatedValues.firstOrNull { it.id.equals(nudgeIdsList[0], ignoreCase = true) }
                        val dateInMonthFormat = if (firstNudge != null) {
                            val simpleDateFormat = SimpleDateFormat("MMM dd, yyyy")
                            simpleDateFormat.format(firstNudge.createdTimeDateForGrouping)
                        } else {
                            ""
                        }
                        viewModel.messageData.value = Pair(true, dateInMonthFormat)
                    } else {
                        viewModel.loadingData.value = true
                    }
                    // Removes only the first case-insensitive match for each id. Ids not present
                    // are skipped.
                    for (nudgeId in nudgeIdsList) {
                        val nudge = updatedValues.firstOrNull { it.id.equals(nudgeId, ignoreCase = true) }
                        if (nudge != null)
                            updatedValues.remove(nudge)
                    }
                    // Suspends until the block has run on the main dispatcher, so the count
                    // refresh and transform that follow see the updated list.
                    withContext(Dispatchers.Main, NudgesViewModelDeleteNudgeClosure1x4(viewModel, updatedValues))
                    Utility.scheduleNudgesCountRetrieval()
                    viewModel.transformData(updatedValues)
                }

        }
    }
}
