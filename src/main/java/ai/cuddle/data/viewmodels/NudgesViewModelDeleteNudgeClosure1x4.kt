/*
 * Coroutine body that sets the nudge list to the nudges left after a delete; it assigns .value, so
 * it must be launched on the main thread.
 */
package ai.cuddle.data.viewmodels

import ai.cuddle.models.alert.AlertMinifiedResponse
import kotlinx.coroutines.CoroutineScope

// Publishes the nudge list left after a delete
internal class NudgesViewModelDeleteNudgeClosure1x4(
    private val viewModel: NudgesViewModel,
    private val updatedValues: List<AlertMinifiedResponse>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.nudgesData.value = updatedValues
    }
}
