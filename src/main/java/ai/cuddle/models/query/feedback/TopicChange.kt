/*
 * Records a topic change through a ChangedCuratedAnalysis.
 */
package ai.cuddle.models.query.feedback

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * type comes from AbstractChange and is null until set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class TopicChange(
    var changedCuratedAnalysis: ChangedCuratedAnalysis? = null
) : AbstractChange(), Serializable
