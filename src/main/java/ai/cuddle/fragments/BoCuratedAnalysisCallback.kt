/*
 * Handles a business object picked in the curated-analysis dialog for one of three detail screens.
 * The primary constructor is private, so the untyped fragment field can only hold one of the three
 * screen types. invoke then sends the picked attribute to that screen. ShowMoreAskFragment gets a
 * pill answer built by businessObjectDomain. The other two screens get the attribute and the
 * captured query directly.
 */
package ai.cuddle.fragments

import ai.cuddle.models.PillsDomain
import ai.cuddle.models.answer.Attribute
import ai.cuddle.models.answer.BusinessObjectQuery
import ai.cuddle.models.answer.Query

/** A business object picked in the curated-analysis BO dialog: searches the curated analysis for it. */
class BoCuratedAnalysisCallback private constructor(
    private val query: Query,
    private val fragment: Any
) : (Attribute) -> Unit {

    /**
     * This and the next two constructors are the only way in, so the when in invoke covers every
     * possible fragment type.
     */
    constructor(query: Query, fragment: ShowMoreAskFragment) : this(query, fragment as Any)

    constructor(query: Query, fragment: ShowMoreFragment) : this(query, fragment as Any)

    constructor(query: Query, fragment: ShowMoreDiagnosticFragment) : this(query, fragment as Any)

    companion object {
        /** The answer of one business object of an attribute, as BaseJavascriptCallback builds it for a curated-analysis click. */
        fun businessObjectDomain(source: Query?, attribute: Attribute) = PillsDomain(null, "0", -1).apply {
            periodPill = false
            pillsQuery = BusinessObjectQuery().apply {
                // The copy carries attributeClone = false, so the query holds one copy of the
                // picked attribute and the caller's object stays unchanged.
                attributes = listOf(attribute.copy(attributeClone = false))
                period = source?.period
                userID = source?.userID
                calendarBasis = source?.period?.calendarBasis?.name
                label = attribute.filterValues?.firstOrNull()?.label ?: attribute.label
            }
        }
    }

    override fun invoke(attribute: Attribute) {
        when (fragment) {
            is ShowMoreAskFragment -> fragment.presenter?.onPillSelected(businessObjectDomain(query, attribute), attribute, "BO Selection")
            is ShowMoreFragment -> fragment.searchCuratedAnalysis(attribute, "BO Selection", query)
            is ShowMoreDiagnosticFragment -> fragment.exploreAttribute(attribute, query)
        }
    }
}
