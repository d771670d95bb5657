package ai.cuddle.models.analysis.status

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

// Status counts of the auto analyses; the screen that reads them is not in the repo yet
@JsonIgnoreProperties(ignoreUnknown = true)
class AutoAnalysisStatus
