package ai.cuddle.models.analysis.status

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

// Status counts of the auto analyses, shown on the filter chips of the list
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class AutoAnalysisStatus : Serializable {
    var all: Int? = null
    var completed: Int? = null
    var failed: Int? = null
    var queued: Int? = null
    var inProgress: Int? = null
}
