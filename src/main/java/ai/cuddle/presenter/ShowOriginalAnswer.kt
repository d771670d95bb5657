package ai.cuddle.presenter

import ai.cuddle.event.wrapper.TrackDiscoverEvent
import ai.cuddle.utils.Utility

// Fetches the stored document of the tracked answer again, so the board shows the answer opened here
fun ShowOriginalAnswer(event: TrackDiscoverEvent) {
    val insightId = event.tracks?.response?.insightID ?: event.tracks?.query?.insightID ?: return
    Utility.enqueueDocumentFetch(insightId, event.trackboardId ?: return)
}
