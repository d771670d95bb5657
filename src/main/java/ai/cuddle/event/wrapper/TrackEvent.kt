/*
 * Event with an answer domain, a trackboard name and a trackboard ID. The secondary constructor
 * passes a null domain and sets the insight set, which otherwise stays empty.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.tracks.TrackedInsightMetadata

class TrackEvent(
    val answerDomain: AnswerDomain?,
    val trackboardName: String?,
    val trackboardId: String?
) {
    var insightSet: Set<TrackedInsightMetadata> = setOf()

    constructor(insightSet: Set<TrackedInsightMetadata>, trackboardName: String?, trackboardId: String?) :
            this(null as AnswerDomain?, trackboardName, trackboardId) {
        this.insightSet = insightSet
    }
}
