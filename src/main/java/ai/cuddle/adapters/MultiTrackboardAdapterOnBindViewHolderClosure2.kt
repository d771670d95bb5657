package ai.cuddle.adapters

import ai.cuddle.models.user.info.Trackboard
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Picks the grid card colour off the main thread (period crossover when the track has a latest answer), then applies it
internal class MultiTrackboardAdapterOnBindViewHolderClosure2(
    private val trackboard: Trackboard,
    private val holder: RecyclerView.ViewHolder,
    private val adapter: MultiTrackboardAdapter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val colorType = if (trackboard.track?.latestAnswer != null) 1 else 0
        withContext(Dispatchers.Main, MultiTrackboardAdapterOnBindViewHolderClosure2x1(colorType, holder, adapter))
    }
}
