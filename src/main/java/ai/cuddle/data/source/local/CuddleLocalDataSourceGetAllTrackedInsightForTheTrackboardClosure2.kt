/*
 * Builds one Tracks entry for each insight, in input order, by loading the insight's document from
 * the track database and rebuilding the model from the document's properties. The query and answer
 * come from the stored latest answer, or from the plain answer when there is no latest answer.
 * Display settings from the insight are then laid over the model. An insight with no stored
 * document, or any insight when trackDatabase is null, gets a placeholder Tracks that carries only
 * its insightID, so the list size always equals the number of insights.
 */
package ai.cuddle.data.source.local

import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.data.Result
import ai.cuddle.models.answer.Query
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.models.user.info.Insights
import ai.cuddle.utils.Utility

import kotlinx.coroutines.CoroutineScope

internal class CuddleLocalDataSourceGetAllTrackedInsightForTheTrackboardClosure2(
        val insights: List<Insights>,
        val source: CuddleLocalDataSource
) : suspend (CoroutineScope) -> Result<List<Tracks>> {

    override suspend fun invoke(scope: CoroutineScope): Result<List<Tracks>> {
        val trackList: MutableList<Tracks> = arrayListOf()
        for (insight in insights) {
            // Because of the safe call, a null trackDatabase yields null here and sends the
            // insight to the placeholder branch instead of failing.
            val document = source.trackDatabase?.getExistingDocument(insight.insightID)
            if (document != null) {
                // The untyped property map is written to JSON and read back, so Jackson can bind
                // it onto the Tracks fields.
                val trackBoard = Utility.createObjectMapper()
                        .readValue(Utility.createObjectMapper()
                                .writeValueAsString(document.properties), Tracks::class.java)
                // The revision ID is copied onto the model separately from the deserialized
                // properties.
                trackBoard.revisionId = document.currentRevisionId
                // latestAnswer takes priority, and the plain answer is only used when latestAnswer
                // is null.
                if (trackBoard.latestAnswer != null) {
                    if (trackBoard.query == null) {
                        // read the query from the stored latest answer
                        trackBoard.query = Utility.createObjectMapper()
                                .readValue(Utility.createObjectMapper()
                                        .writeValueAsString((document.properties["latestAnswer"] as Map<String, Any>)["query"]), Query::class.java)
                    }
                    // The inner answer of latestAnswer is passed to serializeAnswerToTracks
                    // together with the model being filled.
                    CuddleLocalDataSource.serializeAnswerToTracks(source, trackBoard, trackBoard.latestAnswer!!.answer!!)
                } else if (trackBoard.answer!!.result != null) {  // Serializing answer data
                    if (trackBoard.query == null) {
                        // Same fallback as above, but the query is read from the raw "answer" map.
                        trackBoard.query = Utility.createObjectMapper()
                                .readValue(Utility.createObjectMapper()
                                        .writeValueAsString((document.properties["answer"] as Map<String, Any>)["query"]), Query::class.java)
                    }
                    CuddleLocalDataSource.serializeAnswerToTracks(source, trackBoard, trackBoard.answer!!)
                }
                // These four fields are always assigned from the insight, so a null title or
                // footnote on the insight replaces whatever the document held.
                trackBoard.customTitle = insight.title
                trackBoard.hideTitle = insight.hideTitle
                // A missing authorized flag counts as authorized.
                trackBoard.isAuthorized = insight.authorized ?: true
                trackBoard.footnote = insight.footnote

                // user preferred chart
                if (insight.userPreferredViz != null) {
                    trackBoard.userPreferredViz = insight.userPreferredViz
                }

                // vizState is kept on the model as a JSON string, not as an object.
                if (insight.vizState != null) {
                    trackBoard.vizState = Utility.createObjectMapper().writeValueAsString(insight.vizState)
                }

                // add in track list
                LoggerUtility.logDebug("Tracks_detail_map", "Tracklist size: ${trackList.size}")
                trackList.add(trackBoard)
            } else {
                // The placeholder carries only the ID; the remaining positional values are fixed.
                trackList.add(Tracks(insight.insightID, null, null, null, null, null, null, false, false, false,
                        null, null, null, true, true, null, false, null, true))
            }
        }
        // This method only ever returns Success; exceptions from Jackson or from the map casts
        // propagate to the caller.
        return Result.Success(trackList)
    }
}
