package ai.cuddle.fragments

import ai.cuddle.models.answer.Attribute
import ai.cuddle.models.answer.Query

/** A business object picked in the curated-analysis BO dialog: searches the curated analysis for it. */
class BoCuratedAnalysisCallback private constructor(
    private val query: Query,
    private val fragment: Any
) : (Attribute) -> Unit {

    constructor(query: Query, fragment: ShowMoreAskFragment) : this(query, fragment as Any)

    constructor(query: Query, fragment: ShowMoreFragment) : this(query, fragment as Any)

    constructor(query: Query, fragment: ShowMoreDiagnosticFragment) : this(query, fragment as Any)

    override fun invoke(attribute: Attribute) {
        when (fragment) {
            is ShowMoreAskFragment -> fragment.searchCuratedAnalysis(attribute, "BO Selection", query)
            is ShowMoreFragment -> fragment.searchCuratedAnalysis(attribute, "BO Selection", query)
            is ShowMoreDiagnosticFragment -> fragment.exploreAttribute(attribute, query)
        }
    }
}
