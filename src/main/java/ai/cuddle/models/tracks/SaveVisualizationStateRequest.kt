/*
 * Holds one insight's visualization state, selected chart and y-axis autoscale flag for a
 * trackboard; Jackson ignores unknown keys on reading and drops nulls on writing.
 */
package ai.cuddle.models.tracks

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class SaveVisualizationStateRequest(
    var trackboardName: String? = null,
    var insightId: String? = null,
    var visualizationStateData: String? = null,
    var selectedVisualization: String? = null,
    var userId: String? = null,
    var autoScaleYAxis: Boolean? = null
)
