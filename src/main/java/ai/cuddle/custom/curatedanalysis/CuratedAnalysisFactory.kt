package ai.cuddle.custom.curatedanalysis

import ai.cuddle.models.curatedanalysis.DisplayTitle
import ai.cuddle.models.tracks.Tracks

/** The answers of one curated analysis and what each card needs to show them. */
class CuratedAnalysisFactory(
    val trackList: List<Tracks>,
    val addTrackCallback: (Tracks) -> Unit,
    val displayTitle: DisplayTitle?,
    val parentPosition: Int,
    val showInLandscape: Boolean = false
)
