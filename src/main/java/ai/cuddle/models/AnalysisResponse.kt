package ai.cuddle.models

import ai.cuddle.models.answer.Response
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

// one row of the drivers list: a section header (isHeader, type) or a chart
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class AnalysisResponse(
    var isHeader: Boolean = false,
    var type: String? = null,
    var result: String? = null,
    var visualisation: String? = null,
    var visualisationMetadata: String? = null,
    var response: Response? = null
) : Serializable
