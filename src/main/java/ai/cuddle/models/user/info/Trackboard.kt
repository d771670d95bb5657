/*
 * Describes one trackboard: its names, lock and display settings, grid flag, optional track and
 * the insights it shows. prepareInsights fills in missing trackId values so that every insight
 * with an insightID has a key to be matched by.
 */
package ai.cuddle.models.user.info

import ai.cuddle.models.tracks.Tracks
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Trackboard(
    var id: String? = null,
    var displayName: String? = null,
    var name: String? = null,
    var subtitle: String? = null,
    var locked: Boolean = false,
    var displayType: String? = null,
    var isGridTrackboard: Boolean = false,
    var templateID: Int? = null,
    var insights: MutableList<Insights>? = null,
    var displayValue: String? = null,
    var sentimentType: String? = null,
    var track: Tracks? = null,
    var isPreview: Boolean? = null
) {
    // Grid values are matched to insights by trackId; insights that have none use their insightID
    fun prepareInsights() {
        // The elvis keeps a trackId that is already set; e.g. trackId null and insightID "a1"
        // gives trackId "a1", while an insight with both null stays null. A null insights list is
        // skipped.
        insights?.forEach { it.trackId = it.trackId ?: it.insightID }
    }
}
