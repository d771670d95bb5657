/*
 * Used as a stream consumer over PreferredType items. Each item whose type equals the track's
 * userPreferredViz, ignoring case, is serialized to JSON and stored on the track, and a flag
 * shared with the caller is set. All three kind branches repeat those steps; they differ only in
 * how a null preferred value is treated.
 */
package ai.cuddle.adapters

import ai.cuddle.models.answer.visualization.PreferredType
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.utils.Utility
import com.annimon.stream.function.Consumer
import com.fasterxml.jackson.core.JsonProcessingException
import java.util.concurrent.atomic.AtomicBoolean

// Stores the visualization matching the track's preferred type as JSON and flags it as found
class TrackVisualizationConsumer : Consumer<Any> {
    val tracks: Tracks
    /**
     * Shared with the caller, who checks it after iteration to learn whether any item matched; it
     * is only ever set to true here.
     */
    val isFound: AtomicBoolean
    val kind: Int

    constructor(tracks: Tracks, found: AtomicBoolean, type: Int) {
        kind = type
        this.tracks = tracks
        isFound = found
    }

    /**
     * Items that are not PreferredType cause a ClassCastException, and a null type fails the !!
     * check.
     */
    override fun accept(o: Any) {
        when (kind) {
            0 -> {
                val preferredType = o as PreferredType
                // With no !! on userPreferredViz, a null preference makes the comparison false and
                // nothing is stored. If several items match, the last one's JSON overwrites the
                // earlier ones.
                if (preferredType.type!!.equals(tracks.userPreferredViz, ignoreCase = true)) {
                    try {
                        tracks.visualizationJson = Utility.createObjectMapper().writeValueAsString(preferredType)
                        isFound.set(java.lang.Boolean.TRUE)
                    } catch (e: JsonProcessingException) {
                        e.printStackTrace()
                    }
                }
            }
            1 -> {
                val preferredType = o as PreferredType
                // Unlike kind 0, a null userPreferredViz throws here.
                if (preferredType.type!!.equals(tracks.userPreferredViz!!, ignoreCase = true)) {
                    try {
                        tracks.visualizationJson = Utility.createObjectMapper().writeValueAsString(preferredType)
                        isFound.set(java.lang.Boolean.TRUE)
                    } catch (e: JsonProcessingException) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {
                val preferredType = o as PreferredType
                // Same as kind 1, including the throw on a null preference.
                if (preferredType.type!!.equals(tracks.userPreferredViz!!, ignoreCase = true)) {
                    try {
                        tracks.visualizationJson = Utility.createObjectMapper().writeValueAsString(preferredType)
                        isFound.set(java.lang.Boolean.TRUE)
                    } catch (e: JsonProcessingException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
