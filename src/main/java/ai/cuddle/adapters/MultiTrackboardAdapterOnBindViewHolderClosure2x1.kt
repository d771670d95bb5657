/*
 * Wraps a grid-card recolouring step as a suspend function taking a CoroutineScope, so it can run
 * as a coroutine body; it reads colours through the adapter's context resources.
 */
package ai.cuddle.adapters

import ai.cuddle.adapters.holders.MultiTrackboardGridHolder
import ai.cuddle.salespulse.R

import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.CoroutineScope

// Colours the grid card: a non-zero colorType uses the period-assume colour, zero the dark one
internal class MultiTrackboardAdapterOnBindViewHolderClosure2x1(
    private val colorType: Int,
    private val holder: RecyclerView.ViewHolder,
    private val adapter: MultiTrackboardAdapter
) : suspend (CoroutineScope) -> Unit {

    /**
     * Requires holder to be a MultiTrackboardGridHolder and adapter.context to be non-null;
     * otherwise the cast or the !! throws.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Any non-zero value, negative included, takes this branch.
        if (colorType != 0) {
            (holder as MultiTrackboardGridHolder).OuterCardView.setCardBackgroundColor(
                adapter.context?.resources?.getColor(R.color.period_assume_color)!!
            )
        } else {
            (holder as MultiTrackboardGridHolder).OuterCardView.setCardBackgroundColor(
                adapter.context?.resources?.getColor(R.color.space_dark)!!
            )
        }
    }
}
